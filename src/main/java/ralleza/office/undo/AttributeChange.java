package ralleza.office.undo;

import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.history.AttributeChangeCommand;

/**
 * A change of a node's attributes; see AttributeChangeCommand.
 */
public class AttributeChange extends AttributeChangeCommand {
	public AttributeChange(DocumentNode node, AttributeSet oldAttr, AttributeSet newAttr) {
		super(node, oldAttr, newAttr);
	}
}
