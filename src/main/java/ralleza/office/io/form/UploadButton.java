/*
 * Reads and writes the upload button element, backed by a BrowseControl whose FileUploadControl
 * holds the file limits. On read, its own start tag creates the control if none was supplied and
 * copies the file size, file count and file type attributes. On write, the tag, its fixed
 * attributes and whichever limits are set are emitted, with no child elements.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.FileUploadControl;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *   对应“上传按钮”元素的相关属性和子元素。
 */
public class UploadButton extends FormElementBase {
    /**
     * 本元素的标签
     */
    public static final String UPLOAD_BUTTON_TAG = "表单:上传按钮";
    /**
     * 本元素标签属性locID的值
     */
    public static final String LOC_ID = "m0001";
    /**
     * 本元素的属性
     */
    public static final String ATTR_LIST = "属性";
    /**
     * 本元素属性“是否只读”的标签
     */
    public static final String READ_ONLY_TAG = "表单:是否只读";
    /**
     * 本元素属性“文件大小”的标签
     */
    public static final String FILE_SIZE_TAG = "表单:文件大小";
    /**
     * 本元素属性“文件个数”的标签
     */
    public static final String FILE_COUNT_TAG = "表单:文件个数";
    /**
     * 本元素属性“文件类型”的标签
     */
    public static final String FILE_TYPE_TAG = "表单:文件类型";
    
    /** 
     *  元素对应的对象。
     */
    private BrowseControl button;
    
    /**
     * Used only to add a control that is created during reading.
     */
    private AbstractContainer container;
    
    /**
     *  含参构造方法。
     *  @param container 元素所在的容器。
     *  @param button 元素对应的对象。
     */
    public UploadButton(AbstractContainer container, BrowseControl button) {
        // FormPanel passes a fresh non-null control, so the creation branch in startElement is
        // skipped and the panel does the adding itself.
        super(button);
        this.button = button;
        this.container = container;
    }
    
    /**
     * 收到方法, 该方法可在继承类中被复写以实现特制的动作。
     * 
     * @param uri 元素所在的名字空间
     * @param localName 元素的本地名
     * @param qName 元素的限定名
     * @param attrs 元素的属性
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attrs) throws SAXException {
        if (getTagName().equals(qName)) {
            if (isDebug()) {
                System.out.println(this.getClass().getSimpleName() + "开始节点"
                        + qName);
            }

            // Created here only when no control was supplied; it is then added to the container
            // once and made the inherited model.
            if (button == null) {
                button = new BrowseControl();
                container.addElement(button);
                model = button;
            }

            FileUploadControl fileUpload = button.getUploadProperties();

            // Size and count are parsed with Integer.valueOf, so 1024 becomes 1024, but 2.5 or an
            // empty value throws NumberFormatException. The file type text is stored unchanged.
            String fileSizeStr = attrs.getValue(FILE_SIZE_TAG);
            if (fileSizeStr != null) {
                fileUpload.setMaxFileSize(Integer.valueOf(fileSizeStr).intValue());
            }

            String fileCountStr = attrs.getValue(FILE_COUNT_TAG);
            if (fileCountStr != null) {
                fileUpload.setMaxFileCount(Integer.valueOf(fileCountStr).intValue());
            }

            String fileTypeStr = attrs.getValue(FILE_TYPE_TAG);
            if (fileTypeStr != null) {
                fileUpload.setFileType(fileTypeStr);
            }
        }
        // The superclass receives every start event, including this element's own tag.
        super.startElement(uri, localName, qName, attrs);
    }
    
    /** 
     *  元素写方法。该方法可以在子类当中被复写。 
     *  @param out 打印流对象。 
     *  @param indent 打印层数。 
     */  
    @Override
    public void writeElement(Writer out, int indent) throws IOException {
        writeStartTag(out, indent, UPLOAD_BUTTON_TAG);
        writeAttribute(out, "uof:locID", LOC_ID);
        writeAttribute(out, "uof:attrList", ATTR_LIST);
        // No children follow super.writeElement, so the end tag comes straight after it.
        super.writeElement(out, indent);      
        writeEndTag(out, indent);
    }

    /**
     *  写本元素的文件大小、文件个数和文件类型属性。
     */
    @Override
    public void writeAttributes(Writer out) throws IOException   
    { 
        // Each limit is written only if FileUploadControl reports it as set, and under the same
        // tag startElement reads it from, so a value read from a tag is written back under that
        // tag.
        FileUploadControl fileUpload = button.getUploadProperties();
        if (fileUpload.hasAttribute(Integer.valueOf(FileUploadControl.MAX_FILE_SIZE_KEY))) {
            writeAttribute(out, FILE_SIZE_TAG, fileUpload.getMaxFileSize());
        }

        if (fileUpload.hasAttribute(Integer.valueOf(FileUploadControl.MAX_FILE_COUNT_KEY))) {
            writeAttribute(out, FILE_COUNT_TAG, fileUpload.getMaxFileCount());
        }
        
        if (fileUpload.hasAttribute(Integer.valueOf(FileUploadControl.FILE_TYPE_KEY))) {
            writeAttribute(out, FILE_TYPE_TAG, fileUpload.getFileType());
        }
    }
}
