/*
 * Builds a colour table on demand: each distinct RGB value gets a 1-based index the first time it
 * is requested, and later requests return that same index. The colors Vector keeps packed values
 * in index order while colorIndexes maps each packed value back to its index; addColor updates
 * both together.
 */
package ralleza.office.document;

import ralleza.office.graphics.Color2;
import java.util.Hashtable;
import java.util.Vector;

public class ColorTable {
    private static int RED_SHIFT = 16;
    private static int GREEN_SHIFT = 8;
    private static int BLUE_SHIFT = 0;

    private Hashtable colorIndexes = null;
    private Vector colors = null;
    private Hashtable nameIndexes = null;

    ColorTable() {
        colors = new Vector();
        colorIndexes = new Hashtable();
        nameIndexes = new Hashtable();
    }

    private void registerName(String name, int index) {
        nameIndexes.put(name.toLowerCase(), new Integer(index));
    }

    /**
     * Names match case-insensitively through lower-casing; an unknown name gives null.
     */
    public Integer getIndexByName(String name) {
        return (Integer)nameIndexes.get(name.toLowerCase());
    }

    /**
     * Indexes are 1-based, so index 1 reads element 0; index 0 or one past the end gives 0.
     */
    public int getColorValue(int index) {
        if (index > colors.size() || index <= 0)
            return 0;
        else
            return ((Integer)colors.get(index-1)).intValue();
    }

    public int getColorIndex(Color2 color) {
        return getRgbIndex(color.red, color.green, color.blue);
    }

    public int getRgbIndex(int red, int green, int blue) {
        Integer color = new Integer(packRgb(red, green, blue));
        Object oI = colorIndexes.get(color);
        int index;
        // New colours are appended, so the new index equals the new size: the first colour gets 1,
        // the second 2.
        if (oI == null) {
            addColor(color);
            index = colors.size();
        } else {
            index = ((Integer)oI).intValue();
        }
        return index;
    }

    private void addColor(Integer color) {
        colorIndexes.put(color, new Integer(colors.size() + 1));
        colors.addElement(color);
    }

    /**
     * Each component is expected in 0..255, since larger values overlap the next channel; example:
     * (255, 128, 0) packs to 0xFF8000.
     */
    private int packRgb(int red, int green, int blue) {
        return (red << RED_SHIFT) + (green << GREEN_SHIFT) + (blue << BLUE_SHIFT);
    }

    /**
     * Example: for 0xFF8000 and shift 16 the cast gives -1, which is mapped to 255.
     */
    private int extractByte(int w, int shift) {
        byte b = (byte)(w >> shift);
        return b < 0 ? b + 256 : b;
    }
}
