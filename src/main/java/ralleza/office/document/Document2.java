/*
 * Root node of a parsed document. Its children are the body, and it also holds the style sheet,
 * bookmarks, settings, source file name and zoom value given by whoever builds it. Style sheet,
 * bookmarks and settings stay null until set.
 */
package ralleza.office.document;

import java.io.File;

public class Document2 extends ContainerNode {
    StyleSheet styleSheet = null;
    BookmarkList bookmarks = null;
    DocumentSettings settings = null;
    String fileName;
    int zoom = 1;

    public Document2 (String fileName) {
        this.fileName = fileName;
    }

    public void setStyleSheet(StyleSheet ss) {
        styleSheet = ss;
    }

    public StyleSheet getStyleSheet() {
        return styleSheet;
    }

    public void setBookmarks(BookmarkList bl) {
        bookmarks = bl;
    }

    public BookmarkList getBookmarks() {
        return bookmarks;
    }

    public void setSettings(DocumentSettings ds) {
        settings = ds;
    }

    public DocumentSettings getSettings() {
        return settings;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Strips everything up to the last platform separator: with '/' as separator, "a/b/c.txt"
     * gives "c.txt", and a name with no separator comes back unchanged.
     */
    public String getFileBaseName() {
        String name = fileName;
        int k = name.lastIndexOf(File.separatorChar);
        if (k >= 0) {
            name = name.substring(k+1);
        }
        return name;
    }

    public void setZoom (int percent) {
        zoom = percent;
    }

    public int getZoom() {
        return zoom;
    }
}
