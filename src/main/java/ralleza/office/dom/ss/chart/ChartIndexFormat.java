/*
 * Wraps an attribute list to expose a single integer index that falls back to 0, and can open a
 * CharFormat over the same list. ChartFontFormat.createIndex builds one over the font's list.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.dom.wordprocessing.CharFormat;

public class ChartIndexFormat extends AttributeGroup implements ChartConstants {
	public ChartIndexFormat(DomNodeList attributes) {
		super(attributes);
	}

	public int getIndex() {
		Object value = getAttribute(806355040);
		if (value == null) {
			return 0;
		}
		// A stored index must be an Integer, which is what setIndex's autoboxed int produces.
		return (Integer) value;
	}

	/**
	 * Zero, the fallback, goes to updateValue; any other int goes to putValue.
	 */
	public void setIndex(int index) {
		if (index == 0) {
			updateValue(806355040, 0);
		} else {
			putValue(806355040, index);
		}
	}

	/**
	 * Hands this group's attribute list to CharFormat, so character formatting is addressed
	 * through the same list as the index.
	 */
	public CharFormat createRange() {
		return new CharFormat(attributes);
	}

	@Override
	public AttributeGroup duplicate() {
		return null;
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
		return false;
	}

	@Override
	public boolean hasAttribute(Object key) {
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

}
