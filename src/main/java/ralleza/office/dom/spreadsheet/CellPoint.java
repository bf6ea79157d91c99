/*
 * Holds a sheet, row and column index that can serve as an embedded anchor, with value equality
 * and ordering by sheet, then row, then column. addRows and addCols return new points and leave
 * the original unchanged.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 旨在定义指定单元格的点
 * CellPoint
 *
 */
public class CellPoint implements EmbedObject, Comparable {
    /**
     * The -1 defaults are always replaced, since both constructors assign all three fields.
     */
    private int sheet = -1;
    private int row = -1;
    private int col = -1;

    public CellPoint(int sheet, int row, int col) {
        this.sheet = sheet;
        this.row = row;
        this.col = col;
    }

    public CellPoint(CellPoint point) {
        sheet = point.getSheet();
        row = point.getRow();
        col = point.getCol();
    }

    /**
     * Returns a copy moved by rowCount rows; a negative count moves it up.
     */
    public CellPoint addRows(int rowCount) {
        CellPoint newPoint = copy();
        newPoint.row = newPoint.getRow() + rowCount;
        return newPoint;
    }

    public CellPoint addCols(int colCount) {
        CellPoint newPoint = copy();
        newPoint.col = newPoint.getCol() + colCount;
        return newPoint;
    }

    public int getSheet() {
        return sheet;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    /**
     * Uses the same three fields as equals, so equal points hash alike.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + sheet;
        result = prime * result + col;
        result = prime * result + row;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CellPoint other = (CellPoint) obj;
        if (sheet != other.sheet)
            return false;
        if (col != other.col)
            return false;
        if (row != other.row)
            return false;
        return true;
    }


    /**
     * Orders by sheet, then row, then column, returning the first nonzero difference; for rows 4
     * and 2 on the same sheet the result is 2.
     */
    public int compare(CellPoint point) {
        int cmpresult = sheet - point.sheet;
        if (cmpresult == 0) {
            cmpresult = row - point.row;
            if (cmpresult == 0) {
                cmpresult = col - point.col;
            }
        }
        return cmpresult;
    }

    private CellPoint copy() {
        return new CellPoint(sheet, row, col);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CellPoint[sheet:").append(getSheet());
        sb.append(";row:").append(getRow());
        sb.append(";col:").append(col);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int compareTo(Object o) {
        return compare((CellPoint) o);
    }
}
