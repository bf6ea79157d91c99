/*
 * Declares int identifiers in the 0x4004 block and default page settings, with no methods.
 * PAGE_ID_FIRST has the same value as PAGE_ID_BASE, and PAGE_ID_END the same as PAGE_ID_LAST, so
 * both names in each pair compare equal.
 */
package ralleza.office.dom;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.page.PageBorder;
import ralleza.office.dom.page.PageTemplate;
import ralleza.office.graphics.Color2;

public interface PageLayout {
    int PAGE_ID_BASE = 0x40040000;
    int PAGE_ID_END = 0x40040017;
    int PAGE_ID_FIRST = 0x40040000;

    int PAGE_ID_HEIGHT = 0x40040001;
    int PAGE_ID_MARGIN_LEFT = 0x40040002;
    int PAGE_ID_MARGIN_TOP = 0x40040003;
    int PAGE_ID_MARGIN_RIGHT = 0x40040004;
    int PAGE_ID_MARGIN_BOTTOM = 0x40040005;
    int PAGE_ID_ORIENTATION = 0x40040006;

    int PAGE_ID_PAPER = 0x40040007;
    int PAGE_ID_SIZE = 0x40040008;
    int PAGE_ID_GUTTER = 0x40040009;
    int PAGE_ID_HEADER = 0x4004000A;
    int PAGE_ID_FOOTER = 0x4004000B;
    int PAGE_ID_COLUMNS = 0x4004000C;
    int PAGE_ID_COLUMN_GAP = 0x4004000D;
    int PAGE_ID_BORDER = 0x4004000E;
    int PAGE_ID_SHADOW = 0x4004000F;
    int PAGE_ID_BACKGROUND = 0x40040010;
    int PAGE_ID_WATERMARK = 0x40040011;
    int PAGE_ID_NUMBERING = 0x40040012;
    int PAGE_ID_FIRST_DIFF = 0x40040013;
    int PAGE_ID_RESERVED_1 = 0x40040015;
    int PAGE_ID_RESERVED_2 = 0x40040016;
    int PAGE_ID_LAST = 0x40040017;

    String DEFAULT_TITLE = "";
    float DEFAULT_WIDTH = 90.0F;
    float DEFAULT_HEIGHT = 90.0F;
    float DEFAULT_MARGIN_SIDE = 72.0F;
    float DEFAULT_MARGIN_EDGE = 72.0F;
    String DEFAULT_PAPER_NAME = "A4";
    float DEFAULT_MAX_WIDTH = 800.0F;
    float DEFAULT_MAX_HEIGHT = 1200.0F;
    boolean DEFAULT_LANDSCAPE = false;
    String DEFAULT_HEADER_TEXT = "";
    String DEFAULT_FOOTER_TEXT = "";

    /**
     * Null, so code reading it must test for null before use.
     */
    PageBorder DEFAULT_BORDER_STYLE = null;
    /**
     * Built with new once, when the interface is initialized, and every reader of DEFAULT_TEMPLATE
     * gets that same PageTemplate instance, so any state changed on it is seen through the field
     * everywhere.
     */
    PageTemplate DEFAULT_TEMPLATE = new PageTemplate();
    boolean DEFAULT_SHOW_HEADER = true;
    boolean DEFAULT_SHOW_FOOTER = true;
    boolean DEFAULT_SHOW_BORDER = true;
    /**
     * Also created once at initialization, by Fill.createSolid with Color2.PAGE, and shared in the
     * same way.
     */
    Fill DEFAULT_FILL = Fill.createSolid(Color2.PAGE);
    int DEFAULT_COLUMNS = 1;
    int DEFAULT_START_PAGE = 0;
    boolean DEFAULT_VISIBLE = true;
    int DEFAULT_ROTATION = 0;
    long DEFAULT_STAMP = 0L;
    String DEFAULT_LABEL = "";
}
