/*
 * Fills an existing Cell from a "tc" XML element. A tcW entry inside tcPr sets the cell width, and
 * each paragraph element becomes a new Paragraph that is appended to the cell and read by
 * ParagraphReader. The offset advances past each paragraph, so the next paragraph starts where the
 * previous one ended.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Paragraph;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CellParser implements XmlSerializer
{
    private Cell cell = null;

    /**
     * The running document position; after writeElement it holds the end offset of the last
     * paragraph read.
     */
    private long offset = 0l;
    
    public CellParser(Cell cell,long offset)
    {
        this.cell = cell;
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
        // Any element other than tc, compared without regard to case, is ignored.
        if (!"tc".equalsIgnoreCase(elem.getNodeName()))
        {
            return;
        }
        Element subelem = null;
        Node child = null;
        for (child = elem.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            subelem = (Element) child;

            // Children other than tcPr and paragraph elements are skipped, as are tcPr entries
            // other than tcW.
            if ("tcPr".equalsIgnoreCase(subelem.getNodeName()))
            {
                Element chieme = null;
                for (Node chiled = subelem.getFirstChild(); chiled != null; chiled = chiled.getNextSibling())
                {
                    if (chiled.getNodeType() != Node.ELEMENT_NODE)
                    {
                        continue;
                    }
                    chieme = (Element) chiled;
                    
                    if ("tcW".equalsIgnoreCase(chieme.getNodeName()))
                    {
                        cell.getCellProperties().setHasWidth(true);
                        // The w attribute is multiplied by 72/200, so w="400" gives 144; a missing
                        // or non-numeric value makes Float.valueOf throw NumberFormatException.
                        cell.getCellProperties().setWidth(Float.valueOf(chieme.getAttribute("w")).floatValue() * 72f / 200f);
                    }
                }
            }
            else  if (WpXmlTags.P_TAG.equalsIgnoreCase(subelem.getNodeName()))
            {
                Paragraph paragraph = new Paragraph();
                cell.appendChild(paragraph);
                new ParagraphReader(paragraph,offset).writeElement(subelem, doc);
                offset = paragraph.getEndOffset();
            }
        }
    }
}
