/*
 * A form shape of type 23 that extends ImageShape and adds control rows to its property-sheet
 * models. Each model, setter or description call builds a fresh BarcodeControl over the element's
 * attributes through createProperties. It adds or applies that control's rows after the ImageShape
 * ones and looks up a control description before falling back to ImageShape.
 */
package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

public class FormElement extends ImageShape {

	/**
	 * Nothing is cached: each call wraps the current getAttributes() result in a new
	 * BarcodeControl whose owner is this element.
	 */
	public BarcodeControl createProperties() {
		BarcodeControl p = new BarcodeControl(super.getAttributes());
		p.setOwner(this);
		return p;
	}

	@Override
	public int getType() {
		return 23;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel tableModel = super.getBasicModel();
		addBasicRows(tableModel);
		createProperties().addStateRows(tableModel);
		return tableModel;
	}

	@Override
	public void setBasicValue(Object name, Object value) {
		setPositionValue(name, value);
		createProperties().applyStateRow(name, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel tableModel = super.getLayoutModel();
		addExtraRows(tableModel);
		getStyleProperties().addRows(tableModel);
		return tableModel;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel tableModel = super.getExtraModel();
		addNameRows(tableModel);
		createProperties().addTextRows(tableModel);
		return tableModel;
	}

	@Override
	public void setExtraValue(Object name, Object value) {
		setNameValue(name, value);
		createProperties().applyTextRow(name, value);
	}

	@Override
	public String getPositionDescription(String name) {
		String hint = null;
		hint = createProperties().getStateHint(name);
		if (hint == null) {
			hint = super.getPositionDescription(name);
		}
		return hint;
	}

	@Override
	public String getNameDescription(String name) {
		String hint = null;
		hint = createProperties().getTextHint(name);
		if (hint == null) {
			hint = super.getNameDescription(name);
		}
		return hint;
	}

	@Override
	public boolean isEditable(String name) {
		// The control's isValidName can reject a name; otherwise ImageShape decides.
		if (!createProperties().isValidName(name)) {
			return false;
		}
		return super.isEditable(name);
	}

	/**
	 * Copies id, name, position, size, item code and a copy of the attributes into a new element;
	 * cloneShape and copy both return this copy.
	 */
	public FormElement copyElement() {
		FormElement orle = new FormElement();
		orle.setId(getId());
		orle.setName(getName());
		orle.setX(getX());
		orle.setY(getY());
		orle.setWidth(getWidth());
		orle.setHeight(getHeight());
		orle.setItemCode(getItemCode());
		orle.addAttr(getAttributes().copy(), null);
		return orle;
	}

	@Override
	public ImageShape cloneShape() {
		return copyElement();
	}

	@Override
	public FormControl copy() {
		return copyElement();
	}
}
