/*
 * Declares int identifiers in the 0x1003 block and defaults for table, row and cell settings, with
 * no methods. TABLE_ID_LIMIT, TABLE_ID_47 and TABLE_ID_LAST all hold 0x1003002F, so identifiers 1
 * to 47 lie above the base and no higher than the limit. The number in each name matches its low
 * 16 bits.
 */
package ralleza.office.dom;

import ralleza.office.UOFFont;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.dom.wordprocessing.ListDefinition;

public interface TableDefaults {
    int TABLE_ID_BASE = 0x10030000;
    int TABLE_ID_LIMIT = 0x1003002F;

    int TABLE_ID_1 = 0x10030001;
    int TABLE_ID_2 = 0x10030002;
    int TABLE_ID_3 = 0x10030003;
    int TABLE_ID_4 = 0x10030004;

    int TABLE_ID_5 = 0x10030005;
    int TABLE_ID_6 = 0x10030006;
    int TABLE_ID_7 = 0x10030007;
    int TABLE_ID_8 = 0x10030008;

    int TABLE_ID_9 = 0x10030009;
    int TABLE_ID_10 = 0x1003000A;
    int TABLE_ID_11 = 0x1003000B;
    int TABLE_ID_12 = 0x1003000C;

    int TABLE_ID_13 = 0x1003000D;
    int TABLE_ID_14 = 0x1003000E;
    int TABLE_ID_15 = 0x1003000F;
    int TABLE_ID_16 = 0x10030010;

    int TABLE_ID_17 = 0x10030011;
    int TABLE_ID_18 = 0x10030012;
    int TABLE_ID_19 = 0x10030013;
    int TABLE_ID_20 = 0x10030014;

    int TABLE_ID_21 = 0x10030015;
    int TABLE_ID_22 = 0x10030016;
    int TABLE_ID_23 = 0x10030017;
    int TABLE_ID_24 = 0x10030018;

    int TABLE_ID_25 = 0x10030019;
    int TABLE_ID_26 = 0x1003001A;
    int TABLE_ID_27 = 0x1003001B;
    int TABLE_ID_28 = 0x1003001C;

    int TABLE_ID_29 = 0x1003001D;
    int TABLE_ID_30 = 0x1003001E;
    int TABLE_ID_31 = 0x1003001F;
    int TABLE_ID_32 = 0x10030020;

    int TABLE_ID_33 = 0x10030021;
    int TABLE_ID_34 = 0x10030022;
    int TABLE_ID_35 = 0x10030023;
    int TABLE_ID_36 = 0x10030024;

    int TABLE_ID_37 = 0x10030025;
    int TABLE_ID_38 = 0x10030026;
    int TABLE_ID_39 = 0x10030027;
    int TABLE_ID_40 = 0x10030028;

    int TABLE_ID_41 = 0x10030029;
    int TABLE_ID_42 = 0x1003002A;
    int TABLE_ID_43 = 0x1003002B;
    int TABLE_ID_44 = 0x1003002C;

    int TABLE_ID_45 = 0x1003002D;
    int TABLE_ID_46 = 0x1003002E;
    int TABLE_ID_47 = 0x1003002F;
    int TABLE_ID_LAST = 0x1003002F;

    /**
     * These object-typed defaults are null, as are DEFAULT_BORDER, DEFAULT_BACKGROUND and
     * DEFAULT_FIELD, so code starting from them must test for null before calling methods.
     */
    ListDefinition DEFAULT_LIST = null;
    OperationList DEFAULT_OPERATIONS = null;
    NamedNode DEFAULT_NODE = null;
    boolean DEFAULT_BORDERED = true;
    byte DEFAULT_ALIGN = 1;
    int DEFAULT_ROWS = 1;
    boolean DEFAULT_REPEAT_HEADER = false;
    boolean DEFAULT_FIXED_LAYOUT = false;
    boolean DEFAULT_AUTO_FIT = true;
    Border DEFAULT_BORDER = null;
    boolean DEFAULT_SPLIT_ALLOWED = true;
    boolean DEFAULT_NESTED = false;
    byte DEFAULT_SPACING_MODE = 3;
    boolean DEFAULT_SHADING = false;
    Fill DEFAULT_BACKGROUND = null;
    int DEFAULT_CELL_INDEX = 0;
    float DEFAULT_WIDTH = 0.0F;
    byte DEFAULT_HEIGHT_RULE = 1;
    /**
     * Here DEFAULT_WRAP is a byte code, not a boolean as it is in FrameDefaults and
     * AlignmentFormat.
     */
    byte DEFAULT_WRAP = 1;
    boolean DEFAULT_COLLAPSED = false;
    int DEFAULT_MERGE = 0;
    byte DEFAULT_VALIGN = 1;
    float DEFAULT_PADDING = 0.0F;
    float DEFAULT_SCALE = 1.0F;
    byte DEFAULT_TEXT_FLOW = 0;
    boolean DEFAULT_RESIZABLE = true;
    boolean DEFAULT_SELECTABLE = true;
    /**
     * A byte set to -1, the only negative default in this interface; because byte is signed, a
     * test such as > 0 treats it as below every count.
     */
    byte DEFAULT_HEADER_ROWS = -1;

    /**
     * An empty array shared by all readers; since it has no elements it cannot be altered through
     * the field, and iterating over it does nothing.
     */
    TabStop[] DEFAULT_TAB_STOPS = new TabStop[0];

    boolean DEFAULT_SORTABLE = true;
    boolean DEFAULT_LOCKED = false;

    byte DEFAULT_GRID_MODE = 1;
    float DEFAULT_GRID_SPACING = 0.0F;
    boolean DEFAULT_SNAP = true;
    float DEFAULT_OFFSET = 0.0F;
    byte DEFAULT_ANCHOR = 1;
    float DEFAULT_SHIFT = 0.0F;
    byte DEFAULT_STACK = 1;

    boolean DEFAULT_HIDDEN = false;
    byte DEFAULT_PRIORITY = 0;

    /**
     * Read from UOFFont once, when the interface is initialized, so it is not a compile-time
     * constant and is not copied into other classes.
     */
    String DEFAULT_FONT_NAME = UOFFont.getDefaultFontName();

    int DEFAULT_LEVEL = 1;
    int DEFAULT_START = 0;

    float DEFAULT_MARGIN = 0.0F;

    FieldBase DEFAULT_FIELD = null;
    int DEFAULT_CELL_SIZE = 16;

    String DEFAULT_TEXT_VALUE = "";
}
