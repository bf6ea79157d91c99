/*
 * Records removing a child from a parent at an index. Undo (execute) reinserts the same child
 * object there, and redo (revert) removes whatever is at that index.
 */
package ralleza.office.history;

import ralleza.office.dom.uof.DocumentNode;

/*
 * RemoveChildAction类，记录移除给定父节点下指定位置上子节点的操作。
 * execute()把该子节点重新插入，revert()再次移除。
 */
public class RemoveChildAction implements HistoryAction {
	private DocumentNode parent = null, child = null; //父结点和子结点
	private int index = 0;

	public RemoveChildAction(DocumentNode parent, DocumentNode child, int index) {
		this.parent = parent;
		this.child = child;
		this.index = index;
	}

	public void execute() {
		if(parent != null) parent.insertChild(index, child, null);
	}

	public void revert() {
		if(parent != null) parent.removeChild(index, null);
	}

	/**
	 * Writes null for a missing parent or child instead of failing.
	 */
	public String describe() {
		StringBuffer result = new StringBuffer();
		result.append("在");
		if(parent != null) result.append(parent.getClass().getSimpleName());
		else result.append("null");
		result.append("的index=" + index + "处移除子对象：");
		if(child != null) result.append(child.getClass().getSimpleName());
		else result.append("null");
		return result.toString();
	}

	public int getIndex() { return index; }
	/**
	 * Changes the position that both directions use.
	 */
	public void setIndex(int index){ this.index = index; }
}
