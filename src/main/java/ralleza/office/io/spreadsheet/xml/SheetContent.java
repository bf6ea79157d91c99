/*
 * Moves one sheet's content between SAX events and an SSSheet. While reading, its own start tag
 * supplies the default row height and column width, and each column element becomes a Column
 * placed at its zero-based index. Each row element is handed to a new SheetRow pushed on the
 * handler stack. Writing reverses this: first the defaults, then one element per column, then the
 * rows in index order.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.Column;
import ralleza.office.dom.spreadsheet.Row;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes the 表:工作表内容 element of one sheet: default sizes, columns and rows with
 * their cells.
 */
public class SheetContent extends ralleza.office.io.XmlPart implements ElementIo
{
    private SSSheet sheet;
    private SSDocument document;

    public SheetContent(SSSheet sheet, SSDocument document)
    {
        this.sheet = sheet;
        this.document = document;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        // Text inside these elements is not gathered, and everything read here comes from
        // attributes.
        super.setCollectText(false);
        String temp = null;
        if(getElementName().equalsIgnoreCase(qName))
        {
            if((temp = attributes.getValue("缺省行高_E7EA")) != null)
            {
                // Float.parseFloat throws NumberFormatException on text that is not a number.
                sheet.setDefaultRowHeight(Float.parseFloat(temp));
            }
            if((temp = attributes.getValue("缺省列宽_E7EB")) != null)
            {
                sheet.setDefaultColumnWidth(Float.parseFloat(temp));
            }
        }
        else if("表:列_E7EC".equalsIgnoreCase(qName))
        {
            // Column numbers in the file start at 1.
            int index = Integer.parseInt(attributes.getValue("列号_E7ED")) - 1;
            // A column number of 3 places the column at index 2. A missing number makes parseInt
            // throw NumberFormatException.
            Column col = new Column();
            if((temp = attributes.getValue("是否隐藏_E73C")) != null)
            {
                col.setHidden(Boolean.parseBoolean(temp), null);
            }
            if((temp = attributes.getValue("列宽_E7EE")) != null)
            {
                col.setExtent(Float.parseFloat(temp), null);
            }
            if((temp = attributes.getValue("式样引用_E7BD")) != null)
            {
                // The style reference is looked up among the document's styles and becomes the
                // parent of the column's layout properties.
                col.getLayout().setParentProps(document.getStyleByRef(temp));
            }
            sheet.swapCol(index, col, null);
        }
        else if("表:行_E7F1".equalsIgnoreCase(qName))
        {
            // The row starts without a Row object. It is pushed on the handler stack, and the
            // start tag already seen here is passed on to it directly.
            SheetRow row = new SheetRow(null, sheet, document);
            row.setParent(this);
            row.setElementName(qName);
            getHandlerStack().push(row);
            row.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        writeStartTag(writer, indent, "表:工作表内容_E80E");
        writeAttribute(writer, "缺省行高_E7EA", String.valueOf(sheet.getDefaultRowHeight()));
        writeAttribute(writer, "缺省列宽_E7EB", String.valueOf(sheet.getDefaultColumnWidth()));
        closeStartTag(writer, indent);
        for(Column col : sheet.getColumns())
        {
            writeStartTag(writer, indent + 1, "表:列_E7EC");
            // The index is written plus one, the inverse of the minus one on reading, so index 0
            // is written as 1.
            writeAttribute(writer, "列号_E7ED", String.valueOf(col.getIndex() + 1));
            if(col.isHidden())
            {
                writeAttribute(writer, "是否隐藏_E73C", String.valueOf(true));
            }
            // A negative width is left out of the element.
            if(col.getWidth() >= 0)
            {
                writeAttribute(writer, "列宽_E7EE", String.valueOf(col.getWidth()));
            }
            if(col.getLayout().getParentProps() != null)
            {
                writeAttribute(writer, "式样引用_E7BD", col.getLayout().getParentProps().getId());
            }
            writeEndTag(writer, indent + 1);
        }
        // The bound is inclusive, so a last row index of 4 visits rows 0 through 4.
        for(int i = 0; i <= sheet.getLastRowIndex(); i++)
        {
            Row row = sheet.getRow(i);
            // A row that holds cells but has no row object of its own still needs its element.
            if(row == null && sheet.getColCount(i) > 0)
            {
                row = new Row();
                // For example, row 4 with cells but no Row gets a new Row with index 4.
                row.setIndex(i);
            }
            if(row != null)
            {
                new SheetRow(row, sheet, document).write(writer, indent + 1);
            }
        }
        writeEndTag(writer, indent);
    }
}
