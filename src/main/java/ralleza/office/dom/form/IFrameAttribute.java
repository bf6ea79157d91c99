/*
 * Typed view over a control's attribute list for iframe properties: alignment, transparency,
 * long-description address, left/right and top/bottom margins, scrolling and source address. Each
 * property has a numeric attribute id, a default value, a label shown in the property table and a
 * hint text. Getters return the default when the attribute is absent. Setters store a default
 * value through updateValue and any other value through putValue. validateValue reports whether a
 * given value equals the default for its id. addStyleRows, applyStyleRow and getStyleHint tie
 * property-table rows to these accessors by label, and pass unknown labels to ControlProperties.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.UOFAttribute;

import javax.swing.table.DefaultTableModel;

/**
 * frame文档属性
 */
public class IFrameAttribute extends ControlProperties
{
/**
 * The seven ids are consecutive keys into the attribute list; validateValue parses a key back to
 * an int and switches on them.
 */
public static final int ALIGN_ID = 807403674;

public static final byte ALIGN_DEFAULT = 0;

public static final String ALIGN_LABEL = "对齐方式";

public static final String ALIGN_HINT = "align: 设置Iframe的对齐方式";

public static final int TRANSPARENCY_ID = 807403675;

public static final boolean TRANSPARENCY_DEFAULT = false;

public static final String TRANSPARENCY_LABEL = "是否透明";

public static final String TRANSPARENCY_HINT = "isTransparency：设置框架是否透明";

public static final int LONG_DESC_ID = 807403676;

public static final String LONG_DESC_DEFAULT = "";

public static final String LONG_DESC_LABEL = "描述内容地址";

public static final String LONG_DESC_HINT = "LongDesc：属性规定指向一个页面的 URL，该页面包含有关框架内容的长描述。";

public static final int MARGIN_WIDTH_ID = 807403677;

public static final float MARGIN_WIDTH_DEFAULT = 0f;

public static final String MARGIN_WIDTH_LABEL = "框架左右边距";

public static final String MARGIN_WIDTH_HINT = "MarginWidth：框架的左侧和右侧的边距";

public static final int MARGIN_HEIGHT_ID = 807403678;

public static final float MARGIN_HEIGHT_DEFAULT =0f;

public static final String MARGIN_HEIGHT_LABEL = "框架上下边距";

public static final String MARGIN_HEIGHT_HINT = "MarginHeight：框架上下边距";

public static final int SCROLLING_ID = 807403679;

public static final byte SCROLLING_DEFAULT = 0;

public static final String SCROLLING_LABEL = "显示滚动条";

public static final String SCROLLING_HINT = "scrolling：是否显示滚动条";

public static final int SRC_ID = 807403680;

public static final String SRC_DEFAULT = "";

public static final String SRC_LABEL = "框架页面地址";

public static final String SRC_HINT = "src：属性规定在框架中显示的文档的 URL。";


public IFrameAttribute(DomNodeList attrs)
{
	super(attrs);
}
/**
 * 取对齐方式
 */
public byte getAlign()
{
	// A stored value must be a Byte or the cast throws ClassCastException.
	Object obj = this.getAttribute(ALIGN_ID);
	if(obj == null){
		return ALIGN_DEFAULT;
	}else{
		return ((Byte)obj).byteValue();
	}
}
/**
 * 设置对齐方式
 * @param align
 */
public void setAlign(byte align)
{
	// Setting the default goes through updateValue, while other values go through putValue; the
	// same split is used by every setter in this class.
	if(align == ALIGN_DEFAULT){
		this.updateValue(ALIGN_ID, new Byte(ALIGN_DEFAULT));
	}else{
		this.putValue(ALIGN_ID, new Byte(align));
	}
}

/**
 * 取是否透明
 */
public boolean isTransparency()
{
	Object obj = this.getAttribute(TRANSPARENCY_ID);
	if(obj == null){
		return TRANSPARENCY_DEFAULT;
	}else{
		return ((Boolean)obj).booleanValue();
	}
}
/**
 * 设置是否透明
 * @param isTransparency
 */
public void setTransparency(boolean isTransparency)
{
	// Only false, the default, takes the updateValue path; true is stored with putValue.
	if(isTransparency == TRANSPARENCY_DEFAULT){
		this.updateValue(TRANSPARENCY_ID, Boolean.valueOf(false));
	}else{
		this.putValue(TRANSPARENCY_ID, Boolean.valueOf(isTransparency));
	}
}

/**
 * 取描述地址
 */
public String getLongDesc()
{
	Object obj = this.getAttribute(LONG_DESC_ID);
	if(obj == null){
		return LONG_DESC_DEFAULT;
	}else{
		return (String)obj;
	}
}
/**
 * 设置描述地址
 * @param longDesc
 */
public void setLongDesc(String longDesc)
{
	// Null is turned into the empty default, so getLongDesc never returns null.
	if(longDesc == null){
		this.updateValue(LONG_DESC_ID, LONG_DESC_DEFAULT);
	}else{
		this.putValue(LONG_DESC_ID, longDesc);
	}
}

/**
 * 取左右边距
 */
public float getMarginWidth()
{
	Object obj = this.getAttribute(MARGIN_WIDTH_ID);
	if(obj == null){
		return MARGIN_WIDTH_DEFAULT;
	}else{
		return ((Float)obj).floatValue();
	}
}
/**
 * 设置左右边距
 * @param marginWidth
 */
public void setMarginWidth(float marginWidth)
{
	// Values within 0.1 of zero count as the default and are stored as 0. For example,
	// setMarginWidth(0.05f) reads back as 0, while 0.2f is kept.
	if(Math.abs(marginWidth-MARGIN_WIDTH_DEFAULT)<0.1d){
		this.updateValue(MARGIN_WIDTH_ID, MARGIN_WIDTH_DEFAULT);
	}else{
		this.putValue(MARGIN_WIDTH_ID, marginWidth);
	}
}

/**
 * 取上下边距
 */
public float getMarginHeight()
{
	Object obj = this.getAttribute(MARGIN_HEIGHT_ID);
	if(obj == null){
		return MARGIN_HEIGHT_DEFAULT;
	}else{
		return ((Float)obj).floatValue();
	}
}
/**
 * 设置上下边距
 * @param marginHeight
 */
public void setMarginHeight(float marginHeight)
{
	// Same 0.1 tolerance as setMarginWidth, so -0.09f is stored as 0.
	if(Math.abs(marginHeight-MARGIN_HEIGHT_DEFAULT)<0.1d){
		this.updateValue(MARGIN_HEIGHT_ID, MARGIN_HEIGHT_DEFAULT);
	}else{
		this.putValue(MARGIN_HEIGHT_ID, marginHeight);
	}
}

/**
 * 取滚动条
 */
public byte getScrolling()
{
	Object obj = this.getAttribute(SCROLLING_ID);
	if(obj == null){
		return SCROLLING_DEFAULT;
	}else{
		return ((Byte)obj).byteValue();
	}
}
/**
 * 设置滚动条
 */
public void setScrolling(byte scrolling)
{
	if(scrolling == SCROLLING_DEFAULT){
		this.updateValue(SCROLLING_ID, new Byte(SCROLLING_DEFAULT));
	}else{
		this.putValue(SCROLLING_ID, new Byte(scrolling));
	}
}

/**
 * 取框架页面地址
 */
public String getSrc()
{
	Object obj = this.getAttribute(SRC_ID);
	if(obj == null){
		return SRC_DEFAULT;
	}else{
		return (String)obj;
	}
}
/**
 * 设置框架页面地址
 */
public void setSrc(String src)
{
	if(src == null){
		this.updateValue(SRC_ID, SRC_DEFAULT);
	}else{
		this.putValue(SRC_ID, src);
	}
}


public R duplicate()
{
	return new IFrameAttribute(this.getAttributes().copy());
}

public boolean validateValue(Object key, Object value)
{
	// Anything the parent accepts is accepted first. Otherwise the key's text must parse as an
	// int, or NumberFormatException is thrown. The value is then compared with that id's default,
	// so a Float 0.0 for MARGIN_WIDTH_ID gives true and a Float 1.5 gives false.
	if(super.validateValue(key, value)){
		return true;
	}
	int id = Integer.parseInt(key.toString());
	switch(id){
	case ALIGN_ID:
		return value.equals(new Byte(ALIGN_DEFAULT));
	case TRANSPARENCY_ID:
		return value.equals(Boolean.valueOf(TRANSPARENCY_DEFAULT));
	case LONG_DESC_ID:
		return value.equals(LONG_DESC_DEFAULT);
	case MARGIN_WIDTH_ID:
		return value.equals(Float.valueOf(MARGIN_WIDTH_DEFAULT));
	case MARGIN_HEIGHT_ID:
		return value.equals(Float.valueOf(MARGIN_HEIGHT_DEFAULT));
	case SCROLLING_ID:
		// SCROLLING_DEFAULT is boxed to a Byte here, so only a Byte 0 matches, not an Integer 0.
		return value.equals(SCROLLING_DEFAULT);
	case SRC_ID:
		return value.equals(SRC_DEFAULT);
	default:
		return false;
	}
}

protected void addStyleRows(DefaultTableModel dtm)
{
	super.addStyleRows(dtm);
	// Each row holds a label and a display text; applyStyleRow relies on these same labels to
	// route edits back through ValueConverter.
	dtm.addRow(new Object[]{ALIGN_LABEL, ValueConverter.alignToText(getAlign())});
	dtm.addRow(new Object[]{TRANSPARENCY_LABEL, ValueConverter.booleanToText(Boolean.valueOf(isTransparency()))});
	dtm.addRow(new Object[]{LONG_DESC_LABEL, getLongDesc()});
	dtm.addRow(new Object[]{MARGIN_WIDTH_LABEL, Float.valueOf(getMarginWidth())});
	dtm.addRow(new Object[]{MARGIN_HEIGHT_LABEL, Float.valueOf(getMarginHeight())});
	dtm.addRow(new Object[]{SCROLLING_LABEL, ValueConverter.scrollingToText(getScrolling())});
	dtm.addRow(new Object[]{SRC_LABEL, getSrc()});
}

protected void applyStyleRow(Object key, Object value)
{
	// The edited row is matched by its label. Margin text must parse as a float, or Float.valueOf
	// throws NumberFormatException.
	if(ALIGN_LABEL.equals(key)){
		this.setAlign(ValueConverter.textToAlign(value.toString()));
	}else if(TRANSPARENCY_LABEL.equals(key)){
		this.setTransparency(ValueConverter.textToBoolean(value.toString()).booleanValue());
	}else if(LONG_DESC_LABEL.equals(key)){
		this.setLongDesc(value.toString());
	}else if(MARGIN_WIDTH_LABEL.equals(key)){
		this.setMarginWidth(Float.valueOf(value.toString()).floatValue());
	}else if(MARGIN_HEIGHT_LABEL.equals(key)){
		this.setMarginHeight(Float.valueOf(value.toString()).floatValue());
	}else if(SCROLLING_LABEL.equals(key)){
		this.setScrolling(ValueConverter.textToScrolling(value.toString()));
	}else if(SRC_LABEL.equals(key)){
		this.setSrc(value.toString());
	}else{
		super.applyStyleRow(key, value);
	}
}

public String getStyleHint(String name)
{
	// Labels not handled here fall through to the parent's hint.
	String des = null;
	if(ALIGN_LABEL.equals(name)){
		des = ALIGN_HINT;
	}else if(TRANSPARENCY_LABEL.equals(name)){
		des = TRANSPARENCY_HINT;
	}else if(LONG_DESC_LABEL.equals(name)){
		des = LONG_DESC_HINT;
	}else if(MARGIN_WIDTH_LABEL.equals(name)){
		des = MARGIN_WIDTH_HINT;
	}else if(MARGIN_HEIGHT_LABEL.equals(name)){
		des = MARGIN_HEIGHT_HINT;
	}else if(SCROLLING_LABEL.equals(name)){
		des = SCROLLING_HINT;
	}else if(SRC_LABEL.equals(name)){
		des = SRC_HINT;
	}else{
		des = super.getStyleHint(name);
	}
	return des;
}

protected void addExtraRows(DefaultTableModel dtm)
{
	super.addExtraRows(dtm);
}

protected void addTextRows(DefaultTableModel dtm)
{
	super.addTextRows(dtm);
}

public Object clone()
    throws CloneNotSupportedException
{
	// Returns a duplicate instead of calling Object.clone, so the declared
	// CloneNotSupportedException is never thrown.
	return duplicate();
}

// Names the HTML writer uses for the properties above.

public byte getAlignValue() {
	return getAlign();
}

public boolean isTransparent() {
	return isTransparency();
}

public String getSource() {
	return getSrc();
}
}
