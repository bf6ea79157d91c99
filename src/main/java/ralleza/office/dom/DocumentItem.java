package ralleza.office.dom;

/**
 * An item of a document tree that the clipboard carries (DocNode). Nothing calls members through
 * this type, so it names none.
 */
public interface DocumentItem {
}
