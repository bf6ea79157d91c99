package ralleza.office.dom.page;

/**
 * The key of a slide's master in its page format (PageLayout.DEFAULT_BORDER_STYLE): PageFormat2
 * keeps the master under it.
 */
public class PageBorder extends BorderStyle {
}
