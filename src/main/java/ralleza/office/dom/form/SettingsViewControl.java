package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

/**
 * A control whose property tables show its position, name and size rows followed by the rows of
 * one settings view over its attribute list (the time field, the word-processing control and the
 * radio button). Each subclass names the view.
 */
public abstract class SettingsViewControl extends FormControl {

	/** A new view over this control's attribute list. */
	protected abstract ControlProperties getSettingsView();

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		// getSettingsView builds a new view on each call, so each method here works on its own
		// view.
		getSettingsView().addStateRows(model);
		return model;
	}

	@Override
	public void setBasicValue(Object key, Object value) {
		// Both handlers receive every key, so a row name used by both would be applied twice.
		setPositionValue(key, value);
		getSettingsView().applyStateRow(key, value);
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel model = super.getExtraModel();
		addNameRows(model);
		getSettingsView().addTextRows(model);
		return model;
	}

	@Override
	public void setExtraValue(Object key, Object value) {
		setNameValue(key, value);
		getSettingsView().applyTextRow(key, value);
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		// The style table's edits come back through setLayoutValue, not a style setter.
		addSizeRows(model);
		getSettingsView().addStyleRows(model);
		return model;
	}

	@Override
	public void setLayoutValue(Object key, Object value) {
		setSizeValue(key, value);
		getSettingsView().applyStyleRow(key, value);
	}

	@Override
	public String getPositionDescription(String name) {
		// The control's own description is used only when the view has no hint and returns null.
		String description = getSettingsView().getStateHint(name);
		return description != null ? description : super.getPositionDescription(name);
	}

	/** Copies the id, name, bounds, item code and a copy of the attributes into the new control. */
	protected FormControl copyInto(FormControl copy) {
		copy.setId(getId());
		copy.setName(getName());
		copy.setX(getX());
		copy.setY(getY());
		copy.setWidth(getWidth());
		copy.setHeight(getHeight());
		copy.setItemCode(getItemCode());
		// The copy gets cloneAttributes() of this control's list rather than the list itself.
		copy.addAttr(getAttributes().cloneAttributes(), null);
		return copy;
	}
}
