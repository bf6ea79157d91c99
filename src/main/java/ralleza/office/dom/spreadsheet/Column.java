/*
 * A sheet column whose extent setter forwards to the inherited setWidth and whose width getter
 * reads the layout weight. Every copy method (copy, copyValue, duplicateValue) routes to
 * duplicate, which copies the store into a fresh Column.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.history.ActionContext;

/**
 * 表示一个工作表中的一列。
 */
public class Column extends SheetObject {

	@Override
	public byte getKind() {
		return 10;
	}

	public void setExtent(float extent, ActionContext ctx) {
		super.setWidth(extent, ctx);
	}

	public float getWidth() {
		return getLayout().getWeight();
	}

	public Column duplicate() {
		Column copy = new Column();
		copy.getStore().copyFrom(this.getStore());
		return copy;
	}

	public Column copy() {
		return duplicate();
	}

	@Override
	public Object copyValue() {
		return copy();
	}

	@Override
	public Object duplicateValue() {
		return duplicate();
	}
}
