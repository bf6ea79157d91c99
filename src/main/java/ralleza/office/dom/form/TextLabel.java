package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

/**
 * The word-processing control (type 18): an applet area that edits a document inside the form.
 * Its settings are read and written through an AppletProperties view over its attribute list.
 */
public class TextLabel extends FormControl {

	public AppletProperties createPropertySet() {
		AppletProperties properties = new AppletProperties(super.getAttributes());
		properties.setOwner(this);
		return properties;
	}

	@Override
	public int getType() {
		return 18;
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
		TextLabel copy = new TextLabel();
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
