/*
 * Declares single-bit flag sets for layout and line breaking, int identifiers in the 0x1008 block,
 * and default text layout settings, with no methods.
 */
package ralleza.office.dom;

public interface TextLayout {
    /**
     * Each LAYOUT_FLAG_ and BREAK_FLAG_ value has one bit set, so members of one set can be OR-ed
     * into a single int and tested with &. The two sets reuse the same bit values.
     */
    int LAYOUT_FLAG_1 = 0x0001;
    int LAYOUT_FLAG_2 = 0x0002;
    int LAYOUT_FLAG_4 = 0x0004;
    int LAYOUT_FLAG_8 = 0x0008;
    int LAYOUT_FLAG_16 = 0x0010;
    int LAYOUT_FLAG_32 = 0x0020;
    int LAYOUT_FLAG_64 = 0x0040;
    int LAYOUT_FLAG_128 = 0x0080;

    int BREAK_FLAG_1 = 0x0001;
    int BREAK_FLAG_2 = 0x0002;
    int BREAK_FLAG_4 = 0x0004;
    int BREAK_FLAG_8 = 0x0008;
    int BREAK_FLAG_16 = 0x0010;
    int BREAK_FLAG_32 = 0x0020;
    int BREAK_FLAG_64 = 0x0040;


    int TEXT_ID_BASE = 0x10080000;

    /**
     * Declared ahead of TEXT_ID_1, and TEXT_ID_20_ALIAS below holds the same value, so the two
     * cannot both be case labels in one switch.
     */
    int TEXT_ID_20 = 0x10080014;
    int TEXT_ID_1 = 0x10080001;
    int TEXT_ID_2 = 0x10080002;
    int TEXT_ID_3 = 0x10080003;

    int TEXT_ID_4 = 0x10080004;
    int TEXT_ID_5 = 0x10080005;
    int TEXT_ID_6 = 0x10080006;
    int TEXT_ID_7 = 0x10080007;

    int TEXT_ID_8 = 0x10080008;
    int TEXT_ID_9 = 0x10080009;
    int TEXT_ID_10 = 0x1008000A;
    int TEXT_ID_11 = 0x1008000B;

    int TEXT_ID_12 = 0x1008000C;
    int TEXT_ID_13 = 0x1008000D;
    int TEXT_ID_14 = 0x1008000E;
    int TEXT_ID_15 = 0x1008000F;

    int TEXT_ID_16 = 0x10080010;
    int TEXT_ID_17 = 0x10080011;
    int TEXT_ID_18 = 0x10080012;
    int TEXT_ID_19 = 0x10080013;

    int TEXT_ID_20_ALIAS = 0x10080014;

    int TEXT_ID_21 = 0x10080015;
    int TEXT_ID_22 = 0x10080016;
    int TEXT_ID_23 = 0x10080017;
    int TEXT_ID_24 = 0x10080018;


    byte DEFAULT_BREAK_MODE = 1;
    float DEFAULT_SCALE_PERCENT = 100.0F;
    float DEFAULT_LINE_HEIGHT = 21.0F;
    boolean DEFAULT_KERNING = true;
    /**
     * Mostly opening brackets and opening quotation marks in ASCII and full-width forms, together
     * with pound and yen signs. DEFAULT_TRAIL_CHARS holds closing brackets and quotation marks
     * along with punctuation such as commas, stops and question marks.
     */
    String DEFAULT_LEAD_CHARS = "([{·‘“〈《「『【〔〖（．［｛￡￥";
    String DEFAULT_TRAIL_CHARS = "!%),.:;?]}¨·ˇˉ―‖’”…‰∶、。〃々〉》」』】〕〗！＂＇％），．：；？］｀｜｝～￠";
    byte DEFAULT_JUSTIFY = 3;
    byte DEFAULT_ALIGN = 3;
    boolean DEFAULT_HYPHENATE = false;
    int DEFAULT_MIN_LINES = 1;
    int DEFAULT_MAX_LINES = 4;
    int DEFAULT_INDENT = 0;
    boolean DEFAULT_WIDOW_CONTROL = true;
    boolean DEFAULT_KEEP_NEXT = false;
    boolean DEFAULT_KEEP_LINES = false;
    boolean DEFAULT_SNAP_GRID = true;
    boolean DEFAULT_ROTATE = false;
    boolean DEFAULT_VERTICAL_TEXT = false;
    boolean DEFAULT_AUTO_SPACE = true;
    boolean DEFAULT_AUTO_SPACE_ASIAN = true;
    String DEFAULT_FONT_NAME_A = "";
    String DEFAULT_FONT_NAME_B = "";
    String DEFAULT_FONT_NAME_C = "";
    String DEFAULT_FONT_NAME_D = "";
    String DEFAULT_FILE_NAME = "新建UOF文档.uot";
}
