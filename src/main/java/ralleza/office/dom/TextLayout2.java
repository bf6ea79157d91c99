/*
 * Aligns rows of glyphs onto one shared column grid and measures how many columns the rows occupy.
 * justifyRows goes down the rows keeping an ascending list of boundary positions. For each glyph
 * it snaps the glyph's end onto a nearby boundary or adds a new one, and it skips the area of
 * glyphs that repeat down from earlier rows. It then hands the column widths to the rows and
 * stores each glyph's column count. maxColumnCount replays those counts and repeats to find the
 * widest row.
 */
package ralleza.office.dom;

import java.util.ArrayList;
import java.util.List;

public class TextLayout2 {

    public TextLayout2() {
        super();
    }

    /**
     * Snaps the glyph boundaries of all rows onto one shared column grid,
     * hands the resulting column widths to the rows and sets the number of
     * columns each glyph spans.
     */
    public static boolean justifyRows(LayoutRows geomap) {
        float start, end;
        float space;
        int i, j, glyphCount, spaceCount;
        int index, spanIndex;
        boolean found;
        float[] span;
        GlyphRow geoRow;
        Glyph gp;
        // vlist holds the ascending boundaries, seeded with 0; ulist holds [start, end, rows left]
        // for each glyph that repeats below its row.
        List<Float> vlist = new ArrayList<Float>();
        List<float[]> ulist = new ArrayList<float[]>();
        vlist.add(new Float(0));
        // Row 0 is read before rowCount is checked, so at least one row is needed.
        geoRow = geomap.getRow(0);
        end = 0;
        for (i = 0, glyphCount = geoRow.glyphCount(); i < glyphCount; i++) {
            gp = geoRow.getGlyph(i);
            int repeat = gp.getRepeat();
            space = gp.getWidth();
            gp.setStart(end);
            gp.setEnd(end);
            // A glyph narrower than 1.5 keeps its start equal to its end and adds neither a
            // boundary nor a span, even when it repeats.
            if (space < 1.5) {
                continue;
            }
            end += space;
            gp.setEnd(end);
            vlist.add(end);
            if (repeat > 1) {
                span = new float[3];
                span[0] = end - space;
                span[1] = end;
                span[2] = repeat;
                ulist.add(span);
            }
        }
        for (j = 1; j < geomap.rowCount(); j++) {
            for (i = 0; i < ulist.size(); i++) {
                span = ulist.get(i);
                // Each new row uses up one row of every span; a span that reaches 0 is dropped,
                // and i-- keeps the scan in step after the removal.
                if ((span[2] -= 1) < 1) {
                    ulist.remove(i);
                    i--;
                } else {
                    ulist.set(i, span);
                }
            }
            end = 0;
            spanIndex = 0;
            geoRow = geomap.getRow(j);
            for (i = 0, glyphCount = geoRow.glyphCount(); i < glyphCount; i++) {
                // Spans starting at or before end + 0.5 are jumped over, so the glyph starts past
                // any cell repeating down from above.
                for (; spanIndex < ulist.size(); spanIndex++) {
                    span = ulist.get(spanIndex);
                    if (end < (span[0] - 0.5)) {
                        break;
                    }
                    end = span[1];
                }
                gp = geoRow.getGlyph(i);
                int repeat = gp.getRepeat();
                space = gp.getWidth();
                gp.setStart(end);
                end += space;
                found = false;
                // Snaps end to the first boundary within 0.5 and adjusts the width by the
                // difference: with boundaries 0, 10 and 30, a width of 29.7 ends at 30 and becomes
                // 30.
                for (index = 0; index < vlist.size(); index++) {
                    float val = vlist.get(index).floatValue();
                    if (Math.abs(val - end) < 0.5) {
                        space += (val - end);
                        end = val;
                        gp.setWidth(space);
                        gp.setEnd(val);
                        found = true;
                        break;
                    } else if (val > (end + 0.5)) {
                        break;
                    }
                }
                // When no boundary was within 0.5, index is where the scan stopped, at the first
                // boundary past end + 0.5, so inserting there keeps vlist ascending: an end of 15
                // with 0, 10, 30 gives 0, 10, 15, 30.
                if (!found) {
                    gp.setEnd(end);
                    vlist.add(index, new Float(end));
                }
                if (repeat > 1) {
                    span = new float[3];
                    span[0] = end - space;
                    span[1] = end;
                    span[2] = repeat;
                    // Inserting at spanIndex keeps ulist ordered by position, which the skip loop
                    // above relies on.
                    ulist.add(spanIndex, span);
                }
            }
        }
        // Column widths are the gaps between neighboring boundaries: 0, 10, 15, 30 gives 10, 5,
        // 15.
        float[] columnWidths = new float[vlist.size() - 1];
        for (i = 1, glyphCount = vlist.size(); i < glyphCount; i++) {
            columnWidths[i - 1] = vlist.get(i).floatValue() - vlist.get(i - 1).floatValue();
        }
        geomap.setColumnWidths(columnWidths);
        for (j = 0; j < geomap.rowCount(); j++) {
            geoRow = geomap.getRow(j);
            for (i = 0, glyphCount = geoRow.glyphCount(); i < glyphCount; i++) {
                gp = geoRow.getGlyph(i);
                start = gp.getStart();
                end = gp.getEnd();
                // indexOf matches boxed Floats exactly; a glyph from 0 to 30 in 0, 10, 15, 30
                // spans 3 columns, and one whose start equals its end is counted as 1.
                index = vlist.indexOf(start);
                spaceCount = vlist.indexOf(end) - index;
                if (spaceCount < 1) {
                    spaceCount = 1;
                }
                gp.setCount(spaceCount);
            }
        }
        return true;
    }

    /**
     * Returns the largest number of columns occupied by any row, taking
     * glyphs that repeat into following rows into account.
     */
    public static int maxColumnCount(LayoutRows geoMap) {
        int max, i, j, glyphCount, repeat, spaceCount, blankCount;
        // Holds, for each column, how many more rows the glyph occupying it still covers.
        final List<Integer> vlist = new ArrayList<Integer>();
        GlyphRow geoRow;
        Glyph gp;
        max = 0;
        geoRow = geoMap.getRow(0);
        blankCount = 0;
        for (i = 0, glyphCount = geoRow.glyphCount(); i < glyphCount; i++) {
            gp = geoRow.getGlyph(i);
            repeat = gp.getRepeat();
            // Reads the counts set through setCount, such as the ones justifyRows stores.
            spaceCount = gp.getCount();
            for (j = 0; j < spaceCount; j++) {
                vlist.add(new Integer(repeat));
            }
            blankCount += spaceCount;
        }
        if (blankCount > max) {
            max = blankCount;
        }
        for (j = 1; j < geoMap.rowCount(); j++) {
            for (i = 0; i < vlist.size(); i++) {
                vlist.set(i, (vlist.get(i).intValue()) - 1);
            }
            blankCount = 0;
            geoRow = geoMap.getRow(j);
            for (i = 0, glyphCount = geoRow.glyphCount(); i < glyphCount; i++) {
                // Columns still at 1 or more are held by a glyph from above, so the cursor steps
                // past them before placing the glyph.
                while (blankCount < vlist.size()) {
                    final int val = vlist.get(blankCount);
                    if (val >= 1) {
                        blankCount++;
                        continue;
                    }
                    break;
                }
                gp = geoRow.getGlyph(i);
                repeat = gp.getRepeat();
                spaceCount = gp.getCount();
                int size = vlist.size();
                for (int k = 0; k < spaceCount; k++) {
                    if ((blankCount + k) < size) {
                        vlist.set(blankCount + k, repeat);
                    } else {
                        vlist.add(repeat);
                    }
                }
                blankCount += spaceCount;
            }
            // A row's width is the cursor position after its last glyph: row-0 counts 1 and 2 with
            // repeats 2 and 1 give [2, 1, 1] and 3, and a row-1 glyph of count 2 then skips column
            // 0 and also ends at 3.
            if (blankCount > max) {
                max = blankCount;
            }
        }
        return max;
    }

}
