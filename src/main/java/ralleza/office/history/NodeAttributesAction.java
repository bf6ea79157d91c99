/*
 * Swaps a node's attributes with a saved snapshot first taken at construction. execute and revert
 * do the same swap, so each call toggles. E.g. with A saved and B current, undo applies A and
 * saves B, and redo applies B and saves A.
 */
package ralleza.office.history;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.DocumentNode;

/*
 * NodeAttributesAction类，保存节点的属性，
 * 撤消或重做时把保存的属性应用到节点上，并与节点当前的属性互换。
 */
public class NodeAttributesAction implements HistoryAction {
	private DocumentNode node = null;
	private DomNodeList savedAttributes = null;
	public NodeAttributesAction(DocumentNode node) {
		this.node = node;
		savedAttributes = node.getAttributes().toNodeList();
	}

	public String describe() {
		return "对" + node.getReport(0) + "应用属性";
	}

	public void revert() {
		DomNodeList current = node.getAttributes().toNodeList();
		node.appAttr(savedAttributes,null);
		savedAttributes = current;
	}

	public void execute() {
		DomNodeList current = node.getAttributes().toNodeList();
		node.appAttr(savedAttributes,null);
		savedAttributes = current;
	}
}
