/*
 * Reads and writes one worksheet element. On read it names and identifies the sheet, adds it to
 * the document, and reads the hidden flag and style reference. It then delegates the sheet
 * attributes, sheet content and page breaks to child handlers pushed onto the handler stack, all
 * sharing the same SSSheet. On write it emits the sheet element with its id, optional name, flag
 * and style, followed by the attributes, the content and, when the sheet has links, the page
 * breaks, in that order.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.io.spreadsheet.ElementIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Worksheet extends ralleza.office.io.XmlPart implements ElementIo
{
    private SSDocument document;
    /**
     * May be null at construction, in which case startElement creates the sheet from the element's
     * name.
     */
    private SSSheet sheet;
    
    public Worksheet(SSSheet sheet, SSDocument document)
    {
        this.document = document;
        this.sheet = sheet;
    }
    
    /**
     * Returns the same field as getSheet.
     */
    public SSSheet u()
    {
        return this.sheet;
    }
        
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        super.setCollectText(false);
        if(getElementName().equalsIgnoreCase(qName))        // 工作表
        {
            if(isLogInfo())
            {
                System.out.println(this.getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
            String name = null;
            /* 名称缺省时使用标识符 */
            String identifier = attributes.getValue("标识符_E7AC");
            name = attributes.getValue("名称_E822");
            if(name == null)
                name = identifier;
            
            // A sheet passed to the constructor is renamed rather than replaced, so earlier
            // references to it stay valid.
            if(sheet == null)
            {
                sheet = new SSSheet(name, document);
            }
            else
            {
                sheet.setName(name);
            }
            sheet.setId(identifier);    // 设置标识符
            boolean add = document.addSheet(sheet); 
            // If the document refuses the sheet, the hidden flag and style reference are not read.
            if(!add)
            {
                System.err.println("无法添加工作表:"+sheet.getName());
                return;
            }
            String temp = null;
            if((temp = attributes.getValue("是否隐藏_E73C")) != null)     // 是否隐藏 可选
            {
                // The hidden attribute is stored through setSelected, and write emits it from
                // isSelected, so the flag round-trips through the same property.
                sheet.setSelected(Boolean.valueOf(temp));
            }
            if((temp = attributes.getValue("式样引用_E824")) != null)  // 样式引用 可选
            {
				sheet.getSheetAttributes().setParentProps(document.getStyleByRef(temp));
            }
        }
        else if("表:工作表属性_E80D".equalsIgnoreCase(qName))      // 工作表属性
        {
            // Each child handler is built on the sheet set up at the worksheet element, so that
            // element must have been handled first.
            SheetAttributes sheetAttr = new SheetAttributes(sheet);
            sheetAttr.setParent(this);
            sheetAttr.setElementName(qName);
            getHandlerStack().push(sheetAttr);
            sheetAttr.startElement(uri, localName, qName, attributes);
        }
        else if("表:工作表内容_E80E".equalsIgnoreCase(qName))    // 工作表内容
        {
            SheetContent sheetContent = new SheetContent(sheet, document);
            sheetContent.setParent(this);
            sheetContent.setElementName(qName);
            getHandlerStack().push(sheetContent);
            sheetContent.startElement(uri, localName, qName, attributes);
        }else if("表:分页符集_E81E".equalsIgnoreCase(qName))     // 分页符集
        {
            PageBreaks pageBreaks = new PageBreaks(sheet);
            pageBreaks.setParent(this);
            pageBreaks.setElementName(qName);
            getHandlerStack().push(pageBreaks);
            pageBreaks.startElement(uri, localName, qName, attributes);
        }
    }
    
    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        // With no sheet, an error is printed and nothing at all is written.
        if(sheet == null)
        {
            System.err.println("要写入的sheet为null");
            return;
        }
        writeStartTag(writer, indent, "表:工作表_E825");
        String name = null;
        writeAttribute(writer, "标识符_E7AC", sheet.getId());          // 必有
        if((name = sheet.getName()) != null)                                          // 可选
        {
            writeAttribute(writer, "名称_E822", name);
        }
        if(sheet.isSelected())                                                         // 可选
        {
            writeAttribute(writer, "是否隐藏_E73C", String.valueOf(true));
        }
        if(sheet.getSheetAttributes().getParentProps() != null)                                                // 样式引用  可选
        {
            // The style id is written, which getStyleByRef resolves on read; the attribute name
            // matches the one read at start.
            writeAttribute(writer, "式样引用_E824", sheet.getSheetAttributes().getParentProps().getId());
        }
        closeStartTag(writer, indent);
        if(sheet.getSheetAttributes() != null)        // 工作表属性不为空
        {
            SheetAttributes sheetAttr = new SheetAttributes(sheet);
            sheetAttr.write(writer, indent + 1);
        }
        // Sheet content is always written, whereas attributes and page breaks depend on checks.
        SheetContent sContent = new SheetContent(sheet, document);
        sContent.write(writer, indent + 1);
        // The page-break set is written only when the sheet has links, so no empty 表:分页符集_E81E
        // element is produced.
        if(!sheet.getLinks().isEmpty())    // 存在分页符
        {
            PageBreaks pageBreaks = new PageBreaks(sheet);
            pageBreaks.write(writer, indent + 1);
        }
        writeEndTag(writer, indent);
    }

    public SSSheet getSheet()
    {
        return sheet;
    }
}
