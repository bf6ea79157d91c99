/*
 * Records a node's attribute change as an old and a new attribute set. Undo (execute) and redo
 * (revert) each reset the node's attributes, then call removeAttributesMatching with the
 * attributes of the old or the new set.
 */
package ralleza.office.history;

import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.DocumentNode;

/*
 * AttributeChangeAction类，处理应用属性发生变化。
 * 主要对节点上的所有属性进行统一管理，具体操作包括execute()和revert()两个方法。
 */
public class AttributeChangeAction implements HistoryAction {
	private DocumentNode node;
	private AttributeSet oldAttributes, newAttributes;
	public AttributeChangeAction(DocumentNode node, AttributeSet oldAttr,
		AttributeSet newAttr) {
		this.node = node;
		this.oldAttributes = oldAttr;
		this.newAttributes = newAttr;
	}

	public void execute() {
		if(node != null) {
			node.getAttributes().reset();
			node.getAttributes().removeAttributesMatching(oldAttributes.getAttributes());
		}
	}

	public void revert() {
		if(node != null){
			node.getAttributes().reset();
			node.getAttributes().removeAttributesMatching(newAttributes.getAttributes());
		}
	}

	/**
	 * Unlike execute and revert, this needs node and both sets to be non-null.
	 */
	public String describe() {
		return "对象" + node.getClass().getSimpleName() +
			"的属性发生变化\n老:" + oldAttributes.getTagName() +
			"\n新:" + newAttributes.getTagName();
	}
}
