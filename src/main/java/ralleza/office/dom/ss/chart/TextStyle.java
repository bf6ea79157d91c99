/*
 * Holds chart text formatting as attributes under 20 consecutive integer keys, 806355083 to
 * 806355102, through the inherited getAttribute, updateValue and putValue. Each getter returns a
 * per-key default when its key is absent and casts the stored object otherwise. Each setter sends
 * a value equal to that default through updateValue and any other value through putValue.
 * validateValue returns true when a value equals the default for its key. toGraphicsFont reads the
 * font, size, bold and italic attributes to build a GraphicsFont.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

/** 字形样式元素
 * 
 * 
 */
public class TextStyle extends ChartFormatBase implements ChartConstants {
	/**字形样式
	 * @param attributes 属性集
	 */
	public TextStyle(DomNodeList attributes) {
		super(attributes);
	}

	/** 字形是否可见，默认值为byte型0
	 */
	public byte isVisible() {
		// isVisible reads the same key that setAlignment writes, so the byte passed to
		// setAlignment is what this returns; it is 0 when absent.
		Object val = getAttribute(806355083);
		if (val == null)
			return 0;
		else
			return (Byte)val;
	}

	public void setAlignment(byte alignment) {
		if (alignment == 0)
			this.updateValue(806355083,(byte)0);
		else
			this.putValue(806355083, Byte.valueOf(alignment));
	}
	/** 
	 * 返回边框宽度，默认值为0
	 * @return 边框宽度
	 */
	public float getWidth() {
		// Width, height, spacing and offset are all floats defaulting to 0f; each setter uses an
		// exact == 0f test, so -0f also matches.
		Object val = getAttribute(806355084);
		if (val == null)
			return 0f;
		else
			return (Float)val;
	}

	public void setWidth(float width) {
		if (width == 0f)
			this.updateValue(806355084,0f);
		else
			this.putValue(806355084, Float.valueOf(width));
	}
	/**
	 *返回边框高度。默认值为0
	 *@return 边框高度
	 */
	public float getHeight() {
		Object val = getAttribute(806355085);
		if(val == null)
			return 0f;
		else
			return (Float)val;
	}

	public void setHeight(float height) {
		if (height == 0f)
			this.updateValue(806355085, 0f);
		else
			this.putValue(806355085, Float.valueOf(height));
	}
	
	public float getSpacing()
	{
		Object val = getAttribute(806355086);
		if(val == null)
			return 0f;
		else
			return (Float)val;
	}
	public void setSpacing(float spacing)
	{
		if(spacing == 0f)
			this.updateValue(806355086, 0f);
		else
			this.putValue(806355086, spacing);
	}
	/**
	 * 返回字体偏移量，默认值为0
	 * 
	 * @return 字体偏移量
	 */
	public float getOffset()
	{
		Object val = getAttribute(806355087);
		if(val == null)
			return 0f;
		else
			return (Float)val;
	}
	
	public void setOffset(float offset)
	{
		if(offset == 0f)
			this.updateValue(806355087, 0f);
		else
			this.putValue(806355087, offset);
	}
	//字体
	public UOFFont getLatinFont() {
		// An absent key gives null rather than a default, so toGraphicsFont can pass a null font
		// to GraphicsFont.
		Object val = getAttribute(806355088);
		if (val == null)
			return null;
		else
			return (UOFFont)val;
	}

	public void setLatinFont(UOFFont latin_font) {
		if("Times New Roman".equals(latin_font))
			this.updateValue(806355088,"Times New Roman");
		else
			this.putValue(806355088, latin_font);
	}

	public UOFFont getEastAsiaFont() {
		Object val = getAttribute(806355089);
		if (val == null)
			return null;
		else
			return (UOFFont)val;
	}

	public void setEastAsiaFont(UOFFont eastasia_font) {
		if("\u5b8b\u4f53".equals(eastasia_font))
			this.updateValue(806355089,"\u5b8b\u4f53");
		else
			this.putValue(806355089, eastasia_font);
	}
	//颜色
	public Color2 getColor() {
		Object val = getAttribute(806355091);
		if (val == null)
			return defaultSeriesColor;
		else
			return (Color2)val;
	}

	public void setColor(Color2 color) {
		// equals is called on defaultSeriesColor, so a null color does not match and is sent
		// through putValue.
		if(defaultSeriesColor.equals(color))
			this.updateValue(806355091, defaultSeriesColor);
		else
			this.putValue(806355091, color);
	}
	/** 返回文本字号，默认值为12
	 *@return 文本字号，默认值为12
	 */
	public float getFontSize() {
		Object val = getAttribute(806355090);
		if (val == null)
			return 12f;
		else
			return (Float)val;
	}

	public void setFontSize(float font_size) {
		// Values within 0.1 of 12 are snapped: 11.95 is sent as 12f through updateValue, while
		// 11.8 goes through putValue unchanged.
		if(Math.abs(12f-font_size)<0.1)
			this.updateValue(806355090, 12f);
		else
			this.putValue(806355090, Float.valueOf(font_size));
	}
//粗体
	public boolean isBold() {
		Object val = getAttribute(806355092);
		if (val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setBold(boolean is_bold) {
		if(!is_bold)
			this.updateValue(806355092, false);
		else
			this.putValue(806355092, Boolean.valueOf(is_bold));
	}
//斜体
	public boolean isItalic() {
		Object val = getAttribute(806355093);
		if (val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setItalic(boolean is_italic) {
		if(!is_italic)
			this.updateValue(806355093, false);
		else
			this.putValue(806355093, Boolean.valueOf(is_italic));
	}
//边框
	public LineStyle getBorderLine() {
		// setBorder writes this key, with a null line replaced by defaultTitleFormat, the same
		// default returned here.
		Object val = getAttribute(806355094);
		if (val == null)
			return defaultTitleFormat;
		else
			return (LineStyle)val;
	}

	public void setBorder(LineStyle lineStyle) {
		if(lineStyle == null)
			this.updateValue(806355094, defaultTitleFormat);
		else
		this.putValue(806355094, lineStyle);
	}
//填充
	public Fill getFill() {
		Object val = getAttribute(806355095);
		if (val == null)
			return defaultLayoutFill;
		else
			return (Fill)val;
	}

	public void setFill(Fill fill) {
		// Only null is replaced by defaultLayoutFill; unlike ColumnStyle.setFill, a fill merely
		// equal to the default is still sent through putValue.
		if(fill == null)
			this.updateValue(806355095, defaultLayoutFill);
		else
			this.putValue(806355095, fill);		
	}
	
	//下划线
	public byte getUnderline() {
		Object val = super.getAttribute(806355096);
		// Underline, strike and position all default to byte 1, not 0.
		if (val == null)
			return 1;
		else
			return (Byte)val;
	}

	public void setUnderline(byte underline) {
		if(1 == underline)
		this.updateValue(806355096, (byte)1);
		else
			this.putValue(806355096, Byte.valueOf(underline));
	}
	
//删除线
	public byte getStrike() {
		Object val = super.getAttribute(806355097);
		if (val == null)
			return 1;
		else
			return (Byte)val;
	}

	public void setStrike(byte strike) {
		if(1 == strike)	
			this.updateValue(806355097, (byte)1);
		else
			this.putValue(806355097, Byte.valueOf(strike));
	}

	//上标下标
	public int getScript() {
		Object val = getAttribute(806355098);
		if (val == null)
			return 0;
		else
			return (Integer)val;
	}

	public void setScript(int script) {
		if(0 == script)
			this.updateValue(806355098, 0);
		else
			this.putValue(806355098, Integer.valueOf(script));
	}


	public byte getPosition() {
		Object val = getAttribute(806355099);
		if (val == null)
			return 1;
		else
			return (Byte)val;
	}

	public void setPosition(int position) {
		// The int is narrowed to a byte before boxing, so 300 is stored as 44 and 256 as 0; only
		// an argument of exactly 1 takes the updateValue branch.
		if(position == 1)
			this.updateValue(806355099, (byte)1);
		else
			this.putValue(806355099, Byte.valueOf((byte)position));
	}
	public int getScale() {
		Object val = getAttribute(806355100);
		if (val == null)
			return 0;
		else
			return (Integer)val;
	}

	public void setScale(int scale) {
		if(0 == scale)
			this.updateValue(806355100,0);
		else
			this.putValue(806355100, Integer.valueOf(scale));
	}
	//字体阴影
	public boolean isShadow() {
		Object val = super.getAttribute(806355101);
		if (val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setShadow(boolean is_shadow) {
		if(!is_shadow)
			this.updateValue(806355101,false);
		else
			this.putValue(806355101,Boolean.valueOf(is_shadow));
	}
//是否可见
	public boolean getVisible()
	{
		// This is the only boolean attribute in the class that defaults to true; setVisible sends
		// true through updateValue and false through putValue.
		Object val = getAttribute(806355102);
		if(val == null)
			return true;
		else 
			return(Boolean)val;
	}
	public void setVisible(boolean visible)
	{
		if(visible)
			this.updateValue(806355102,true);
		else
			this.putValue(806355102, visible);
	}
	public GraphicsFont toGraphicsFont(int font_type)
	{
		UOFFont font = this.getEastAsiaFont();
		// 类型1使用西文字体，其他使用中文字体
		if(font_type == 1)
			font = this.getLatinFont();
		float fontsize = this.getFontSize();
		// Scales the point size to pixels; the default 12 becomes 12 × point2pixelRatio.
		fontsize *= PageUnit.point2pixelRatio;
		GraphicsFont gl_font = new GraphicsFont(font,fontsize);
		// Bold and italic come directly from isBold and isItalic.
		gl_font.setBold(this.isBold());
		gl_font.setItalic(this.isItalic());
		return gl_font;
	}

	@Override
	public AttributeGroup duplicate() {
		// clone delegates here, so both return a new TextStyle built from this object's attributes
		// field.
		return new TextStyle(attributes);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object key) {
		return null;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// The key is parsed from its string form, so a numeric String key works; a null value
		// throws NullPointerException on any listed key.
		switch (Integer.parseInt(key.toString())) {
		case 806355083:
			// (byte)0 boxes to Byte, so an Integer 0 returns false; the same applies to the
			// (byte)1 cases below.
			return value.equals((byte)0);
		case 806355084:
			return value.equals(0f);
		case 806355085:
			return value.equals(0f);
		case 806355086:
			return value.equals(0f);
		case 806355087:
			return value.equals(0f);
		case 806355088:
			return value.equals("Times New Roman");
		case 806355089:
			return value.equals("\u5b8b\u4f53");
		case 806355090:
			// This is an exact Float comparison, so 12.05f returns false even though setFontSize
			// would snap it to 12.
			return value.equals(12f);
		case 806355091:
			return value.equals(defaultSeriesColor);
		case 806355092:
			return value.equals(false);
		case 806355093:
			return value.equals(false);
		case 806355094:
			return value.equals(defaultTitleFormat);
		case 806355095:
			return value.equals(defaultLayoutFill);
		case 806355096:
			return value.equals((byte)1);
		case 806355097:
			return value.equals((byte)1);
		case 806355098:
			return value.equals(0);
		case 806355099:
			return value.equals((byte)1);
		case 806355100:
			return value.equals(0);
		case 806355101:
			return value.equals(false);
		case 806355102:
			return value.equals(true);
		default:
			return false;
		}
	}

	@Override
	public boolean hasAttribute(Object key) {
		// The key is cast directly, so a String key throws ClassCastException here although
		// validateValue accepts one.
		int key_converted = (Integer)key;
		// One range covers all 20 keys, matching the cases in validateValue.
		if(key_converted >=806355083
		&&key_converted<=806355102)
			return true;
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
