package ralleza.office.dom.spreadsheet;

/**
 * 合并单元格：以左上角单元格为原点，跨若干行、列的区域。
 */
public class Merge extends SheetNode {

	/**
	 * Spans count cells, so a span of 1 covers only the origin's row or column.
	 */
	public Merge(SSCell cell, int rowSpan, int columnSpan, SSSheet sheet) {
		// Origin row 4 with rowSpan 3 covers rows 4 to 6. A span of 0 makes the last index fall
		// before the first, and SheetNode then orders the two bounds.
		super(cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex() + rowSpan - 1,
				cell.getColumnIndex() + columnSpan - 1, sheet);
	}

	/**
	 * The same area, bound to another sheet.
	 */
	public Merge(SheetNode area, SSSheet sheet) {
		super(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn(),
				sheet);
	}

	/**
	 * The merged area.
	 */
	public SheetNode getCell() {
		// Returns this object itself, not a copy.
		return this;
	}

	/**
	 * The origin (top-left) cell's address on the owning sheet.
	 */
	public CellPoint getAddress() {
		return new CellPoint(getOwner().getIndex(), getFirstRow(), getFirstColumn());
	}

	public int getRowSpan() {
		return getLastRow() - getFirstRow() + 1;
	}

	public int getColumnSpan() {
		return getLastColumn() - getFirstColumn() + 1;
	}

	public boolean isOrigin(SSCell cell) {
		// A null cell is never the origin.
		return cell != null && cell.getRowIndex() == getFirstRow()
				&& cell.getColumnIndex() == getFirstColumn();
	}
}
