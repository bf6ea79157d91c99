/*
 * Reads and writes an upload button. On its start tag it copies maximum file size, maximum file
 * count and file type into the BrowseControl's FileUploadControl. On output it writes the upload
 * button tag and adds each of those values only when present.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.FileUploadControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UploadButtonWriter extends ElementHandler {

	/**
	 * The document receives a new BrowseControl only when uploadButton is null at the start tag.
	 */
	public UploadButtonWriter(AbstractContainer document, BrowseControl uploadButton) {
		super(uploadButton);
		this.uploadButton = uploadButton;
		this.document = document;
	}
	
	/** 表单上传按钮标签。 */
	public static final String UPLOAD_BUTTON_TAG = "表单:上传按钮_FF7A";
	/** 表单上传按钮是否只读。 */
	public static final String READONLY_ATTR = "表单:是否只读_FF7C";
	/** 表单上传按钮文件大小。 */
	public static final String FILE_SIZE_ATTR = "表单:文件大小_FF7D";
	/** 表单上传按钮文件个数。 */
	public static final String FILE_COUNT_ATTR = "表单:文件个数_FF7E";
	/** 表单上传按钮文件类型。 */
	public static final String FILE_TYPE_ATTR = "表单:文件类型_FF7F";

	private BrowseControl uploadButton;
	private AbstractContainer document;
	
	@Override
	public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
    	if (getTagName().equals(qName)) {
    		if (isDebugEnabled()) {
    			System.out.println(getClass().getSimpleName() + "开始节点" + qName);
    		}
    		
    		// As in PanelWriter, a null control is created at the start tag, added to the document
    		// container and made the superclass node.
    		if(this.uploadButton==null){
    			uploadButton = new BrowseControl();
    			document.addElement(uploadButton);
    			node = uploadButton;
    		}
    		
    		FileUploadControl attributeNode = this.uploadButton.getUploadProperties();

    		// Size and count are parsed with Integer.valueOf, so "2048" becomes 2048, while "2MB"
    		// or a value outside int range throws NumberFormatException. Absent attributes leave
    		// the settings unchanged.
    		String sFileSize = attributes.getValue(FILE_SIZE_ATTR);
    		if (sFileSize != null)
    			attributeNode.setMaxFileSize(Integer.valueOf(sFileSize).intValue());

    		String sFileCount = attributes.getValue(FILE_COUNT_ATTR);
    		if (sFileCount != null)
    			attributeNode.setMaxFileCount(Integer.valueOf(sFileCount).intValue());
    		
    		String sFileType = attributes.getValue(FILE_TYPE_ATTR);
    		if (sFileType != null)
    			attributeNode.setFileType(sFileType);
    	}

		super.startElement(uri, localName, qName, attributes);
	}

    /**
     * Writes the upload button tag, whatever super.writeElement produces, and the end tag; no
     * child elements are written here.
     */
    @Override
    public void writeElement(Writer h, int indent) throws IOException {
        writeElementStart(h, indent, UPLOAD_BUTTON_TAG);
        
        super.writeElement(h, indent);
        
        writeElementEnd(h, indent);
    }
    
    @Override
    public void writeAttributes(Writer h) throws IOException {
    	FileUploadControl attributeNode = this.uploadButton.getUploadProperties();
        // Values parsed as int are written with writeLongAttribute, so 2048 goes out as the long
        // 2048. Each value is written only when hasAttribute reports its key.
        if(attributeNode.hasAttribute(Integer.valueOf(FileUploadControl.MAX_FILE_SIZE_KEY))){
            writeLongAttribute(h, FILE_SIZE_ATTR, attributeNode.getMaxFileSize());
        }
        if(attributeNode.hasAttribute(Integer.valueOf(FileUploadControl.MAX_FILE_COUNT_KEY))){
            writeLongAttribute(h, FILE_COUNT_ATTR, attributeNode.getMaxFileCount());
        }
        if(attributeNode.hasAttribute(Integer.valueOf(FileUploadControl.FILE_TYPE_KEY))){
            writeStringAttribute(h, FILE_TYPE_ATTR, attributeNode.getFileType());
        }
    }


}
