package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.GraphicsContext;

/**
 * Struct node in Edf documnent
 */
public abstract class StructNode extends AbstractNode implements EdfNode {

	/** starting position of this node */
	private long offset = 0;

	/** number of positions this node spans */
	private int length = 1;

	@Override
	public String getName() {
		return EdfValueConverter.toElementKind((byte) getLevel());
	}

	@Override
	public long getStartPosition() {
		if (isOffsetDirty()) {
			if (this.getParent() == null) {
				System.err.println(this.getClass()
						+ ": struct fatal error, has no parrent!");
			} else {
				DocumentNode parent = this.getParent();
				int index = parent.getChildIndex(this);

				// A later sibling starts one past the previous sibling's last position; the first
				// child shares its parent's start, and a root with no EdfNode parent starts at
				// zero.
				if (index > 0) {
					// getLength() here is the sibling's last position, so a sibling covering 5..9
					// puts this node at 10.
					this.offset = ((EdfNode) parent.getChildAt(index - 1))
							.getLength() + 1;
				} else {
					if (parent instanceof EdfNode) {
						this.offset = ((EdfNode) parent).getStartPosition();
					} else {
						this.offset = 0; // start from ZERO
					}
				}
			}
			// The offset is cached only while the dirty flag is clear, so whoever reorders or
			// resizes earlier siblings must mark this node dirty again.
			setOffsetDirty(false);
			
			return offset;
		} else {
			return offset;
		}
	}

	/**
	 * Returns the number of positions this node spans: 1 for a leaf,
	 * otherwise the sum over its children.
	 */
	@Override
	public long getEndPosition() {
		if (isLengthDirty()) {
			if (getChildrenCount() == 0) {
				this.length = 1;
			} else {
				// A node with children covers no position of its own: the span is exactly the sum
				// of the children's spans.
				this.length = 0;
				for (int i = 0; i < getChildrenCount(); i++) {
					EdfNode child = (EdfNode) getChildAt(i);

					this.length += child.getEndPosition();
				}
			}

			UofDocument doc = getEdfDocument();
			if (doc != null && !doc.isReading()) {
				setLengthDirty(false);
			}
		}
		return length;
	}

	/**
	 * Returns the last position covered by this node.
	 */
	@Override
	public long getLength() {
		return getStartPosition() + getEndPosition() - 1;
	}
	
	/**
	 * check if has an attribute by key obj
	 * @param key attribute's key
	 * @return true if has,false otherwise
	 */
	public boolean hasAttribute(Object key) {
		return getAttributes().containsKey(key);
	}

	/**
	 * Walks up the parent chain; a detached node, or one under a non-EDF document, yields null.
	 */
	@Override
	public EDFDocument getEdfDocument() {
		DocumentNode parent = this.getParent();
		if (parent instanceof EDFDocument) {
			return (EDFDocument) parent;
		} else if (parent instanceof EdfNode) {
			return ((EdfNode) parent).getEdfDocument();
		} else if (parent instanceof DocumentNode) {
			ralleza.office.dom.uof.UofDocument doc = ((DocumentNode) parent)
					.getDocument();
			if (doc instanceof EDFDocument)
				return (EDFDocument) doc;
		}
		return null;
	}

	/**
	 * Gets EdfPage instance reference which include this strut node.
	 * 
	 * @return EdfPage
	 */
	@Override
	public EDFPage getReference() {
		// Delegates to the parent, which must be an EdfNode, otherwise the cast fails.
		if (getParent() != null) {
			return ((EdfNode) getParent()).getReference();
		}
		return null;
	}

	@Override
	public String getReport(int level) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < level; i++) {
			b.append("--");
		}
		b.append(super.getReport(0) + ": "
				+ this.getIdentifier() + " [" + getStartPosition() + "~"
				+ getLength() + "]\r\n");
		for (int i = 0; i < getChildrenCount(); i++) {
			EdfNode child = (EdfNode) this.getChildAt(i);
			b.append(child.getReport(level + 1));
		}
		return b.toString();
	}

	public void appendChild(DocumentNode node) {
		addChild(node, null);
	}

	public void insertChildAt(int at, DocumentNode node) {
		insertChild(at, node, null);
	}

	public void removeChildNode(DocumentNode node) {
		removeChild(node, null);
	}

	/**
	 * 在其下查找位于该位置的EdfNode
	 * 
	 * @param position
	 *            位置
	 * @return EdfNode 位于该位置的结点
	 */
	public EdfNode findChildAt(long position) {
		// A single child is returned without checking that the position lies inside this node.
		if (getChildrenCount() == 1) {
			return (EdfNode) this.getFirstChild();
		} else {
			if (position < getStartPosition())
				return null;
			if (position > getLength())
				return null;

			return (EdfNode) this.getChildAt(searchChildIndex(0,
					getChildrenCount(), position));
		}
	}

	// binary search over the children for the one covering the position
	private int searchChildIndex(int start, int end, long position) {
		if (getChildrenCount() == 1) {
			return 0;
		}

		int middle = (end + start) / 2;

		EdfNode child = (EdfNode) this.getChildAt(middle);
		if (child.getStartPosition() <= position
				&& position <= child.getLength()) {
			return middle;
		} else if (child.getStartPosition() > position) {
			if (middle == end) {
				System.err.println("getPosintion(" + start + "," + end + ","
						+ position + ") wrong at [" + getStartPosition() + ","
						+ getLength() + "]");
			}
			return searchChildIndex(start, middle, position);
		} else {
			if (middle == start) {
				System.err.println("getPosintion(" + start + "," + end + ","
						+ position + ") wrong at [" + getStartPosition() + ","
						+ getLength() + "]");
			}
			return searchChildIndex(middle, end, position);
		}
	}

	public void removeChildAt(int at) {
		removeChild(at, null);
	}

	public void removeAllChildren() {
		clearChild(null);
	}

	@Override
	public abstract String getIdentifier();

	/**
	 * test if contains position
	 */
	public boolean containsPosition(Stamp position) {
		long pos = position.getValue();

		// A backward stamp belongs to the node that ends at it and a forward stamp to the node
		// that starts at it, so the shared boundary between two siblings falls to only one of
		// them.
		if (position.isBackward()) {
			if (pos > getStartPosition() && pos <= getLength() + 1) {
				return true; // includes the back wall
			}
		} else {
			if (pos >= getStartPosition() && pos < getLength() + 1) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void paint(GraphicsContext g, IRectangle bounds) {
		paintWithOptions(g, bounds, null);
	}

	/**
	 * applies the zoom scale to this node itself
	 */
	public abstract void applyScale(double scale);

	/**
	 * set zoom scale of node
	 * 
	 * @param scale
	 *            zoom scale
	 */
	@Override
	public void setZoom(double scale) {
		for (int i = 0; i < getChildrenCount(); i++) {
			DocumentNode child = getChildAt(i);

			if (child instanceof EdfNode) {
				((EdfNode) child).setZoom(scale);
			}
		}
		// then scale this node itself
		applyScale(scale);
	}

	/**
	 * returns a position stamp
	 * 
	 * @return Stamp object
	 */
	@Override
	public Stamp fromBounds(IRectangle bounds) {
		if (bounds == null)
			return null;

		for (int i = 0; i < getChildrenCount(); i++) {
			EdfNode child = (EdfNode) getChildAt(i);
			Stamp s = child.fromBounds(bounds);
			if (s != null) {
				return s;
			}
		}

		return null;
	}

	/**
	 * returns bounding rectangle for a position
	 * 
	 * @return Rectangle or <code>null</code>
	 */
	@Override
	public IRectangle toBounds(Stamp stamp) {
		if (stamp == null)
			return null;

		for (int i = 0; i < getChildrenCount(); i++) {
			EdfNode child = (EdfNode) getChildAt(i);
			IRectangle r = child.toBounds(stamp);
			if (r != null) {
				return r;
			}
		}

		return null;
	}

	@Override
	public UofDocument getDocument() {
		return getEdfDocument();
	}
}
