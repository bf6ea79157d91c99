/*
 * Provides typed accessors over a control's attribute list for the drop-down settings: the
 * selected value, the index, whether typing is allowed, and whether input is required. Each getter
 * falls back to its declared default when the attribute is absent. The property-table methods turn
 * these settings into labelled rows and parse edited rows back through the same setters.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.UofAttributes;

import javax.swing.table.DefaultTableModel;

public class ComboBoxAttributes extends TextStyle {

	public static final int ID_VALUE = 807403571;
	public static final String EMPTY_VALUE = "";
	public static final String VALUE_LABEL = "选中值";
	public static final String VALUE_DESC = "SelectValue：选中时表示的值";

	public static final int ID_INDEX = 807403572;
	public static final int DEFAULT_INDEX = 0;
	public static final String INDEX_LABEL = "索引值";
	public static final String INDEX_DESC = "SelectIndex：索引值";

	public static final int ID_ENTER = 807403573;
	public static final boolean DEFAULT_ENTER = false;
	public static final String ENTER_LABEL = "可输入";
	public static final String ENTER_DESC = "IsEnter：可输入";

	public static final int ID_MUST_INPUT = 807403574;
	public static final boolean DEFAULT_MUST_INPUT = false;
	public static final String MUST_INPUT_LABEL = "必输项";
	public static final String MUST_INPUT_DESC = "MustInput：必须输入";

	public ComboBoxAttributes(DomNodeList domNodeList) {
		super(domNodeList);
	}

	/**
	 * An absent attribute reads as the empty string. A present one must be a String, or the cast
	 * fails.
	 */
	public String getSelectedValue() {
		Object value = super.getAttribute(ID_VALUE);
		return (value == null) ? EMPTY_VALUE : (String) value;
	}

	/**
	 * A null value is stored as EMPTY_VALUE through updateValue, and any other string goes through
	 * putValue.
	 */
	public void setSelectedValue(String value) {
		if (value == null) {
			updateValue(ID_VALUE, EMPTY_VALUE);
		} else {
			putValue(ID_VALUE, value);
		}
	}

	public int getIndex() {
		Object value = super.getAttribute(ID_INDEX);
		return (value == null) ? DEFAULT_INDEX : ((Integer) value).intValue();
	}

	/**
	 * Follows the same pattern as the other setters: the default value goes through updateValue,
	 * and anything else goes through putValue.
	 */
	public void setIndex(int index) {
		if (index == DEFAULT_INDEX) {
			updateValue(ID_INDEX, DEFAULT_INDEX);
		} else {
			putValue(ID_INDEX, index);
		}
	}

	public boolean isEnter() {
		Object value = super.getAttribute(ID_ENTER);
		return (value == null) ? DEFAULT_ENTER : ((Boolean) value).booleanValue();
	}

	public void setEnter(boolean bool) {
		if (bool == DEFAULT_ENTER) {
			updateValue(ID_ENTER, DEFAULT_ENTER);
		} else {
			putValue(ID_ENTER, bool);
		}
	}

	public boolean isMustInput() {
		Object value = super.getAttribute(ID_MUST_INPUT);
		return (value == null) ? DEFAULT_MUST_INPUT : ((Boolean) value).booleanValue();
	}

	public void setMustInput(boolean mustInput) {
		if (mustInput == DEFAULT_MUST_INPUT) {
			updateValue(ID_MUST_INPUT, DEFAULT_MUST_INPUT);
		} else {
			putValue(ID_MUST_INPUT, mustInput);
		}
	}

	@Override
	public R duplicate() {
		return new ComboBoxAttributes(getAttributes().copy());
	}

	/**
	 * Used only when the superclass rejects the pair; id's string form must then parse as an int
	 * (otherwise NumberFormatException), and value must be non-null and equal that id's default.
	 * Example: ID_INDEX with Integer 0 gives true and with 3 gives false, ID_ENTER with Boolean
	 * false gives true, and any other id gives false.
	 */
	@Override
	public boolean validateValue(Object id, Object value) {
		if (super.validateValue(id, value)) {
			return true;
		}
		int iid = Integer.parseInt(id.toString());
		switch (iid) {
		case ID_VALUE:
			return value.equals(EMPTY_VALUE);
		case ID_INDEX:
			return value.equals(DEFAULT_INDEX);
		case ID_ENTER:
			return value.equals(DEFAULT_ENTER);
		case ID_MUST_INPUT:
			return value.equals(DEFAULT_MUST_INPUT);
		}
		return false;
	}

	/**
	 * These labels must match the ones in applyStateRow and getStateHint, because edited rows are
	 * routed back by label.
	 */
	@Override
	protected void addStateRows(DefaultTableModel model) {
		super.addStateRows(model);
		model.addRow(new Object[] { INDEX_LABEL, String.valueOf(getIndex()) });
		model.addRow(new Object[] { VALUE_LABEL, getSelectedValue() });
		model.addRow(new Object[] { MUST_INPUT_LABEL, ValueConverter.formatBoolean(isMustInput()) });
		model.addRow(new Object[] { ENTER_LABEL, ValueConverter.formatBoolean(isEnter()) });
	}

	/**
	 * value must be non-null, and an index that is not a decimal integer throws
	 * NumberFormatException. Labels not handled here go to the superclass.
	 */
	@Override
	protected void applyStateRow(Object name, Object value) {
		if (INDEX_LABEL.equals(name)) {
			setIndex(Integer.valueOf(value.toString()));
		} else if (VALUE_LABEL.equals(name)) {
			setSelectedValue(value.toString());
		} else if (MUST_INPUT_LABEL.equals(name)) {
			setMustInput(ValueConverter.parseBoolean(value.toString()));
		} else if (ENTER_LABEL.equals(name)) {
			setEnter(ValueConverter.parseBoolean(value.toString()));
		} else {
			super.applyStateRow(name, value);
		}
	}

	@Override
	public String getStateHint(String name) {
		String value = null;
		if (INDEX_LABEL.equals(name)) {
			value = INDEX_DESC;
		} else if (VALUE_LABEL.equals(name)) {
			value = VALUE_DESC;
		} else if (MUST_INPUT_LABEL.equals(name)) {
			value = MUST_INPUT_DESC;
		} else if (ENTER_LABEL.equals(name)) {
			value = ENTER_DESC;
		} else {
			value = super.getStateHint(name);
		}
		return value;
	}

	@Override
	protected void addExtraRows(DefaultTableModel model) {
		super.addExtraRows(model);
	}

	@Override
	protected void addTextRows(DefaultTableModel model) {
		super.addTextRows(model);
	}

	/**
	 * Returns the result of duplicate, which wraps a copy of the attribute list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
