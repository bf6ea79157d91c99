/*
 * Declares int identifiers that all share the high half 0x3001, plus a default value for each
 * alignment setting, and has no methods, so a class either implements it or reads the fields by
 * name. The primitive and String fields are compile-time constants that javac copies into every
 * class reading them, so a changed value reaches those classes only after they are recompiled.
 * DEFAULT_FILL is instead read from Fill when the interface is first initialized.
 */
package ralleza.office.dom;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;

public interface AlignmentFormat {
    int ALIGN_KIND_BASE = 0x30010000;
    int ALIGN_KIND_LIMIT = 0x3001001D;

    int ALIGN_KIND_1 = 0x30010001;
    int ALIGN_KIND_2 = 0x30010002;
    int ALIGN_KIND_3 = 0x30010003;
    /**
     * Holds the same value as ALIGN_KIND_3, so a switch can use only one of the two as a case
     * label.
     */
    int ALIGN_KIND_3_ALT = 0x30010003;

    int ALIGN_KIND_4 = 0x30010004;
    int ALIGN_KIND_5 = 0x30010005;
    int ALIGN_KIND_6 = 0x30010006;
    int ALIGN_KIND_7 = 0x30010007;

    int ALIGN_KIND_8 = 0x30010008;
    int ALIGN_KIND_9 = 0x30010009;
    int ALIGN_KIND_10 = 0x3001000A;
    int ALIGN_KIND_11 = 0x3001000B;

    int ALIGN_KIND_12 = 0x3001000C;
    int ALIGN_KIND_13 = 0x3001000D;
    int ALIGN_KIND_14 = 0x3001000E;
    int ALIGN_KIND_15 = 0x3001000F;

    int ALIGN_KIND_16 = 0x30010010;
    int ALIGN_KIND_17 = 0x30010011;
    int ALIGN_KIND_18 = 0x30010012;
    int ALIGN_KIND_19 = 0x30010013;

    int ALIGN_KIND_20 = 0x30010014;
    int ALIGN_KIND_21 = 0x30010015;
    int ALIGN_KIND_28 = 0x3001001C;
    int ALIGN_KIND_LAST = 0x3001001D;

    byte DEFAULT_HORIZONTAL = 1;
    boolean DEFAULT_WRAP = false;
    boolean DEFAULT_SHRINK = false;
    byte DEFAULT_VERTICAL = 2;
    byte DEFAULT_DIRECTION = 2;
    float DEFAULT_INDENT_LEFT = 0.0F;
    int DEFAULT_LINES = 1;
    int DEFAULT_SPAN = 1;
    float DEFAULT_INDENT_RIGHT = 0.0F;
    float DEFAULT_MARGIN_TOP = 5.4F;
    float DEFAULT_MARGIN_BOTTOM = 5.4F;
    float DEFAULT_MARGIN_LEFT = 0.0F;
    Border DEFAULT_BORDER = null;
    Fill DEFAULT_FILL = Fill.DEFAULT;
    float DEFAULT_SPACING = 0.0F;
    byte DEFAULT_ORIENTATION = 0;
    String DEFAULT_FORMAT = "general";
    int DEFAULT_ANGLE = 0;
    byte DEFAULT_RULE = 1;
    int DEFAULT_FLAGS = 0;
    byte DEFAULT_MODE = 0;
    int DEFAULT_LIMIT = 16;
}
