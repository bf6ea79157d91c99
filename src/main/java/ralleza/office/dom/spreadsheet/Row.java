package ralleza.office.dom.spreadsheet;

import ralleza.office.history.ActionContext;

/**
 * 表示一个工作表中的一行。
 */
public class Row extends SheetObject {

	@Override
	public byte getKind() {
		return 7;
	}

	/**
	 * The height is kept in the layout weight, as a column keeps its width there.
	 */
	public void setHeight(float height, ActionContext ctx) {
		// Stored through setWidth; getHeight reads the value back from the layout weight.
		super.setWidth(height, ctx);
	}

	public float getHeight() {
		return getLayout().getWeight();
	}

	/**
	 * copy and duplicate build the same thing: a new row with the store copied from this one.
	 */
	public Row duplicate() {
		Row copy = new Row();
		copy.getStore().copyFrom(this.getStore());
		return copy;
	}

	public Row copy() {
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
