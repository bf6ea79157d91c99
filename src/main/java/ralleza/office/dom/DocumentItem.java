package ralleza.office.dom;

import ralleza.office.dom.uof.DocumentNode;

/**
 * An item of a document's layout: its position and size, and its children.
 */
public interface DocumentItem {
	public float getX();

	public void setX(float x);

	public float getY();

	public void setY(float y);

	public float getWidth();

	public void setWidth(float width);

	public float getHeight();

	public void setHeight(float height);

	/** Whether the item has no children. */
	public boolean isLeaf2();

	public DocumentNode getChildAt(int index);
}
