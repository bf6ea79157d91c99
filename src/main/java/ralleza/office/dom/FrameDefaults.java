/*
 * Declares int identifiers in the 0x1001 block and default values for frame settings, with no
 * methods. Primitive and String defaults are compile-time constants copied into the classes that
 * read them. The Color2 defaults come from Color2 fields read once when the interface is
 * initialized, and the other object-typed defaults are null.
 */
package ralleza.office.dom;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.RegionList;
import ralleza.office.graphics.Color2;

public interface FrameDefaults {
    int FRAME_ID_BASE = 0x10010000;
    /**
     * FRAME_ID_LIMIT has the value of FRAME_ID_34, and FRAME_ID_35 and FRAME_ID_36 lie above it.
     * The number in each FRAME_ID name equals its low 16 bits; for example, 0x1001001A is 26.
     */
    int FRAME_ID_LIMIT = 0x10010022;

    int FRAME_ID_1 = 0x10010001;
    int FRAME_ID_2 = 0x10010002;
    int FRAME_ID_3 = 0x10010003;
    int FRAME_ID_4 = 0x10010004;

    int FRAME_ID_5 = 0x10010005;
    int FRAME_ID_6 = 0x10010006;
    int FRAME_ID_7 = 0x10010007;
    int FRAME_ID_8 = 0x10010008;

    int FRAME_ID_9 = 0x10010009;
    int FRAME_ID_10 = 0x1001000A;
    int FRAME_ID_11 = 0x1001000B;
    int FRAME_ID_12 = 0x1001000C;

    int FRAME_ID_13 = 0x1001000D;
    int FRAME_ID_14 = 0x1001000E;
    int FRAME_ID_15 = 0x1001000F;
    int FRAME_ID_16 = 0x10010010;

    int FRAME_ID_17 = 0x10010011;
    int FRAME_ID_18 = 0x10010012;
    int FRAME_ID_19 = 0x10010013;
    int FRAME_ID_20 = 0x10010014;

    int FRAME_ID_21 = 0x10010015;
    int FRAME_ID_22 = 0x10010016;
    int FRAME_ID_23 = 0x10010017;
    int FRAME_ID_24 = 0x10010018;

    int FRAME_ID_25 = 0x10010019;
    int FRAME_ID_26 = 0x1001001A;
    int FRAME_ID_27 = 0x1001001B;
    int FRAME_ID_28 = 0x1001001C;

    int FRAME_ID_29 = 0x1001001D;
    int FRAME_ID_30 = 0x1001001E;
    int FRAME_ID_31 = 0x1001001F;
    int FRAME_ID_32 = 0x10010020;

    int FRAME_ID_33 = 0x10010021;
    int FRAME_ID_34 = 0x10010022;
    int FRAME_ID_35 = 0x10010023;
    int FRAME_ID_36 = 0x10010024;

    int DEFAULT_STEP = 10;
    int DEFAULT_OFFSET_X = 0;
    /**
     * Declared as a float while DEFAULT_OFFSET_X is an int; the int literal 0 widens to 0.0F here.
     */
    float DEFAULT_OFFSET_Y = 0;

    int DEFAULT_WEIGHT_NORMAL = 400;
    int DEFAULT_WEIGHT_BOLD = 700;

    boolean DEFAULT_WRAP = false;
    Border DEFAULT_BORDER = null;
    byte DEFAULT_ANCHOR = 1;
    boolean DEFAULT_LOCKED = false;
    byte DEFAULT_ALIGN = 0;
    float DEFAULT_SPACING = 0.0F;
    byte DEFAULT_VALIGN = 1;
    Fill DEFAULT_FILL = null;
    boolean DEFAULT_SHOW_HEADER = false;
    byte DEFAULT_MODE = 0;
    boolean DEFAULT_FLOATING = false;
    boolean DEFAULT_OVERLAY = false;
    /**
     * Uses Color2.PAGE, whereas the background, line and frame colour defaults below use
     * Color2.DEFAULT.
     */
    Color2 DEFAULT_COLOR = Color2.PAGE;
    int DEFAULT_ORDER = 0;
    boolean DEFAULT_CLIP = false;
    byte DEFAULT_WRAP_TYPE = 1;
    byte DEFAULT_WRAP_SIDE = 1;
    Color2 DEFAULT_BACKGROUND_COLOR = Color2.DEFAULT;
    boolean DEFAULT_VISIBLE = true;
    float DEFAULT_SCALE = 1.0F;
    byte DEFAULT_ROTATION = 0;
    Color2 DEFAULT_LINE_COLOR = Color2.DEFAULT;
    boolean DEFAULT_SHADOW = false;
    float DEFAULT_LEFT = 0.0F;
    float DEFAULT_WIDTH_PERCENT = 100.0F;
    OperationList DEFAULT_OPERATIONS = null;
    NamedNode DEFAULT_PARENT = null;
    TabStop DEFAULT_TAB = null;
    float DEFAULT_TOP = 0.0F;
    float DEFAULT_GAP = 0.25F;
    Color2 DEFAULT_FRAME_COLOR = Color2.DEFAULT;
    RegionList DEFAULT_REGIONS = null;
    FieldBase DEFAULT_FIELD = null;
    int DEFAULT_INDEX = 0;
    int DEFAULT_DEPTH = 0;
    int DEFAULT_COUNT = 0;
    float DEFAULT_RIGHT = 0.0F;
    /**
     * The only non-zero edge default; left, top and right are all 0.0F.
     */
    float DEFAULT_BOTTOM = 10.0F;
    int DEFAULT_SIZE = 16;
}
