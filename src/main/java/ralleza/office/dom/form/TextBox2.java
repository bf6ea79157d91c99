package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

/**
 * The time field (type 9): shows a time in the format its TimeFormatField settings name.
 */
public class TextBox2 extends FormControl {

	public TimeFormatField createPropertySet() {
		TimeFormatField properties = new TimeFormatField(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	@Override
	public int getType() {
		return 9;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		createPropertySet().addStateRows(model);
		return model;
	}

	@Override
	public void setBasicValue(Object key, Object value) {
		setPositionValue(key, value);
		createPropertySet().applyStateRow(key, value);
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel model = super.getExtraModel();
		addNameRows(model);
		createPropertySet().addTextRows(model);
		return model;
	}

	@Override
	public void setExtraValue(Object key, Object value) {
		setNameValue(key, value);
		createPropertySet().applyTextRow(key, value);
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
		createPropertySet().addStyleRows(model);
		return model;
	}

	@Override
	public void setLayoutValue(Object key, Object value) {
		setSizeValue(key, value);
		createPropertySet().applyStyleRow(key, value);
	}

	@Override
	public String getPositionDescription(String name) {
		String description = createPropertySet().getStateHint(name);
		return description != null ? description : super.getPositionDescription(name);
	}

	@Override
	public FormControl copy() {
		TextBox2 copy = new TextBox2();
		copy.setId(getId());
		copy.setName(getName());
		copy.setX(getX());
		copy.setY(getY());
		copy.setWidth(getWidth());
		copy.setHeight(getHeight());
		copy.setItemCode(getItemCode());
		copy.addAttr(getAttributes().cloneAttributes(), null);
		return copy;
	}
}
