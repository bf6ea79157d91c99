/*
 * Holds one list level's number format, level, indents, custom labels and numbering font as plain
 * fields. Character style lives in a separate attribute map reached through newStyleEditor, and
 * the constructor sets that style's font size to 9.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;

/**
 * 列表级别的设置。
 */
public class ListLevelOptions {
	
	private byte numberFormat = 0; //编号样式
	private byte level = 0; //级别
	private float indent; //缩进
	private float hangingIndent; //悬挂缩进
	private String[] labels = new String[]{"A","B","C","D"}; //自定义标签
	private Fill font = Fill.createSolid(Color2.DEFAULT_TEXT_COLOR); //编号字体

	
	public ListLevelOptions() {
		// Field initializers run before this body wherever they appear in the class, so attributes
		// already holds a DefaultAttributeMap here.
		newStyleEditor().createContext().setFontSize(9F);
	}
	
	private DomNodeList attributes = new DefaultAttributeMap();
	
	public byte getNumberFormat() {
		return numberFormat;
	}
	public void setNumberFormat(byte numberFormat) {
		this.numberFormat = numberFormat;
	}
	public byte getLevel() {
		return level;
	}
	public void setLevel(byte level) {
		this.level = level;
	}
	public float getIndent() {
		return indent;
	}
	public void setIndent(float indent) {
		this.indent = indent;
	}
	public float getHangingIndent() {
		return hangingIndent;
	}
	public void setHangingIndent(float hangingIndent) {
		this.hangingIndent = hangingIndent;
	}
	/**
	 * Returns the array itself, so writing into it changes this object's labels.
	 */
	public String[] getLabels() {
		return labels;
	}
	public void setLabels(String[] labels) {
		this.labels = labels;
	}
	public Fill getFont() {
		return font;
	}
	public void setFont(Fill font) {
		this.font = font;
	}
	
	/**
	 * 
	 * @return here is a new object!
	 */
	public CharFormat newStyleEditor(){
		// Each call constructs a new CharFormat over this object's attributes map.
		return new CharFormat(attributes);		
	} 
}
