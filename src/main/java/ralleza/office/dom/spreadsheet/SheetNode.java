/*
 * Stores a rectangle of cells on an owner sheet with inclusive, normalised bounds, and answers the
 * containment and overlap tests that merges use.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 工作表上的一个矩形单元格区域（数据有效性区域、合并区域）。
 */
public class SheetNode {

	private SSSheet owner;

	private int firstRow;

	private int firstColumn;

	private int lastRow;

	private int lastColumn;

	/**
	 * The corners may be given in any order; the bounds are normalised.
	 */
	public SheetNode(CellPoint start, CellPoint end, SSSheet owner) {
		this(start.getRow(), start.getCol(), end.getRow(), end.getCol(), owner);
	}

	protected SheetNode(int row1, int col1, int row2, int col2, SSSheet owner) {
		this.owner = owner;
		// Normalising means corners (5, 7) and (2, 3) give rows 2 to 5 and columns 3 to 7.
		this.firstRow = Math.min(row1, row2);
		this.lastRow = Math.max(row1, row2);
		this.firstColumn = Math.min(col1, col2);
		this.lastColumn = Math.max(col1, col2);
	}

	public SSSheet getOwner() {
		return owner;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getLastColumn() {
		return lastColumn;
	}

	public boolean contains(int row, int col) {
		return firstRow <= row && row <= lastRow && firstColumn <= col && col <= lastColumn;
	}

	/**
	 * A point on another sheet is never inside.
	 */
	public boolean contains(CellPoint cp) {
		// A null point, or a node without an owner, also gives false.
		if (cp == null || owner == null || cp.getSheet() != owner.getIndex()) {
			return false;
		}
		return contains(cp.getRow(), cp.getCol());
	}

	public boolean intersects(SheetNode other) {
		// Bounds are inclusive, so rows 0 to 2 and rows 2 to 4 share row 2 and intersect when
		// their columns also overlap.
		return firstRow <= other.lastRow && other.firstRow <= lastRow
				&& firstColumn <= other.lastColumn && other.firstColumn <= lastColumn;
	}
}
