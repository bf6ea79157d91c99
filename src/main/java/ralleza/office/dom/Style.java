package ralleza.office.dom;

/**
 * Marks an attribute set that is a style: a set of formatting attributes that elements refer to.
 */
public interface Style {
}
