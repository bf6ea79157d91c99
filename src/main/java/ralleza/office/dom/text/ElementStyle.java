/*
 * Holds styling state shared by the style classes that extend SectionContainer: a fill color
 * space, a line style byte, a line width and an alignment code. It also defines two concrete
 * variants. ShadingStyle adds start and end colors, alphas and offsets; it keeps each color as
 * text and parses it into a Color2 only when a getter is called. FrameSpacing adds margins, gaps,
 * a vertical offset, a border width, a font name and a caption, with no logic beyond getting and
 * setting them.
 */
package ralleza.office.dom.text;

import ralleza.office.graphics.Color2;
import ralleza.office.graphics.ColorSpace;

public abstract class ElementStyle extends SectionContainer {
    private ColorSpace fill;
    /**
     * Defaults are lineStyle 0, lineWidth -1.0F and alignment 0 (ALIGN_LEFT) until a setter runs;
     * none of the setters check ranges.
     */
    private byte lineStyle = 0;
    private float lineWidth = -1.0F;
    private int alignment = 0;
    /**
     * Alignment codes run from 0 to 3; setAlignment stores any int, so values outside this set
     * pass through unchanged.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_JUSTIFY = 3;

    public ColorSpace getFill() {
        return this.fill;
    }

    public void setFill(ColorSpace backGround) {
        this.fill = backGround;
    }

    public byte getLineStyle() {
        return this.lineStyle;
    }

    public void setLineStyle(byte lineStyle) {
        this.lineStyle = lineStyle;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public static class ShadingStyle
            extends ElementStyle {
        /**
         * Color texts stay null until set, and while null the color getters return
         * Color2.DEFAULT_COLOR; alphas and offsets start at 0.
         */
        private String startColorText = null;
        private String endColorText = null;
        private float startAlpha = 0.0F;
        private float endAlpha = 0.0F;
        private float startOffset = 0.0F;
        private float endOffset = 0.0F;

        public Color2 getStartColor() {
            if (this.startColorText == null) {
                return Color2.DEFAULT_COLOR;
            }
            // Drops the first and last characters, splits the rest on single spaces and reads
            // tokens 1 to 3 as red, green and blue, skipping token 0. For "(c 10 20 30)" the inner
            // text "c 10 20 30" gives fromRgb(10, 20, 30).
            String text = this.startColorText.substring(1, this.startColorText.length() - 1);
            String[] colorValues = text.split(" ");
            // Fewer than four tokens throws ArrayIndexOutOfBoundsException. A non-integer token,
            // including the empty token left by two adjacent spaces, throws NumberFormatException.
            // The text is parsed again on every call.
            Color2 color = Color2.fromRgb(
                    Integer.parseInt(colorValues[1]),
                    Integer.parseInt(colorValues[2]), Integer.parseInt(
                            colorValues[3]));

            return color;
        }

        public void setStartColorText(String text) {
            this.startColorText = text;
        }

        public float getStartOffset() {
            return this.startOffset;
        }

        public void setStartOffset(float startOffset) {
            this.startOffset = startOffset;
        }

        public float getEndOffset() {
            return this.endOffset;
        }

        public void setEndOffset(float endOffset) {
            this.endOffset = endOffset;
        }

        public Color2 getEndColor() {
            if (this.endColorText == null) {
                return Color2.DEFAULT_COLOR;
            }
            // Parsed exactly like the start color: the outer characters are removed, then tokens
            // 1, 2 and 3 become RGB.
            String text = this.endColorText.substring(1, this.endColorText.length() - 1);
            String[] colorValues = text.split(" ");
            Color2 color = Color2.fromRgb(
                    Integer.parseInt(colorValues[1]),
                    Integer.parseInt(colorValues[2]), Integer.parseInt(
                            colorValues[3]));

            return color;
        }

        public void setEndColorText(String text) {
            this.endColorText = text;
        }

        public float getStartAlpha() {
            return this.startAlpha;
        }

        public void setStartAlpha(float startAlpha) {
            this.startAlpha = startAlpha;
        }

        public float getEndAlpha() {
            return this.endAlpha;
        }

        public void setEndAlpha(float endAlpha) {
            this.endAlpha = endAlpha;
        }
    }

    public static class FrameSpacing
            extends ElementStyle {
        /**
         * Only marginLeft and marginTop are initialised explicitly; the other floats default to 0,
         * and fontName and caption to null, as Java fields do.
         */
        private float marginLeft = 0.0F;
        private float marginTop = 0.0F;
        private float marginBottom;
        private float marginRight;
        private float borderWidth;
        private String fontName;
        private float gapX;
        private float gapY;
        private float offsetY;
        private String caption;

        public float getMarginTop() {
            return this.marginTop;
        }

        public void setMarginTop(float marginTop) {
            this.marginTop = marginTop;
        }

        public float getMarginBottom() {
            return this.marginBottom;
        }

        public void setMarginBottom(float marginBottom) {
            this.marginBottom = marginBottom;
        }

        public float getGapX() {
            return this.gapX;
        }

        public void setGapX(float gapX) {
            this.gapX = gapX;
        }

        public float getMarginRight() {
            return this.marginRight;
        }

        public void setMarginRight(float marginRight) {
            this.marginRight = marginRight;
        }

        public float getGapY() {
            return this.gapY;
        }

        public void setGapY(float gapY) {
            this.gapY = gapY;
        }

        public String getFontName() {
            return this.fontName;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public String getCaption() {
            return this.caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public float getMarginLeft() {
            return this.marginLeft;
        }

        public void setMarginLeft(float marginLeft) {
            this.marginLeft = marginLeft;
        }

        public float getBorderWidth() {
            return this.borderWidth;
        }

        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
        }

        public float getOffsetY() {
            return this.offsetY;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }
    }
}
