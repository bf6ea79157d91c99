/*
 * Holds bookmarks in insertion order in a Vector; only code in this package can create the list or
 * add to it.
 */
package ralleza.office.document;

import java.util.Vector;

public class BookmarkList {
    Vector items = new Vector();

    BookmarkList () {
    }

    public int getCount() {
        return items.size();
    }

    void add (Bookmark item) {
        items.addElement(item);
    }

    public Bookmark get (int i) {
        return (Bookmark)items.elementAt(i);
    }
}
