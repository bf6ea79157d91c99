/*
 * Parses and writes one header or footer block of a sheet's page setup. On read, the block's
 * 表:位置_E7C9 attribute picks the header/footer type, and a fresh HeaderFooter is registered on the
 * sheet under that type. Nested paragraphs and tables are then handed to word-processing readers
 * that fill that container. On write, writeWithPageType records the type and, if no container was
 * given, fetches it from the sheet; write then emits the container's paragraph and table children.
 * write alone outputs nothing while pageType is still -1, so output goes through
 * writeWithPageType.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.wp.body.Paragraph;
import ralleza.office.io.wp.body.Table;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageHeaderFooter extends ralleza.office.io.XmlPart implements ElementIo
{
    private SSSheet sheet;

    /**
     * Receives parsed content on read and supplies the content on write. It stays null until the
     * position attribute is read, or until a container is passed in.
     */
    private HeaderFooter pageContainer = null;

    /**
     * -1 means no type has been chosen yet, and write checks for it before emitting anything.
     */
    private byte pageType = -1;

    public PageHeaderFooter(HeaderFooter pageContainer, SSSheet sheet)
    {
        this.sheet = sheet;
        this.pageContainer = pageContainer;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException
    {
        if(getElementName().equalsIgnoreCase(qName))
        {
            if(isLogInfo())
            {
                System.out.println(this.getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            }
            String temp = null;
            // Without the position attribute no container is created, so later paragraphs and
            // tables are built on whatever pageContainer already holds; that is null when
            // PageSetup constructs this handler.
            if((temp = attributes.getValue("表:位置_E7C9")) != null)
            {
                pageContainer = new HeaderFooter();
                byte type = ChartValues.parseHeaderFooterType(temp);
                sheet.setExtension(type, pageContainer);
            }
        }
        else if("字:段落_416B".equalsIgnoreCase(qName))
        {
            Paragraph para = null;
            // 段落
            para = new Paragraph(pageContainer, sheet.getDocument());
            para.setParent(this);
            para.setElementName(qName);
            // Pushing the child handler routes the paragraph's following SAX events to it. Calling
            // its startElement directly hands it the opening element it would otherwise miss.
            getHandlerStack().push(para);
            para.startElement(uri, localName, qName, attributes);
        }
        else if("字:文字表_416C".equalsIgnoreCase(qName))
        {
            Table table = null;
            table = new Table(pageContainer, sheet.getDocument());
            table.setParent(this);
            table.setElementName(qName);
            // Same delegation as for paragraphs: the table handler is pushed, then given its own
            // start tag.
            getHandlerStack().push(table);
            table.startElement(uri, localName, qName, attributes);
        }
    }

    /**
     * 以指定的页眉页脚类型写入输出流
     */
    public void writeWithPageType(Writer writer, int indent, byte type) throws IOException
    {
        this.pageType = type;
        // A container passed to the constructor takes priority over the one stored on the sheet.
        if(pageContainer == null)
        {
            pageContainer = sheet.getExtension(type);
        }
        write(writer, indent);
    }

    @Override
    public void write(Writer writer, int indent) throws IOException
    {
        
        if(pageContainer != null && pageType != -1)      // 存在才写
        {
            writeStartTag(writer, indent, "表:页眉页脚_E7C6");
            writeAttribute(writer, "表:位置_E7C9", ChartValues.formatHeaderFooterType(pageType));
            closeStartTag(writer, indent);
            // Children are written in container order, each one indent deeper than the block
            // element.
            for(int i = 0; i < pageContainer.getChildrenCount(); i++)
            {
                DocumentNode child = pageContainer.getChildAt(i);
                
				if (child instanceof ralleza.office.dom.wordprocessing.Paragraph) {

					// 写段落
					ralleza.office.dom.wordprocessing.Paragraph paragraph = (ralleza.office.dom.wordprocessing.Paragraph) child;
					Paragraph pr = new Paragraph(sheet.getDocument(), paragraph);
					pr.write(writer, indent + 1);

				} 
				// Not an else-if, but a paragraph node is not also expected to be a table node;
				// children of any other kind are skipped.
				if (child instanceof ralleza.office.dom.wordprocessing.Table) {

					// 写表格
					ralleza.office.dom.wordprocessing.Table table = (ralleza.office.dom.wordprocessing.Table) child;
					Table tb = new Table(sheet.getDocument(), table);
					tb.write(writer, indent + 1);
				}
            }
            
            writeEndTag(writer, indent);
        }
    }
}
