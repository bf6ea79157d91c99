/*
 * Provides the shared base for form controls that can hold other controls. Children are added
 * through addElement, and attribute lookups go through a newly wrapped AttributeNode whose hints
 * and name checks take priority over the FormControl defaults.
 */
package ralleza.office.dom.form;

import javax.swing.table.DefaultTableModel;

public abstract class AbstractContainer extends FormControl {

	public AbstractContainer() {
		super();
	}

	public void addElement(FormControl fc) {
		addChild(fc, null);
	}

	@Override
	public int getType() {
		return 21;
	}

	@Override
	public boolean isAllowsChildren() {
		return true;
	}

	/**
	 * Each call wraps getAttributes() in a new AttributeNode owned by this control. Every accessor
	 * below, from getControlProperties to getMargins, returns such a new wrapper, not a cached
	 * one.
	 */
	public AttributeNode getContainerAttributes() {
		AttributeNode panelAttributes = new AttributeNode(super.getAttributes());
		panelAttributes.setOwner(this);
		return panelAttributes;
	}

	/**
	 * Example: a layout width of 200 with left and right insets of 5 and 10 gives an inner width
	 * of 185. getInnerHeight does the same with the top and bottom insets.
	 */
	public float getInnerWidth() {
		return getLayoutWidth() - getContainerAttributes().getLeftInset() - getContainerAttributes().getRightInset();
	}

	public float getInnerHeight() {
		return getLayoutHeight() - getContainerAttributes().getTopInset() - getContainerAttributes().getBottomInset();
	}

	@Override
	protected void addBasicRows(DefaultTableModel model) {
		super.addBasicRows(model);
	}

	@Override
	protected void setPositionValue(Object name, Object value) {
		super.setPositionValue(name, value);
	}

	/**
	 * The container's state hint wins, and the superclass text is used only when that hint is
	 * null. getNameDescription follows the same pattern with text hints.
	 */
	@Override
	public String getPositionDescription(String name) {
		String value = null;
		value = getContainerAttributes().getStateHint(name);
		if (value == null) {
			value = super.getPositionDescription(name);
		}
		return value;
	}

	@Override
	public String getNameDescription(String name) {
		String value = null;
		value = getContainerAttributes().getTextHint(name);
		if (value == null) {
			value = super.getNameDescription(name);
		}
		return value;
	}

	/**
	 * Names that the container attributes reject are never editable, whatever the superclass would
	 * say.
	 */
	@Override
	public boolean isEditable(String name) {
		if (!getContainerAttributes().isValidName(name)) {
			return false;
		} else {
			return super.isEditable(name);
		}
	}

	public AttributeNode getControlProperties() {
		return getContainerAttributes();
	}

	public AttributeNode getGroupAttributes() {
		return getContainerAttributes();
	}

	public AttributeNode getPanelAttributes() {
		return getContainerAttributes();
	}

	public AttributeNode getAttributeNode() {
		return getContainerAttributes();
	}

	public AttributeNode getBaseAttributes() {
		return getContainerAttributes();
	}

	public AttributeNode getMargins() {
		return getContainerAttributes();
	}
}
