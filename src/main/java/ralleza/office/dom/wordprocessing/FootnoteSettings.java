/*
 * Footnote settings kept as a PropertySet over a DomNodeList of attributes and tagged 脚注设置 in UOF.
 * One typed accessor pair reads and writes the note-mark style under the STYLE key.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.PropertySet;

/**
 * 脚注设置
*/
public class FootnoteSettings extends PropertySet {
	public FootnoteSettings(DomNodeList parent) {
		super(parent);
	}

	/**
	 * Wraps attributes.copy() in a new settings object, and clone delegates here.
	 */
	@Override
	public PropertySet duplicate() {
		return new FootnoteSettings(attributes.copy());
	}

	/**
	 * No key has a default, and hasAttribute and validateValue below answer false whatever the key
	 * or value.
	 */
	@Override
	public Object getDefaultValue(Object attKey) {
		return null;
	}

	@Override
	public boolean hasAttribute(Object attKey) {
		return false;
	}
	@Override
	public boolean validateValue(Object attKey, Object value) {
		return false;
	}
	//UOF节点名
	@Override
	public String getTagName(){
		StringBuffer tag = new StringBuffer();
		tag.append("脚注设置");
		return tag.toString();
	}
	// 覆盖Object的clone方法
	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.duplicate();
	}

	/** Key of the style of the note marks. */
	public static final int STYLE = 268632320;

	/**
	 * The cast throws ClassCastException if something other than a StyleNode is stored under
	 * STYLE, even though setStyle accepts any NamedNode.
	 */
	public StyleNode getStyle() {
		return (StyleNode) getAttribute(Integer.valueOf(STYLE));
	}

	public void setStyle(NamedNode style) {
		putValue(Integer.valueOf(STYLE), style);
	}

	/**
	 * Checks the attribute map directly, unlike hasAttribute, which always returns false.
	 */
	public boolean isSet(Integer key) {
		return attributes.containsKey(key);
	}
}
