/*
 * Typed view over a keyed attribute list for character font properties: general, Asian and special
 * fonts, font size, relative size, color and a western-draw flag, each stored under a fixed
 * integer key. Getters read the key and fall back to defaults; font defaults are looked up in the
 * owning node's document when one has been attached with setNode. Setters send a value equal to
 * the default, or within 0.1 of it for sizes, to updateValue and any other value to putValue.
 * getDefaultValue supplies inherited values from the parent paragraph's character format or the
 * parent cell's resolved style, and many alias methods delegate to the same accessors.
 */
package ralleza.office.dom.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.util.Enumeration;

/**
 * <p>
 * 类FontAttributes的作用是保存字体属性。
 * </p>
 * @see BaseAttributes
 */
public class FontAttributes extends BaseAttributes implements ralleza.office.dom.FontDefaults {
    /**
     * Owning node, null until setNode is called; it supplies the document used to resolve default
     * fonts and the parent used by getDefaultValue.
     */
    private DocumentNode node;

    /**
     * 构造函数。生成一个字体对象。
     * @param rawPairs DomNodeList 属性容器对象。
     */
    public FontAttributes(DomNodeList rawPairs) {
        super(rawPairs);
    }

    /**
     * 获得亚洲字体。
     * <br>
     * 未设置时返回默认亚洲字体。
     * @return UOFFont
     */
    public UOFFont getAsianFont() {
        // Lookup order: the stored value, then the font named DEFAULT_EAST_FONT_NAME from the
        // node's document, and only when there is no node or no document a new UOFFont built from
        // that name.
        Object value = getAttribute(Integer.valueOf(0x20010002));
        if (value == null) {
            if (node != null && node.getDocument() != null) {
                return node.getDocument().getFontByName(DEFAULT_EAST_FONT_NAME);
            }
            {
                return new UOFFont(DEFAULT_EAST_FONT_NAME);
            }
        } else {
            return (UOFFont) value;
        }
    }

    /**
     * 设置亚洲字体。
     * @param af UOFFont
     */
    public void setAsianFont(UOFFont af) {
        // A default-equal argument goes to updateValue with the default name instead of the
        // argument; any other argument, null included, goes to putValue.
        if (DEFAULT_EAST_FONT_NAME.equals(af)) {
            updateValue(Integer.valueOf(0x20010002), DEFAULT_EAST_FONT_NAME);
        } else {
            putValue(0x20010002, af);
        }
    }

    /**
     * 获得字体颜色。
     * @return Color2 字体颜色，未设置时为默认颜色。
     */
    public Color2 getColor() {
        Object value = getAttribute(Integer.valueOf(0x20010007));
        if (value == null) {
            return DEFAULT_COLOR;
        } else {
            return (Color2) value;
        }
    }

    /**
     * 设置字体颜色。
     * @param c 颜色
     */
    public void setColor(Color2 c) {
        if (DEFAULT_COLOR.equals(c)) {
            updateValue(Integer.valueOf(0x20010007), DEFAULT_COLOR);
        } else {
            putValue(0x20010007, c);
        }
    }

    /**
     * 获得字号，未设置时为12.5。
     * @return float 字号。
     */
    public float getFontSize() {
        Object value = getAttribute(Integer.valueOf(0x20010005));
        if (value == null) {
            return DEFAULT_FONT_SIZE;
        } else {
            return ((Float) value).floatValue();
        }
    }

    /**
     * 设置字号。与默认值12.5相差小于0.1时按默认值处理。
     * @param n float 字体大小。
     */
    public void setFontSize(float n) {
        // The comparison is tolerant: for DEFAULT_FONT_SIZE + 0.05 the difference is 0.05 < 0.1,
        // so the default is written instead of the given size.
        if (Math.abs(DEFAULT_FONT_SIZE - n) < 0.1) {
            updateValue(Integer.valueOf(0x20010005), Float.valueOf(DEFAULT_FONT_SIZE));
        } else {
            putValue(0x20010005, n);
        }
    }

    /**
     * 获得相对字号，未设置时为100。
     * @return float 相对字号。
     */
    public float getRelativeFontSize() {
        Object value = getAttribute(Integer.valueOf(0x20010006));
        if (value == null) {
            return DEFAULT_SCALE;
        } else {
            return ((Float) value).floatValue();
        }
    }

    /**
     * 创建与当前属性相关的字体结构实例，字号由磅换算为像素。
     * @param type int 为1时使用通用字体，否则使用亚洲字体
     * @return GraphicsFont 字体结构实例。
     */
    public GraphicsFont createFontSpec(int type) {
        // Any type other than 1, including 0 or negative values, keeps the Asian font; the point
        // size is turned into a pixel size before the GraphicsFont is built.
        UOFFont uof = getAsianFont();
        if (type == 1) {
            uof = getFont();
        }
        float size = (float) PageUnit.point2pixel(getFontSize());
        return new GraphicsFont(uof, size);
    }

    /**
     * 设置相对字号。与默认值100相差小于0.1时按默认值处理。
     * @param n float
     */
    public void setRelativeFontSize(float n) {
        if (Math.abs(n - DEFAULT_SCALE) < 0.1) {
            updateValue(Integer.valueOf(0x20010006), Float.valueOf(DEFAULT_SCALE));
        } else {
            putValue(0x20010006, n);
        }
    }

    /**
     * 获得特殊字体。
     * <br>
     * 未设置时从所在文档中取默认特殊字体，无所在文档时返回null。
     * @return UOFFont
     */
    public UOFFont getSpecialFont() {
        // Unlike getFont and getAsianFont, there is no fallback object here: without a node or
        // document the result is null.
        Object value = getAttribute(Integer.valueOf(0x20010003));
        if (value == null) {
            if (node != null && node.getDocument() != null) {
                return node.getDocument().getFontByName(DEFAULT_SYMBOL_FONT_NAME);
            }
            {
                return null;
            }
        } else {
            return (UOFFont) value;
        }
    }

    /**
     * 设置特殊字体。
     * @param xf UOFFont
     */
    public void setSpecialFont(UOFFont xf) {
        if (DEFAULT_SYMBOL_FONT_NAME.equals(xf)) {
            updateValue(Integer.valueOf(0x20010003), DEFAULT_SYMBOL_FONT_NAME);
        } else {
            putValue(0x20010003, xf);
        }
    }

    /**
     * 获得西文绘制标志。
     * @return boolean 未设置时为false。
     */
    public boolean isWesternDraw() {
        Object value = getAttribute(Integer.valueOf(0x20010004));
        if (value == null) {
            return false;
        } else {
            return ((Boolean) value).booleanValue();
        }
    }

    /**
     * 设置西文绘制标志。
     * @param westernDraw boolean 标志值，false时按默认值处理。
     */
    public void setWesternDraw(boolean westernDraw) {
        // Only true is stored through putValue; false is treated as the default and goes to
        // updateValue.
        if (!westernDraw) {
            updateValue(Integer.valueOf(0x20010004), Boolean.valueOf(false));
        } else {
            putValue(0x20010004, westernDraw);
        }
    }

    /**
     * 获得通用字体。
     * <br>
     * 未设置时返回默认通用字体。
     * @return UOFFont
     */
    public UOFFont getFont() {
        Object value = getAttribute(Integer.valueOf(0x20010001));
        if (value == null) {
            if (node != null && node.getDocument() != null) {
                return node.getDocument().getFontByName(DEFAULT_FONT_NAME);
            }
            {
                return new UOFFont(DEFAULT_FONT_NAME);
            }
        } else {
            return (UOFFont) value;
        }
    }

    /**
     * 设置通用字体。
     * @param uof UOFFont
     */
    public void setFont(UOFFont uof) {
        if (DEFAULT_FONT_NAME.equals(uof)) {
            updateValue(Integer.valueOf(0x20010001), DEFAULT_FONT_NAME);
        } else {
            putValue(0x20010001, uof);
        }
    }

    /**
     * 复制对象。
     * @return FontAttributes
     */
    public FontAttributes duplicate2() {
        // The copy gets a copied attribute list but no node, so until setNode is called on it, its
        // font defaults and getDefaultValue work without a document or parent.
        return new FontAttributes(attributes.copy());
    }

    /**
     * 返回对象内容的字符串视图。
     * @return String
     */
    @Override
    public String toString() {
        // Returns the same text as getTagName, so the result lists only the keys that are actually
        // set.
        return this.getTagName();
    }

    /**
     * 从所在段落或单元格的格式中获得默认属性。
     * @param what Object
     * @return Object
     */
    @Override
    public Object getDefaultValue(Object what) {
        // With no node there is nothing to inherit from; any parent other than a Paragraph or
        // SSCell also gives null.
        if (node == null) {
            return null;
        }
        if (node.getParent() instanceof Paragraph) {
            return ((Paragraph) node.getParent()).getCharFormat().getAttribute(what);
        } else if (node.getParent() instanceof SSCell) {
            // For a cell the value comes from a fresh context created from the cell format's
            // resolved style, not from the cell format itself.
            return ((SSCell) node.getParent()).getCellFormat().getResolvedStyle().getStyle().createContext().getAttribute(what);
        }
        return null;
    }

    public DocumentNode getNode() {
        return node;
    }

    public void setNode(DocumentNode node) {
        this.node = node;
    }

    /**
     * 判断键是否属于字体属性。
     * @param what Object
     * @return boolean
     */
    @Override
    public boolean hasAttribute(Object what) {
        boolean hasAttribute = false;
        // Only Integer keys count; any value from 0x20010000 to 0x20010007 inclusive is accepted,
        // and strings or other types give false.
        if (what instanceof Integer) {
            int value = ((Integer) what).intValue();
            if (value >= 0x20010000 && value <= 0x20010007) {
                hasAttribute = true;
            }
        }
        return hasAttribute;
    }

    /**
     * 判断属性值是否为该属性的默认值。
     * @param key Object
     * @param value Object
     * @return boolean
     */
    @Override
    public boolean validateValue(Object key, Object value) {
        // The key is read through its decimal text, so a key whose toString is not an int makes
        // parseInt throw NumberFormatException; a null value throws on equals for the listed keys.
        // Each comparison is an exact equals, without the 0.1 tolerance the size setters use, and
        // unknown keys give false.
        switch (Integer.parseInt(key.toString())) {
            case 0x20010002:
                return value.equals(DEFAULT_EAST_FONT_NAME);
            case 0x20010007:
                return value.equals(DEFAULT_COLOR);
            case 0x20010005:
                return value.equals(DEFAULT_FONT_SIZE);
            case 0x20010006:
                return value.equals(DEFAULT_SCALE);
            case 0x20010003:
                return value.equals(DEFAULT_SYMBOL_FONT_NAME);
            case 0x20010004:
                return value.equals(false);
            case 0x20010001:
                return value.equals(DEFAULT_FONT_NAME);
            default:
                return false;
        }
    }

    /**
     * Only keys that hasAttribute accepts are copied, so other entries in the source list are
     * skipped; copied keys overwrite through putValue, and keys missing from the source are left
     * untouched here.
     */
    public void copyAttrsFrom(FontAttributes other) {
        DomNodeList pairs = other.getAttributes();
        Enumeration it = pairs.keys();
        while (it.hasMoreElements()) {
            Object key = it.nextElement();
            if (this.hasAttribute(key)) {
                this.putValue(key, pairs.getValue(key));
            }
        }
    }

    public boolean isCompatible(FontAttributes fa) {
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate2();
    }

    /**
     * 返回已设置的字体属性的文字描述。
     * @return String
     */
    @Override
    public String getTagName() {
        // Each set key adds "label:value,", so the text keeps a trailing comma and is empty when
        // nothing is set; the western-draw flag is never listed. Example: with only a size of 14
        // set, the result is "字号:14.0,".
        StringBuffer buf = new StringBuffer();
        if (this.containsKey(Integer.valueOf(0x20010002))) {
            buf.append("亚洲字体:" + getAsianFont().getFontName() + ",");
        }
        if (this.containsKey(Integer.valueOf(0x20010001))) {
            buf.append("字体:" + getFont().getFontName() + ",");
        }
        if (this.containsKey(Integer.valueOf(0x20010003))) {
            buf.append("特殊字体:" + getSpecialFont().getFontName() + ",");
        }
        if (this.containsKey(Integer.valueOf(0x20010005))) {
            buf.append("字号:" + this.getFontSize() + ",");
        }
        if (this.containsKey(Integer.valueOf(0x20010006))) {
            buf.append("相对字号:" + this.getRelativeFontSize() + ",");
        }
        if (this.containsKey(Integer.valueOf(0x20010007))) {
            buf.append("字体颜色:" + Color2.format(this.getColor()) + ",");
        }
        return buf.toString();
    }

    @Override
    public BaseAttributes duplicate() {
        return this.duplicate2();
    }

    /**
     * This and the next three setters, like setFontRef, all delegate to setAsianFont, and
     * getFontDefault reads the Asian font.
     */
    public void setEastAsiaFont(UOFFont af) {
        setAsianFont(af);
    }

    public void setEastAsianFont(UOFFont af) {
        setAsianFont(af);
    }

    public UOFFont getFontDefault() {
        return getAsianFont();
    }

    public void setFontDefault(UOFFont af) {
        setAsianFont(af);
    }

    public void setFontRef(UOFFont af) {
        setAsianFont(af);
    }

    /** The font structure of the given font at this size; of the general font when none is given. */
    public GraphicsFont toGraphics(UOFFont font) {
        return font == null ? createFontSpec(1) : new GraphicsFont(font, (float) PageUnit.point2pixel(getFontSize()));
    }

    /**
     * This and setWesternFont both write the general font through setFont.
     */
    public void setAsciiFont(UOFFont font) {
        setFont(font);
    }

    public void setWesternFont(UOFFont font) {
        setFont(font);
    }

    public float getSize() {
        return getFontSize();
    }

    public void setSize(float n) {
        setFontSize(n);
    }

    public UOFFont getEastAsianFont() {
        return getAsianFont();
    }
}
