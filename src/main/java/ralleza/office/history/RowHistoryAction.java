package ralleza.office.history;

import ralleza.office.dom.uof.DocumentNode;

/*
 * RowHistoryAction类，记录在给定父节点的指定位置插入子节点的操作。
 * undo()移除该子节点，redo()把它重新插入。
 */
public class RowHistoryAction implements HistoryAction {
	private DocumentNode parent = null, child = null; //父结点和子结点
	private int index = 0;	//对象的位置索引

	/**
	 * index must still be the child's position when undo() runs, because removal goes by index,
	 * not by object.
	 */
	public RowHistoryAction(DocumentNode parent, DocumentNode child, int index) {
		this.parent = parent;
		this.child = child;
		this.index = index;
	}

	public void undo() {
		if (parent != null) parent.removeChild(index, null);
	}

	public void redo() {
		if (parent != null) parent.insertChild(index, child, null);
	}

	public String describe() {
		return "在" + parent.getClass().getSimpleName() + "的index=" + index +
			"处插入子对象：" + child.getClass().getSimpleName();
	}
}
