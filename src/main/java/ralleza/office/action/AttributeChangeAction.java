package ralleza.office.action;

import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.history.AttributeChangeCommand;

/**
 * A change of a node's attributes, as the document nodes name it; see AttributeChangeCommand.
 */
public class AttributeChangeAction extends AttributeChangeCommand {
	public AttributeChangeAction(DocumentNode node, AttributeSet oldAttr, AttributeSet newAttr) {
		super(node, oldAttr, newAttr);
	}
}
