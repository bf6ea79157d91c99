/*
 * Holds a text element's display settings in the inherited attribute list, each under a fixed
 * integer key. Getters return a built-in default when their key is absent, and most setters remove
 * the key when handed that default and store the value otherwise, so through these setters a key
 * is present mainly when its value differs from the default. setVerticalAlign and setStyle store
 * every value they receive. validateValue answers whether a value equals its key's default,
 * matching the getters' fallbacks, and getTagName turns the stored keys into a readable summary.
 */
package office.dom.edf;

import ralleza.office.UOFFont;
import ralleza.office.dom.ConstantsD;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.dom.uof.Border;
import ralleza.office.graphics.Color2;

public class TextProperties extends AttributeGroup implements ConstantsD {
    public TextProperties(DomNodeList attributes) {
        super(attributes);
    }

    @Override
    public AttributeGroup duplicate() {
        return null;
    }

    @Override
    public boolean hasAttribute(Object key) {
        // Accepts the inclusive range 1074135040 to 1074135067, which covers every key used in
        // this class; the key is cast to Integer, so a key of another type throws
        // ClassCastException and a null key throws NullPointerException.
        if ((Integer) key >= 1074135040 && (Integer) key <= 1074135067) {
            return true;
        }
        return false;
    }

    @Override
    public Object getDefaultValue(Object key) {
        // Returns null for every key; the real defaults live in the individual getters and in
        // validateValue.
        return null;
    }

    @Override
    public boolean validateValue(Object key, Object value) {
        // The key may be an Integer or any object whose text parses as an int; other text throws
        // NumberFormatException. Each case is true only when the value equals that key's getter
        // default, and the value is cast to the key's type, so a null value on a numeric or
        // boolean key throws when unboxed. Keys 1074135061 and 1074135062 have no case and return
        // false.
        switch (Integer.parseInt(key.toString())) {
            case 1074135041:
                return false == (Boolean) (value);
            case 1074135042:
                return true == (Boolean) (value);
            case 1074135043:
                return true == (Boolean) (value);
            case 1074135044:
                return DEFAULT_FONT == value;
            case 1074135045:
                return 12f == (Float) value;
            case 1074135046:
                return 400 == (Integer) value;
            case 1074135047:
                return false == (Boolean) value;
            case 1074135048:
                return DEFAULT_COLOR == value;
            case 1074135049:
                return DEFAULT_FILL == value;
            case 1074135050:
                return DEFAULT_BORDER == value;
            case 1074135051:
                return "" == value;
            case 1074135052:
                return 1 == (Integer) value;
            case 1074135053:
                return 0 == (Integer) value;
            case 1074135054:
                return -1 == (Integer) value;
            case 1074135055:
                return 1 == (Integer) value;
            case 1074135056:
                return false == (Boolean) value;
            case 1074135057:
                return "".equals(value);
            case 1074135058:
                return 1 == (Integer) value;
            case 1074135059:
                return 315f == (Float) value;
            case 1074135060:
                return 1 == (Integer) value;
            default:
                return false;
        }
    }

    /**
     * Lists only the keys that are present and drops the trailing comma. With no key present, an
     * empty string is returned.
     */
    @Override
    public String getTagName() {
        // Entries follow the fixed order of the checks below, not insertion order; for example,
        // with only hidden set true and a font size of 14 stored, the result is
        // "不可见:true,字体大小:14.0". Display mode, spacing offset, auto size, vertical alignment and
        // style have no branch here and never appear.
        StringBuilder sb = new StringBuilder();
        if (this.containsKey(1074135041)) {
            sb.append("不可见:" + this.isHidden() + ",");
        }
        if (this.containsKey(1074135042)) {
            sb.append("可打印:" + this.isPrintable() + ",");
        }
        if (this.containsKey(1074135043)) {
            sb.append("只读:" + this.isReadOnly() + ",");
        }
        if (this.containsKey(1074135044)) {
            sb.append("字体:" + this.getFont() + ",");
        }
        if (this.containsKey(1074135045)) {
            sb.append("字体大小:" + this.getFontSize() + ",");
        }
        if (this.containsKey(1074135046)) {
            sb.append("粗细:" + this.getWeight() + ",");
        }
        if (this.containsKey(1074135047)) {
            sb.append("斜体:" + this.isItalic() + "磅,");
        }
        if (this.containsKey(1074135048)) {
            sb.append("颜色:" + this.getColor() + "磅,");
        }
        if (this.containsKey(1074135049)) {
            sb.append("填充:" + this.getFill() + "磅,");
        }
        if (this.containsKey(1074135050)) {
            sb.append("边框:" + this.getBorder2() + "磅,");
        }
        if (this.containsKey(1074135051)) {
            sb.append("标签文本:" + this.getLabelText() + ",");
        }
        if (this.containsKey(1074135051)) {
            sb.append("标签文本:" + this.getLabelText() + ",");
        }
        if (this.containsKey(1074135053)) {
            sb.append("行布局模式:" + this.getLineLayoutMode() + ",");
        }
        if (this.containsKey(1074135060)) {
            sb.append("文本对齐:[" + this.getTextAlignment() + "],");
        }
        if (this.containsKey(1074135055)) {
            sb.append("多行模式:" + this.getMultiLineMode() + ",");
        }
        if (this.containsKey(1074135059)) {
            sb.append("文本旋转角度:" + this.getTextRotation() + ",");
        }
        if (this.containsKey(1074135056)) {
            sb.append("是否密码:[" + this.isPassword() + "],");
        }
        if (this.containsKey(1074135057)) {
            sb.append("格式化串:[" + this.getFormatString() + "],");
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    /** @return 是否可见 */
    public int getDisplayMode() {
        Object v = this.getAttribute(1074135052);
        if (null == v) {
            return 1;        //默认可见
        }
        return (Integer) v;
    }

    public void setDisplayMode(int mode) {
        // For example, setDisplayMode(1) removes the key, so getDisplayMode falls back to 1, while
        // setDisplayMode(3) stores 3 and makes containsKey true.
        if (mode == 1) {
            attributes.remove(1074135052);
        } else {
            this.putValue(1074135052, mode);
        }
    }

    /** @return 是否隐藏 */
    public boolean isHidden() {
        Object v = this.getAttribute(Integer.valueOf(1074135041));
        if (null == v) {
            return false;
        }
        return ((Boolean) v).booleanValue();
    }

    /** @param hidden 是否隐藏 */
    public void setHidden(boolean hidden) {
        // Only true is stored; false removes the key, which isHidden then reads as false.
        if (!hidden) {
            attributes.remove(Integer.valueOf(1074135041));
        } else {
            this.putValue(Integer.valueOf(1074135041), Boolean.valueOf(hidden));
        }
    }

    /** @return 是否可以打印 */
    public boolean isPrintable() {
        Object v = this.getAttribute(Integer.valueOf(1074135042));
        if (null == v) {
            return true;
        }
        return (Boolean) v;
    }

    /** @param printable 是否可以打印 */
    public void setPrintable(boolean printable) {
        // Printing is allowed by default, so true removes the key and only false is stored.
        if (printable) {
            attributes.remove(Integer.valueOf(1074135042));
        } else {
            this.putValue(Integer.valueOf(1074135042), Boolean.valueOf(printable));
        }
    }

    /** @return 是否只读 */
    public boolean isReadOnly() {
        Object v = this.getAttribute(Integer.valueOf(1074135043));
        if (null == v) {
            // An absent key reads as read-only, so the key is stored only when readOnly is false.
            return true;
        }

        return ((Boolean) v).booleanValue();
    }

    /** @param readOnly 是否只读 */
    public void setReadOnly(boolean readOnly) {
        if (readOnly) {
            attributes.remove(Integer.valueOf(1074135043));
        } else {
            this.putValue(Integer.valueOf(1074135043), Boolean.valueOf(readOnly));
        }
    }

    /** @return 字体 */
    public UOFFont getFont() {
        Object v = this.getAttribute(Integer.valueOf(1074135044));
        if (null == v) {
            return DEFAULT_FONT;
        }
        return (UOFFont) v;
    }

    /** @param font 字体 */
    public void setFont(UOFFont font) {
        // Compared by identity, so only the DEFAULT_FONT instance itself removes the key; any
        // other font object is stored, even one that describes the same font.
        if (font == DEFAULT_FONT) {
            attributes.remove(1074135044);
        } else {
            this.putValue(1074135044, font);
        }
    }

    /** @return 字体大小 */
    public float getFontSize() {
        Object v = this.getAttribute(Integer.valueOf(1074135045));
        if (null == v) {
            return 12f;
        }
        return ((Float) v).floatValue();
    }

    /** @param fontSize 字体大小 */
    public void setFontSize(float fontSize) {
        // The comparison is exact: 12f removes the key, while a value such as 12.5f is stored as a
        // Float and read back by getFontSize.
        if (fontSize == 12f) {
            attributes.remove(Integer.valueOf(1074135045));
        } else {
            this.putValue(1074135045, Float.valueOf(fontSize));
        }
    }

    /** @return 字体粗细 */
    public int getWeight() {
        Object v = this.getAttribute(Integer.valueOf(1074135046));
        if (null == v) {
            return 400;
        }

        return ((Integer) v).intValue();
    }

    /** @param weight 字体粗细 */
    public void setWeight(int weight) {
        // A weight of 400 counts as the default and is never stored; any other int, including 0 or
        // a negative number, is kept.
        if (weight == 400) {
            attributes.remove(Integer.valueOf(1074135046));
        } else {
            this.putValue(Integer.valueOf(1074135046), Integer.valueOf(weight));
        }
    }

    /** @return 斜体 */
    public boolean isItalic() {
        Object v = this.getAttribute(Integer.valueOf(1074135047));
        if (null == v) {
            return false;
        }
        return ((Boolean) v).booleanValue();
    }

    /** @param italic 斜体 */
    public void setItalic(boolean italic) {
        if (!italic) {
            attributes.remove(Integer.valueOf(1074135047));
        } else {
            this.putValue(Integer.valueOf(1074135047), Boolean.valueOf(italic));
        }
    }

    /** @return 颜色 */
    public Color2 getColor() {
        Object v = this.getAttribute(Integer.valueOf(1074135048));
        if (null == v) {
            return DEFAULT_COLOR;
        }
        return (Color2) v;
    }

    /** @param color 颜色填充 */
    public void setColor(Color2 color) {
        // Like setFont, this tests identity with DEFAULT_COLOR rather than equality.
        if (color == DEFAULT_COLOR) {
            attributes.remove(Integer.valueOf(1074135048));
        } else {
            this.putValue(Integer.valueOf(1074135048), color);
        }
    }

    /** @return 填充 */
    public Fill getFill() {
        Object v = this.getAttribute(Integer.valueOf(1074135049));
        if (null == v) {
            return DEFAULT_FILL;
        }
        return (Fill) v;
    }

    /** @param pattern 填充样式 */
    public void setFill(Fill pattern) {
        if (pattern == DEFAULT_FILL) {
            attributes.remove(Integer.valueOf(1074135049));
        } else {
            this.putValue(Integer.valueOf(1074135049), pattern);
        }
    }

    /** @return 边框 */
    public Border getBorder2() {
        Object v = this.getAttribute(Integer.valueOf(1074135050));
        if (null == v) {
            return DEFAULT_BORDER;
        }
        return (Border) v;
    }

    /** @param pattern 模式 */
    public void setBorder(Border pattern) {
        // Stores under the same key that getBorder2 reads; passing the DEFAULT_BORDER instance
        // clears it.
        if (pattern == DEFAULT_BORDER) {
            attributes.remove(Integer.valueOf(1074135050));
        } else {
            this.putValue(Integer.valueOf(1074135050), pattern);
        }
    }

    /** @return 标题文本 */
    public String getLabelText() {
        Object v = this.getAttribute(Integer.valueOf(1074135051));
        if (null == v) {
            return "";
        }
        return (String) v;
    }

    /** @param text 标题文本 */
    public void setLabelText(String text) {
        if (text == "") {
            attributes.remove(Integer.valueOf(1074135051));
        } else {
            this.putValue(Integer.valueOf(1074135051), text);
        }
    }

    /** @return 多行模式 */
    public int getMultiLineMode() {
        Object v = this.getAttribute(Integer.valueOf(1074135055));
        if (null == v) {
            return 1;        //默认值
        }
        return (Integer) v;
    }

    /** @param layoutMode 多行模式 */
    public void setMultiLineMode(int layoutMode) {
        if (layoutMode == 1) {        //默认值
            attributes.remove(Integer.valueOf(1074135055));
        } else {
            this.putValue(Integer.valueOf(1074135055), layoutMode);
        }
    }

    /** @return 垂直对齐方式（AlignmentTool 的代码，未设置时为0） */
    public byte getVerticalAlign() {
        // A stored value is cast to Byte, the type setVerticalAlign writes.
        Object v = this.getAttribute(Integer.valueOf(1074135061));
        if (null == v) {
            return 0;
        }
        return (Byte) v;
    }

    /** @param align 垂直对齐方式 */
    public void setVerticalAlign(byte align) {
        // Unlike most setters here, this stores 0 too, so containsKey is true after any call.
        this.putValue(Integer.valueOf(1074135061), Byte.valueOf(align));
    }

    /** @return 选择框的标记形状（EdfValueConverter.parseMarkShape 的代码，未设置时为0） */
    public int getStyle() {
        Object v = this.getAttribute(Integer.valueOf(1074135062));
        if (null == v) {
            return 0;
        }
        return (Integer) v;
    }

    /** @param style 选择框的标记形状 */
    public void setStyle(int style) {
        // Also stores every value, including 0, under a key that validateValue and getTagName do
        // not handle.
        this.putValue(Integer.valueOf(1074135062), Integer.valueOf(style));
    }

    /** @return 文本对齐方式 */
    public int getTextAlignment() {
        Object v = this.getAttribute(Integer.valueOf(1074135060));
        if (null == v) {
            // The fallback 1 matches the value validateValue treats as default for this key.
            return 1;        //默认值
        }
        return (Integer) v;
    }

    /** @param alignment 文本对齐方式 */
    public void setTextAlignment(int alignment) {
        if (alignment == 1) {        //默认值
            attributes.remove(Integer.valueOf(1074135060));
        } else {
            this.putValue(Integer.valueOf(1074135060), alignment);
        }
    }

    /** @return 点击公式文字方式，来改变值 */
    public int getAutoSize() {
        Object v = this.getAttribute(Integer.valueOf(1074135058));
        if (null == v) {
            return 1;        //默认值
        }

        // The stored value must be an Integer; setAutoSize always writes one.
        return ((Integer) v).intValue();
    }

    /** @param valueType 点击公式文字方式，来改变值 */
    public void setAutoSize(int valueType) {
        if (valueType == 1) {        //默认值
            attributes.remove(Integer.valueOf(1074135058));
        } else {
            this.putValue(Integer.valueOf(1074135058), Integer.valueOf(valueType));
        }
    }

    /** @return 文本行布局模式 */
    public int getLineLayoutMode() {
        Object v = this.getAttribute(Integer.valueOf(1074135053));
        if (null == v) {
            return 0;        //默认值
        }
        return ((Integer) v).intValue();
    }

    /** @param layoutMode 文本行布局模式 */
    public void setLineLayoutMode(int layoutMode) {
        if (layoutMode == 0) {        //默认值
            attributes.remove(Integer.valueOf(1074135053));
        } else {
            this.putValue(Integer.valueOf(1074135053), layoutMode);
        }
    }

    /** @return 行间偏移量 */
    public int getSpacingOffset() {
        Object v = this.getAttribute(Integer.valueOf(1074135054));
        if (null == v) {
            // The default is -1, not 0, so a freshly created group reports -1 until a value is
            // set.
            return -1;        //默认值
        }
        return (Integer) v;
    }

    /** @param valueType 公式文字交互 */
    public void setSpacingOffset(int valueType) {
        // Passing -1 removes the key; 0 is a real value and is stored.
        if (valueType == -1) {        //默认值
            attributes.remove(1074135054);
        } else {
            this.putValue(Integer.valueOf(1074135054), Integer.valueOf(valueType));
        }
    }

    /** @return 是否密码 */
    public boolean isPassword() {
        Object v = this.getAttribute(Integer.valueOf(1074135056));
        if (null == v) {
            return false;
        }
        return ((Boolean) v).booleanValue();
    }

    /** @param password 是否密码 */
    public void setPassword(boolean password) {
        if (!password) {
            attributes.remove(Integer.valueOf(1074135056));
        } else {
            this.putValue(Integer.valueOf(1074135056), Boolean.valueOf(password));
        }
    }

    /** @return 文本旋转角度 */
    public float getTextRotation() {
        Object v = this.getAttribute(Integer.valueOf(1074135059));
        if (null == v) {
            // The int literal widens to 315.0f as the float result.
            return 315;        //默认值
        }
        return (Float) v;
    }

    /** @param direction 文本旋转角度 */
    public void setTextRotation(float direction) {
        // The float is compared with the int 315 after widening, so only exactly 315.0f clears the
        // key.
        if (direction == 315) {        //默认值
            attributes.remove(Integer.valueOf(1074135059));
        } else {
            this.putValue(Integer.valueOf(1074135059), Float.valueOf(direction));
        }
    }

    /** @return 格式化字符串 */
    public String getFormatString() {
        Object v = this.getAttribute(Integer.valueOf(1074135057));
        if (null == v) {
            // An absent key reads as an empty string, never null.
            return "";
        }
        return (String) v;
    }

    /** @param formatString 格式化字符串 */
    public void setFormatString(String formatString) {
        if (formatString == "") {
            attributes.remove(Integer.valueOf(1074135057));
        } else {
            this.putValue(Integer.valueOf(1074135057), formatString);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }
}
