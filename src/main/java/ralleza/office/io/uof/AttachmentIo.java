/*
 * Reads and writes one attachment element. On reading, a handler created without an Attachment
 * builds one and appends it to the document's attachment list, creating that list first if needed,
 * and then copies the type, identifier and path attributes into it. On writing, the fields that
 * are set become attributes. The content is emitted either as a path element naming the entry or
 * as a data element holding the entry's bytes in Base64, depending on usePath.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.util.DataConvert;
import ralleza.util.FileTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 附件分析器。
 * 
 */
public class AttachmentIo extends XmlNodeHandler
    implements XmlNames
{
    public static final String ATTACH_ELEMENT = "uof:附件";
    public static final String ATTACH_LOC_ID = "u0078";
    public static final String ATTACH_ATTR_LIST = "标识符 类型 名称 添加日期";
    public static final String ATTACH_ADD_DATE_ATTR = "uof:添加日期";
    public static final String ATTACH_PATH_ATTR = "uof:路径";
    public static final String ATTACH_PATH_LOC_ID = "u0079";
    public static final String ATTACH_DATA_ELEMENT = "uof:数据";
    public static final String ATTACH_DATA_LOC_ID = "u0080";
  /** 附件对象本身 */
    private Attachment attachInfo;

    /** 文档对象，读取时使用 */
    private UofDocument document;
    // 是否使用Path属性	
    private boolean usePath;

    /**
     * 附件构造函数
     *
     * @param attach 对象表示
     * @param doc 文档
     */
    public AttachmentIo(Attachment attach, UofDocument doc)
    {
        this.attachInfo = attach;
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
    			System.out.println("开始解析附件");
    		}
    		// A null attachment means this handler was created by the attachment-set reader; the
    		// new object is added to the list at once, so it stays in the document even when no
    		// attributes follow.
    		if(attachInfo==null){
    			attachInfo=new Attachment();
    			AttachmentList attachSet = document.getAttachInfoContainer();
    			if(attachSet==null)
    				attachSet=document.createAttachInfoContainer();
    			attachSet.add(attachInfo);
    		}
    		if(attr.getValue("uof:类型")!=null){
    			attachInfo.setFormat(attr.getValue("uof:类型"));
    		}
    		if(attr.getValue("uof:标识符")!=null){
    			attachInfo.setIdentifier(attr.getValue("uof:标识符"));
    		}
    		if(attr.getValue("uof:路径")!=null){
    			// The 路径 attribute becomes the entry name, which the writer checks before emitting
    			// any content child.
    			attachInfo.setEntryName(attr.getValue("uof:路径"));
    		}
    	}
    }
    /**
     * 写入附件
     * <P>
     * <PRE>
     *      &lt;uof:附件 uof:locID="u0078" uof:attrList="标识符 类型 名称 添加日期">
     *          &lt;uof:路径 uof:locID="u0079">
     *              文件所属路径名称
     *          &lt;/uof:路径>
     *              
     *      &lt;/uof:附件>
     *  </PRE>
     * </p>
     *
     * @param writer 写入writer
     * @param indent 写入缩进
     */
    @Override
    public void writeIndent(Writer writer, int indent) throws IOException
    {
        int level = indent;
        writeElementStart(writer, level, ATTACH_ELEMENT);
        
        writeStringAttribute(writer, "uof:locID", ATTACH_LOC_ID);
        writeStringAttribute(writer, "uof:attrList", ATTACH_ATTR_LIST);
        // Each attribute is written only when its getter returns non-null, so an attachment with
        // no fields gives only locID and attrList.
        if(attachInfo.getIdentifier()!=null){
        	writeStringAttribute(writer, "uof:标识符", String.valueOf(attachInfo.getIdentifier()));
        }
        if(attachInfo.getFormat()!=null){
        	writeStringAttribute(writer, "uof:类型",attachInfo.getFormat());
        }
        if(attachInfo.getAttachmentName()!=null){
        	writeStringAttribute(writer, "uof:名称",attachInfo.getAttachmentName());
        }
        if(attachInfo.getContentType()!=null){
        	writeStringAttribute(writer,ATTACH_ADD_DATE_ATTR,attachInfo.getContentType());
        }
        // Without an entry name no content child is written, even when other fields are set.
        if(attachInfo.getEntryName()!=null){
        	if(usePath){
        		level++;
			    writeElementStart(writer, level, ATTACH_PATH_ATTR);
			    writeStringAttribute(writer,"uof:locID",ATTACH_PATH_LOC_ID);
			    closeOpenTagWithNewline(writer,level);
			    writeText(writer,attachInfo.getEntryName());
			    writeElementEnd(writer,level);
			    level--;
        	}
        	else{
        		level++;
        		writeElementStart(writer,level,ATTACH_DATA_ELEMENT);
        		writeStringAttribute(writer,"uof:locID",ATTACH_DATA_LOC_ID);
        		closeOpenTagWithNewline(writer,level);
        		// The entry's bytes are gathered fully in memory through FileTool.saveTo before
        		// encoding, so memory use grows with the attachment size.
        		ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
        		FileTool.saveTo(attachInfo.getEntryKey(),dataBuffer);
        		dataBuffer.close();
        		byte[] b=dataBuffer.toByteArray();
        		dataBuffer.close();
        		dataBuffer=null;
        		// Base64 turns the binary content into text that can sit inside the XML element.
        		writeText(writer,(DataConvert.encodeBase64(b)));
        		writeElementEnd(writer,level);
        		level--;
        	}
        }
        writeElementEnd(writer, indent);
    }
}
