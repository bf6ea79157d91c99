/*
 * Reads and writes the sheet-properties element by delegating its page-setup child to a PageSetup
 * handler built on the sheet's page-setup model. When reading, that handler is pushed on the
 * handler stack and receives the opening event itself. When writing, it is written one indent
 * level inside this element.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes the 表:工作表属性 element of one sheet: its page setup.
 */
public class SheetAttributes extends ralleza.office.io.XmlPart implements ElementIo
{
    private SSSheet sheet;

    public SheetAttributes(SSSheet sheet)
    {
        this.sheet = sheet;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.setCollectText(false);
        // The match is a prefix test, so any element name that begins with the page-setup name is
        // delegated.
        if(qName.startsWith("表:页面设置"))
        {
            PageSetup pageSetup = new PageSetup(sheet.getSheetAttributes().getPageSetup(), sheet);
            pageSetup.setParent(this);
            pageSetup.setElementName(qName);
            getHandlerStack().push(pageSetup);
            pageSetup.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        writeStartTag(writer, indent, "表:工作表属性_E80D");
        closeStartTag(writer, indent);
        new PageSetup(sheet.getSheetAttributes().getPageSetup(), sheet).write(writer, indent + 1);
        writeEndTag(writer, indent);
    }
}
