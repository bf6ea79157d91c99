/*
 * Declares int identifiers in the 0x1004 block and default shape settings, with no methods.
 */
package ralleza.office.dom;

import ralleza.office.dom.fill.DrawingContext;

public interface ShapeDefaults {
    int SHAPE_ID_BASE = 0x10040000;
    /**
     * SHAPE_ID_END equals SHAPE_ID_21, so SHAPE_ID_22 is numbered above it. The number in each
     * SHAPE_ID name matches its low 16 bits; for example, 0x1004000B is 11.
     */
    int SHAPE_ID_END = 0x10040015;

    int SHAPE_ID_1 = 0x10040001;
    int SHAPE_ID_2 = 0x10040002;
    int SHAPE_ID_3 = 0x10040003;

    int SHAPE_ID_4 = 0x10040004;
    int SHAPE_ID_5 = 0x10040005;
    int SHAPE_ID_6 = 0x10040006;
    int SHAPE_ID_8 = 0x10040008;

    int SHAPE_ID_9 = 0x10040009;
    int SHAPE_ID_10 = 0x1004000A;
    int SHAPE_ID_11 = 0x1004000B;
    int SHAPE_ID_12 = 0x1004000C;

    int SHAPE_ID_13 = 0x1004000D;
    int SHAPE_ID_14 = 0x1004000E;
    int SHAPE_ID_15 = 0x1004000F;
    int SHAPE_ID_16 = 0x10040010;

    int SHAPE_ID_17 = 0x10040011;
    int SHAPE_ID_18 = 0x10040012;
    int SHAPE_ID_19 = 0x10040013;
    int SHAPE_ID_20 = 0x10040014;

    int SHAPE_ID_21 = 0x10040015;
    int SHAPE_ID_22 = 0x10040016;

    float DEFAULT_ROTATION = 0.0F;
    int DEFAULT_LINE_STYLE = 4;
    byte DEFAULT_LINE_CAP = 2;
    boolean DEFAULT_FILLED = true;
    /**
     * DEFAULT_TEXT and DEFAULT_LABEL are null rather than empty strings, so string methods called
     * on them throw NullPointerException unless the caller tests first.
     */
    String DEFAULT_TEXT = null;
    DrawingContext DEFAULT_CONTEXT = null;
    float DEFAULT_OPACITY = 0.0F;
    byte DEFAULT_ARROW = 2;
    NamedNode DEFAULT_PARENT = null;
    byte DEFAULT_SHAPE_KIND = 5;
    /**
     * Unlike DEFAULT_TEXT and DEFAULT_LABEL, this default is a non-null literal.
     */
    String DEFAULT_DESCRIPTION = "not define";
    float DEFAULT_X = 0.0F;
    float DEFAULT_Y = 0.0F;
    byte DEFAULT_WRAP_MODE = 2;
    int DEFAULT_Z_ORDER = 0;
    String DEFAULT_SEPARATOR = ".";
    int DEFAULT_COUNT = 1;
    float DEFAULT_FONT_SIZE = 12.0F;
    float DEFAULT_LINE_SPACING = 12.0F;
    String DEFAULT_LABEL = null;
}
