/*
 * Holds the character formatting of a run of text: on/off flags, font and colour-table indexes,
 * size, scale, style name, two FontKeys, and underline and vertical settings. Fields start at
 * defaults, with -1 meaning unset for indexes and 100 for scale. reset returns most fields to such
 * values, clone makes a copy with fresh FontKeys, and equals compares a subset of fields. Runs,
 * style entries and the property stack store instances by reference, so a change made through one
 * holder is seen by every holder of the same object.
 */
package ralleza.office.document;

public class CharacterProperties implements Cloneable {
    /**
     * The size a new instance starts with, and the value hasCustomFontSize compares against.
     */
    public static final int DEFAULT_FONT_SIZE = 24;
    boolean bold = false;
    boolean italic = false;
    boolean underline = false;
    boolean strike = false;
    boolean hidden = false;
    boolean allCaps = false;
    boolean doubleStrike = false;
    boolean shadow = false;
    /**
     * Index fields use -1 for unset; this one, highlight, colorIndex, language and
     * underlineColorIndex all start there.
     */
    int fontIndex = -1;
    int scale = 100;
    int spacing = 0;
    int highlight = -1;
    int fontSize = DEFAULT_FONT_SIZE;
    boolean smallCaps = false;
    String styleName = "";
    int colorIndex = -1;
    /**
     * Values of verticalPosition; 0 means neither.
     */
    public static final int SUPERSCRIPT = 1;
    public static final int SUBSCRIPT = 2;
    int language = -1;

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public boolean isSmallCaps() {
        return smallCaps;
    }

    public void setSmallCaps(boolean smallCaps) {
        this.smallCaps = smallCaps;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * This copy includes strike.
     */
    @Override
    protected Object clone() {
        // Each field is copied by hand, so a new field must be copied here or clones keep its
        // default.
        CharacterProperties c = new CharacterProperties();
        c.setHidden(this.isHidden());
        c.setAllCaps(this.isAllCaps());
        c.setDoubleStrike(this.isDoubleStrike());
        c.setStrike(this.isStrike());
        c.setBold(this.isBold());
        c.setItalic(this.isItalic());
        c.setUnderline(this.isUnderline());
        c.setShadow(this.isShadow());
        c.setFontIndex(this.getFontIndex());
        c.setHighlight(this.getHighlight());
        c.setFontSize(this.getFontSize());
        c.setScale(this.getScale());
        // Strings are immutable, so sharing styleName is enough.
        c.smallCaps = this.smallCaps;
        c.styleName = this.styleName;
        c.colorIndex = this.colorIndex;
        c.spacing = this.spacing;
        c.language = this.language;
        c.underlineColorIndex = this.underlineColorIndex;
        c.underlineType = this.underlineType;
        c.verticalPosition = this.verticalPosition;
        c.verticalOffset = this.verticalOffset;
        c.effect = this.effect;
        c.emphasized = this.emphasized;
        // The try is required because FontKey.clone declares CloneNotSupportedException. If
        // complexFont is null, the NullPointerException is caught before asciiFont is copied, so
        // the copy keeps its own default FontKeys for both.
        try {
            c.complexFont = (FontKey)this.complexFont.clone();
            c.asciiFont = (FontKey)this.asciiFont.clone();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Unlike a new instance, this sets fontSize to -1 rather than DEFAULT_FONT_SIZE, so
     * hasCustomFontSize returns true afterwards. Both FontKeys are replaced by new ones rather
     * than changed, so objects still holding the old keys are unaffected.
     */
    void reset () {
        setBold(false);
        setItalic(false);
        setUnderline(false);
        setStrike(false);
        setDoubleStrike(false);
        setHidden(false);
        setAllCaps(false);
        setFontIndex(-1);
        setHighlight(-1);
        setFontSize(-1);
        setScale(100);
        setShadow(false);
        smallCaps = false;
        styleName = "";
        colorIndex = -1;
        underlineColorIndex = -1;
        underlineType = "";
        verticalPosition = 0;
        verticalOffset = 0;
        effect = 0;
        emphasized = false;
        language = -1;
        spacing = 0;
        asciiFont = new FontKey();
        complexFont = new FontKey();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof CharacterProperties)) {
            return false;
        }

        // Non-short-circuit & runs every comparison. It compares eight flags (not shadow), font
        // index, highlight, size, scale, style name, colour index and both FontKeys. Shadow,
        // spacing, language, underline colour and kind, vertical position and offset, effect and
        // emphasis are not compared, so objects differing only there are equal.
        CharacterProperties a = (CharacterProperties )o;
        boolean ok = true;
        ok = ok & (bold == a.bold);
        ok = ok & (italic == a.italic);
        ok = ok & (underline == a.underline);
        ok = ok & (strike == a.strike);
        ok = ok & (hidden == a.hidden);
        ok = ok & (allCaps == a.allCaps);
        ok = ok & (doubleStrike == a.doubleStrike);
        ok = ok & (fontIndex == a.fontIndex);
        ok = ok & (highlight == a.highlight);
        ok = ok & (fontSize == a.fontSize);
        ok = ok & (scale == a.scale);
        ok = ok & (smallCaps == a.smallCaps);
        // Throws NullPointerException if styleName was set to null.
        ok = ok & (styleName.equals(a.styleName));
        ok = ok & (colorIndex == a.colorIndex);
        ok = ok & (complexFont.equals(a.complexFont));
        ok = ok & (asciiFont.equals(a.asciiFont));
        return ok;
    }

    void setHidden(boolean x) {
        hidden = x;
    }

    void setAllCaps(boolean x) {
        allCaps = x;
    }

    void setDoubleStrike(boolean x) {
        doubleStrike = x;
    }

    void setBold(boolean x) {
        bold = x;
    }

    void setItalic(boolean x) {
        italic = x;
    }

    void setStrike(boolean x) {
        strike = x;
    }

    void setUnderline(boolean x) {
        underline = x;
    }

    void setShadow(boolean x) {
        shadow = x;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    public boolean isDoubleStrike() {
        return doubleStrike;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isStrike() {
        return strike;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isShadow() {
        return shadow;
    }

    void setHighlight(int h) {
        highlight = h;
    }

    public int getHighlight() {
        return highlight;
    }

    void setFontIndex(int i) {
        fontIndex = i;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    void setScale(int size) {
        scale = size;
    }

    public int getScale() {
        return scale;
    }

    void setFontSize(int fs) {
        fontSize = fs;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Example: a size of 24 gives false, and 20 or -1 gives true.
     */
    public boolean hasCustomFontSize() {
        return fontSize != DEFAULT_FONT_SIZE;
    }

    /**
     * Each object starts with its own default FontKey; the setters store the given key itself, so
     * objects given the same key share later changes to it.
     */
    FontKey asciiFont = new FontKey();
    FontKey complexFont = new FontKey();

    public FontKey getAsciiFont() {
        return asciiFont;
    }

    public FontKey getComplexFont() {
        return complexFont;
    }

    public void setAsciiFont(FontKey font) {
        asciiFont = font;
    }

    public void setComplexFont(FontKey font) {
        complexFont = font;
    }

    /**
     * -1 when no underline colour is set.
     */
    int underlineColorIndex = -1;
    /** The underline kind as its control word ends ("db", "th", "d", "dash", "wave" ...); "" for a plain line. */
    String underlineType = "";
    /** 0, SUPERSCRIPT or SUBSCRIPT. */
    int verticalPosition = 0;
    /** The raise (positive) or lowering (negative) of the text, in half-points. */
    int verticalOffset = 0;
    int effect = 0;
    boolean emphasized = false;

    /** The font of the text (its ASCII font). */
    public FontKey getFont() {
        // Returns the same object as getAsciiFont and getFontSettings.
        return asciiFont;
    }

    public FontKey getFontSettings() {
        return asciiFont;
    }

    /** The colour-table index of the text, -1 if none. */
    public int getColor() {
        return colorIndex;
    }

    public int getUnderlineColorIndex() {
        return underlineColorIndex;
    }

    /**
     * Returns the same index as getUnderlineColorIndex.
     */
    public int getUnderlineColor() {
        return underlineColorIndex;
    }

    public String getUnderlineType() {
        return underlineType;
    }

    /**
     * Reads the same flag as isStrike.
     */
    public boolean isStrikeThrough() {
        return strike;
    }

    /**
     * Example: verticalPosition 1 gives true here and false from isSubscript; 0 gives false from
     * both.
     */
    public boolean isSuperscript() {
        return verticalPosition == SUPERSCRIPT;
    }

    public boolean isSubscript() {
        return verticalPosition == SUBSCRIPT;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public int getEffect() {
        return effect;
    }

    public boolean isEmphasized() {
        return emphasized;
    }
}
