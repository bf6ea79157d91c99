package ralleza.office.render;

/**
 * Told when what it shows is out of date; see ralleza.office.callback.Invalidatable.
 */
public interface Invalidatable extends ralleza.office.callback.Invalidatable {
}
