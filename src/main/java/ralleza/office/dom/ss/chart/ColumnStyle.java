/*
 * Holds the formatting of a chart column style as attributes under integer keys, read and written
 * through the inherited getAttribute, updateValue and putValue. Each getter returns a fixed
 * default when its key is absent and casts the stored object otherwise, so a stored value of
 * another type fails with ClassCastException. Each setter sends a value equal to that default
 * through updateValue and any other value through putValue. validateValue returns true when a
 * value equals the default for its key, and hasAttribute accepts exactly the keys that
 * validateValue lists. toGraphicsFont combines the font, size and two flag attributes into a
 * GraphicsFont.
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

/** 列样式元素
 * 
 * 
 *
 */
public class ColumnStyle extends ChartFormatBase implements ChartConstants{
	/**构造一个列样式
	 * @param attributes 属性集
	 */
	public ColumnStyle(DomNodeList attributes) {
		super(attributes);
	}

	public String getType() {
		// The stored object is cast to String, so a non-String value under this key throws
		// ClassCastException here rather than in setType.
		Object val = getAttribute(806355081);
		if(val == null)
			return "column";
		else 
			return (String)val;
	}
	public void setType(String type)
	{
		if("column" == type)
			this.updateValue(806355081, "column");
		else
			this.putValue(806355081, type);
	}

	public String getName() {
		Object val = getAttribute(806355082);
		if(val == null)
			return "";
		else
			return (String)val;
	}

	public void setName(String name) {
		if("" == name)
			this.updateValue(806355082, "");
		else
			this.putValue(806355082, name);
	}

	public int getIndex() {
		// The value is unboxed from Integer, so a stored Long or Short under this key fails the
		// cast even when it holds 0.
		Object val = getAttribute(806355040);
		if(val == null)
			return 0; 
		else
			return (Integer)val;
	}

	public void setIndex(int index) {
		if(0 == index)
			this.updateValue(806355040, 0);
		else
			this.putValue(806355040, Integer.valueOf(index));
	}

	public LineStyle getParent() {
		// When nothing is stored, the inherited defaultDataFormat is returned, so this getter
		// never yields null unless null itself was stored.
		Object val = getAttribute(806355055);
		if(val == null)
			return defaultDataFormat;
		else
			return (LineStyle)val;
	}
	public void setParent(LineStyle parent)
	{
		// A null parent is replaced by defaultDataFormat before it is passed on, so null never
		// reaches putValue from this setter.
		if(parent == null)
			this.updateValue(806355055, defaultDataFormat);
		else
			this.putValue(806355055, parent);
	}

	public Fill getFill() {
		Object val = getAttribute(806355056);
		if(val == null)
			return defaultDataFill;
		else
			return (Fill)val;
	}

	public void setFill(Fill fill) {
		// A null fill and a fill equal to defaultDataFill are both stored as
		// defaultDataFill.
		if(fill == null || defaultDataFill.equals(fill))
			this.updateValue(806355056, defaultDataFill);
		else
			this.putValue(806355056, fill);
	}


	public boolean isHidden() {
		Object val = super.getAttribute(806355057);
		if(val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setHidden(boolean is_hidden) {
		// A false argument takes the updateValue branch; only true reaches putValue. The same
		// split holds for every boolean setter in this class.
		if(!is_hidden)
			this.updateValue(806355057, false);
		else
			this.putValue(806355057, Boolean.valueOf(is_hidden));
	}

	public boolean isLocked() {
		Object val = super.getAttribute(806355058);
		if(val == null)
			return false;
		else 
			return (Boolean)val;
	}

	public void setLocked(boolean is_locked) {
		if(!is_locked)
			this.updateValue(806355058,false);
		else
			this.putValue(806355058, Boolean.valueOf(is_locked));
	}

	public boolean isWrapped() {
		Object val = super.getAttribute(806355059);
		if(val == null)
			return false;
		else 
			return (Boolean)val;
	}

	public void setWrapped(boolean is_wrapped) {
		if(!is_wrapped)
			this.updateValue(806355059,false);
		else
			this.putValue(806355059, Boolean.valueOf(is_wrapped));
	}

	public boolean isProtected() {
		Object val = super.getAttribute(806355060);
		if(val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setProtected(boolean is_protected){
		if(!is_protected)
			this.updateValue(806355060, false);
		else
			this.putValue(806355060, Boolean.valueOf(is_protected));
	}

	public int getWidth() {
		// Width is an int with 0 as the default; setWidth sends 0 through updateValue and any
		// other width, negative ones included, through putValue.
		Object val = getAttribute(806355061);
		if(val == null)
			return 0;
		else
			return (Integer)val;
	}

	public void setWidth(int width) {
		if(0 == width)
			this.updateValue(806355061,0);
		else
			this.putValue(806355061, Integer.valueOf(width));
	}

	public boolean isSelected() {
		Object val = super.getAttribute(806355062);
		if(val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setSelected(boolean is_selected)
	{
		if(!is_selected)
		this.updateValue(806355062, false);
		else
			this.putValue(806355062,Boolean.valueOf(is_selected));
	}

	public String getCaption() {
		Object val = getAttribute(806355063);
		if(val == null)
			return "";
		else
			return (String)val;
	}

	public void setCaption(String caption) {
		if("" == caption)
			this.updateValue(806355063, "");
		else
			this.putValue(806355063, caption);
	}

	public int getCount() {
		Object val = getAttribute(806355064);
		if(val == null)
			return 0;
		else
			return (Integer)val;
	}

	public void setCount(int count) {
		if(0 == count)
			this.updateValue(806355064,0);
		else
			this.putValue(806355064, Integer.valueOf(count));
	}
	//字体
	public UOFFont getLatinFont() {
		// Unlike most getters here, an absent key gives null, so toGraphicsFont can hand a null
		// font to the GraphicsFont constructor.
		Object val = getAttribute(806355041);
		if(val == null)
			return null;
		else
			return (UOFFont)val;
	}

	public void setLatinFont(UOFFont font) {
		if("Times New Roman".equals(font))
			this.updateValue(806355041, "Times New Roman");
		else
			this.putValue(806355041, font);
	}

	public UOFFont getEastAsiaFont() {
		Object val = getAttribute(806355042);
		if(val == null)
			return null;
		else
			return (UOFFont)val;
	}

	public void setEastAsiaFont(UOFFont font) {
		if("\u5b8b\u4f53".equals(font))
			this.updateValue(806355042,"\u5b8b\u4f53");
		else
			this.putValue(806355042, font);		
	}

	public Color2 getColor() {
		Object val = getAttribute(806355044);
		if(val == null)
			return defaultSeriesColor;
		else
			return (Color2)val;
	}

	public void setColor(Color2 color) {
		// The test calls equals on defaultSeriesColor, so a null color is not matched and goes
		// through putValue.
		if(defaultSeriesColor.equals(color))
			this.updateValue(806355044,defaultSeriesColor);
		else
			this.putValue(806355044, color);
	}

	public float getFontSize() {
		Object val = getAttribute(806355043);
		if(val == null)
			return 12f;
		else
			return (Float)val;
	}

	public void setFontSize(float font_size) {
		// Sizes within 0.1 of 12 are snapped to exactly 12: 12.05 is sent as 12f through
		// updateValue, while 12.2 is stored unchanged through putValue.
		if(Math.abs(12f-font_size)<0.1)
			this.updateValue(806355043, 12f);
		else
			this.putValue(806355043, Float.valueOf(font_size));
	}

	public boolean isCollapsed() {
		Object val = getAttribute(806355045);
		if(val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setCollapsed(boolean is_collapsed) {
		if(!is_collapsed)
			this.updateValue(806355045, false);
		else
			this.putValue(806355045,Boolean.valueOf(is_collapsed) );
	}

	public boolean isExpanded() {
		Object val = getAttribute(806355046);
		if(val == null)
			return false;
		else
			return (Boolean)val;
	}

	public void setExpanded(boolean is_expanded) {
		if(!is_expanded)
			this.updateValue(806355046,false);
		else
			this.putValue(806355046, Boolean.valueOf(is_expanded));
	}
	public GraphicsFont toGraphicsFont(int font_type)
	{
		UOFFont font = this.getEastAsiaFont();
		// 类型1使用西文字体，其他使用中文字体
		if(font_type == 1)
			font = this.getLatinFont();
		float fontsize = this.getFontSize();
		// The size is kept in points and scaled to pixels here; the default of 12 becomes 12 ×
		// point2pixelRatio.
		fontsize *= PageUnit.point2pixelRatio;
		GraphicsFont gl_font = new GraphicsFont(font,fontsize);
		// Bold comes from isCollapsed and italic from isExpanded, so those two flags decide the
		// style of the returned font.
		gl_font.setBold(this.isCollapsed());
		gl_font.setItalic(this.isExpanded());
		return gl_font;
	}

	@Override
	public AttributeGroup duplicate() {
		// clone delegates here, so both return a new ColumnStyle built from this object's
		// attributes field.
		return new ColumnStyle(attributes);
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
		// The key is parsed from its string form, so both an Integer key and a numeric String key
		// work; a non-numeric key throws NumberFormatException.
		switch (Integer.parseInt(key.toString())) {
		case 806355081:
			// value.equals is called on the argument, so a null value throws NullPointerException
			// for every listed key.
			return value.equals("column");
		case 806355082:
			return value.equals("");
		case 806355055:
			return value.equals(defaultDataFormat);
		case 806355056:
			return value.equals(defaultDataFill);
		case 806355057:
			return value.equals(false);
		case 806355058:
			return value.equals(false);
		case 806355059:
			return value.equals(false);
		case 806355060:
			return value.equals(false);
		case 806355061:
			// equals(0) compares against a boxed Integer, so a Long or Float zero returns false.
			return value.equals(0);
		case 806355062:
			return value.equals(false);
		case 806355063:
			return value.equals("");
		case 806355064:
			return value.equals(0);
		case 806355040:
			return value.equals(0);
		case 806355041:
			return value.equals("Times New Roman");
		case 806355042:
			return value.equals("\u5b8b\u4f53");
		case 806355044:
			return value.equals(defaultSeriesColor);
		case 806355043:
			// This is an exact Float comparison, unlike setFontSize's 0.1 tolerance: 12.05f
			// returns false here.
			return value.equals(12f);
		case 806355045:
			return value.equals(false);
		case 806355046:
			return value.equals(false);
		default:return false;
		}
	}

	@Override
	public boolean hasAttribute(Object key) {
		// The key is cast directly, so a String key throws ClassCastException here even though
		// validateValue accepts it.
		int key_converted = (Integer)key;
		// The three ranges cover 10, 2 and 7 keys, the same 19 keys that validateValue switches
		// on.
		if(key_converted>=806355055
		&&key_converted<=806355064)
			return true;
		if(key_converted>=806355081
		&&key_converted<=806355082)
			return true;
		if(key_converted>=806355040
		&&key_converted<=806355046)
			return true;
			return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

}
