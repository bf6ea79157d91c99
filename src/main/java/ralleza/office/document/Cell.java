/*
 * A container node for a table cell that keeps its own copy of a CellFormat; depth starts at 1.
 */
package ralleza.office.document;

public class Cell extends ContainerNode {
    private CellFormat format;

    Cell () {
        format = new CellFormat();
        depth = 1;
    }

    /**
     * Null keeps the current format.
     */
    void setFormat (CellFormat f) {
        if (f != null) {
            format = (CellFormat) f.clone();
        }
    }

    public CellFormat getFormat () {
        return format;
    }
}
