package ralleza.office.dom;

/**
 * Marks a document element that draws itself on a page.
 */
public interface Drawable {
}
