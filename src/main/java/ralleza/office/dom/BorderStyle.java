/*
 * Declares int identifiers in the 0x2005 block, from BORDER_ID_1 up to BORDER_ID_LAST, and default
 * values for border settings.
 */
package ralleza.office.dom;

import ralleza.office.dom.fill.DrawingContext;

public interface BorderStyle {
    int BORDER_ID_BASE = 0x20050000;
    int BORDER_ID_LAST = 0x2005000C;

    int BORDER_ID_1 = 0x20050001;
    int BORDER_ID_2 = 0x20050002;
    int BORDER_ID_3 = 0x20050003;
    int BORDER_ID_4 = 0x20050004;

    int BORDER_ID_5 = 0x20050005;
    int BORDER_ID_6 = 0x20050006;
    int BORDER_ID_7 = 0x20050007;
    int BORDER_ID_8 = 0x20050008;

    int BORDER_ID_9 = 0x20050009;
    int BORDER_ID_10 = 0x2005000A;
    int BORDER_ID_11 = 0x2005000B;
    int BORDER_ID_12 = 0x2005000C;

    /**
     * Both context defaults, this one and DEFAULT_CONTEXT_ALT, are null, so code starting from
     * them must test for null before using a DrawingContext.
     */
    DrawingContext DEFAULT_CONTEXT = null;

    boolean DEFAULT_FLAG_A = false;
    boolean DEFAULT_FLAG_B = false;
    float DEFAULT_WIDTH = 0.0F;
    DrawingContext DEFAULT_CONTEXT_ALT = null;
    byte DEFAULT_STYLE = 0;
    float DEFAULT_SPACE_A = 0.0F;
    float DEFAULT_SPACE_B = 0.0F;
    byte DEFAULT_STYLE_B = 0;
    float DEFAULT_OFFSET = 0.0F;
    byte DEFAULT_STYLE_C = 0;
    boolean DEFAULT_ENABLED = false;
}
