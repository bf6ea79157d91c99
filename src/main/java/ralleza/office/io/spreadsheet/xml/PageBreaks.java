/*
 * Reads and writes a sheet's page-break set. During SAX parsing each 表:分页符_E81F element becomes a
 * row or column PageBreak added to the sheet's links. write emits those links back inside a
 * 表:分页符集_E81E element. Both directions work on the sheet passed to the constructor, so breaks read
 * into a sheet are written back from that same sheet.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.PageBreak;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 分页符集
 */
public class PageBreaks extends ralleza.office.io.XmlPart implements ElementIo
{
    private SSSheet sheet;
    
    public PageBreaks(SSSheet sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // Text collection is turned off because a page break carries its data only in attributes.
        super.setCollectText(false);
        if(qName.equalsIgnoreCase("表:分页符_E81F"))       //分页符
        {
            String temp = null;
            PageBreak pageBreak = null;
            // The row attribute takes precedence: when both are present only 行号_E820 is used, and
            // when neither is present no break is added. Integer.valueOf throws
            // NumberFormatException on text that is not an integer.
            if((temp = attributes.getValue("行号_E820")) != null)         // 行号
            {
                int line = Integer.valueOf(temp);
                pageBreak = new PageBreak(PageBreak.ROW, line);
            }
            else if((temp = attributes.getValue("列号_E821")) != null) // 列号
            {
                int column = Integer.valueOf(temp);
                pageBreak = new PageBreak(PageBreak.COLUMN, column);
            }
            if(pageBreak != null)
            {
                sheet.addLink(pageBreak);
            }
        }
    }
    
    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        writeStartTag(writer, indent, "表:分页符集_E81E");      // 写分页符集
        closeStartTag(writer, indent);
        // Each link becomes its own child element one indent deeper, and its index is written
        // unchanged. A link whose type is neither ROW nor COLUMN still gets an element, with no
        // attribute.
        for(PageBreak temp : sheet.getLinks())
        {
            writeStartTag(writer, indent + 1, "表:分页符_E81F");
            if(temp.getType() == PageBreak.ROW) // 行号
            {
                writeAttribute(writer, "行号_E820", String.valueOf(temp.getIndex()));
            }
            else if(temp.getType() == PageBreak.COLUMN)
            {
                writeAttribute(writer, "列号_E821", String.valueOf(temp.getIndex()));
            }
            writeEndTag(writer, indent + 1);
        }
        writeEndTag(writer, indent);
    }
}
