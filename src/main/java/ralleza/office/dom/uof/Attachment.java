/*
 * Anchor content describing a file attachment: its name, content type, format, size, encoding,
 * visibility and the entry name under which its bytes are kept in the document's data package.
 * Most members are plain accessors. saveContent is the one that reaches outside the object: it
 * reads the entry named by entryName from getDocument().getDataPackage() and writes it to a file
 * with FileTool. The attachment therefore needs a document and an entry name before saveContent is
 * called.
 */
package ralleza.office.dom.uof;

import ralleza.util.FileTool;

import java.io.IOException;

public class Attachment extends AnchorContent {

    private String name;

    /**
     * Starts as "none" until setEncoding changes it.
     */
    private String encoding = "none";

    private String contentType;

    private String sourcePath;

    private String format = null;

    /**
     * Starts at 0 until setSize is called.
     */
    private float size = 0.0f;

    private boolean visible = true;

    /**
     * Backs both the entry-name and the entry-key accessors, so setEntryName and setEntryKey
     * overwrite each other.
     */
    private String entryName;

    private String modDate;

    public void setModDate(String modDate) {
        this.modDate = modDate;
    }

    public String getModDate() {
        return modDate;
    }

    private boolean local;

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public String getAttachmentName() {
        return name;
    }

    public void setAttachmentName(String name) {
        this.name = name;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * 获得附件格式。
     * 
     * @return 附件格式
     */
    public String getFormat() {
        return format;
    }

    public void setEntryKey(String key) {
        this.entryName = key;
    }

    public String getEntryKey() {
        return entryName;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @Override
    public int getNodeType() {
        // Same fixed code 19 that AbstractUofNode.getNodeType returns.
        return 19;
    }

    public void saveContent(String filename) throws IOException {
        FileTool.saveTo(getDocument().getDataPackage().readEntry(entryName), filename);
    }

    /**
     * 设置附件是否可见。
     * 
     * @param visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String toString() {
        // The inherited getName() goes in the first brackets. The entry name is added only when
        // one is set, followed by the attachment name, format and visibility.
        String s = getClass().getSimpleName() + hashCode() + "["
                + this.getName() + "]";
        if (entryName != null) {
            s += "[" + getEntryName() + "]";
        }
        s += " name=" + getAttachmentName();
        s += " format=" + this.getFormat();
        s += " visible=" + this.isVisible();
        return s;

    }
}
