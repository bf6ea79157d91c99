package ralleza.office.history;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.DocumentNode;

/*
 * AttributeHistoryAction类，保存节点的属性，
 * 撤消或重做时把保存的属性应用到节点上，并与节点当前的属性互换。
 */
public class AttributeHistoryAction implements HistoryAction {
	private DocumentNode node = null;
	private DomNodeList savedAttributes = null;

	public AttributeHistoryAction(DocumentNode node) {
		this.node = node;
		savedAttributes = node.getAttributes().snapshot();
	}

	public String describe() {
		return "对" + node.getReport(0) + "应用属性";
	}

	/**
	 * undo() and redo() do the same swap: apply the saved attributes and keep the current ones.
	 * Each call therefore reverses the previous one.
	 */
	public void undo() {
		DomNodeList current = node.getAttributes().snapshot();
		node.appAttr(savedAttributes, null);
		savedAttributes = current;
	}

	public void redo() {
		undo();
	}
}
