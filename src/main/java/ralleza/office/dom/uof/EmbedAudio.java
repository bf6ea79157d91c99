/*
 * Holds an embedded audio or video item in the document tree. It keeps the item's visibility, its
 * media kind (starting as "Audio"), format, file path, a raw data object and the hyperlink that
 * plays it. The bookmark interface is mapped onto the same fields, so bookmark code reads and
 * changes the kind and the path.
 */
package ralleza.office.dom.uof;

import ralleza.office.DocumentApi;

/**
 * 嵌入的影音类。
 */

public class EmbedAudio extends AnchorContent implements  MultiMedia, DocumentApi.Bookmark{
    private boolean visible = true;
    private String kind = "Audio";
    private String format;
    private String path = null;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    private Object data = null;

    public EmbedAudio() {
    }

    private Hyperlink hyperlink;

    /** 播放本影音的超链接 */
    public void setHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    @Override
    public int getNodeType() {
        return 13;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getMediaKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    // beginof Bookmark interfaces
    @Override
    public String getTypeName() {
        // The bookmark type name and destination both map onto the media kind, so setDest replaces
        // what getMediaKind and getTypeName return.
        return this.getMediaKind();
    }

    @Override
    public void setDest(String bookmarkLabel) {
        this.setKind(bookmarkLabel);
    }

    @Override
    public String getDisplayName()
    {
        return getPath();
    }

    @Override
    public void setTitle(String newPath) {
        // A null title is ignored and the current path is kept. The display name and the title
        // both map onto the path.
        if (newPath != null) {
            setPath(newPath);
        }
    }
    // end ot Bookmarks Interfaces

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        // The parts are joined with no separators: class name and kind, the id in brackets, then
        // the path.
        buf.append(getClass().getSimpleName() + getMediaKind());
        buf.append("[" + getId() + "]");
        buf.append(getDisplayName());
        return buf.toString();
    }


}
