/*
 * Gives typed get and set methods over an AttributeStore, each tied to one integer key. Getters
 * read the raw entry, return the matching DEFAULT_ constant when it is absent, and otherwise cast
 * it to the property's type. Setters send a value equal to the default, or a null String, through
 * updateValue, and any other value through putValue. The AttributeStore hooks at the end return
 * fixed results regardless of their arguments.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeStore;
import ralleza.office.graphics.Color2;

public class PropertyHolder extends AttributeStore {

	public PropertyHolder(DomNodeList node) {
		super(node);
	}

	/**
	 * Every property key is this value plus an offset from 0x01 (FLAG_ID) to 0x14 (TEXT_ID).
	 */
	public static final int BASE_ID = 0x50011000;// 基础值
	/**
	 * Has the same value as TEXT_ID, so either constant reads and writes the same entry.
	 */
	public static final int TEXT_ID_ALT = 0x50011014;
	public static final int FLAG_ID = 0x50011001;
	public static final byte DEFAULT_ZERO_BYTE = 0x00;

	public static final int WIDTH_ID = 0x50011002;
	public static final float DEFAULT_ZERO_FLOAT = 0.00f;// 默认值

	public static final int ALIGN_ID = 0x50011003;// 对齐
	/**
	 * An absent alignment reads as 2, not 0, so setAlign((byte) 2) takes the default path while
	 * setAlign((byte) 0) is stored through putValue.
	 */
	public static final byte DEFAULT_ALIGN = 2;// 对齐默认值

	public static final int STYLE_ID = 0x50011004;// 外观
	public static final byte DEFAULT_STYLE = 0x00;// 默认的外观

	public static final int VISIBLE_ID = 0x50011005;// 是否可见
	public static final boolean DEFAULT_FALSE_A = false;// false默认值

	public static final int TITLE_ID = 0x50011006;// 标题
	public static final String DEFAULT_EMPTY_TITLE = "";// 空标题

	public static final int COLOR_ID = 0x50011007;// 颜色
	public static final Color2 DEFAULT_COLOR = Color2.FOREGROUND;// 默认颜色

	public static final int BOLD_ID = 0x50011008;// 粗体
	public static final boolean DEFAULT_FALSE_B = false;// false默认值

	public static final int ITALIC_ID = 0x50011009;// 斜体
	public static final boolean DEFAULT_FALSE_C = false;// false默认值

	public static final int UNDERLINE_ID = 0x5001100a;// 下划线
	public static final boolean DEFAULT_FALSE_D = false;// false默认值

	public static final int SIZE_ID = 0x5001100b;// 大小
	public static final byte DEFAULT_ZERO_SIZE = 0x00;// 默认大小

	public static final int SPACING_ID = 0x5001100c;// 间距
	public static final float DEFAULT_ZERO_SPACING = 0.00f;// 默认间距

	public static final int ENABLED_ID = 0x5001100d;// enabled
	public static final boolean DEFAULT_FALSE_E = false;// false默认值

	public static final int LOCKED_ID = 0x5001100e;// locked
	public static final boolean DEFAULT_FALSE_F = false;// false默认值

	public static final int NAME_ID = 0x5001100f;// 名称
	public static final String DEFAULT_EMPTY_NAME = "";// 默认名称

	public static final int MODE_ID = 0x50011010;// mode
	public static final byte DEFAULT_ZERO_MODE = 0x00;// 默认mode

	public static final int LABEL_ID = 0x50011011;
	public static final String DEFAULT_EMPTY_LABEL = "";

	public static final int HIDDEN_ID = 0x50011012;// hidden
	public static final boolean DEFAULT_FALSE_G = false;// false默认值

	public static final int LEVEL_ID = 0x50011013;// level
	public static final byte DEFAULT_ZERO_LEVEL = 0x00;// 默认level

	public static final int TEXT_ID = 0x50011014;// 文字
	public static final String DEFAULT_EMPTY_TEXT = "";// 默认文字

	public byte getFlag() {
		Object v = this.getAttribute(FLAG_ID);
		// A stored entry that is not a Byte makes this cast throw ClassCastException; the same
		// holds for every getter here that casts.
		return v == null ? DEFAULT_ZERO_BYTE : ((Byte) v).byteValue();
	}

	public void setFlag(byte value) {
		// Only the default goes to updateValue, and it is passed the constant rather than the
		// argument; every other value goes to putValue.
		if (value == DEFAULT_ZERO_BYTE) {
			updateValue(FLAG_ID, DEFAULT_ZERO_BYTE);
		}
		else {
			putValue(FLAG_ID, value);
		}
	}

	public float getWidth() {
		Object v = this.getAttribute(WIDTH_ID);
		return v == null ? DEFAULT_ZERO_FLOAT : ((Float) v).floatValue();
	}

	public void setWidth(float value) {
		// Float equality treats -0.0f as equal to 0.0f, so setWidth(-0.0f) takes the default path,
		// while NaN never equals anything and is passed to putValue; setSpacing behaves the same.
		if (value == DEFAULT_ZERO_FLOAT) {
			updateValue(WIDTH_ID, DEFAULT_ZERO_FLOAT);
		}
		else {
			putValue(WIDTH_ID, value);
		}
	}

	public byte getAlign() {
		Object v = this.getAttribute(ALIGN_ID);
		return v == null ? DEFAULT_ALIGN : ((Byte) v).byteValue();
	}

	public void setAlign(byte value) {
		if (value == DEFAULT_ALIGN) {
			updateValue(ALIGN_ID, DEFAULT_ALIGN);
		}
		else {
			putValue(ALIGN_ID, value);
		}
	}

	public byte getStyle() {
		Object v = this.getAttribute(STYLE_ID);
		return v == null ? DEFAULT_STYLE : ((Byte) v).byteValue();
	}

	public void setStyle(byte value) {
		if (value == DEFAULT_STYLE) {
			updateValue(STYLE_ID, DEFAULT_STYLE);
		}
		else {
			putValue(STYLE_ID, value);
		}
	}

	public boolean isVisible() {
		Object v = super.getAttribute(VISIBLE_ID);
		return v == null ? DEFAULT_FALSE_A : ((Boolean) v).booleanValue();
	}

	public void setVisible(boolean value) {
		if (value == DEFAULT_FALSE_A) {
			// The boolean setters hand the argument itself to updateValue, which on this branch is
			// always false.
			updateValue(VISIBLE_ID, value);
		}
		else {
			putValue(VISIBLE_ID, value);
		}
	}

	public String getTitle() {
		Object v = this.getAttribute(TITLE_ID);
		// getTitle and getName cast to String, while getLabel and getText call toString, so only
		// the latter two accept a stored object of another type.
		return v == null ? DEFAULT_EMPTY_TITLE : (String) v;
	}

	public void setTitle(java.lang.String value) {
		// Only null goes to the default path; an empty string is not compared and is passed to
		// putValue like any other text.
		if (value == null) {
			updateValue(TITLE_ID, DEFAULT_EMPTY_TITLE);
		}
		else {
			putValue(TITLE_ID, value);
		}
	}

	public Color2 getColor() {
		Object v = this.getAttribute(COLOR_ID);
		return v == null ? DEFAULT_COLOR : (Color2) v;
	}

	public void setColor(ralleza.office.graphics.Color2 value) {
		// The test is DEFAULT_COLOR.equals(value), so by the equals contract a null argument is
		// not treated as the default and reaches putValue.
		if (DEFAULT_COLOR.equals(value)) {
			updateValue(COLOR_ID, DEFAULT_COLOR);
		}
		else {
			putValue(COLOR_ID, value);
		}
	}

	public boolean isBold() {
		Object v = super.getAttribute(BOLD_ID);
		return v == null ? DEFAULT_FALSE_B : ((Boolean) v).booleanValue();
	}

	public void setBold(boolean value) {
		if (value == DEFAULT_FALSE_B) {
			updateValue(BOLD_ID, value);
		}
		else {
			putValue(BOLD_ID, value);
		}
	}

	public boolean isItalic() {
		Object v = super.getAttribute(ITALIC_ID);
		return v == null ? DEFAULT_FALSE_C : ((Boolean) v).booleanValue();
	}

	public void setItalic(boolean value) {
		if (value == DEFAULT_FALSE_C) {
			updateValue(ITALIC_ID, value);
		}
		else {
			putValue(ITALIC_ID, value);
		}
	}

	public boolean isUnderline() {
		Object v = super.getAttribute(UNDERLINE_ID);
		return v == null ? DEFAULT_FALSE_D : ((Boolean) v).booleanValue();
	}

	public void setUnderline(boolean value) {
		if (value == DEFAULT_FALSE_D) {
			updateValue(UNDERLINE_ID, value);
		}
		else {
			putValue(UNDERLINE_ID, value);
		}
	}

	public byte getSize() {
		Object v = this.getAttribute(SIZE_ID);
		return v == null ? DEFAULT_ZERO_SIZE : ((Byte) v).byteValue();
	}

	public void setSize(byte value) {
		if (value == DEFAULT_ZERO_SIZE) {
			updateValue(SIZE_ID, DEFAULT_ZERO_SIZE);
		}
		else {
			putValue(SIZE_ID, value);
		}
	}

	public float getSpacing() {
		Object v = this.getAttribute(SPACING_ID);
		return v == null ? DEFAULT_ZERO_SPACING : ((Float) v).floatValue();
	}

	public void setSpacing(float value) {
		if (value == DEFAULT_ZERO_SPACING) {
			updateValue(SPACING_ID, DEFAULT_ZERO_SPACING);
		}
		else {
			putValue(SPACING_ID, value);
		}
	}

	public boolean isEnabled() {
		Object v = super.getAttribute(ENABLED_ID);
		return v == null ? DEFAULT_FALSE_E : ((Boolean) v).booleanValue();
	}

	public void setEnabled(boolean value) {
		if (value == DEFAULT_FALSE_E) {
			updateValue(ENABLED_ID, value);
		}
		else {
			putValue(ENABLED_ID, value);
		}
	}

	public boolean isLocked() {
		Object v = super.getAttribute(LOCKED_ID);
		return v == null ? DEFAULT_FALSE_F : ((Boolean) v).booleanValue();
	}

	public void setLocked(boolean value) {
		if (value == DEFAULT_FALSE_F) {
			updateValue(LOCKED_ID, value);
		}
		else {
			putValue(LOCKED_ID, value);
		}
	}

	public String getName() {
		Object v = this.getAttribute(NAME_ID);
		return v == null ? DEFAULT_EMPTY_NAME : (String) v;
	}

	public void setName(java.lang.String value) {
		if (value == null) {
			updateValue(NAME_ID, DEFAULT_EMPTY_NAME);
		}
		else {
			putValue(NAME_ID, value);
		}
	}

	public byte getMode() {
		Object v = this.getAttribute(MODE_ID);
		return v == null ? DEFAULT_ZERO_MODE : ((Byte) v).byteValue();
	}

	public void setMode(byte value) {
		if (DEFAULT_ZERO_MODE == value) {
			updateValue(MODE_ID, DEFAULT_ZERO_MODE);
		}
		else {
			putValue(MODE_ID, value);
		}
	}

	public String getLabel() {
		Object v = this.getAttribute(LABEL_ID);
		// Uses toString instead of a cast, so any stored object yields its string form.
		return v == null ? DEFAULT_EMPTY_LABEL : v.toString();
	}

	public void setLabel(String value) {
		if (value == null) {
			updateValue(LABEL_ID, DEFAULT_EMPTY_LABEL);
		}
		else {
			putValue(LABEL_ID, value);
		}
	}

	public boolean isHidden() {
		Object v = this.getAttribute(HIDDEN_ID);
		return v == null ? DEFAULT_FALSE_G : ((Boolean) v).booleanValue();
	}

	public void setHidden(boolean value) {
		// Passes the constant DEFAULT_FALSE_G rather than the argument; both are false here.
		if (DEFAULT_FALSE_G == value) {
			updateValue(HIDDEN_ID, DEFAULT_FALSE_G);
		}
		else {
			putValue(HIDDEN_ID, value);
		}
	}

	public byte getLevel() {
		Object v = this.getAttribute(LEVEL_ID);
		return v == null ? DEFAULT_ZERO_LEVEL : ((Byte) v).byteValue();
	}

	public void setLevel(byte value) {
		if (DEFAULT_ZERO_LEVEL == value) {
			updateValue(LEVEL_ID, DEFAULT_ZERO_LEVEL);
		}
		else {
			putValue(LEVEL_ID, value);
		}
	}

	public String getText() {
		Object v = this.getAttribute(TEXT_ID);
		// Like getLabel, any stored object is turned into text with toString.
		return v == null ? DEFAULT_EMPTY_TEXT : v.toString();
	}

	public void setText(String value) {
		if (value == null) {
			updateValue(TEXT_ID, DEFAULT_EMPTY_TEXT);
		}
		else {
			putValue(TEXT_ID, value);
		}
	}

	@Override
	public Object getDefaultValue(Object key) {
		// These hooks ignore their arguments: getDefaultValue returns null, validateValue false,
		// hasAttribute false and getTagName null for every key.
		return null;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		return false;
	}

	@Override
	public boolean hasAttribute(Object key) {
		return false;
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AttributeStore duplicate() {
		// Returns null, and clone returns whatever duplicate returns.
		return null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

}
