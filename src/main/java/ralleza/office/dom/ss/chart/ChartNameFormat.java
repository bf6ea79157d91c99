/*
 * Typed view over an attribute list holding a chart name string and a byte kind, which fall back
 * to the empty string and 0. validateValue reports whether a value matches those fallbacks, and
 * hasAttribute claims just the two keys 806355076 and 806355077.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;

public class ChartNameFormat extends AttributeGroup implements ChartConstants {

	public ChartNameFormat(DomNodeList attributes) {
		super(attributes);
	}

	public String getName() {
		Object value = getAttribute(806355076);
		if (value == null) {
			return "";
		}
		return (String) value;
	}

	public void setName(String name) {
		if (name == "") {
			updateValue(806355076, "");
		} else {
			putValue(806355076, name);
		}
	}

	public byte getKind() {
		Object value = getAttribute(806355077);
		if (value == null) {
			return (byte) 0;
		}
		return (Byte) value;
	}

	/**
	 * A kind of 0, the fallback, goes to updateValue; any other byte goes to putValue.
	 */
	public void setKind(byte kind) {
		if (kind == 0) {
			updateValue(806355077, (byte) 0);
		} else {
			putValue(806355077, kind);
		}
	}

	/**
	 * Passes this view's own list object rather than a new DefaultAttributeMap, as
	 * ChartFontFormat.duplicate does.
	 */
	@Override
	public AttributeGroup duplicate() {
		return new ChartNameFormat(attributes);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object key) {
		return null;
	}

	/**
	 * (byte) 0 boxes to Byte, so only a Byte zero matches key 806355077; an Integer 0 gives false.
	 * A null value throws NullPointerException for either listed key.
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		switch (Integer.parseInt(key.toString())) {
		case 806355076:
			return value.equals("");
		case 806355077:
			return value.equals((byte) 0);
		}
		return false;
	}

	@Override
	public boolean hasAttribute(Object key) {
		int intValue = (Integer) key;
		return intValue >= 806355076 && intValue <= 806355077;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
