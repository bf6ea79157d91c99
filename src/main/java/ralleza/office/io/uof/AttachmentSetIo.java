/*
 * Reads and writes the attachment-set element and hands each attachment to AttachmentIo. On
 * reading, every attachment child gets a fresh AttachmentIo with no Attachment, which makes that
 * handler create and register a new one. On writing, the document's attachment list is written
 * entry by entry in list order.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 附件集分析器
 * 
 */
public class AttachmentSetIo extends XmlNodeHandler
    implements XmlNames
{
    public static final String ATTACH_SET_ELEMENT = "uof:附件集";
    public static final String ATTACH_SET_LOC_ID = "u0077";
    /** 当前处理的文档 */
    private UofDocument document;


    /**
     * 附件集构造函数
     *
     * @param doc 文档对象
     */
    public AttachmentSetIo(UofDocument doc)
    {
        document = doc;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr)
        throws SAXException{
    	setCollecting(false);
    	if (getElementName().equals(qName))
    	{
    		if (getStrict() == true)
    		{
    			System.out.println("开始解析附件集");
    		}
    	}
    	else if (AttachmentIo.ATTACH_ELEMENT.equals(qName))
    	{
    		// Passing null makes AttachmentIo create the Attachment and add it to the document's
    		// list itself, so this handler keeps no reference to it.
    		AttachmentIo aio=new AttachmentIo(null,document);
    		aio.setParent(this);
      		aio.setElementName(qName);
    		getManager().pushHandler(aio);
    		// The child handler is pushed first and then given this start event, so it handles its
    		// own opening tag.
    		aio.startElement(uri,localName,qName,attr);
    	}
    }

    /**
     * 写入附件集
     * <P>
     * <PRE>
     *  &lt;uof:附件集 uof:locID="u0077">
     *      &lt;uof:附件 uof:locID="u0078" uof:attrList="标识符 类型 名称 添加日期">
     *          &lt;uof:路径 uof:locID="u0079">
     *              文件所属路径名称
     *          &lt;/uof:路径>
     *              
     *      &lt;/uof:附件>
     *  &lt;/uof:附件集>
     *  </PRE>
     * </p>
     *
     * @param writer 写入writer
     * @param indent 写入缩进
     */
    @Override
    public void writeIndent(Writer writer, int indent) throws IOException
    {
        AttachmentList attachInfoContainer = document.getAttachInfoContainer();
        // A null list leaves the set element out entirely, while an empty list still yields an
        // empty set element.
        if (attachInfoContainer != null)
        {
            //附件应用时，需要写入该段信息，否则则不需要
            writeElementStart(writer, indent, ATTACH_SET_ELEMENT);
            writeStringAttribute(writer, "uof:locID", ATTACH_SET_LOC_ID);
            closeOpenTagWithNewline(writer, indent);
            for (int i = 0; i < attachInfoContainer.getItems().size(); i++)
            {
                Attachment info = attachInfoContainer.getItems().get(i);
                AttachmentIo attc = new AttachmentIo(info, document);
                attc.writeIndent(writer, indent + 1);
            }
            writeElementEnd(writer, indent);
        }
    }
}
