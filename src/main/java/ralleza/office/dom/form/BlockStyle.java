package ralleza.office.dom.form;

import ralleza.office.dom.DomNodeList;

/**
 * Settings of a repeat block (BlockControl): the container layout of AttributeNode plus the label
 * of the button that adds one more copy of the block.
 */
public class BlockStyle extends AttributeNode {
	/**
	 * This key lies outside the AttributeNode layout range, so it is checked separately in
	 * validateValue.
	 */
	public static final int ADD_ITEM_LABEL_KEY = 807403683;
	public static final String ADD_ITEM_LABEL_DEFAULT = "";

	public BlockStyle(DomNodeList attributes) {
		super(attributes);
	}

	public String getAddItemLabel() {
		Object o = getAttribute(ADD_ITEM_LABEL_KEY);
		return o == null ? ADD_ITEM_LABEL_DEFAULT : (String) o;
	}

	public void setAddItemLabel(String label) {
		// A null label is written back as "", which the getter also reports when the key is unset.
		if (label == null) {
			updateValue(ADD_ITEM_LABEL_KEY, ADD_ITEM_LABEL_DEFAULT);
		} else {
			putValue(ADD_ITEM_LABEL_KEY, label);
		}
	}

	public String getAddItemTag() {
		return getAddItemLabel();
	}

	public void setAddItemTag(String label) {
		setAddItemLabel(label);
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		// For the label key, only "" passes validation; all other keys go to AttributeNode.
		if (Integer.parseInt(key.toString()) == ADD_ITEM_LABEL_KEY) {
			return ADD_ITEM_LABEL_DEFAULT.equals(value);
		}
		return super.validateValue(key, value);
	}
}
