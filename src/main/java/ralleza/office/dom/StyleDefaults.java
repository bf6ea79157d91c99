/*
 * Declares int identifiers in the 0x1002 block and defaults for style settings covering text,
 * paragraphs, pages, numbering and tab stops, with no methods. Most fields are compile-time
 * constants that javac copies into each class using them, so a changed value reaches those classes
 * only when they are recompiled. DEFAULT_WIDTHS and DEFAULT_COLOR are instead set when the
 * interface is initialized.
 */
package ralleza.office.dom;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.graphics.Color2;

public interface StyleDefaults {
    int STYLE_ID_BASE = 0x10020000;
    /**
     * STYLE_ID_LIMIT has the value of STYLE_ID_64, and STYLE_ID_65 lies above it. The number in
     * each name matches its low 16 bits (for example, 0x10020027 is 39), although the constants
     * are not declared in numeric order.
     */
    int STYLE_ID_LIMIT = 0x10020040;

    int STYLE_ID_1 = 0x10020001;
    int STYLE_ID_2 = 0x10020002;
    int STYLE_ID_3 = 0x10020003;
    int STYLE_ID_4 = 0x10020004;

    int STYLE_ID_5 = 0x10020005;
    int STYLE_ID_6 = 0x10020006;
    int STYLE_ID_7 = 0x10020007;
    int STYLE_ID_8 = 0x10020008;

    int STYLE_ID_9 = 0x10020009;
    int STYLE_ID_10 = 0x1002000A;
    int STYLE_ID_11 = 0x1002000B;
    int STYLE_ID_12 = 0x1002000C;

    int STYLE_ID_13 = 0x1002000D;
    int STYLE_ID_14 = 0x1002000E;
    int STYLE_ID_15 = 0x1002000F;
    int STYLE_ID_16 = 0x10020010;

    int STYLE_ID_17 = 0x10020011;
    int STYLE_ID_18 = 0x10020012;
    int STYLE_ID_19 = 0x10020013;
    int STYLE_ID_20 = 0x10020014;

    int STYLE_ID_21 = 0x10020015;
    int STYLE_ID_22 = 0x10020016;
    int STYLE_ID_23 = 0x10020017;
    int STYLE_ID_24 = 0x10020018;

    int STYLE_ID_25 = 0x10020019;
    int STYLE_ID_26 = 0x1002001A;
    int STYLE_ID_27 = 0x1002001B;
    int STYLE_ID_28 = 0x1002001C;

    int STYLE_ID_29 = 0x1002001D;
    int STYLE_ID_39 = 0x10020027;
    int STYLE_ID_40 = 0x10020028;
    int STYLE_ID_32 = 0x10020020;

    int STYLE_ID_33 = 0x10020021;
    int STYLE_ID_30 = 0x1002001E;
    int STYLE_ID_31 = 0x1002001F;
    int STYLE_ID_34 = 0x10020022;

    int STYLE_ID_35 = 0x10020023;
    int STYLE_ID_36 = 0x10020024;
    int STYLE_ID_37 = 0x10020025;
    int STYLE_ID_38 = 0x10020026;

    int STYLE_ID_41 = 0x10020029;
    int STYLE_ID_42 = 0x1002002A;
    int STYLE_ID_43 = 0x1002002B;
    int STYLE_ID_44 = 0x1002002C;

    int STYLE_ID_45 = 0x1002002D;
    int STYLE_ID_46 = 0x1002002E;
    int STYLE_ID_47 = 0x1002002F;
    int STYLE_ID_48 = 0x10020030;

    int STYLE_ID_49 = 0x10020031;
    int STYLE_ID_50 = 0x10020032;
    int STYLE_ID_51 = 0x10020033;
    int STYLE_ID_52 = 0x10020034;

    int STYLE_ID_53 = 0x10020035;
    int STYLE_ID_54 = 0x10020036;
    int STYLE_ID_57 = 0x10020039;
    int STYLE_ID_58 = 0x1002003A;

    int STYLE_ID_59 = 0x1002003B;
    int STYLE_ID_60 = 0x1002003C;
    int STYLE_ID_63 = 0x1002003F;
    int STYLE_ID_64 = 0x10020040;
    int STYLE_ID_65 = 0x10020041;

    Border DEFAULT_BORDER = null;
    /**
     * Byte constants accept int literals here because each value is a compile-time constant that
     * fits in a byte; a value outside -128 to 127 would not compile without a cast.
     */
    byte DEFAULT_ALIGN = 1;
    byte DEFAULT_VALIGN = 1;
    /**
     * A single array shared by every reader, so a value written into DEFAULT_WIDTHS[0] is seen by
     * all code that reads this field afterwards.
     */
    float[] DEFAULT_WIDTHS = {21.25F};
    boolean DEFAULT_BOLD = false;
    boolean DEFAULT_ITALIC = false;
    Fill DEFAULT_FILL = null;
    String DEFAULT_NAME = "default";
    float DEFAULT_LINE_WIDTH = 2.0F;
    float DEFAULT_FONT_SIZE = 10.0F;
    byte DEFAULT_KIND = 0;
    /**
     * The int literal 10 widens to 10.0F; DEFAULT_MARGIN_LEFT and DEFAULT_MARGIN_RIGHT are written
     * the same way.
     */
    float DEFAULT_INDENT = 10;
    float DEFAULT_SPACE_BEFORE = 0.0F;
    float DEFAULT_LINE_SPACING = 1.0F;
    float DEFAULT_SCALE = 1.0F;
    boolean DEFAULT_UNDERLINE = false;
    boolean DEFAULT_STRIKE = false;
    float DEFAULT_SPACE_AFTER = 0.0F;
    int DEFAULT_COLOR_INDEX = 0;
    float DEFAULT_MARGIN_LEFT = 10;
    float DEFAULT_MARGIN_RIGHT = 10;
    boolean DEFAULT_HIDDEN = false;
    float DEFAULT_PAGE_WIDTH = 72.0F;
    float DEFAULT_PAGE_HEIGHT = 90.0F;
    float DEFAULT_TOP_MARGIN = 90.0F;
    float DEFAULT_BOTTOM_MARGIN = 72.0F;
    String DEFAULT_PAGE_NAME = "default";
    float DEFAULT_A4_WIDTH = 841.95F;
    String DEFAULT_PAPER_SIZE = "A4";
    float DEFAULT_A4_HEIGHT = 595.35F;
    boolean DEFAULT_LANDSCAPE = false;
    byte DEFAULT_PAPER_TYPE = 1;
    boolean DEFAULT_AUTO_NUMBER = false;
    byte DEFAULT_NUM_TYPE = 1;
    float DEFAULT_NUM_OFFSET = 0.0F;
    int DEFAULT_NUM_START = 1;
    byte DEFAULT_NUM_FORMAT = 0;
    int DEFAULT_NUM_STEP = 1;
    boolean DEFAULT_NUM_RESTART = false;
    byte DEFAULT_NUM_LEVEL = 0;
    byte DEFAULT_NUM_SUFFIX = 0;
    int DEFAULT_NUM_COUNT = 1;
    byte DEFAULT_TAB_ALIGN = 2;
    byte DEFAULT_TAB_LEADER = 2;
    byte DEFAULT_TAB_TYPE = 0;
    int DEFAULT_TAB_COUNT = 1;
    byte DEFAULT_TAB_POS = 0;
    boolean DEFAULT_TAB_CLEAR = false;
    byte DEFAULT_BREAK = 0;
    boolean DEFAULT_KEEP = false;
    NamedNode DEFAULT_PARENT = null;
    byte DEFAULT_OUTLINE = 0;

    /**
     * An int starting at -1, while DEFAULT_OUTLINE is a separate byte starting at 0.
     */
    int DEFAULT_OUTLINE_LEVEL = -1;

    boolean DEFAULT_ENABLED = true;
    byte DEFAULT_ENABLED_MODE = 1;
    float DEFAULT_LINE_GAP = 0.25F;
    Color2 DEFAULT_COLOR = Color2.DEFAULT;
    /**
     * Both alternate-text defaults are null, so callers must test them before using them as
     * strings.
     */
    String DEFAULT_ALT_NAME = null;
    String DEFAULT_ALT_DESC = null;

    int DEFAULT_CODE_A = 61;
    int DEFAULT_CODE_B = 62;

    boolean DEFAULT_FLAG_A = false;
    boolean DEFAULT_FLAG_B = false;
    int DEFAULT_CODE_C = 16;
}
