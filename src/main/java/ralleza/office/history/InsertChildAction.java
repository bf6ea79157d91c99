/*
 * Records inserting a child at an index of a parent. Both directions work by index, so the removal
 * takes whatever child sits at that index when undo runs.
 */
package ralleza.office.history;

import ralleza.office.dom.uof.DocumentNode;

/*
 * InsertChildAction类，记录在给定父节点的指定位置插入子节点的操作。
 * execute()移除该子节点，revert()把它重新插入。
 */
public class InsertChildAction implements HistoryAction {
	private DocumentNode parent = null, child = null; //父结点和子结点
	private int index = 0;	//对象的位置索引

	public InsertChildAction(DocumentNode parent, DocumentNode child, int index) {
		this.parent = parent;
		this.child = child;
		this.index = index;
	}

	//移除指定位置的子结点对象
	public void execute() {
		if(parent != null) parent.removeChild(index, null);
	}

	//在指定位置重新插入子结点对象
	public void revert() {
		if(parent != null) parent.insertChild(index, child, null);
	}

	/**
	 * Needs parent and child to be non-null.
	 */
	public String describe() {
		return "在" + parent.getClass().getSimpleName() + "的index=" + index +
			"处插入子对象：" + child.getClass().getSimpleName();
	}

	public int getIndex() { return index; }
	/**
	 * Changes the position that both directions use.
	 */
	public void setIndex(int index){ this.index = index; }
}
