/*
 * Groups positioned text runs into lines and measures run widths with a font looked up in an
 * EDFDocument. TextLayout holds a font reference, line height, rotation and an ordered TextRun
 * list. Its layout method first splits the first non-blank run according to that run's PathIndex
 * attributes. It then walks the runs and starts a new TextLine whenever a run's position jumps too
 * far from the previous one. TextRun carries one run's text, origin and size, and TextLine
 * collects runs, their bounds and per-character offsets.
 */
package ralleza.office.dom.text;

import ralleza.office.UOFFont;
import office.dom.edf.EDFDocument;
import office.dom.edf.PathIndex;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.FontSpaceResolver;
import ralleza.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class TextLayout
        extends SectionContainer {
    /**
     * Rotation is tested only as rotation % 180 in layout, so 90 and 270 take one branch and 0 and
     * 180 the other; setRotation accepts any int.
     */
    public static final int ROTATE_0 = 0;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;
    public static final int DIRECTION_0 = 0;
    public static final int DIRECTION_90 = 90;
    public static final int DIRECTION_180 = 180;
    public static final int DIRECTION_270 = 270;
    public static final int DEFAULT_SPACING = 0;
    public static final int DEFAULT_FONT_REF = 0;
    /**
     * layout turns fontRef into a string to look up the font, and font keeps that lookup's result,
     * so getFont is null until layout or setFont has run.
     */
    private int fontRef;
    private float lineHeight;
    private boolean bold;
    private boolean italic;
    private int rotation;
    private int spacing;
    private List<TextRun> runs;
    private UOFFont font;

    public int getFontRef() {
        return this.fontRef;
    }

    public void setFontRef(int fontRef) {
        this.fontRef = fontRef;
    }

    public float getLineHeight() {
        return this.lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one, so callers may add to the
     * returned list directly.
     */
    public List<TextRun> getRuns() {
        if (this.runs == null) {
            this.runs = new ArrayList<>(0);
        }
        return this.runs;
    }

    public void addRun(TextRun r) {
        if (this.runs == null) {
            this.runs = new ArrayList<>();
        }
        this.runs.add(r);
    }

    public int getSpacing() {
        return this.spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setRotation(int direction) {
        this.rotation = direction;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * 版面转换
     * @param doc EDFDocument
     * @return List
     */
    public List<TextLine> layout(EDFDocument doc) {

        // layout rewrites this.runs in place: it may shorten or move the first run and insert new
        // runs after it, so a second call starts from the already split runs.
        boolean newLine = false;

        // The looked-up font is stored on this object and later passed to
        // FontSpaceResolver.getTextWidth when a run's final width is measured.
        UOFFont font = doc.getFontByRef(String.valueOf(this.fontRef));
        setFont(font);
        List lines = new ArrayList();
        int runcount = 0;

        // 跳过开头的空白片段
        while ((runcount < getRuns().size()) && (StringTool.isAllBlank(this.runs.get(runcount).getText()))) {
            runcount++;
        }

        // All runs blank, or no runs at all, yields an empty list rather than a line.
        if (runcount >= this.runs.size()) {
            return lines;
        }

        float ratio = PageUnit.getTransformRatio(3, doc.getMetricUnit()) / doc.getMetricScale();

        TextLine textLine = new TextLine();
        lines.add(textLine);
        TextRun firstRun = this.runs.get(runcount);

        String st = firstRun.getText();
        // ratio scales every width computed below: with lineHeight 12 and ratio 0.5, linewidth is
        // 6, the cell used for a full-width character, and 3 is used for any other character.
        float linewidth = this.lineHeight * ratio;
        if (firstRun.getAttributes().size() > 0) {
            PathIndex pathIndex = firstRun.getAttributes().get(0);
            // 按索引拆分片段，剩余文字另起一个片段
            if (pathIndex.getIndices().size() > 0) {
                // st still holds the unsplit text, so offset and offset + count index into the
                // original run; if they exceed its length, substring throws.
                int offset = pathIndex.getIndex();
                int lenghth = pathIndex.getCount();
                int glyphCount = pathIndex.size();
                firstRun.setText(st.substring(offset, offset + lenghth));
                String rm = st.substring(offset + lenghth);
                // The text left over after the indexed slice becomes a new run. It is placed after
                // the slice's width, counted from size() characters: lineHeight each for vertical
                // runs and half that otherwise.
                if (rm.length() > 0) {
                    TextRun newRun = new TextRun(null);
                    newRun.setY(firstRun.getY());
                    float r;
                    if (firstRun.isVertical())
                        r = linewidth * glyphCount;
                    else {
                        r = linewidth * glyphCount / 2.0F;
                    }
                    // With linewidth 6 and three glyphs in a run whose sliced text starts with a
                    // narrow character, the remainder starts 6 * 3 / 2 = 9 to the right of the
                    // first run.
                    newRun.setX(firstRun.getX() + r);
                    newRun.setText(rm);
                    this.runs.add(runcount + 1, newRun);
                    // Setting newLine here stops the single-character split below from also
                    // running on this run.
                    newLine = true;
                }
            }
            List list = pathIndex.getFloatLists();
            if ((list != null) && (!list.isEmpty())) {
                // The first float array is read as four values: a character offset, two deltas
                // added to x and one subtracted from y, each delta in thousandths of linewidth.
                float[] DeltaNOffset = (float[])list.get(0);
                int charOffset = (int)DeltaNOffset[0];
                // A character offset is ignored when size() is zero.
                if ((charOffset > 0) && (pathIndex.size() == 0)) {
                    charOffset = 0;
                }
                int charIndex = charOffset + pathIndex.getIndex();
                float DeltaX = DeltaNOffset[1];

                float DeltaY = DeltaNOffset[2];
                float DYUnit = DeltaNOffset[3];
                // 将偏移的字符单独拆成一个片段
                if ((!newLine) && (charIndex < st.length())) {
                    float beginX = firstRun.getX();
                    float beginY = firstRun.getY();
                    int addedrun = runcount + 1;
                    TextRun newRun = new TextRun(null);
                    // An index of 0 reuses firstRun itself as the split character, so only the
                    // tail is inserted after it; otherwise firstRun keeps the prefix and the
                    // character gets a new run placed between prefix and tail.
                    if (charIndex == 0) {
                        newRun = firstRun;
                    } else {
                        firstRun.setText(st.substring(0, charIndex));
                    }
                    float offsetX = 0.0F;
                    for (int i = 0; i < charIndex; i++) {
                        char dd = st.charAt(i);
                        offsetX += (FontSpaceResolver.isFullWidth(dd)) ? linewidth : linewidth / 2.0F;
                    }
                    // Example with linewidth 10, two narrow characters before charIndex, DeltaX
                    // 100, DeltaY 0 and DYUnit 200: offsetX is 10, so newX = beginX + 10 + 1 and
                    // newY = beginY - 2.
                    float newX = beginX + offsetX + linewidth * DeltaX / 1000.0F + DeltaY * linewidth / 1000.0F;
                    float newY = beginY - linewidth * DYUnit / 1000.0F;

                    newRun.setX(newX);
                    newRun.setY(newY);
                    char dd = st.charAt(charIndex);
                    newRun.setText(String.valueOf(dd));
                    if (newRun != firstRun) {
                        this.runs.add(addedrun++, newRun);
                    }
                    if (charIndex < st.length() - 1) {
                        TextRun tempRun = new TextRun(null);
                        tempRun.setX(newX + (FontSpaceResolver.isFullWidth(dd) ? linewidth : linewidth / 2.0F));
                        // The tail keeps the original y, so only the single character is shifted
                        // vertically.
                        tempRun.setY(beginY);
                        tempRun.setText(st.substring(charIndex + 1));
                        this.runs.add(addedrun++, tempRun);
                    }
                }
            }
        }
        float oldX = firstRun.getX();
        float oldY = firstRun.getY();
        // From here on, a TextLine's top and bottom hold x values and its left and right hold y
        // values; getCharPositions relies on the same pairing.
        textLine.setTop(oldX);
        textLine.setLeft(oldY);

        textLine.addRun(firstRun);

        if (this.rotation % 180 != 0) {
            for (int i = runcount + 1; i < this.runs.size(); i++) {
                TextRun currentRun = this.runs.get(i);
                if (!StringTool.isAllBlank(st)) {
                    float newX = currentRun.getX();

                    // For 90 and 270 rotations, lines are grouped by x. With lineHeight 10, runs
                    // at x 100 and 103 share a line, while a run at x 120 starts a new one. The
                    // threshold uses the unscaled lineHeight.
                    if (Math.abs(newX - oldX) > this.lineHeight / 2.0F) {
                        float d = Math.max(textLine.getTop(), currentRun.getX());
                        textLine.setBottom(d);
                        // right is estimated as the last y plus st.length() full cells, where st
                        // is the first run's original text for every line.
                        textLine.setRight(oldY + st.length() * linewidth);
                        textLine = new TextLine();
                        textLine.setTop(currentRun.getX());
                        textLine.setLeft(currentRun.getY());
                        lines.add(textLine);
                    }

                    textLine.addRun(currentRun);
                    oldX = currentRun.getX();
                    oldY = currentRun.getY();
                }
            }

            textLine.setRight(oldY + st.length() * linewidth);
            // The last line's bottom is its top x plus one linewidth.
            textLine.setBottom(textLine.getTop() + linewidth);
        } else {
            // For 0 and 180 rotations, each run first gets an estimated width: length * linewidth
            // when its first character is full width, half that otherwise.
            if (firstRun.isVertical())
                firstRun.setWidth(linewidth * firstRun.getLength());
            else {
                firstRun.setWidth(linewidth * firstRun.getLength() / 2.0F);
            }
            for (int i = runcount + 1; i < this.runs.size(); i++) {
                TextRun n = this.runs.get(i);
                TextRun lastRun;
                if (StringTool.isAllBlank(st)) {
                    float newY = n.getY();
                    if (Math.abs(newY - oldY) < this.lineHeight / 2.0F) {
                        lastRun = textLine.lastRun();
                        lastRun.setRight(n.getX() - 1.0F);
                        textLine.setBottom(lastRun.getRight());
                        textLine.setRight(textLine.getLeft());
                        textLine.setLeft(textLine.getRight() - linewidth);
                        textLine.markEnded();
                    } else {
                        lastRun = textLine.lastRun();
                        // The final width is the measured text width plus the char spacing
                        // between characters, scaled by ratio.
                        lastRun.setWidth((FontSpaceResolver.getTextWidth(font, this.lineHeight, lastRun.getText()) + lastRun.getCharSpacing() * (lastRun.getLength() - 1)) * ratio);

                        textLine.setBottom(lastRun.getRight());
                        textLine.setRight(textLine.getLeft());
                        textLine.setLeft(textLine.getRight() - linewidth);
                        textLine.markEnded();
                    }


                    oldX = n.getX();
                    oldY = n.getY();
                    newLine = true;
                } else {
                    if (n.isVertical())
                        n.setWidth(linewidth * n.getLength());
                    else {
                        n.setWidth(linewidth * n.getLength() / 2.0F);
                    }
                    lastRun = textLine.lastRun();
                    float newY = n.getY();
                    // A line ends when y jumps by more than half the unscaled lineHeight, or when
                    // n starts more than lineHeight from the last run's right edge. For example,
                    // with lineHeight 10 and the last run ending at 70, n at x 85 breaks the line
                    // and n at x 75 does not.
                    if (Math.abs(newY - oldY) > this.lineHeight / 2.0F) {
                        lastRun.setWidth((FontSpaceResolver.getTextWidth(font, this.lineHeight, lastRun.getText()) + lastRun.getCharSpacing() * (lastRun.getLength() - 1)) * ratio);
                        // Closing a line sets bottom to the last run's right x and makes the y
                        // span one linewidth that ends at the line's starting y: right becomes the
                        // old left, and left becomes right - linewidth.
                        textLine.setBottom(lastRun.getRight());
                        textLine.setRight(textLine.getLeft());
                        textLine.setLeft(textLine.getRight() - linewidth);
                        textLine.markEnded();

                        newLine = true;
                    } else if (Math.abs(n.getX() - lastRun.getRight()) > this.lineHeight) {
                        lastRun.setWidth((FontSpaceResolver.getTextWidth(font, this.lineHeight, lastRun.getText()) + lastRun.getCharSpacing() * (lastRun.getLength() - 1)) * ratio);
                        textLine.setBottom(lastRun.getRight());
                        textLine.setRight(textLine.getLeft());
                        textLine.setLeft(textLine.getRight() - linewidth);
                        textLine.markEnded();

                        newLine = true;
                    }
                }
                if (newLine) {
                    textLine = new TextLine();
                    textLine.setTop(n.getX());
                    textLine.setLeft(n.getY());
                    lines.add(textLine);
                    newLine = false;
                }
                // Runs that stay inside a line are stretched to end where the next run starts,
                // replacing their estimate. On a fresh line lastRun is null, so the measured width
                // set when the previous line closed is kept.
                TextRun r = textLine.lastRun();
                if (r != null) {
                    r.setRight(n.getX());
                }
                textLine.addRun(n);
                oldX = n.getX();
                oldY = n.getY();
            }

            // The last open line gets its measured width and bounds here but is not marked, so
            // isEnded stays false for it.
            if (!textLine.isEnded()) {
                TextRun r = textLine.lastRun();
                r.setWidth((FontSpaceResolver.getTextWidth(font, this.lineHeight, r.getText()) + r.getCharSpacing() * (r.getLength() - 1)) * ratio);

                textLine.setBottom(r.getRight());
                textLine.setRight(textLine.getLeft());
                textLine.setLeft(textLine.getRight() - linewidth);
            }
        }

        return lines;
    }

    public UOFFont getFont() {
        return this.font;
    }

    public void setFont(UOFFont font) {
        this.font = font;
    }

    /**
     * 文字片段属性类
     */
    public static class TextRun {
        private String text;
        private float x;
        private float y;
        private float width;
        private float height;
        private float scale = 0.0F;
        private float charSpacing = 0.0F;
        private float baseY = 0.0F;
        private boolean vertical = false;
        private boolean underline = false;
        private List<PathIndex> attributes = new ArrayList<>();

        /**
         * Copies the given PathIndex entries into the run's own list; null yields an empty list,
         * so getAttributes never returns null.
         */
        public TextRun(List<PathIndex> pathIndices) {
            if (pathIndices != null)
                this.attributes.addAll(pathIndices);
        }

        /**
         * Decided from the first character only, via FontSpaceResolver.isFullWidth, not from the
         * vertical field; empty text throws StringIndexOutOfBoundsException.
         */
        public boolean isVertical() {
            return FontSpaceResolver.isFullWidth(this.text.charAt(0));
        }

        public float getRight() {
            return this.x + this.width;
        }

        public float getBottom() {
            return this.y + this.height;
        }

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        /**
         * Stored as a width relative to x, so setX must come first: x 50 then setRight(75) gives
         * width 25, and a later setX moves the right edge with it.
         */
        public void setRight(float right) {
            this.width = right - this.x;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        /**
         * The same rule holds along y: height becomes bottom - y as y stands at the moment of the
         * call.
         */
        public void setBottom(float bottom) {
            this.height = (bottom - this.y);
        }

        public void setHeight(float height) {
            this.height = height;
        }

        /**
         * Splits the width (useTop false, along x) or the height (useTop true, along y) into equal
         * slots, one per character, and returns each slot's start: x 100, width 40 and four
         * characters give 100, 110, 120, 130.
         */
        public float[] getCharYs(boolean useTop) {
            float[] positions = new float[this.text.length()];
            for (int i = 0; i < positions.length; i++) {
                if (!useTop) {
                    positions[i] = (getX() + this.width * i / positions.length);
                } else {
                    positions[i] = (getY() + this.height * i / positions.length);
                }
            }
            return positions;
        }

        public int getLength() {
            return this.text.length();
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public void setScale(float s) {
            this.scale = s;
        }

        public float getScale() {
            return this.scale;
        }

        /**
         * The char spacing is the gap added between characters. isUnderlined reads the vertical
         * flag, and the bold run flag uses the underline field.
         */
        public void setCharSpacing(float b) {
            this.charSpacing = b;
        }

        public float getCharSpacing() {
            return this.charSpacing;
        }

        public void setBaseY(float baseY) {
            this.baseY = baseY;
        }

        public boolean isUnderlined() {
            return this.vertical;
        }

        public boolean isBoldRun() {
            return this.underline;
        }

        public void setBoldRun(boolean bold) {
            this.underline = bold;
        }

        public float getBaseY() {
            return this.baseY;
        }

        public List<PathIndex> getAttributes() {
            return this.attributes;
        }

        public void setVertical(boolean vertical) {
            this.vertical = vertical;
        }
    }

    /**
     * 文字行属性类
     */
    public static class TextLine {
        /**
         * Runs are kept in the order layout added them; the list is package-visible, so code in
         * this package may change it directly.
         */
        List<TextRun> runs = new ArrayList<>();
        private float top;
        private float bottom;
        private float left;
        private float right;
        private boolean ended = false;

        public void addRun(TextRun r) {
            this.runs.add(r);
        }

        public void markEnded() {
            this.ended = true;
        }

        public boolean isEnded() {
            return this.ended;
        }

        /**
         * Null for an empty line; layout relies on this to skip stretching when a new line has no
         * runs yet.
         */
        public TextRun lastRun() {
            if (this.runs.size() < 1) {
                return null;
            }
            return this.runs.get(this.runs.size() - 1);
        }

        public TextRun runAt(int index) {
            return this.runs.get(index);
        }

        public float getRight() {
            return this.right;
        }

        public void setRight(float right) {
            this.right = right;
        }

        public float getTop() {
            return this.top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getBottom() {
            return this.bottom;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public float getLeft() {
            return this.left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        /**
         * Concatenates run texts in order; getCharPositions sizes its result from this length.
         */
        public String getText() {
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < this.runs.size(); i++) {
                TextRun r = this.runs.get(i);
                text.append(r.getText());
            }
            return text.toString();
        }

        /**
         * Returns each character's position relative to the line start: x minus top when useTop is
         * false, y minus left when it is true. Single-character runs give one value from their
         * origin, and longer runs give one value per slot from getCharYs. For example, top 100 and
         * run "abcd" at x 100 with width 40 give 0, 10, 20, 30.
         */
        public float[] getCharPositions(boolean useTop) {
            String text = getText();
            float[] r = new float[text.length()];
            int p = 0;
            for (int i = 0; i < this.runs.size(); i++) {
                TextRun t = this.runs.get(i);
                if (t.getLength() <= 1) {

                    if (!useTop)
                        r[(p++)] = t.getX() - getTop();
                    else
                        r[(p++)] = (t.getY() - getLeft());
                } else {
                    float[] v = t.getCharYs(useTop);

                    if (!useTop) {
                        for (int j = 0; j < v.length; j++) {
                            r[(p++)] = (v[j] - getTop());
                        }
                    } else {
                        for (int j = 0; j < v.length; j++) {
                            r[(p++)] = (v[j] - getLeft());
                        }
                    }
                }
            }
            return r;
        }

    }


}
