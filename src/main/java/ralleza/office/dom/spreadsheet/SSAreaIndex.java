/*
 * Defines the view areas of a spreadsheet, each paired with a fixed integer code. index converts a
 * code back to its constant and toString returns a display label for each area.
 */
package ralleza.office.dom.spreadsheet;

public enum SSAreaIndex {

    UNKNOWN(0),
    CORNER(1),
    COL_HEADER(2),
    ROW_HEADER(3),
    SHEET_CELL(4),
    SHEET_ANCHOR(5),
    CELL_COMMENT(6);

    private int value;
    SSAreaIndex(int value){
        this.value = value;
    }

    public int value(){
        return value;
    }

    /**
     * Any code outside 0 to 6, such as index(9) or index(-1), falls through to UNKNOWN, just as 0
     * does.
     */
    public static SSAreaIndex index(int code){
        switch(code){
            case 0:
                return UNKNOWN;
            case 1:
                return CORNER;
            case 2:
                return COL_HEADER;
            case 3:
                return ROW_HEADER;
            case 4:
                return SHEET_CELL;
            case 5:
                return SHEET_ANCHOR;
            case 6:
                return CELL_COMMENT;
            default:
                return UNKNOWN;
        }
    }

    @Override
    public String toString(){
        // The label is chosen by the stored code, so UNKNOWN and any unmatched value share the
        // default label.
        switch(value){
            case 1:
                return "角视图";
            case 2:
                return "列视图";
            case 3:
                return "行视图";
            case 4:
                return "数据单元格视图";
            case 5:
                return "工作表锚点视图";
            case 6:
                return "批注视图";
            default:
                return "未知视图";
        }
    }

}
