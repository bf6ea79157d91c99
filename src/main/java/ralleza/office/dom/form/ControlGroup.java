/*
 * Container control of type 21 whose property tables combine the container's own rows with those
 * of its control-property view. Its copy reproduces the container and, through each child's own
 * copy, all of its children.
 */
package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

/**
 * 容器控件
 */
public class ControlGroup extends AbstractContainer {
	@Override
	public int getType() {
		return 21;
	}

	@Override
	public DefaultTableModel getBasicModel() {
		final DefaultTableModel dm = super.getBasicModel();
		addBasicRows(dm);
		getControlProperties().addStateRows(dm);
		return dm;
	}

	@Override
	public void setBasicValue(final Object dey, final Object value) {
		setPositionValue(dey, value);
		getControlProperties().applyStateRow(dey, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		final DefaultTableModel dm = super.getLayoutModel();
		addSizeRows(dm);
		getControlProperties().addStyleRows(dm);
		return dm;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		final DefaultTableModel dm = super.getExtraModel();
		addNameRows(dm);
		getControlProperties().addTextRows(dm);
		return dm;
	}

	@Override
	public void setExtraValue(final Object key, final Object value) {
		setNameValue(key, value);
		getControlProperties().applyTextRow(key, value);
	}

	public AbstractContainer copyGroup() {
		final ControlGroup newgroup = new ControlGroup();
		newgroup.setId(getId());
		newgroup.setName(getName());
		newgroup.setX(getX());
		newgroup.setY(getY());
		newgroup.setWidth(getWidth());
		newgroup.setHeight(getHeight());
		newgroup.setItemCode(getItemCode());
		newgroup.addAttr(getAttributes().copyMap(), null);
		// Each child must be a FormControl, or the cast throws ClassCastException. A child that is
		// itself a ControlGroup recurses into copyGroup, so nested groups are copied to full
		// depth.
		for (int i = 0; i < getChildrenCount(); i++)
			newgroup.addElement(((FormControl) getChildAt(i)).copy());
		return newgroup;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		final DefaultTableModel dm = super.getStyleModel();
		addSizeRows(dm);
		getControlProperties().addStyleRows(dm);
		return dm;
	}

	@Override
	public void setLayoutValue(final Object key, final Object value) {
		// Pairs with getStyleModel: size rows and the view's style rows are applied here.
		setSizeValue(key, value);
		getControlProperties().applyStyleRow(key, value);
	}

	@Override
	public FormControl copy() {
		return copyGroup();
	}
	
}
