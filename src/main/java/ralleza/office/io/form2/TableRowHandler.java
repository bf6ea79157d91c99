/*
 * Parses and writes one table row. The row's own tag is recognized by its element name, and each
 * cell tag inside the row gets a new TableCell and a CellHandler registered with the manager.
 * Writing emits the row tag and then each cell through a fresh CellHandler.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableRowHandler extends ElementHandler
{

    public static final String ROW_TAG = "表单:表格行_FF49";
    public static final String HEADER_ROW_TAG = "表单:表头行_FF4A";
    private TableRow row;

    public TableRowHandler(TableRow row)
    {
        super(row);
        this.row = row;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        if (getElementName().equals(qName))
        {
            if (getStrict())
            {
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
            // A null row is created here and recorded only in the inherited node; unlike
            // CellHandler, this handler attaches it to no parent.
            if (row == null)
            {
                row = new TableRow();
                node = row;
            }
        }
        else if (CellHandler.CELL_TAG.equals(qName))
        {
            TableCell cell = new TableCell();
            // The cell is passed non-null, so CellHandler does not add it to the row; the
            // row.addCell call after the forwarded event does that.
            CellHandler cellHandler = new CellHandler(row, cell);
            cellHandler.setParent(this);
            cellHandler.setElementName(qName);
            getManager().addHandler(cellHandler);
            cellHandler.startElement(uri, localName, qName, attributes);
            row.addCell(cell);
        }
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void writeElement(Writer w, int level) throws IOException
    {
        writeElementStart(w, level, ROW_TAG);
        super.writeElement(w, level);
        for (int i = 0; i < row.getChildrenCount(); i++)
        {
            // Every child of the row is cast to TableCell, so a row must hold only cells when
            // written; any other child throws ClassCastException.
            CellHandler cellHandler = new CellHandler(row, (TableCell) row.getChildAt(i));
            cellHandler.writeElement(w, level + 1);
        }
        writeElementEnd(w, level);
    }

    @Override
    public void writeAttributes(Writer w) throws IOException
    {
        // a row writes no attributes of its own
    }
}
