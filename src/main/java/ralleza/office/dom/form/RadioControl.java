package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

/**
 * The radio button (type 5). Buttons with the same group name exclude each other.
 */
public class RadioControl extends FormControl {

	public RadioGroupProperties getRadioAttributes() {
		RadioGroupProperties properties = new RadioGroupProperties(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	public RadioGroupProperties getGroupProperties() {
		return getRadioAttributes();
	}

	public RadioGroupProperties getControlProperties() {
		return getRadioAttributes();
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		getRadioAttributes().addStateRows(model);
		return model;
	}

	@Override
	public void setBasicValue(Object key, Object value) {
		setPositionValue(key, value);
		getRadioAttributes().applyStateRow(key, value);
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel model = super.getExtraModel();
		addNameRows(model);
		getRadioAttributes().addTextRows(model);
		return model;
	}

	@Override
	public void setExtraValue(Object key, Object value) {
		setNameValue(key, value);
		getRadioAttributes().applyTextRow(key, value);
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
		getRadioAttributes().addStyleRows(model);
		return model;
	}

	@Override
	public void setLayoutValue(Object key, Object value) {
		setSizeValue(key, value);
		getRadioAttributes().applyStyleRow(key, value);
	}

	@Override
	public String getPositionDescription(String name) {
		String description = getRadioAttributes().getStateHint(name);
		return description != null ? description : super.getPositionDescription(name);
	}

	@Override
	public FormControl copy() {
		RadioControl copy = new RadioControl();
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
