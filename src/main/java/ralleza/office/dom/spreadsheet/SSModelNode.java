/*
 * Base for spreadsheet model nodes, adding helpers over AbstractNode: a snapshot child list, a
 * walk up to the owning document, names for model type codes, a checked cast, and child placement
 * that pads with null nodes when the index is past the end.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.DocumentNode;

import java.util.Collections;
import java.util.List;

/**
 * 电子表格文档结构中模型节点的抽象基类。
 */
public abstract class SSModelNode extends AbstractNode
		implements SSModel {

	@Override
	public List<? extends DocumentNode> list() {
		// Collections.list copies the enumeration into a new list, so the result is a read-only
		// snapshot that later child changes do not update.
		List<? extends DocumentNode> result = Collections
				.unmodifiableList(Collections.list(children()));
		return result;
	}

	@Override
	public SSDocument getDocument() {
		SSModel node = this;
		while (node != null) {
			if (node instanceof SSDocument) {
				return (SSDocument) node;
			}
			// Every ancestor must be an SSModel or this cast throws. Reaching the root without
			// finding an SSDocument returns null.
			node = (SSModel) node.getParent();
		}
		return null;
	}

	@Override
	public String getModelName() {
		switch (getModelType()) {
		case 1:
			return "电子表格";
		case 2:
			return "工作表";
		case 3:
			return "合并单元格";
		case 4:
			return "单元格";
		case 5:
			return "超链接";
		case 6:
			return "图片";
		case 7:
			return "行";
		case 8:
			return "句";
		case 9:
			return "批注";
		case 10:
			return "列";
		}
		// Type codes outside 1 to 10 have no name.
		return null;
	}

	/**
	 * 是否为空，即节点下没有子节点
	 * 
	 */
	public boolean isEmpty2() {
		return getChildrenCount() == 0;
	}

	@SuppressWarnings("unchecked")
	public static <T extends DocumentNode> T castTo(Object o, Class<T> clazz) {
		if (o == null)
			return null;
		try {
			return clazz.cast(o);
		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is printed and replaced by one naming both types. A null
			// input skips the cast and returns null.
			throw new ClassCastException("源的类型为:" + o.getClass() + ",而目标类型为:"
					+ clazz);
		}
	}

	@Override
	public void removeChild(int index, ActionContext ctx) {
		if (index >= this.getChildrenCount() || index < 0)
			return;
		super.removeChild(index, ctx);
	}

	/**
	 * 用child替换index处的子节点并返回被替换的节点。index超出范围时先用空节点补齐再追加，返回null；
	 * child已在某个父节点中时，其原位置以空节点占位。
	 * 
	 * @param index
	 * @param child
	 * @param ctx
	 * @return
	 */
	protected DocumentNode replaceChild(int index, DocumentNode child,
			ActionContext ctx) {
		if (index >= this.getChildrenCount()) {
			// Example: with 2 children and index 4, nulls go into slots 2 and 3 and the child
			// lands at 4.
			for (int i = getChildrenCount(); i < index; i++) {
				addChild(null, ctx);
			}
			addChild(child, ctx);
			return null;
		}
		DocumentNode previous = this.getChildAt(index);
		this.removeChild(index, ctx);
		if (child != null) {
			int chIndex = child.getIndex();
			if (chIndex > -1) {
				DocumentNode parent = child.getParent();
				// A child already placed elsewhere is detached and a null is put at its old index,
				// so its former siblings keep their indexes.
				parent.removeChild(chIndex, ctx);
				parent.insertChild(chIndex, null, ctx);
			}
		}
		insertChild(index, child, ctx);
		return previous;
	}

	/**
	 * index超出范围时先用空节点补齐再追加，否则在index处插入。
	 */
	protected void setOrInsertChild(int index, DocumentNode child,
			ActionContext ctx) {
		if (index >= this.getChildrenCount()) {
			for (int i = this.getChildrenCount(); i < index; i++) {
				this.addChild(null, ctx);
			}
			this.addChild(child, ctx);
		} else {
			this.insertChild(index, child, ctx);
		}
	}

}
