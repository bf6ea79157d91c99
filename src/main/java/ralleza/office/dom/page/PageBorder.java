package ralleza.office.dom.page;

/**
 * The slide master under the name that PageLayout.DEFAULT_BORDER_STYLE gives it; PageFormat2 keeps
 * a slide's master under that key.
 */
public class PageBorder extends BorderStyle {
}
