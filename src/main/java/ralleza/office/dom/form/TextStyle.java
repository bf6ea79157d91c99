/*
 * Keeps the text formatting of a form control in the attribute map inherited from
 * ControlProperties, each property under its own integer key: font, size, bold, italic, underline,
 * colour, show length, alignment and read-only. Getters return a fixed default when a key is
 * absent. Setters pass a default value through updateValue and any other value through putValue,
 * and several then call owner.setVisible(true) when an owner is attached. For the property table,
 * addStyleRows writes one label and text row per property, applyStyleRow parses edited rows back
 * through the setters by label, getStyleHint gives each label's hint, and validateValue tells
 * whether a value equals the property's default.
 */
package ralleza.office.dom.form;

import ralleza.office.graphics.Color2;

import ralleza.office.dom.uof.R;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.UofObject;

import javax.swing.table.DefaultTableModel;

public class TextStyle extends ControlProperties {
	/**
	 * Each property below has an attribute key, a default, a display label and a hint text. The
	 * labels are what addStyleRows, applyStyleRow and getStyleHint match on.
	 */
	public static final int FONT_KEY = 807403535;
	/**
	 * Read once from UOFFont when the class loads. getFont looks this name up in the owner's
	 * document when no font is stored.
	 */
	public static final String DEFAULT_FONT_NAME = UOFFont.getDefaultFontName();
	/**
	 * Serves as the display label of the font row, in the same role as the other label constants.
	 */
	public static final String FONT_NAME_KEY = "字体";
	public static final String FONT_NAME_DESC = "Font：绘制文本使用的字体名称";
	
	public static final int FONT_SIZE_KEY = 807403536;
	public static final int DEFAULT_FONT_SIZE = 10;
	public static final String FONT_SIZE_LABEL = "字号";
	public static final String FONT_SIZE_DESC = "FontSize：绘制文本使用的字号";
	public static final int BOLD_KEY = 807403537;
	public static final boolean DEFAULT_BOLD = false;
	public static final String BOLD_LABEL = "是否粗体";
	public static final String BOLD_DESC = "Bold：绘制文本使用的是否使用粗体";
	public static final int ITALIC_KEY = 807403538;
	public static final boolean DEFAULT_ITALIC = false;
	public static final String ITALIC_LABEL = "是否斜体";
	public static final String ITALIC_DESC = "Italic：绘制文本使用的是否使用是否斜体";
	public static final int UNDERLINE_KEY = 807403539;
	public static final boolean DEFAULT_UNDERLINE = false;
	public static final String UNDERLINE_LABEL = "下划线";
	public static final String UNDERLINE_DESC = "UnderLine：是否在文本下面绘制下划线";
	public static final int SHOW_LENGTH_KEY = 807403542;
	public static final int DEFAULT_SHOW_LENGTH = 100;
	public static final String SHOW_LENGTH_LABEL = "显示长度";
	public static final String SHOW_LENGTH_DESC = "ShowLength：显示长度，定义每一行所能显示的最大字符数";
	public static final int TEXT_ALIGN_KEY = 807403543;
	public static final byte DEFAULT_TEXT_ALIGN = 2;
	public static final String TEXT_ALIGN_LABEL = "文本水平排列";
	public static final String TEXT_ALIGN_DESC = "TextAlign：文本水平定位方式（分为绝对、靠左、居中、靠右）";
	public static final int TEXT_VALIGN_KEY = 807403544;
	
	public static final byte DEFAULT_TEXT_VALIGN = 2;
	public static final String TEXT_VALIGN_LABEL = "文本垂直排列";
	public static final String TEXT_VALIGN_DESC = "TextVAlign：文本垂直定位方式（分为绝对、顶部、中部、底部）";

	/**
	 * The given attribute list is passed unchanged to the ControlProperties constructor.
	 */
	public TextStyle(DomNodeList s) {	
		super(s);		
	}

	public static final int READ_ONLY_KEY = 807403618;

	public boolean isReadOnly() {
		// An absent key reads as false. A stored value of any type other than Boolean makes the
		// cast throw ClassCastException.
		Object o = getAttribute(Integer.valueOf(READ_ONLY_KEY));
		return o != null && ((Boolean) o).booleanValue();
	}

	public void setReadOnly(boolean readOnly) {
		// False is the default, so it goes through updateValue, while true is stored with
		// putValue. The underline, bold and italic setters follow the same split.
		if (readOnly == false)
			updateValue(Integer.valueOf(READ_ONLY_KEY), Boolean.valueOf(false));
		else
			putValue(Integer.valueOf(READ_ONLY_KEY), Boolean.valueOf(true));
	}

	public boolean isUnderline() {
		Object obj_flag = getAttribute(Integer.valueOf(UNDERLINE_KEY));
		if(obj_flag == null)
			return false;
		else
			return ((Boolean) obj_flag).booleanValue();
	}

	public void setUnderline(boolean underline) {
		if (underline == false)
			updateValue(Integer.valueOf(UNDERLINE_KEY), Boolean.valueOf(false));
		else
			putValue(Integer.valueOf(UNDERLINE_KEY), Boolean.valueOf(underline));
	}

	public boolean isBold() {		
		Object obj_flag = getAttribute(Integer.valueOf(BOLD_KEY));
		if(obj_flag == null)
			return false;
		else
			return ((Boolean) obj_flag).booleanValue();
	}

	public void setBold(boolean bold) {
		if (bold == false)
			updateValue(Integer.valueOf(BOLD_KEY), Boolean.valueOf(false));
		else
			putValue(Integer.valueOf(BOLD_KEY),  Boolean.valueOf(bold));
		// A formatting change asks the attached owner to become visible; with no owner the value
		// is only stored.
		if(owner != null)
			owner.setVisible(true);
	}

	public boolean isItalic() {
		Object obj_flag = getAttribute(Integer.valueOf(ITALIC_KEY));
		if(obj_flag == null)
			return false;
		else
			return ((Boolean) obj_flag).booleanValue();
	}

	public void setItalic(boolean italic) {
		if (italic == false)
			updateValue(Integer.valueOf(ITALIC_KEY), Boolean.valueOf(false));
		else
			putValue(Integer.valueOf(ITALIC_KEY),  Boolean.valueOf(italic));
		if(owner != null)
			owner.setVisible(true);
	}

	public int getShowLength() {
		Object obj_length = getAttribute(Integer.valueOf(SHOW_LENGTH_KEY));
		// The literal 100 equals DEFAULT_SHOW_LENGTH.
		if(obj_length == null)
			return 100;
		else
			return ((Integer) obj_length).intValue();
	}

	public void setShowLength(int showLength) {
		if (showLength == 100)
			updateValue(Integer.valueOf(SHOW_LENGTH_KEY), Integer.valueOf(100));
		else
			putValue(Integer.valueOf(SHOW_LENGTH_KEY),  Integer.valueOf(showLength));
	}

	public byte getTextAlign() {		
		Object obj_flag = getAttribute(Integer.valueOf(TEXT_ALIGN_KEY));
		// Stored alignments are Byte values, as setTextAlign writes them; an absent key gives the
		// default of 2.
		if(obj_flag == null)
			return DEFAULT_TEXT_ALIGN;
		else
			return ((Byte) obj_flag).byteValue();
	}

	public void setTextAlign(byte align) {
		// Only the value 2 counts as the default here; any other byte is stored as given.
		if(align == 2)
			updateValue(Integer.valueOf(TEXT_ALIGN_KEY), Byte.valueOf((byte)2));
		else
			putValue(Integer.valueOf(TEXT_ALIGN_KEY),  Byte.valueOf(align));
		if(owner != null)
			owner.setVisible(true);
	}

	public byte getTextVAlign() {
		Object obj_flag = getAttribute(Integer.valueOf(TEXT_VALIGN_KEY));
		if(obj_flag == null)
			return DEFAULT_TEXT_VALIGN;
		else
			return ((Byte) obj_flag).byteValue();
	}

	public void setTextVAlign(byte valign) {
		if(valign == 2)
			updateValue(Integer.valueOf(TEXT_VALIGN_KEY), Byte.valueOf((byte)2));
		else
			putValue(Integer.valueOf(TEXT_VALIGN_KEY), Byte.valueOf(valign));
		if(owner != null)
			owner.setVisible(true);
	}

	// 1 for bold, plus 2 for italic
	public int getStyleFlags() {
		// Each flag is read through toString and Boolean.valueOf, so either a stored Boolean or
		// the text true in any letter case counts. Bold and italic both set give 1 + 2 = 3, and
		// italic alone gives 2.
		int style = 0;
		if ((getAttribute(Integer.valueOf(BOLD_KEY))) != null) {
			String bold = getAttribute(Integer.valueOf(BOLD_KEY)).toString();
			if(Boolean.valueOf(bold).booleanValue())
				style++;
		}
		if ((getAttribute(Integer.valueOf(ITALIC_KEY))) != null) {
			String italic = getAttribute(Integer.valueOf(ITALIC_KEY)).toString();
			if(Boolean.valueOf(italic).booleanValue())
				style += 2;
		}
		return style;
	}

	/** Horizontal alignment of the text. */
	public void setAlignment(byte align) {
		// Same as setTextAlign, so the value 2 is treated as the default.
		setTextAlign(align);
	}

	public UOFFont getFontFace() {
		return getFont();
	}

	public UOFFont getFont() {
		// With no stored font, the default font name is resolved in the owner's form document, and
		// without an owner the result is null. addStyleRows therefore needs either a stored font
		// or an owner.
		Object obj_font = getAttribute(Integer.valueOf(FONT_KEY));
		if(obj_font == null){
			if(owner != null){
				return owner.getFormDocument().getFontByName(DEFAULT_FONT_NAME);
			}
			else{
				return null;
			}
		}
		else
			return ((UOFFont) obj_font);		
	}

	public void setFont(UOFFont font) {
		// There is no default branch here, so every font goes through putValue.
		putValue(Integer.valueOf(FONT_KEY),  font);
		if(owner != null)
			owner.setVisible(true);
	}

	public float getFontSize() {
		Object obj_size = getAttribute(Integer.valueOf(FONT_SIZE_KEY));
		// A stored size must be a Float. When the key is absent, the int default 10 is widened to
		// 10.0.
		if(obj_size == null)
			return DEFAULT_FONT_SIZE;
		else
			return ((Float) obj_size).floatValue();
	}

	public void setFontSize(float fontSize) {
		// Sizes within 0.1 of the default count as the default. For 10.05, |10.05 - 10| = 0.05 <
		// 0.1, so it goes through updateValue, while 10.2 is stored as a Float.
		if (Math.abs(fontSize-DEFAULT_FONT_SIZE)<0.1)
			updateValue(Integer.valueOf(FONT_SIZE_KEY), Integer.valueOf(DEFAULT_FONT_SIZE));
		else
			putValue(Integer.valueOf(FONT_SIZE_KEY),  Float.valueOf(fontSize));
		if(owner != null)
			owner.setVisible(true);
	}

	@Override
	public R duplicate() {
		// Builds a new style from getAttributes().copy(). clone returns the same result, so clone
		// never throws CloneNotSupportedException.
		return new TextStyle(getAttributes().copy());
	}
	
	@Override
	public boolean validateValue(Object attrKey, Object value) {
		// Values the superclass accepts are accepted first; only then is the key matched.
		if (super.validateValue(attrKey, value))
			return true;
		// The key is matched through its text form, so a key whose toString is not an integer
		// makes parseInt throw NumberFormatException.
		switch (Integer.parseInt(attrKey.toString())) {
		// Each default is autoboxed before equals, which also compares types. Boolean false
		// matches the bold default, and Integer 10 matches the font-size default, but Float 10.0f
		// does not.
		case TextStyle.BOLD_KEY:
			return value.equals(TextStyle.DEFAULT_BOLD);
		case TextStyle.ITALIC_KEY:
			return value.equals(TextStyle.DEFAULT_ITALIC);
		case TextStyle.UNDERLINE_KEY:
			return value.equals(TextStyle.DEFAULT_UNDERLINE);
		case TextStyle.FONT_KEY:
			return value.equals(TextStyle.DEFAULT_FONT_NAME);
		case TextStyle.FONT_SIZE_KEY:
			return value.equals(TextStyle.DEFAULT_FONT_SIZE);
		case TextStyle.SHOW_LENGTH_KEY:
			return value.equals(TextStyle.DEFAULT_SHOW_LENGTH);
		case TextStyle.TEXT_ALIGN_KEY:
			return value.equals(TextStyle.DEFAULT_TEXT_ALIGN);
		case TextStyle.TEXT_VALIGN_KEY:
			return value.equals(TextStyle.DEFAULT_TEXT_VALIGN);
		}
		// Keys with no case here are reported as not default.
		return false;
	}
	

	@Override
	protected void addStyleRows(DefaultTableModel store) {
		// The inherited rows come first, then the eight text rows in this fixed order.
		super.addStyleRows(store);
		store.addRow(new String[] { FONT_NAME_KEY, getFont().getFontName() });
		// The size is cut to an int for display, so 12.5 shows as 12.
		store.addRow(new String[] { FONT_SIZE_LABEL, String.valueOf((int)getFontSize()) });
		store.addRow(new String[] { BOLD_LABEL, ValueConverter.booleanToText(Boolean.valueOf(isBold())) });
		store.addRow(new String[] { ITALIC_LABEL, ValueConverter.booleanToText(Boolean.valueOf(isItalic())) });
		store.addRow(new String[] { UNDERLINE_LABEL, ValueConverter.booleanToText(Boolean.valueOf(isUnderline())) });
		store.addRow(new String[] { SHOW_LENGTH_LABEL, String.valueOf(getShowLength()) });
		store.addRow(new String[] { TEXT_ALIGN_LABEL, ValueConverter.alignToText(getTextAlign()) });
		store.addRow(new String[] { TEXT_VALIGN_LABEL, ValueConverter.vAlignToText(getTextVAlign()) });
	}

	/**
	 * Rows are matched by their display label. A font name is applied only when there is an owner,
	 * because the font is looked up in the owner's document. The font size value is parsed from its
	 * text form.
	 */
	@Override
	protected void applyStyleRow(Object key, Object val) {
		if (FONT_NAME_KEY.equals(key)) {
	        if(owner != null){
	            // Without an owner, the font row is ignored.
	            setFont(owner.getFormDocument().getFontByName(val.toString()));
	        }
        } else if (FONT_SIZE_LABEL.equals(key)){
				// Text that is not a number makes Float.valueOf throw NumberFormatException; the
				// same holds for the show length below with Integer.valueOf.
				setFontSize(Float.valueOf(val.toString()).floatValue());
        } else if (BOLD_LABEL.equals(key)){
				setBold(ValueConverter.parseBoolean(val.toString()).booleanValue());
        } else if (ITALIC_LABEL.equals(key)){
				setItalic(ValueConverter.parseBoolean(val.toString()).booleanValue());
        } else if (UNDERLINE_LABEL.equals(key)){
				setUnderline(ValueConverter.parseBoolean(val.toString()).booleanValue());
        } else if (SHOW_LENGTH_LABEL.equals(key)){
				setShowLength(Integer.valueOf(val.toString()).intValue());
        } else if (TEXT_ALIGN_LABEL.equals(key)){
				setTextAlign(ValueConverter.parseAlign(val.toString()));
        } else if (TEXT_VALIGN_LABEL.equals(key)){
				setTextVAlign(ValueConverter.parseVAlign(val.toString()));
		} else{
			// Labels not handled here are passed on, so the superclass can apply its own rows.
			super.applyStyleRow(key, val);
		}
	}

	@Override
	public String getStyleHint(String key) {
		String hint =null;					
		// Labels not listed here fall through to the superclass hint.
		if (FONT_NAME_KEY.equals(key)){
			hint = FONT_NAME_DESC;
        }else if (FONT_SIZE_LABEL.equals(key)){
        	hint =  FONT_SIZE_DESC;
        }
        else if (BOLD_LABEL.equals(key)){
        	hint =  BOLD_DESC;
        }
        else if (ITALIC_LABEL.equals(key)){
        	hint =  ITALIC_DESC;
        }
        else if (UNDERLINE_LABEL.equals(key)){
        	hint =  UNDERLINE_DESC;
        }
        else if (SHOW_LENGTH_LABEL.equals(key)){
        	hint =  SHOW_LENGTH_DESC;
        }
		else if (TEXT_ALIGN_LABEL.equals(key)){
			hint = TEXT_ALIGN_DESC;
        }else if (TEXT_VALIGN_LABEL.equals(key)){
			hint = TEXT_VALIGN_DESC;
		}else
			hint = super.getStyleHint(key);
		return hint;
	}

	@Override
	protected void addExtraRows(DefaultTableModel model) {
		super.addExtraRows(model);
	}

	@Override
	protected void addTextRows(DefaultTableModel store) {
		super.addTextRows(store);
	}

	@Override
	public String getTextHint(String key) {
		return super.getTextHint(key);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

	public static final int FONT_COLOR_KEY = 807403540;

	/** The colour of the text; the foreground colour until one is set. */
	public Color2 getTextColor() {
		Object o = getAttribute(Integer.valueOf(FONT_COLOR_KEY));
		return o == null ? Color2.FOREGROUND : (Color2) o;
	}

	public void setFontColor(Color2 color) {
		// A null colour is treated like the foreground colour and goes through updateValue.
		// getTextColor reads the same key.
		if (color == null || Color2.FOREGROUND.equals(color))
			updateValue(Integer.valueOf(FONT_COLOR_KEY), Color2.FOREGROUND);
		else
			putValue(Integer.valueOf(FONT_COLOR_KEY), color);
	}
}
