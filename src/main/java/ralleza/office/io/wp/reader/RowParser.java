/*
 * Fills the Cells already held by a TableRow from a "tr" XML element. Each tc element is matched,
 * in order, with the next child of the row, which is reset and then read by CellParser. The offset
 * is carried from cell to cell, so each cell starts where the previous one ended.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.TableRow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RowParser implements XmlSerializer
{
    private TableRow row = null;
    private long offset = 0l;
    
    public RowParser(TableRow row,long offset)
    {
        this.row = row;
        this.offset = offset;
    }

    @Override
    public Element createElement(Document doc)
    {
        return null;
    }

    @Override
    public void writeElement(Element elem, UofDocument doc)
    {
        if (!"tr".equalsIgnoreCase(elem.getNodeName()))
        {
            return;
        }

        Element subelem = null;
        Node child = null;
        Cell cell = null;
        // index counts the tc elements read so far; the row must already hold at least that many
        // children, and each must be a Cell.
        int index = 0;
        for (child = elem.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            subelem = (Element) child;

            // Row properties are skipped, so only tc children affect the row.
            if ("trPr".equalsIgnoreCase(subelem.getNodeName()))
            {
                continue;
            }
            else if ("tc".equalsIgnoreCase(subelem.getNodeName()))
            {
                cell = (Cell) row.getChildAt(index++);
                // The cell's offset is reset and its parent set to this row before its content is
                // parsed.
                cell.setOffset(0);
                cell.setParent(row);
                // The cell of a new table holds one empty paragraph; the paragraphs read take its place.
                cell.removeChildAt(0);
                new CellParser(cell,offset).writeElement(subelem, doc);
                offset = cell.getEndOffset();
            }
        }
    }
}
