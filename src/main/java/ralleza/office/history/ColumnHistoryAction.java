package ralleza.office.history;

import ralleza.office.dom.uof.DocumentNode;

/*
 * ColumnHistoryAction类，记录移除给定父节点下指定位置上子节点的操作。
 * undo()把该子节点重新插入，redo()再次移除。
 */
public class ColumnHistoryAction implements HistoryAction {
	private DocumentNode parent = null, child = null; //父结点和子结点
	private int index = 0;

	public ColumnHistoryAction(DocumentNode parent, DocumentNode child, int index) {
		this.parent = parent;
		this.child = child;
		this.index = index;
	}

	public void undo() {
		if (parent != null) parent.insertChild(index, child, null);
	}

	public void redo() {
		if (parent != null) parent.removeChild(index, null);
	}

	public String describe() {
		return "在" + (parent == null ? "null" : parent.getClass().getSimpleName()) + "的index=" + index
			+ "处移除子对象：" + (child == null ? "null" : child.getClass().getSimpleName());
	}
}
