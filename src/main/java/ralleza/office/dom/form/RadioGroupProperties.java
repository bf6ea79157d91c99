/*
 * Stores a radio button's selected flag, group name and spacing in the attribute list given to the
 * constructor, each under a fixed key, and reads a missing one as its default. It adds a selected
 * row to the style table and a group-name row to the text table. It turns edited rows carrying
 * those labels back into settings and passes any other row on to TextStyle.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

import javax.swing.table.DefaultTableModel;

/**
 * Settings of a radio button (RadioControl): the text settings of TextStyle plus whether the
 * button is selected, the name of the group whose buttons exclude each other, and the space
 * between the button and its caption.
 */
public class RadioGroupProperties extends TextStyle {
	public static final int SELECTED_KEY = 807403596;
	public static final boolean SELECTED_DEFAULT = false;
	public static final String SELECTED_LABEL = "是否选中";
	public static final int GROUP_NAME_KEY = 807403597;
	public static final String GROUP_NAME_DEFAULT = "";
	public static final String GROUP_NAME_LABEL = "组名";
	public static final int SPACING_KEY = 807403598;
	public static final int SPACING_DEFAULT = 0;

	public RadioGroupProperties(DomNodeList attributes) {
		super(attributes);
	}

	public boolean isSelected() {
		Object o = getAttribute(SELECTED_KEY);
		return o == null ? SELECTED_DEFAULT : ((Boolean) o).booleanValue();
	}

	public void setSelected(boolean selected) {
		if (selected == SELECTED_DEFAULT) {
			updateValue(SELECTED_KEY, SELECTED_DEFAULT);
		} else {
			putValue(SELECTED_KEY, selected);
		}
	}

	public boolean isChecked() {
		return isSelected();
	}

	public String getGroupName() {
		Object o = getAttribute(GROUP_NAME_KEY);
		return o == null ? GROUP_NAME_DEFAULT : (String) o;
	}

	/**
	 * Only null goes through updateValue; any string, even one equal to the default, is stored
	 * with putValue.
	 */
	public void setGroupName(String name) {
		if (name == null) {
			updateValue(GROUP_NAME_KEY, GROUP_NAME_DEFAULT);
		} else {
			putValue(GROUP_NAME_KEY, name);
		}
	}

	/** The group name as the form XML's "groupname" element gives it. */
	public void setTextAttribute(String name) {
		setGroupName(name);
	}

	public void setSpacing(int spacing) {
		if (spacing == SPACING_DEFAULT) {
			updateValue(SPACING_KEY, SPACING_DEFAULT);
		} else {
			putValue(SPACING_KEY, spacing);
		}
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		if (super.validateValue(key, value)) {
			return true;
		}
		// Accepts a value only when it equals its key's default, meaning Boolean false, the
		// default name or Integer 0; value must be non-null.
		switch (Integer.parseInt(key.toString())) {
		case SELECTED_KEY:
			return value.equals(SELECTED_DEFAULT);
		case GROUP_NAME_KEY:
			return value.equals(GROUP_NAME_DEFAULT);
		case SPACING_KEY:
			return value.equals(SPACING_DEFAULT);
		default:
			return false;
		}
	}

	@Override
	protected void addStyleRows(DefaultTableModel model) {
		super.addStyleRows(model);
		// The selected state is shown as ValueConverter's yes/no label and follows the rows
		// TextStyle adds.
		model.addRow(new Object[] { SELECTED_LABEL, ValueConverter.booleanLabel(Boolean.valueOf(isSelected())) });
	}

	@Override
	protected void applyStyleRow(Object key, Object value) {
		if (SELECTED_LABEL.equals(key)) {
			// parseBooleanLabel turns the yes label or "true" into true and any other text into
			// false.
			setSelected(ValueConverter.parseBooleanLabel(value.toString()).booleanValue());
		} else {
			super.applyStyleRow(key, value);
		}
	}

	@Override
	protected void addTextRows(DefaultTableModel model) {
		super.addTextRows(model);
		model.addRow(new Object[] { GROUP_NAME_LABEL, getGroupName() });
	}

	@Override
	protected void applyTextRow(Object key, Object value) {
		if (GROUP_NAME_LABEL.equals(key)) {
			setGroupName(value.toString());
		} else {
			super.applyTextRow(key, value);
		}
	}
}
