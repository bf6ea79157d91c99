package ralleza.office.dom.form;

/**
 * The repeat block (type 30): a container whose controls the filler can add again as a group.
 */
public class BlockControl extends AbstractContainer {

	public BlockStyle getBlockStyle() {
		// Builds a new BlockStyle on every call, over this control's attributes, with this control
		// as owner.
		BlockStyle style = new BlockStyle(super.getAttributes());
		style.setOwner(this);
		return style;
	}

	public BlockStyle getStyle() {
		return getBlockStyle();
	}

	@Override
	public int getType() {
		return 30;
	}

	@Override
	public FormControl copy() {
		BlockControl copy = new BlockControl();
		copy.setId(getId());
		copy.setName(getName());
		copy.setX(getX());
		copy.setY(getY());
		copy.setWidth(getWidth());
		copy.setHeight(getHeight());
		// The attributes are cloned, and each child is copied through its own copy, in order.
		copy.addAttr(getAttributes().cloneAttributes(), null);
		for (int i = 0; i < getChildrenCount(); i++) {
			copy.addElement(((FormControl) getChildAt(i)).copy());
		}
		return copy;
	}
}
