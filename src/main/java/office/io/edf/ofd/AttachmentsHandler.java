/*
 * Reads and writes the attachment list part. At the Attachments start tag it makes sure an
 * AttachmentList exists. Each Attachment child is parsed by an AttachmentHandler, whose result is
 * added to the list in onChildEnd. Writing emits an XML declaration, the Attachments root with
 * namespace declarations and one element per listed attachment, then flushes the writer.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD文档附件列表   
 * <pre> 
 * 基本格式如下：
 * 	&lt;Attachment ...>
 * 	&lt;/Attachment>
 * </pre>
 */
public class AttachmentsHandler extends BaseOfdHandler {
	
	private static final String ATTACHMENTS_TAG = "Attachments";
	
	/**
	 * 内部属性
	 */
	private EDFDocument document = null;
	/**
	 * 附件资源索引容器
	 */
	private AttachmentList attachInfoContainer = null;
	
	/**
	 * 构造函数
	 * @param attachInfoContainer 附件资源索引容器
	 * @param document 文档
	 */
	public AttachmentsHandler(AttachmentList attachInfoContainer, EDFDocument document) {
		this.document = document;
		
		this.attachInfoContainer = attachInfoContainer;
		super.setElementName(ATTACHMENTS_TAG);
		super.setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if(matchesName(ATTACHMENTS_TAG, qName)) {
			logger.trace("开始解析'" + getElementName() + "'");
			// If no list was supplied, the document creates one; writeIndent later reads from this
			// same field.
			if(attachInfoContainer == null) {
				attachInfoContainer = document.createAttachInfoContainer();	
			}
		}else if(matchesName("Attachment", qName)) {
			Attachment attachment = new Attachment();
			AttachmentHandler appfileHandler = new AttachmentHandler(document, attachment); 
			appfileHandler.setParent(this);
			appfileHandler.setElementName(qName);
			super.getManager().add(appfileHandler);
			// The child is given this handler's UOF document before it sees its own start tag.
			appfileHandler.setUofDocument(getUofDocument());
			appfileHandler.startElement(uri, localName, qName, attributes);
		}

	}
	
	@Override
	public void onChildEnd(XmlNodeHandler childNode) {
		
		if(childNode instanceof AttachmentHandler) {
			//处理文件
			AttachmentHandler handler = (AttachmentHandler)childNode;
			Attachment appfile = handler.getAttachment();
			if(appfile != null) {
				attachInfoContainer.add(appfile);
			}
		}
		super.onChildEnd(childNode);
	}

	@Override
	public void writeIndent(Writer writer, int writeMode) throws IOException {
		
		if(document == null) {
			return; 
		}
		
		writeElementStart(writer, writeMode, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer, writeMode);
		writeElementStart(writer, writeMode, super.qualifyLocal(ATTACHMENTS_TAG));		
		final String attr = getNamespaceDeclarations();
		if(attr.length() > 0) {
			writeRawAttribute(writer, attr);
		}
		closeOpenTagWithNewline(writer, writeMode);

		List<Attachment> children = attachInfoContainer.getItems();
		if(children != null && children.size() > 0) {
			for(Attachment attachment : children) {
			    // With flags equal to 5, every attachment is skipped, yet the Attachments root is
			    // still written, giving an empty list element.
			    if( getFlags() == 5 ){
                    // 此模式下不输出附件信息
                    continue;
                }
				AttachmentHandler appFileHandler = new AttachmentHandler(document, attachment);
				appFileHandler.setParent(this);
				appFileHandler.writeIndent(writer, writeMode + 1);
			}
		}
		writeElementEnd(writer, writeMode);
		// The final flush pushes the completed part out to the underlying writer.
		writer.flush();
	}

}
