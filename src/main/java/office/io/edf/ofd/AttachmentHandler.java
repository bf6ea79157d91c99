/*
 * Reads one Attachment element into an Attachment object and writes one back. Its attributes are
 * copied to the object at the start tag. The text of the FileLoc child is collected and stored as
 * the entry key when FileLoc ends. Writing emits the optional attributes that have values, always
 * emits Size and Visible, and adds FileLoc only when the attachment has an entry name.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Attachment;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD附件元素处理器
 * <pre>  Attachment 基本格式如下：
 * &lt;Attachment 
 * 	...>
 *  &lt;FileLoc>
 * &lt;/Attachment> 
 * </pre>
 */
public class AttachmentHandler extends BaseOfdHandler {
	
	protected static final String ATTACHMENT_TAG = "Attachment";
	private static final String ID_ATTR3 = "ID";
	private static final String NAME_ATTR = "Name";
	private static final String FORMAT_ATTR = "Format";
	private static final String CREATION_DATE_ATTR = "CreationDate";
	private static final String MOD_DATE_ATTR = "ModDate";	
	private static final String SIZE_ATTR = "Size";
	private static final String VISIBLE_ATTR = "Visible";
	private static final String USAGE_ATTR = "Usage";
	private static final String FILE_LOC_TAG = "FileLoc";
	
	/**
	 * 附件消息
	 */
	private Attachment attachment = null;
	
	/**
	 * 构造函数
	 * @param document 文档
	 * @param attachment 附件
	 */
	public AttachmentHandler(EDFDocument document, Attachment attachment) {
		// The document argument is not kept; only the attachment is stored, and it may be null
		// until the start tag creates one.
		this.attachment = attachment;
		super.setElementName(ATTACHMENT_TAG);
		super.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * 解析附件属性信息
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String isoName, Attributes attributes) throws SAXException {
		
		if(matchesName(ATTACHMENT_TAG, isoName)) {
			logger.trace("开始解析'"+ getElementName()  + "'");
			
			// When the handler was built without an attachment, one is created here so the setters
			// below have a target.
			if(attachment == null) {				
				attachment = new Attachment();
			}
			
			String idAttr = super.getAttribute(attributes, ID_ATTR3);
			if(isNotEmpty(idAttr)){
				attachment.setId(idAttr);
			}
			
			//进行相关属性的解析
			String name = super.getAttribute(attributes, NAME_ATTR);
			if(isNotEmpty(name)) {
				attachment.setAttachmentName(name);
			}
			String format = super.getAttribute(attributes, FORMAT_ATTR);
			if(isNotEmpty(format)) {
				attachment.setFormat(format);
			}	
			
			// CreationDate is stored in the attachment's content-type field, and writeIndent reads
			// it back from the same field, so the value survives a read followed by a write.
			String creationDate = super.getAttribute(attributes, CREATION_DATE_ATTR);
			if(isNotEmpty(creationDate)) {
				attachment.setContentType(creationDate);
			}	
			
			String modDate = super.getAttribute(attributes, MOD_DATE_ATTR);
			if(isNotEmpty(modDate)) {
				attachment.setModDate(modDate);
			}	
			
			String visible = super.getAttribute(attributes, VISIBLE_ATTR);
			if(isNotEmpty(visible)){
				// Boolean.valueOf yields true only for "true" in any letter case; any other text
				// gives false.
				attachment.setVisible(Boolean.valueOf(visible).booleanValue());
			}
			
			String size = super.getAttribute(attributes, SIZE_ATTR);
			if(isNotEmpty(size)){
				// Float.valueOf throws NumberFormatException for non-numeric text, which
				// propagates out of startElement.
				attachment.setSize(Float.valueOf(size).floatValue());
			}
			
			String usage = super.getAttribute(attributes, USAGE_ATTR);
			if(isNotEmpty(usage)){
				// Usage is kept in the attachment's encoding field and written back from there.
				attachment.setEncoding(usage);
			}
		}else if(matchesName(FILE_LOC_TAG, isoName)) {
			// 启动数据收集器
			super.setCollecting(true);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		if(matchesName(FILE_LOC_TAG, qName)) {
			String loc = super.getCollectedText();
			// escapeXml is applied to the collected location before it is stored as the entry key.
			attachment.setEntryKey(escapeXml(loc));
		}
		super.endElement(uri, localName, qName);
	}	

	@Override
	public void writeIndent(Writer writer, int writeMode) throws IOException {
		
		writeElementStart(writer, writeMode, super.qualifyLocal(ATTACHMENT_TAG));
		
		String id = attachment.getIdentifier();
		if(isNotEmpty(id)) {
			writeStringAttribute(writer, ID_ATTR3, id);
		}		
		String name = attachment.getAttachmentName();
		if(isNotEmpty(name)) {
			writeStringAttribute(writer, NAME_ATTR, name);
		}
		
		String format= attachment.getFormat();
		if(isNotEmpty(format)) {
			writeStringAttribute(writer, FORMAT_ATTR,format);
		}
		
		String creationDate = attachment.getContentType();
		if(isNotEmpty(creationDate)) {
			writeStringAttribute(writer, CREATION_DATE_ATTR,String.valueOf(creationDate));
		}
		
		String modDate = attachment.getModDate();
		if(isNotEmpty(modDate)) {
			writeStringAttribute(writer, MOD_DATE_ATTR,String.valueOf(modDate));
		}
		
		float size = attachment.getSize();
		// Size is formatted with the pattern "0", so no decimals are kept: a size of 1234.6 is
		// written as 1235.
		DecimalFormat decimalFormat = new DecimalFormat("0");   
		String s = decimalFormat.format(size);
		writeStringAttribute(writer, SIZE_ATTR, s);
		
		writeStringAttribute(writer, VISIBLE_ATTR, String.valueOf(attachment.isVisible()));
		
		String encoding = attachment.getEncoding();
		if(isNotEmpty(encoding)) {
			writeStringAttribute(writer, USAGE_ATTR, String.valueOf(encoding));
		}
		
		closeOpenTagWithNewline(writer, writeMode);
		
		// The location is read through getEntryName, not the entry key set during parsing, and is
		// passed through resolveEntryName before it is written.
		String fileRef = attachment.getEntryName();
		if(fileRef != null) {
			writeElementStart(writer, writeMode + 1, super.qualifyLocal(FILE_LOC_TAG));
			String entryName = resolveEntryName(fileRef);
			writeText(writer, entryName);	
			writeElementEnd(writer, writeMode + 1);
		}
		
		writeElementEnd(writer, writeMode);
		
		
	}
	
	/**
	 * 获得附件
	 * @return attachment
	 */
	public Attachment getAttachment(){
		return this.attachment;
	}

}
