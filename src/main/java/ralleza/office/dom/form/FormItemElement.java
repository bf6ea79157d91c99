/*
 * Adds three form-item values to the text style: a list item symbol, a must-input flag and a
 * multi-select flag. Each is kept in the attribute list under its own key and reads as its default
 * when absent. The two flags appear as state rows and the symbol as a style row in the property
 * tables. Each apply method turns an edited cell's text back into a value with ValueConverter
 * before calling the setter. Hints are looked up by row name, and any name not handled here passes
 * to TextStyle.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;

import javax.swing.table.DefaultTableModel;

public class FormItemElement extends TextStyle {
	public static final int ITEM_KEY = 807403584;
	public static final byte ITEM_DEFAULT = (byte) 0;
	public static final String ITEM_NAME ="项目符号";
	public static final String ITEM_DISPLAY ="Item："+"项目符号";
	/**
	 * 必输项
	 */
	public static final int MUST_INPUT_KEY = 807403585;
	public static final boolean MUST_INPUT_DEFAULT = false;
	public static final String MUST_INPUT_NAME ="必输项";
	public static final String MUST_INPUT_DISPLAY ="MustInput："+"必输项";
	/**
	 * 可多选
	 */
	public static final int MULTI_SELECT_KEY = 807403586;
	public static final boolean MULTI_SELECT_DEFAULT = false;
	public static final String MULTI_SELECT_NAME = "可多选";
	public static final String MULTI_SELECT_DISPLAY ="MultSelect："+"可多选";
	
	public FormItemElement(DomNodeList sl) {
		super(sl);
	}
	/**
	 * 列表框的项目符号
	 */
	public byte getItemSymbol() {
		Object value = getAttribute(ITEM_KEY);
		if (value == null) {
			return ITEM_DEFAULT;
		}
		// A stored value that is not a Byte makes this cast throw ClassCastException.
		return (byte) value;
	}
	public void setItemSymbol(byte visible) {
		// Writing the default symbol uses updateValue, and any other symbol is stored with
		// putValue.
		if (visible == ITEM_DEFAULT) {
			updateValue(ITEM_KEY, ITEM_DEFAULT);
			return;
		}		
		putValue(ITEM_KEY, visible);
	}
	/**
	 * 是否为必输项
	 */
	public boolean isMustInput() {
		Object value = getAttribute(MUST_INPUT_KEY);
		if (value == null) {
			return MUST_INPUT_DEFAULT;
		}
		return (boolean) value;
	}
	public void setMustInput(boolean input) {
		// False is the default, so clearing the flag goes through updateValue and only true is
		// stored with putValue.
		if (!input) {
			updateValue(MUST_INPUT_KEY, MUST_INPUT_DEFAULT);
			return;
		}	
		putValue(MUST_INPUT_KEY, input);
	}
	/**
	 * 是否可多选
	 */
	public boolean isMultiSelect() {
		Object value = getAttribute(MULTI_SELECT_KEY);
		if (value == null) {
			return MULTI_SELECT_DEFAULT;
		}
		return (boolean) value;
	}
	public void setMultiSelect(boolean multi) {
		if (!multi) {
			updateValue(MULTI_SELECT_KEY, MULTI_SELECT_DEFAULT);
			return;
		}		
		putValue(MULTI_SELECT_KEY, multi);
	}
	

	@Override
	public R duplicate() {
		return new FormItemElement(getAttributes().copy());
	}

	@Override
	public boolean validateValue(Object name, Object value) {
		if( super.validateValue(name, value)) {
			return true;
		}
		// This is reached only when TextStyle rejects the pair, and the name must parse as an int
		// key. Each of the three keys here accepts just its default value, so MULTI_SELECT_KEY
		// with false returns true.
		int iv = Integer.parseInt(name.toString());
		switch (iv) {
		case ITEM_KEY:
			return value.equals(ITEM_DEFAULT);
		case MUST_INPUT_KEY:
			return value.equals(MUST_INPUT_DEFAULT);
		case MULTI_SELECT_KEY:
			return value.equals(MULTI_SELECT_DEFAULT);
		default:
			return false;
		}
	}

	@Override
	protected void addStateRows(DefaultTableModel dtm) {
		super.addStateRows(dtm);
		dtm.addRow(new Object[] { MUST_INPUT_NAME, ValueConverter.formatBoolean(isMustInput())});
		dtm.addRow(new Object[] { MULTI_SELECT_NAME, ValueConverter.formatBoolean(isMultiSelect())});
	}
	@Override
	protected void applyStateRow(Object name, Object value) {
		if(MUST_INPUT_NAME.equals(name)) {
			setMustInput(ValueConverter.parseBoolean(value.toString()));
		}else if(MULTI_SELECT_NAME.equals(name)) {
			setMultiSelect(ValueConverter.parseBoolean(value.toString()));
		}else {
			super.applyStateRow(name, value);
		}
	}
	@Override
	protected void addStyleRows(DefaultTableModel dtm) {
		super.addStyleRows(dtm);
		dtm.addRow(new Object[] { ITEM_NAME, ValueConverter.formatItemSymbol(getItemSymbol())});
	}
	@Override
	protected void applyStyleRow(Object name, Object value) {
		if(ITEM_NAME.equals(name)) {
			setItemSymbol(ValueConverter.parseItemSymbol(value.toString()));
		}else {
			super.applyStyleRow(name, value);
		}
	}
	@Override
	public String getStateHint(String key) {
		String pd = null;
		// ITEM_NAME is matched here as well as in getStyleHint, so the symbol row gets the same
		// hint from either lookup.
		if(ITEM_NAME.equals(key)) {
			pd = ITEM_DISPLAY;
		}else if(MUST_INPUT_NAME.equals(key)) {
			pd = MUST_INPUT_DISPLAY;
		}else if(MULTI_SELECT_NAME.equals(key)) {
			pd = MULTI_SELECT_DISPLAY;
		}else {
			pd = super.getStateHint(key);
		}
		return pd;
	}
	@Override
	public String getStyleHint(String key) {
		String pd = null;
		if(ITEM_NAME.equals(key)) {
			pd = ITEM_DISPLAY;
		}else {
			pd = super.getStyleHint(key);
		}
		return pd;
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

	/** The list style of the items is their symbol. */
	public byte getStyleType() {
		return getItemSymbol();
	}

	/**
	 * This writes the same ITEM_KEY value as setItemSymbol, so a default type is stored through
	 * updateValue.
	 */
	public void setListType(byte type) {
		setItemSymbol(type);
	}
}
