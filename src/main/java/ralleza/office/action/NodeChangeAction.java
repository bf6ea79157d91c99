package ralleza.office.action;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.history.AttributeHistoryAction;

/**
 * Saves a node's attributes and swaps them back on undo; see AttributeHistoryAction.
 */
public class NodeChangeAction extends AttributeHistoryAction {
	public NodeChangeAction(DocumentNode node) {
		super(node);
	}
}
