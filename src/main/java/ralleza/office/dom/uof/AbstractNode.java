/*
 * Builds a mutable tree of document nodes with lazily created child lists and attribute maps.
 * Structural and attribute edits update parent links, mark offset and length dirtiness on the
 * affected nodes and, when an ActionContext is supplied, record a history action. Sibling and
 * document lookups walk the parent and child links each time, and clone produces a detached deep
 * copy of the subtree.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.history.ActionContext;
import ralleza.office.history.NodeAttributesAction;
import ralleza.office.history.RemoveChildAction;
import ralleza.office.history.InsertChildAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AbstractNode implements DocumentNode {
	/**
	 * 共享的空枚举器.
	 */
	private static final Enumeration<DocumentNode> EMPTY_ENUMERATION = new ArrayEnumeration(
			new DocumentNode[] {});
	private List<DocumentNode> children = null;
	private DomNodeList attributes = null;
	private DocumentNode parent = null;
	/**
	 * Bit 0x1 marks the offset dirty and bit 0x2 the length; the initial value 3 sets both, so a
	 * new node starts with both stale.
	 */
	private byte dirtyFlags = 3;

	public void setParent(DocumentNode newParent) {
		this.parent = newParent;
	}

	public DocumentNode getParent() {
		return this.parent;
	}

	public void addChild(DocumentNode child, ActionContext ctx) {
		int pos = 0;
		if (this.children != null) {
			pos = this.children.size();
		}
		insertChild(pos, child, ctx);
	}

	/**
	 * A null child, or a node that disallows children, is ignored and no history is recorded.
	 */
	public void insertChild(int pos, DocumentNode child, ActionContext ctx) {
		if (child == null) {
			return;
		}
		if (!isAllowsChildren()) {
			return;
		}
		if (this.children == null) {
			this.children = new ArrayList(1);
		}
		int sz = this.children.size();
		// Out-of-range positions are clamped rather than rejected: with 3 children, pos 7 becomes
		// 3 (append) and pos -2 becomes 0, and the clamped value is what the history action
		// records.
		if (pos > sz) {
			pos = sz;
		}
		if (pos < 0) {
			pos = 0;
		}
		this.children.add(pos, child);
		child.setParent(this);
		child.setOffsetDirty(true);
		child.setLengthDirty(true);
		// Every sibling after the insertion point has shifted one place, so its offset is marked
		// stale; earlier siblings keep theirs.
		for (int i = pos + 1; i < this.children.size(); i++) {
			this.children.get(i).setOffsetDirty(true);
		}
		setLengthDirty(true);
		if (ctx != null) {
			ctx.addAction(new InsertChildAction(this, child, pos));
		}
	}

	public void removeChild(DocumentNode child, ActionContext ctx) {
		if (child == null) {
			return;
		}
		removeChild(getChildIndex(child), ctx);
	}

	public void removeChild(int pos, ActionContext ctx) {
		if (!isAllowsChildren()) {
			return;
		}
		if (this.children == null) {
			return;
		}
		if ((pos < 0) || (pos >= this.children.size())) {
			return;
		}
		DocumentNode node = this.children.get(pos);
		this.children.remove(pos);

		// Siblings that followed the removed child move up one place, starting at the vacated
		// index, so their offsets go stale.
		for (int i = pos; i < this.children.size(); i++) {
			DocumentNode n = this.children.get(i);
			n.setOffsetDirty(true);
		}

		// The parent link is cleared only if it still points here, so a node already attached
		// elsewhere keeps its new parent.
		if ((node != null) && (node.getParent() == this)) {
			node.setParent(null);
		}
		setLengthDirty(true);
		if (ctx != null) {
			ctx.addAction(new RemoveChildAction(this, node, pos));
		}
	}

	/**
	 * Removes index 0 repeatedly, so each child yields its own removal action, every one with
	 * position 0.
	 */
	public void clearChild(ActionContext ctx) {
		while (getChildrenCount() > 0)
			removeChild(0, ctx);
	}

	public int getIndex() {
		if (getParent() == null) {
			return -1;
		}
		return getParent().getChildIndex(this);
	}

	public int getChildIndex(DocumentNode child) {
		if ((this.children == null) || (child == null)) {
			return -1;
		}
		return this.children.indexOf(child);
	}

	/**
	 * Set by hasPreSibling and hasNextSibling and read back by getPreSibling and getNextSibling,
	 * so each getter relies on the check it calls just before.
	 */
	private int preSiblingIndex = -1;
	private int nextSiblingIndex = -1;

	public boolean hasPreSibling() {
		DocumentNode parent = getParent();
		if (parent == null) {
			return false;
		}
		this.preSiblingIndex = parent.getChildIndex(this);
		return this.preSiblingIndex > 0;
	}

	public DocumentNode getPreSibling() {
		if (hasPreSibling()) {
			int idx = this.preSiblingIndex;
			return getParent().getChildAt(idx - 1);
		}
		return null;
	}

	public boolean hasNextSibling() {
		DocumentNode parent = getParent();
		if (parent == null) {
			return false;
		}
		this.nextSiblingIndex = getParent().getChildIndex(this);
		// The last child has no next sibling: with 3 children, index 2 fails because 2 is not
		// below 3 - 1.
		return (this.nextSiblingIndex > -1)
				&& (this.nextSiblingIndex < parent.getChildrenCount() - 1);
	}

	public DocumentNode getNextSibling() {
		if (hasNextSibling()) {
			int idx = this.nextSiblingIndex;
			return getParent().getChildAt(idx + 1);
		}
		return null;
	}

	public DomNodeList getAttributes() {
		if (this.attributes == null) {
			this.attributes = new DefaultAttributeMap();
		}
		return this.attributes;
	}

	/**
	 * Merges the given attributes into the existing ones, while appAttr clears them first; the
	 * action is constructed before the change and recorded only when a context is given.
	 */
	public void addAttr(DomNodeList atts, ActionContext ctx) {
		NodeAttributesAction action = new NodeAttributesAction(this);
		getAttributes().addAttributes(atts);
		if (ctx != null)
			ctx.addAction(action);
	}

	public void appAttr(DomNodeList atts, ActionContext ctx) {
		NodeAttributesAction action = new NodeAttributesAction(this);
		getAttributes().clear();
		getAttributes().addAttributes(atts);
		if (ctx != null)
			ctx.addAction(action);
	}

	/**
	 * Only the names in atts matter; each is removed from this node's attributes whatever its
	 * value.
	 */
	public void removeAttr(DomNodeList atts, ActionContext ctx) {
		DomNodeList as = atts;
		Enumeration et = as.attributeNames();
		while (et.hasMoreElements()) {
			Object o = et.nextElement();
			getAttributes().removeAttribute(o);
		}
	}

	public DocumentNode getChildAt(int i) {
		if (this.children == null) {
			return null;
		}
		if ((i < 0) || (i >= this.children.size())) {
			return null;
		}
		return this.children.get(i);
	}

	public boolean containChild(DocumentNode child) {
		return this.children != null && this.children.contains(child);
	}

	public boolean isFirst(DocumentNode child) {
		if (this.children == null) {
			return false;
		}
		return this.children.indexOf(child) == 0;
	}

	public boolean isLast(DocumentNode child) {
		if ((this.children == null) || (this.children.size() == 0)) {
			return false;
		}
		return getChildIndex(child) == getChildrenCount() - 1;
	}

	public DocumentNode getFirstChild() {
		if (getChildrenCount() <= 0) {
			return null;
		}
		return getChildAt(0);
	}

	public DocumentNode getLastChild() {
		if (getChildrenCount() <= 0) {
			return null;
		}
		return getChildAt(getChildrenCount() - 1);
	}

	public int getChildrenCount() {
		if (this.children == null) {
			return 0;
		}
		return this.children.size();
	}

	/**
	 * The enumeration walks an array copy of the child list, so later inserts or removals do not
	 * affect it; an empty or absent list gets the shared empty enumeration.
	 */
	public Enumeration<? extends DocumentNode> children() {
		if ((this.children == null) || (this.children.size() == 0)) {
			return EMPTY_ENUMERATION;
		}
		DocumentNode arr[] = new DocumentNode[this.children.size()];
		return new ArrayEnumeration(this.children.toArray(arr));
	}

	/**
	 * Advances position from 0 over a fixed array and throws NoSuchElementException once every
	 * item has been returned.
	 */
	static class ArrayEnumeration implements Enumeration {
		private DocumentNode items[];
		private int position;

		public ArrayEnumeration(DocumentNode[] items) {
			this.items = items;
		}

		public boolean hasMoreElements() {
			if (this.position < this.items.length) {
				return true;
			}
			return false;
		}

		public DocumentNode next() {
			if (this.position < this.items.length) {
				return this.items[(this.position++)];
			}
			throw new NoSuchElementException();
		}

		public Object nextElement() {
			return next();
		}
	}

	public boolean isAllowsChildren() {
		return true;
	}

	public boolean isLeaf() {
		return !isAllowsChildren();
	}

	public AbstractNode clone() {
		try {
			AbstractNode node = (AbstractNode) super.clone();
			// Object.clone copies fields shallowly, so parent and children are reset before
			// rebuilding; otherwise the copy would share this node's child list and parent.
			node.parent = null;
			node.children = null;
			for (int i = 0; i < getChildrenCount(); i++) {
				DocumentNode node1 = getChildAt(i);
				DocumentNode node2 = node1.clone();
				node.addChild(node2, null);
			}
			// Drops the shallowly copied map reference so getAttributes below creates a fresh map
			// for the copy instead of writing into this node's.
			if (this.attributes != null) {
				node.attributes = null;
			}
			node.getAttributes().addAttributes(this.attributes);
			return node;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Recurses up the parent links until it meets an UofDocument; a node whose topmost ancestor is
	 * not one gets null.
	 */
	public UofDocument getDocument() {
		if (getParent() == null) {
			return null;
		}
		if ((getParent() instanceof UofDocument)) {
			return (UofDocument) getParent();
		}
		return getParent().getDocument();
	}

	public boolean isOffsetDirty() {
		return (this.dirtyFlags & 0x1) > 0;
	}

	public boolean isLengthDirty() {
		return (this.dirtyFlags & 0x2) > 0;
	}

	public void setOffsetDirty(boolean ind) {
		if (ind) {
			this.dirtyFlags = (byte) (this.dirtyFlags | 0x1);
		} else {
			// Masking with 0x2 clears only the offset bit; setLengthDirty masks with 0x1 the same
			// way.
			this.dirtyFlags = (byte) (this.dirtyFlags & 0x2);
		}
	}

	public void setLengthDirty(boolean ind) {
		if (ind) {
			this.dirtyFlags = (byte) (this.dirtyFlags | 0x2);
		} else {
			this.dirtyFlags = (byte) (this.dirtyFlags & 0x1);
		}
	}

	public void reportSelf() {
		System.out.println(getReport(0));
	}

	public String getReport(int level) {
		return getClass().getSimpleName() + hashCode();
	}

	public void reportStatus() {
		System.out.println(getStatusReport(0));
	}

	/**
	 * Indents two dashes per level and shows the node's index in its parent (-1 for a root), then
	 * appends each child at level + 1; at level 2 a line starts with "----".
	 */
	public String getStatusReport(int level) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < level; i++) {
			text.append("--");
		}
		text.append(getClass().getSimpleName() + "[" + getIndex() + "]"
				+ "\r\n");

		for (int i = 0; i < getChildrenCount(); i++) {
			text.append(getChildAt(i).getStatusReport(level + 1));
		}
		return text.toString();
	}

	/**
	 * Forwards to every child, discarding their results; this returns true unless a child throws
	 * IOException.
	 */
	public boolean updateRef(UofDocument doc) throws IOException {
		for (int i = 0; i < getChildrenCount(); i++) {
			getChildAt(i).updateRef(doc);
		}
		return true;
	}
}
