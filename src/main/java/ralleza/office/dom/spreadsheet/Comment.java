/*
 * A comment node holds at most one child, a GraphicObject shown in the comment box, plus a flagged
 * state. addChild and insertChild both funnel into slot 0 and replace whatever was there.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.GraphicObject;

/**
 * 表示一个批注。
 */
public class Comment extends SSModelNode implements Cloneable {

	@Override
	public byte getModelType() {
		return 9;
	}

	private boolean flagged;

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flag) {
		this.flagged = flag;
	}

	@Override
	public void addChild(DocumentNode child, ActionContext ctx) {
		// 批注仅拥有一个子节点
		insertChild(0, child, ctx);
	}

	/**
	 * Existing content is cleared before the type check, so inserting anything other than a
	 * GraphicObject leaves the comment empty. The index argument is ignored.
	 */
	@Override
	public void insertChild(int index, DocumentNode child, ActionContext ctx) {
		if (getChildrenCount() > 0) {
			clearChild(ctx);
		}
		if (child instanceof GraphicObject) {
			super.insertChild(0, child, ctx);
		}
	}

	/**
	 * 获得显示在批注框中的图形。
	 * 
	 * @return GraphicObject
	 */
	public GraphicObject getContent() {
		if (this.getChildrenCount() == 0) {
			return null;
		}
		return castTo(getChildAt(0), GraphicObject.class);
	}

	/**
	 * 创建副本
	 */
	public Comment copy() {
		// The flag and a clone of the content are set on the copy, and the content is attached
		// with a null action context.
		Comment copy = (Comment) clone();
		copy.flagged = this.flagged;
		GraphicObject content = this.getContent();
		if (content != null) {
			copy.addChild(content.clone(), null);
		}
		return copy;
	}
}
