/*
 * Keeps a list of child nodes for a package entry, together with the UofDocument that owns the
 * entry. addItem and appendItem both append a node, and they ask getDocument for a unique id when
 * the node has none. So setDocument must run before any node without an id is added. findItem
 * looks nodes up by id, and getReport prints an indented line for each child.
 */
package ralleza.office.dom.uof;

import java.util.ArrayList;
import java.util.List;

public class EntryContainer extends PackageEntry {
	private UofDocument document = null;
	private List<AbstractUofNode> items = null;

	public List<AbstractUofNode> getItems() {
		return items;
	}

	public void addItem(AbstractUofNode obj) {
		if (items == null) {
			// The list is only created on the first add, with capacity 2. Until then getItems
			// returns null, so callers must handle null.
			items = new ArrayList<AbstractUofNode>(2);
		}
		items.add(obj);
		if (obj.getId() == null) {
			obj.setIdentifier(getDocument().getUniqueId(obj));
		}
	}

	/**
	 * 根据Id查找元素
	 */
	public AbstractUofNode findItem(String id) {
		if (items == null) {
			return null;
		}
		for (int k = 0; k < items.size(); k++) {
			// Linear scan that returns the first node with a matching id. A later node with the
			// same id is never returned.
			if (items.get(k).getId().equals(id)) {
				return items.get(k);
			}
		}
		return null;
	}

	public AbstractUofNode appendItem(AbstractUofNode obj) {
		if (items == null) {
			items = new ArrayList<AbstractUofNode>(2);
		}
		items.add(obj);

		if ((obj.getId() == null) && (obj.getId() == null)) {
			obj.setIdentifier(getDocument().getUniqueId(obj));
		}
		return obj;
	}

	public void removeItem(AbstractUofNode obj) {
		if (items == null) {
			return;
		}
		items.remove(obj);
	}

	public void setDocument(UofDocument doc) {
		document = doc;
	}

	@Override
	public UofDocument getDocument() {
		return document;
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	@Override
	public String getReport(int level) {
		StringBuffer tmp = new StringBuffer();
		// Each level adds two dashes. At level 1 the header line starts with "--" and each child
		// line with "----".
		for (int i = 0; i < level; i++) {
			tmp.append("--");
		}
		tmp.append(getClass().getSimpleName() + hashCode() + "[" + getEntryName() + "]\r\n");
		if (items != null) {
			for (AbstractUofNode object : items) {
				for (int i = 0; i < level + 1; i++) {
					tmp.append("--");
				}
				tmp.append(object.getClass().getSimpleName() + object.getId() + "\r\n");
			}
		}
		return tmp.toString();
	}
}
