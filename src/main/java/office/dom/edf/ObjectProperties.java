/*
 * Typed getters and setters over a property map keyed by integers in one fixed range, covering
 * placement, visibility, colors, crop margins, line style, transform, fill and outline, labels and
 * flags. Each getter casts the stored value and returns a fixed default when the key is absent.
 * Many setters pass the default value to updateValue and any other value to putValue, and a few
 * remove the key instead. validateValue tells whether a value equals its key's default,
 * getDefaultValue asks the nearest enclosing Layer, and getTagName renders the present keys as
 * text.
 */
package office.dom.edf;

import ralleza.office.graphics.Color2;

import ralleza.office.dom.ConstantsF;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.BaseProperties;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.util.AffineTools;
import ralleza.util.StringTool;

import java.awt.Insets;
import java.awt.geom.AffineTransform;

/**
 * 对象的属性,包括颜色、是否可见等
 */
public class ObjectProperties extends BaseProperties implements ConstantsF {
	
	/**
	 * getDefaultValue needs this node to reach the enclosing Layer; while it is null that lookup
	 * returns null.
	 */
	public EdfNode node;
	public ObjectProperties(DomNodeList nodeList) {
		super(nodeList);
	}

	public EdfNode getNode() {
		return node;
	}
	
	public void setNode(EdfNode node) {
		this.node=node;
	}
	
	@Override
	public BaseProperties duplicate() {
		return null;
	}
	
	/**
	 * 从所在图层的对象属性中查找缺省值
	 */
	@Override
	public Object getDefaultValue(Object key) {
		if (node==null) {
			return null;
		}
		
		// Walks up from the node's parent past every non-Layer ancestor; the first Layer found
		// answers from its object attributes even when it lacks the key, and reaching the root
		// gives null.
		DocumentNode parent=node.getParent();
		while(parent!=null) {
			if (parent instanceof Layer) {
				return ((Layer) parent).getObjectAttributes().getAttribute(key);
			}
			
			parent=parent.getParent();
		}
		return null;
	}
	
	public void setLinkObject(Hyperlink v) {
		// Null restores DEFAULT_LINK_OBJECT through updateValue instead of storing null.
		if (v == null) {
			updateValue(1073938435, DEFAULT_LINK_OBJECT);
			return;
		}
		putValue(1073938435, v);
	}
	
	public Hyperlink getLinkObject() {
		Object o1 = getAttribute(1073938435);
		if (o1 == null) {
			return DEFAULT_LINK_OBJECT;
		}
		
		return (Hyperlink)o1;
	}


	public float getRotation() {
		AffineTransform at = this.getTransform();
		if (at == null) {
			return 0;
		}
		// The third component of the decomposition is read as the rotation.
		float[] vars = AffineTools.decompose(at);
		return vars[2];
	}
	
	public void setRotation(float v) {
		AffineTransform at = this.getTransform();
		if (at == null) {
			at = new AffineTransform();
		}
		// Only the difference to the current rotation is added, so the transform ends at v degrees
		// and keeps its scale and translation.
		at.rotate(Math.toRadians(v - this.getRotation()));
		
		this.setTransform(at);
	}
	
	/**
	 * 此对象的透明度
	 */
	public float getTransparency() {
		Object o1 = getAttribute(1073938436);
		if (o1 == null) {
			return 0;
		}

		return (Float) o1;
	}
	
	public void setTransparency(float v) {
		// Magnitudes under 1 count as zero: 0.5 or -0.9 is stored as the default 0f, while 1.5 is
		// kept.
		if (Math.abs(v)<1) {
			updateValue(1073938436, 0f);
			return;
		}
		putValue(1073938436, (v));
	}
	
	/**
	  * 	此对象的背景色
	 *  */
	public Color2 getBackColor() {
		Object o1 = getAttribute(1073938437);
		if (o1 == null) {
			return DEFAULT_BACK_COLOR;
		}
	
		return (Color2)o1;
	}
	
	public void setBackColor(Color2 v) {
		// The NONE constant is matched by reference and null is treated the same way, so both
		// store NONE through updateValue.
		if ((Color2.NONE == v) || (v == null)) {
			updateValue(1073938437, Color2.NONE);
			return;
		}
		putValue(1073938437, v);
	}

	/**
	  * 	此对象的前景色
	 *  */
	public Color2 getForeColor() {
		Object o1 = getAttribute(1073938438);
		if (o1 == null) {
			return DEFAULT_FORE_COLOR;
		}

		return (Color2)o1;
	}
	
	/**
	 * Unlike getForeColor, an absent key yields null, so callers can tell an unset color from the
	 * default one.
	 */
	public Color2 getForeColorOrNull() {
		Object o1 = getAttribute(1073938438);
		if (o1 == null) {
			return null;
		}

		return (Color2)o1;
	}
	
	public void setForeColor(Color2 v) {
		if ((Color2.NONE == v) || (v == null)) {
			updateValue(1073938438, Color2.NONE);
			return;
		}
		putValue(1073938438, v);
	}
	
	/** Whether the object is filled: flag two. */
	public boolean isFilled() {
		return isFlagTwo();
	}

	public void setFilled(boolean v) {
		setFlagTwo(v);
	}

	/** Whether the object's outline is stroked: flag one. */
	public boolean isStroked() {
		return isFlagOne();
	}

	public void setStroked(boolean v) {
		setFlagOne(v);
	}

	public boolean isFlagOne() {
		Object o1 = getAttribute(1073938451);
		if (o1 == null) {
			return true;
		}

		return (Boolean)o1;
	}

	public void setFlagOne(boolean v) {
		// 此属性的缺省值为True
		if (v) {
			updateValue(1073938451, true);
			return;
		}
		putValue(1073938451, v);
	}

	public boolean isFlagTwo() {
		Object o1 = getAttribute(1073938449);
		if (o1 == null) {
			return true;
		}

		return (Boolean)o1;
	}
	
	public void setFlagTwo(boolean v) {
		// 此属性的缺省值为True
		if (v) {
			updateValue(1073938449, true);
			return;
		}
		putValue(1073938449, v);
	}
	
	public byte getPositionType() {
		Object o1 = getAttribute(1073938433);
		if (o1 == null) {
			return 0; //Relative to pages
		}
		return ((Byte)o1).byteValue();
	}

	/**
	 * @param v 0定位于页面,1定位于父对象,2定位于前一个
	*/
	public void setPositionType(byte v) {
		if (v == 0) {
			updateValue(1073938433, (byte) 0);
			return;
		}
		putValue(1073938433, v);
	}
	
	public float getCropLeft() {
		Object o1 = getAttribute(1073938439);
		if (o1 == null) {
			return 0;
		}
		
		return (Float) o1;
	}
	
	public float getCropRight() {
		Object o1 = getAttribute(1073938440);
		if (o1 == null) {
			return 0;
		}
		
		return (Float) o1;
	}
	
	public float getCropTop() {
		Object o1 = getAttribute(1073938441);
		if (o1 == null) {
			return 0;
		}
		
		return (Float) o1;
	}
	
	public float getCropBottom() {
		Object o1 = getAttribute(1073938442);
		if (o1 == null) {
			return 0;
		}
		
		return (Float) o1;
	}
	
	public void setCropLeft(float v) {
		// Same rule as transparency: a crop under 1 point in magnitude is stored as 0f, and the
		// other three sides follow it.
		if (Math.abs(v)<1) {
			updateValue(1073938439, 0f);
			return;
		}
		putValue(1073938439, (v));
	}

	public void setCropRight(float v) {
		if (Math.abs(v)<1) {
			updateValue(1073938440, 0f);
			return;
		}
		putValue(1073938440, (v));
	}
	
	public void setCropTop(float v) {
		if (Math.abs(v)<1) {
			updateValue(1073938441, 0f);
			return;
		}
		putValue(1073938441, (v));
	}

	public void setCropBottom(float v) {
		if (Math.abs(v)<1) {
			updateValue(1073938442, 0f);
			return;
		}
		putValue(1073938442, (v));
	}

	public byte getVisibility() {
		Object o1 = getAttribute(1073938434);
		if (o1 == null) {
			// An absent visibility reads as 7, the code that getTagName renders as fully visible.
			return 7;
		}

		return ((Byte)o1).byteValue();
	}
	
	public void setVisibility(byte v) { 
		if (v == 7) {
			updateValue(1073938434, Integer.valueOf(7));
			return;
		}
		putValue(1073938434, v);
	}
	
	public float getScaleX() {
		if (this.getTransform() == null) {
			return 1;
		}
		// Reports the transform's m00 entry, which equals the x scale only while there is no
		// rotation or shear.
		return (float) this.getTransform().getScaleX();
	}
	
	public void setScaleX(float v) {
		AffineTransform ts = this.getTransform();
		if (ts == null) {
			ts = new AffineTransform();
		}
		// scale concatenates, so v multiplies the current factor instead of replacing it: an x
		// scale of 2 followed by setScaleX(3) reads back 6; the transform object is changed in
		// place before it is stored.
		ts.scale(v, 1);
		this.setTransform(ts);
	}
	
	public float getScaleY() {
		if (this.getTransform() == null) {
			return 1;
		}		
		return (float) this.getTransform().getScaleY();
	}
	
	public void setScaleY(float v) {
		AffineTransform ts = this.getTransform();
		if (ts == null) {
			ts = new AffineTransform();
		}
		// Same as setScaleX on the y axis: a y scale of 2 followed by setScaleY(0.5) reads back 1.
		ts.scale(1, v);
		this.setTransform(ts);
	}
	
	
	
	/** 
	* 
	* @return 此对象的线宽
	 */
	public float getLineWidth() {
		Object o1 = getAttribute(1073938444);
		if (o1 == null) {
			return 0.353f;
		}

		return (Float) o1;
	}
	
	public void setLineWidth(float f) {
		// Widths within 0.01 of the 0.353 default snap to it: 0.36 differs by 0.007 and is stored
		// as 0.353, while 0.4 is kept.
		if (Math.abs(f - 0.353f) < 0.01) {
			updateValue(1073938444, 0.353f);
			return;
		}
		putValue(1073938444, f);
	}
	
	
	
	/**
	 * 
	 * 此对象的线连接类型
	 *  */
	public int getLineConnect() {
		Object o1 = getAttribute(1073938445);
		if (o1 == null) {
			return 0;
		}

		return (Integer) o1;
	}
	
	public void setLineConnect(int v) {
		// Zero is the default join and goes through updateValue; every other code is stored as
		// given, and the same holds for line cap and line mode.
		if (v == 0) {
			updateValue(1073938445, 0);
			return;
		}
		putValue(1073938445, v);
	}
	
	/**
	 * 
	 * 此对象的线帽类型
	 */
	public int getLineCap() {
		Object o1 = getAttribute(1073938447);
		if (o1 == null) {
			return 0;
		}

		return (Integer) o1;
	}
	
	public void setLineCap(int v) {
		if (v == 0) {
			updateValue(1073938447, 0);
			return;
		}
		putValue(1073938447, v);
	}
	
	/**
	 * 此对象的线条模式
	 */
	public int getLineMode() {
		Object o1 = getAttribute(1073938455);
		if (o1 == null) {
			return 0;
		}

		return (Integer) o1;
	}
	
	public void setLineMode(int v) {
		if (v == 0) {
			updateValue(1073938455, 0);
			return;
		}
		putValue(1073938455, v);
	}
	
	
	/**
	 * 
	 * 此对象的虚线样式
	 *  */
	public float[] getDashStyle() {
		Object o1 = getAttribute(1073938448);
		if (o1 == null) {
			return DEFAULT_LINE_DASH;
		}

		return (float[]) o1;
	}
	
	public void setDashStyle(float[] dash) {
		if ((dash == null) || (dash.length == 0)) {
			// A null or empty pattern removes the key instead of storing a default, so
			// getDashStyle falls back to DEFAULT_LINE_DASH.
			super.attributes.remove(1073938448);
			return;
		}
		putValue(1073938448, dash);
	}
	
	
	/**
	 *  此对象的线偏移量   
	 *  */
	public float getDashOffset() {
		Object o1 = getAttribute(1073938456);
		if (o1 == null) {
			return 0.0f;
		}

		return (Float) o1;
	}
	
	public void setDashOffset(float v) {
		// Only an offset of exactly 0 removes the key; any nonzero value, however small, is
		// stored.
		if (v == 0.0f) {
			super.attributes.remove(1073938456);
			return;
		}
		putValue(1073938456, v);
	}
	
	
	
	/** 
	 * 
	 *  此对象的转换矩阵
	 */
	public AffineTransform getTransform() {
		Object o1 = getAttribute(1073938443);
		if (o1 == null) {
			return DEFAULT_TRANSFORM;
		}

		return (AffineTransform) o1;
	}
	
	public void setTransform(AffineTransform transform) {
		// Only the DEFAULT_TRANSFORM instance itself takes the default path; an equal but distinct
		// identity transform is stored through putValue.
		if (transform == DEFAULT_TRANSFORM) {
			updateValue(1073938443, DEFAULT_TRANSFORM);
			return;
		}
		putValue(1073938443, transform);
	}
	
	public void setMargins(Insets v) {
		// Each inset goes through a crop setter, so sides under 1 become 0f; a null Insets throws
		// NullPointerException.
		this.setCropLeft(v.left);
		this.setCropRight(v.right);
		this.setCropTop(v.top);
		this.setCropBottom(v.bottom);
	}
	
	/**
	 * 键是否属于此属性集的范围
	 */
	@Override
	public boolean hasAttribute(Object key) {
		// Only keys 1073938432 through 1073938462 belong to this set; a key that is not an Integer
		// throws ClassCastException.
		if (! (((Integer)key).intValue() >= 1073938432 && 
				((Integer)key).intValue() <= 1073938462)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 值是否为该键的缺省值
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		// The key is parsed from its text, so an Integer or a numeric String both work; keys not
		// listed, such as the flags, font size and label, report false.
		switch(Integer.parseInt(key.toString())) {
		case 1073938433: //positionType		
			// Wrapper types matter to equals: position type compares against Byte 0, visibility
			// against Integer 7 and the float keys against Float, so an Integer 0 given for a crop
			// does not count as the default.
			return value.equals((byte)0);
		case 1073938434: //visibility
			return value.equals(7);
		case 1073938435: //linkObject
			return (value == null);
		case 1073938436: //transparency
			return value.equals(0.0f);
		case 1073938437: //backColor
			return value.equals(DEFAULT_BACK_COLOR);
		case 1073938438: //foreColor
			return value.equals(DEFAULT_FORE_COLOR);
		case 1073938439: //cropLeft
			return value.equals(0.0f);
		case 1073938440: //CropRight
			return value.equals(0.0f);
		case 1073938441: //CropTop
			return value.equals(0.0f);
		case 1073938442: //CropBottom
			return value.equals(0.0f);
		case 1073938443: //Transform
			return (value == null);
		case 1073938444: //lineWidth
			return value.equals(0.353f);
		case 1073938445: //lineConnect
			return value.equals(0);
		case 1073938447: //lineCap
			return value.equals(0);
		case 1073938448: //lineDash
			return (value == null);
		default:
			return false;
		}
	}
	
	@Override
	public String getTagName() {
		StringBuilder sb = new StringBuilder();
		
		// Only keys present in the map add clauses, and most clauses end in a comma.
		if (containsKey(1073938433)) {
			switch(this.getPositionType()) {
			case 1: sb.append("定位于父对象,"); break;
			case 2: sb.append("定位于前一个,"); break;
			default: sb.append("定位于页面,");
			}
		}

		if (containsKey(1073938434)) {
			// Visibility codes not listed, such as 3 or 5, add nothing.
			switch(this.getVisibility()) {
			case 1: sb.append("设计或草稿阶段可见"); break;
			case 2: sb.append("显示时可见"); break;
			case 4: sb.append("打印时可见"); break;
			case 6: sb.append("仅设计时不可见"); break;
			case 7: sb.append("全可见"); break;
			}
		}		
		
		if (containsKey(1073938435) ) {
			sb.append("链接对象:" + this.getLinkObject().getUrl() + ",");
		}
		
		
		if (containsKey(1073938436)) {
			sb.append("透明度:" + this.getTransparency() + ",");
		}
		
		if (containsKey(1073938437)) {
			sb.append("背景色:" + Color2.format(this.getBackColor()) + ",");
		}
		
		if (containsKey(1073938438)) {
			sb.append("前景色:" + Color2.format(this.getForeColor()) + ",");
		}
		
		if (containsKey(1073938439)) {
			sb.append("左剪切:" + this.getCropLeft() + "磅,");
		}
		
		if (containsKey(1073938440)) {
			sb.append("右剪切:" + this.getCropRight() + "磅,");
		}
		
		if (containsKey(1073938441)) {
			sb.append("上剪切:" + this.getCropTop() + "磅,");
		}
		
		if (containsKey(1073938442)) {
			sb.append("下剪切:" + this.getCropBottom() + "磅,");
		}
		
			// Rotation and scale are appended whether or not a transform is stored, so the text is
			// never empty when its last character is deleted.
			sb.append("旋转角度:" + this.getRotation() + ",");
			sb.append("X缩放:" + this.getScaleX() + ",");
			sb.append("Y缩放:" + this.getScaleY() + ",");		

		if (containsKey(1073938444)) {
			sb.append("线宽:" + this.getLineWidth() + ",");
		}
		
		if (containsKey(1073938445)) {
			sb.append("线接:" + this.getLineConnect() + ",");
		}
		
		if (containsKey(1073938447)) {
			sb.append("线帽:" + this.getLineCap() + ",");
		}
		
		if (containsKey(1073938448)) {
			sb.append("虚线样式:[" +
					StringTool.floatArrayToStr(this.getDashStyle()) + "],");
		}
		
		if (containsKey(1073938443)) {
			sb.append("转换矩阵:" + this.getTransform() + ",");		
		}
		
		// Removes the final character, which is the comma after the last clause.
		sb.delete(sb.length()-1, sb.length());

		return sb.toString();
	}
	
	/**
	 * 
	 * 此对象的填充样式
	 * */
	public Fill getFillStyle() {
		Object o1 = getAttribute(1073938450);
		if (o1 == null) {
			return DEFAULT_FILL_STYLE;
		}

		return (Fill)o1;
	}
	
	public void setFillStyle(Fill fill) {
		if (fill == null) {
			super.attributes.remove(1073938450);
			return;
		}
		
		putValue(1073938450, fill);
	}
	
	/**
	 * 
	 * 此对象的轮廓线样式
	 * */
	public Fill getOutlineStyle() {
		Object o1 = getAttribute(1073938461);
		if (o1 == null) {
			return DEFAULT_OUTLINE_STYLE;
		}

		return (Fill)o1;
	}
	
	/** A plain color fills with that solid color. */
	public void setFillStyle(Color2 color) {
		setFillStyle(color == null ? null : new Fill.SolidFill(color));
	}

	/** A plain color outlines with that solid color. */
	public void setOutlineStyle(Color2 color) {
		setOutlineStyle(color == null ? null : new Fill.SolidFill(color));
	}

	public void setOutlineStyle(Fill outline) {
		if (outline == null) {
			super.attributes.remove(1073938461);
			return;
		}

		// Stored directly in the attribute map, with no default check.
		super.attributes.put(1073938461, outline);
	}
	
	public boolean isFlagThree() {
		Object o1 = getAttribute(1073938452);
		if (o1 == null) {
			return true;
		}

		return (Boolean)o1;
	}
	
	public void setFlagThree(boolean v) {
		// True is the default here, as it is for flags one, two and four; only false is stored
		// through putValue.
		if (v) {
			updateValue(1073938452, true);
			return;
		}
		
		putValue(1073938452, v);
	}
	
	public boolean isFlagFour() {
		Object o1 = getAttribute(1073938462);
		if (o1 == null) {
			return true;
		}
	
		return ((Boolean)o1).booleanValue();
	}
	
	public void setFlagFour(boolean v) {
		if (v) {			
			updateValue(1073938462, Boolean.valueOf(true));
			return;
		}

		putValue(1073938462, Boolean.valueOf(v));
	}
	
	public Border getRefObject() {
		Object o1 = getAttribute(1073938453);
		if (o1 == null) {
			return DEFAULT_REF_OBJECT;
		}

		return (Border)o1;
	}
	
	public void setRefObject(Border v) {
		// A null reference object resets to DEFAULT_REF_OBJECT.
		if (v != null) {
			putValue(1073938453, v);
			return;
		} 
		
		updateValue(1073938453, DEFAULT_REF_OBJECT);
	}

	public void setDefinition(Signature2 definition) { 
		// A null definition resets to DEFAULT_DEFINITION, which getDefinition also returns when
		// the key is unset.
		if (definition != null) {
			putValue(1073938454, definition);
			return;
		}
		
		updateValue(1073938454, DEFAULT_DEFINITION);
	}
	
	public Signature2 getDefinition() {
		if (getAttribute(1073938454) != null) {
			return (Signature2) getAttribute(1073938454);
		}

		return DEFAULT_DEFINITION;
	}
	
	public String getLabel() {
		if (getAttribute(1073938457) != null) {
			return (String) getAttribute(1073938457);
		}
		
		return DEFAULT_LABEL;
	}
	
	public void setLabel(String label) { 
		// The label is compared with DEFAULT_LABEL by reference, so an equal string that is a
		// different instance is stored through putValue.
		if (!(label == DEFAULT_LABEL)) {
			putValue(1073938457, label);
			return;
		}
		updateValue(1073938457, DEFAULT_LABEL);
	}

	public float getFontSize() {
		if (getAttribute(1073938446) != null) {
			return ((Float) getAttribute(1073938446)).floatValue();
		}
		
		return 10.0f;
	}
	
	public void setFontSize(float fontSize) { 
		// Only exactly 10 is the default size; 10.001 is stored as given.
		if (fontSize != 10.0f) {
			putValue(1073938446, fontSize);
			return;
		}
		updateValue(1073938446, 10.0f);
	}
	
	
	public void setDescription(String description) {
		// As in setLabel, only the DEFAULT_DESCRIPTION instance itself takes the default path.
		if (!(description == DEFAULT_DESCRIPTION)) {
			putValue(1073938458, description);
			return;
		}
		updateValue(1073938458, DEFAULT_DESCRIPTION);
	}
	
	public String getDescription() {
		if (getAttribute(1073938458) != null) {
			return (String) getAttribute(1073938458);
		}
		return DEFAULT_DESCRIPTION;
	}
	
	public void setComment(String v) {
		// Null resets to DEFAULT_COMMENT; every other string, including an empty one, is stored.
		if (!(v == null)) {
			putValue(1073938459, v);
			return;
		}
		updateValue(1073938459, DEFAULT_COMMENT);
	}
	
	public String getComment() {
		if (getAttribute(1073938459) != null) {
			return (String) getAttribute(1073938459);
		}
		return DEFAULT_COMMENT;
	}

	public void setAlpha(int alpha) {
		// 255 (0xFF) is the default that getAlpha returns when unset; any other int is stored
		// unchanged.
		if (alpha != 0xFF) {
			putValue(1073938460, Integer.valueOf(alpha));
			return;
		}
		updateValue(1073938460, Integer.valueOf(0xFF));
	}
	
	
	public int getAlpha() {
		if (getAttribute(1073938460) != null) {
			return ((Integer) getAttribute(1073938460)).intValue();
		}
		return 0xFF;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {		
		return this.duplicate();		
	}
}
