/*
 * Reads and writes one sheet row. On read, the row element's attributes fill a Row, creating one
 * if none was given, and register it on the sheet at a zero-based index. Each nested cell element
 * is handed to a CellWriter pushed on the handler stack with this row. On write, the row's
 * attributes are emitted with the index turned back to one-based. Then every non-null cell, from
 * column 0 up to the sheet's column count for the row, is written by its own CellWriter.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.Row;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SheetRow extends ralleza.office.io.XmlPart implements ElementIo
{
    private Row row;        //行
    private SSSheet sheet;
    private SSDocument document;
    
    public SheetRow(Row row, SSSheet sheet, SSDocument document)
    {
        this.row = row;
        this.sheet = sheet;
        this.document = document;
    }
    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.setCollectText(false);
        String temp = null;
        if(getElementName().equalsIgnoreCase(qName))
        {
            if(isLogInfo())
            {
                System.out.println(this.getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
            // A Row passed to the constructor is reused; otherwise a new one is made here for the
            // attributes below.
            if(row == null)
                row = new Row();
            if((temp = attributes.getValue("行号_E7F3")) != null) // 是否存在
            {
                // For example, 行号_E7F3="5" gives index 4. A value of "0" gives -1, which is
                // printed to stderr, and the method returns before the hidden, height and style
                // attributes are read or the row is placed.
                int num = Integer.valueOf(temp) -1; // 文件中的行号从1开始,这里统一为从0开始
                if(num < 0)
                {
                    System.err.println("行号为:" + num);
                    return;
                }
                // The row is registered before its remaining attributes are set; those setters
                // change the same object the sheet now holds.
                sheet.setRow(num, row, null);
            }
            if((temp = attributes.getValue("是否隐藏_E73C")) != null)        // 是否隐藏 
            {
                // Boolean.valueOf is true only for "true" in any letter case, so any other text
                // clears the flag.
                row.setHidden(Boolean.valueOf(temp), null);
            }
            if((temp = attributes.getValue("行高_E7F4")) != null)        // 行高
            {
                row.setHeight(Float.valueOf(temp), null);
            }
            
            if((temp = attributes.getValue("式样引用_E7BD")) != null)                         // 引用样式
            {
				// The reference text is resolved to a style object through the document's
				// getStyleByRef.
				row.getLayout().setParentProps(sheet.getDocument().getStyleByRef(temp));
            }
        }
        else if(qName.equalsIgnoreCase("表:单元格_E7F2"))         // 单元格
        {
            // The cell handler gets no cell of its own, only this row and sheet, and is then given
            // its opening element directly.
            CellWriter cw = new CellWriter(null, row, sheet);
            cw.setParent(this);
            cw.setElementName(qName);
            getHandlerStack().push(cw);
            cw.startElement(uri, localName, qName, attributes);
        }
    }
    
    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        writeStartTag(writer, indent, "表:行_E7F1");     // 写行
        // The stored zero-based index is written one-based; for example, index 4 is written as
        // "5".
        writeAttribute(writer, "行号_E7F3", String.valueOf(row.getIndex() + 1)); // 行号
        if(row.isHidden())
        {
            writeAttribute(writer, "是否隐藏_E73C", String.valueOf(true));   // 是否隐藏
        }
        // Height is omitted when it is zero or negative, or when it equals the sheet default; for
        // example, with a default of 15 a row of height 15 writes no height attribute.
        if(row.getHeight() > 0  && row.getHeight() != sheet.getDefaultRowHeight())       // 行高,大于0且不等于工作表默认行高才需要输出的
        {
            writeAttribute(writer, "行高_E7F4", String.valueOf(row.getHeight()));
        }
        // 样式引用
        if(row.getLayout().getParentProps() != null)        // 引用不为空
        {
            // The style id is written, which getStyleByRef resolves on read.
            String name = row.getLayout().getParentProps().getId();
            if(name == null)        // 不存在标识符的
            {
                // When the style has no id, its reference is written instead.
                name = row.getLayout().getParentProps().getReference();
            }
            writeAttribute(writer, "式样引用_E7BD", name);
        }
        closeStartTag(writer, indent);
        // 下面写行的内容
        int count = sheet.getColCount(row.getIndex());    // 行号是从0开始的
        // Columns are walked up to the sheet's count for this row, and missing cells are skipped,
        // so a sparse row writes only the cells it actually has.
        if(count > 0)
        {
            for(int i = 0; i < count; i++)
            {
                SSCell cell = sheet.getCell(row.getIndex(), i);      // 取行号为row,列号为i的Cell
                if(cell != null)
                {
                    new CellWriter(cell, row, sheet).write(writer, indent + 1);
                }
            }
        }
        writeEndTag(writer, indent);
    }
}
