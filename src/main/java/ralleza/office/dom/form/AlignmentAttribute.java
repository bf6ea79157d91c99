/*
 * Adds a horizontal line alignment value to the line attributes. The value is kept in the
 * attribute list under ALIGN_KEY and reads as ALIGN_DEFAULT when absent. Property tables show it
 * through addStateRows, write edited text back through applyStateRow and get its help text from
 * getStateHint. Names this class does not handle go to LineAttributes.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;

import javax.swing.table.DefaultTableModel;

public class AlignmentAttribute extends LineAttributes {
	/**
	 * 线条对齐方式
	 */
	public static final int ALIGN_KEY = 807403644;
	public static final byte ALIGN_DEFAULT = (byte) 3;
	public static final String ALIGN_NAME = "水平对齐";
	public static final String ALIGN_DISPLAY ="ALign："+"直线的水平对齐方式";

	public AlignmentAttribute(DomNodeList sl) {
		super(sl);
	}
	/**
	 * 线条对齐方式
	 */
	public byte getAlignment() {
		Object value = getAttribute(ALIGN_KEY);
		if (value == null) {
			return ALIGN_DEFAULT;
		}
		// The stored object must be a Byte, or this unboxing cast throws ClassCastException.
		return (byte) value;
	}
	/**
	 * 线条对齐方式
	 * @param align
	 */
	public void setAlignment(byte align) {
		// The default is written with updateValue, and every other value is written with putValue.
		if (align== ALIGN_DEFAULT) {
			updateValue(ALIGN_KEY, ALIGN_DEFAULT);
			return;
		}	
		putValue(ALIGN_KEY, align);
	}
	

	@Override
	public R duplicate() {
		return new AlignmentAttribute(getAttributes().copy());
	}

	@Override
	public boolean validateValue(Object name, Object value) {
		if(super.validateValue(name, value)) {
			return true;
		}
		// This is reached only when LineAttributes rejects the pair. The name must be the key's
		// decimal text, since a non-numeric name makes parseInt throw NumberFormatException.
		int iv = Integer.parseInt(name.toString());
		switch (iv) {
		case ALIGN_KEY:
			return value.equals(ALIGN_DEFAULT);
		default:
			return false;
		}
	}
	@Override
	protected void addStateRows(DefaultTableModel dtm) {
		super.addStateRows(dtm);
		dtm.addRow(new Object[] { ALIGN_NAME, ValueConverter.formatAlignment(getAlignment())});
	}
	@Override
	protected void applyStateRow(Object name, Object value) {
		if(ALIGN_NAME.equals(name)) {
			setAlignment(ValueConverter.parseAlignment(value.toString()));
		}else {
			super.applyStateRow(name, value);
		}
	}
	@Override
	public String getStateHint(String key) {
		String pd = null;
		if(ALIGN_NAME.equals(key)) {
			pd = ALIGN_DISPLAY;
		}else {
			pd = super.getStateHint(key);
		}
		return pd;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
	

}
