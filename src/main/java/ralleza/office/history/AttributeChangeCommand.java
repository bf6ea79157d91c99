package ralleza.office.history;

import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.DocumentNode;

/*
 * AttributeChangeCommand类，处理应用属性发生变化：undo puts the node's old attributes back,
 * redo the new ones.
 */
public class AttributeChangeCommand implements HistoryAction {
	private DocumentNode node;
	private AttributeSet oldAttributes, newAttributes;

	/**
	 * oldAttr and newAttr are snapshots taken before and after the change.
	 */
	public AttributeChangeCommand(DocumentNode node, AttributeSet oldAttr, AttributeSet newAttr) {
		this.node = node;
		this.oldAttributes = oldAttr;
		this.newAttributes = newAttr;
	}

	public void undo() {
		apply(oldAttributes);
	}

	public void redo() {
		apply(newAttributes);
	}

	private void apply(AttributeSet attrs) {
		if (node != null) {
			node.getAttributes().clear();
			if (attrs != null && attrs.getAttributes2() != null)
				node.getAttributes().addAll(attrs.getAttributes2());
		}
	}

	public String describe() {
		return "对象" + node.getClass().getSimpleName() + "的属性发生变化\n老:" + oldAttributes + "\n新:" + newAttributes;
	}
}
