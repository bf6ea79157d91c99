/*
 * Two-way map between FontKeys and integer indexes, kept in step by addFont and putFont; getFont
 * never returns null.
 */
package ralleza.office.document;

import java.util.Hashtable;

public class FontTable {
    private Hashtable keyToIndex = null;
    private Hashtable indexToKey = null;

    FontTable () {
        indexToKey = new Hashtable();
        keyToIndex = new Hashtable();
    }

    private int nextIndex = 0;

    /**
     * Takes the lowest free index from nextIndex upward. nextIndex is not advanced past the index
     * just used, so the next call rechecks it and moves on. Example: after putFont at 0 and 1,
     * addFont assigns 2.
     */
    public void addFont(FontKey font) {
        FontKey existing;
        Integer index = null;
        while (true) {
            index = new Integer(nextIndex);
            existing = (FontKey)indexToKey.get(index);
            if (existing == null) {
                keyToIndex.put(font, index);
                indexToKey.put(index, font);
                break;
            }
            nextIndex++;
        }
    }

    public void putFont (FontKey key, int index) {
        Integer idx = new Integer(index);
        keyToIndex.put(key, idx);
        indexToKey.put(idx, key);
    }

    /**
     * An unknown index gives a new default key.
     */
    public FontKey getFont (int index) {
        FontKey key = (FontKey)indexToKey.get(new Integer(index));
        if (key == null) {
            key = new FontKey();
        }
        return key;
    }
}
