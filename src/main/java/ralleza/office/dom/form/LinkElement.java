/*
 * Adds a hyperlink address and a link target to the text style. Each is stored in the attribute
 * list under its own key and reads as its default when absent. Both appear as style rows: the
 * address as plain text and the target formatted by ValueConverter, which also parses edited
 * target cells. Names this class does not handle fall through to TextStyle for rows, values and
 * hints.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;

import javax.swing.table.DefaultTableModel;

public class LinkElement extends TextStyle {
	/**
	 * 链接目标
	 */
	public static final int TARGET_KEY = 807403580;
	public static final byte TARGET_DEFAULT = (byte) 0;
	public static final String TARGET_NAME ="目标";
	public static final String TARGET_DISPLAY ="LinkTagert："+"目标";
	/**
	 * 地址
	 */
	public static final int ADDRESS_KEY = 807403581;
	public static final String ADDRESS_DEFAULT = "";
	public static final String ADDRESS_NAME = "链接地址";
	public static final String ADDRESS_DISPLAY = "LinkAddress："+"链接地址";
	
		
	public LinkElement(DomNodeList sl) {
		super(sl);
	}
	/**
	 * 目标
	 */
	public byte getTargetType() {
		Object value = getAttribute(TARGET_KEY);
		if (value == null) {
			return TARGET_DEFAULT;
		}
		// The stored target must be a Byte, or this cast throws ClassCastException.
		return (byte) value;
	}
	public void setTargetType(byte type) {
		if (type == TARGET_DEFAULT) {
			updateValue(TARGET_KEY, TARGET_DEFAULT);
			return;
		}
		putValue(TARGET_KEY, type);
	}
	/**
	 * 链接地址
	 */
	public String getAddress() {
		Object value = getAttribute(ADDRESS_KEY);
		if (value == null) {
			return ADDRESS_DEFAULT;
		}
		return (String) value;
	}
	public void setAddress(String name) {
		// A null address is replaced by ADDRESS_DEFAULT via updateValue, and any non-null string
		// is stored with putValue.
		if (name == null) {
			updateValue(ADDRESS_KEY, ADDRESS_DEFAULT);
			return;
		}
		putValue(ADDRESS_KEY, name);
	}
	

	@Override
	public R duplicate() {
		return new LinkElement(getAttributes().copy());
	}

	@Override
	public boolean validateValue(Object name, Object value) {
		if(super.validateValue(name, value)) {
			return true;
		}
		
		// This is reached only when TextStyle rejects the pair. The name is parsed as the int key,
		// and a key here is valid only when its value equals that key's default.
		int iv = Integer.parseInt(name.toString());
		switch (iv) {
		case TARGET_KEY:
			return value.equals(TARGET_DEFAULT);
		case ADDRESS_KEY:
			return value.equals(ADDRESS_DEFAULT);
		default:
			return false;
		}
	}

	@Override
	protected void addStyleRows(DefaultTableModel dtm) {
		super.addStyleRows(dtm);
		dtm.addRow(new Object[] { ADDRESS_NAME, getAddress() });
		dtm.addRow(new Object[] { TARGET_NAME, ValueConverter.formatTargetType(getTargetType())});
	}
	@Override
	protected void applyStyleRow(Object name, Object value) {
		if(ADDRESS_NAME.equals(name)) {
			// The cell's text is stored unchanged as the address, whereas the target cell is
			// parsed by ValueConverter.
			setAddress(value.toString());
		}else if(TARGET_NAME.equals(name)) {
			setTargetType(ValueConverter.parseTargetType(value.toString()));
		}else {
			super.applyStyleRow(name, value);
		}
	}
	@Override
	public String getStyleHint(String key) {
		String pd = null;
		if(ADDRESS_NAME.equals(key)) {
			pd = ADDRESS_DISPLAY;
		}else if(TARGET_NAME.equals(key)) {
			pd = TARGET_DISPLAY;
		}else {
			pd = super.getStyleHint(key);
		}
		return pd;
	}

	

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

	// Names the readers and the HTML writer use for the properties above.

	public String getHref() {
		return getAddress();
	}

	public byte getTargetValue() {
		return getTargetType();
	}

	public void setTarget(byte type) {
		setTargetType(type);
	}
}
