/*
 * A mutable position in a spreadsheet document: sheet, area, row, cell and character index, plus a
 * marked flag. The numeric fields pack into one long through getValue and unpack through setValue;
 * copy, isNewerThan and hashCode all rely on this. Row and cell getters report 0 in header and
 * corner areas, and the validity checks use those getters, so a stored row or cell index is
 * ignored there.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.Stamp;

/**
 * 定义一种结构，用于描述文档中的一个位置点。
 */
public class SSDocPosition implements Stamp {

	private int sheetIndex = 0;

	/**
	 * A fresh or reset position has no known area, so isValid is false until setAreaIndex is
	 * called.
	 */
	private int areaIndex = SSAreaIndex.UNKNOWN.value();

	private int rowIndex = 0;

	private int cellIndex = 0;

	private int charIndex = 0;

	private boolean marked = false;

	/**
	 * 构造一个默认的SSDocPosition对象，sheetIndex=0,rowIndex=0,cellIndex=0，charIndex=0，
	 * areaIndex=UNKNOWN，marked=false。
	 * 
	 */
	public SSDocPosition() {
	}

	/**
	 * 用一个long类型数据构造一个SSDocPosition。
	 * 
	 * @param src
	 */
	public SSDocPosition(long src) {
		this.setValue(src);
	}

	public SSDocPosition reset() {
		this.areaIndex = SSAreaIndex.UNKNOWN.value();
		this.sheetIndex = 0;
		this.rowIndex = 0;
		this.cellIndex = 0;
		this.charIndex = 0;
		this.marked = false;
		return this;
	}

	@Override
	public long getValue() {
		// Bits from high to low: sheet 8, area 8, row 16, cell 16, then char added into the low
		// bits. Example: sheet 1, area 2, row 3, cell 4, char 5 gives 0x0102000300040005.
		long dest = 0;
		dest += ((long) sheetIndex & 0xFFL) << 56;
		dest += ((long) areaIndex & 0xFFL) << 48;
		dest += ((long) rowIndex & 0xFFFFL) << 32;
		dest += ((long) cellIndex & 0xFFFFL) << 16;
		dest += charIndex;
		return dest;
	}

	@Override
	public void setValue(long src) {
		// Each field is masked back to its width; the marked flag is not part of the value and is
		// left unchanged.
		charIndex = (int) (src & 0xFFFFL);
		cellIndex = (int) ((src >> 16) & 0xFFFFL);
		rowIndex = (int) ((src >> 32) & 0xFFFFL);
		areaIndex = (int) ((src >> 48) & 0xFFL);
		sheetIndex = (int) ((src >> 56) & 0xFFL);
	}

	@Override
	public boolean isActive() {
		return marked;
	}

	@Override
	public void setActive(boolean marked) {
		this.marked = marked;
	}

	@Override
	public boolean isNewerThan(Stamp another) {
		// The comparison is on the packed value, so sheet decides first, then area, row, cell and
		// finally character.
		return getValue() > another.getValue();
	}

	public boolean isSameAs(Stamp that) {
		// This is identity only: two positions with identical indexes are not the same. Compare
		// getValue or use equalsPosition for value checks.
		return this == that;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Adds 31 when marked and 37 when not, on top of the packed value's hash, so the two
		// states of one position hash differently.
		result = prime * result + ((marked) ? prime : (prime + 6));
		result = prime * result + new Long(this.getValue()).hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Stamp)) {
			return false;
		}
		return this.isSameAs((Stamp) obj);
	}

	@Override
	public Stamp copy() {
		SSDocPosition copy = new SSDocPosition();
		copy.setActive(this.marked);
		copy.setValue(this.getValue());
		return copy;
	}

	@Override
	public String toString() {
		return "SSDocPosition[sheet=" + sheetIndex + ",area=" + getAreaIndex()
				+ ",row=" + rowIndex + ",cell=" + cellIndex + ",char="
				+ charIndex + "]";
	}

	/**
	 * 获得表格的索引序号，从0开始。
	 * 
	 * @return
	 */
	public int getSheetIndex() {
		return sheetIndex;
	}

	/**
	 * 设置表格的索引序号。
	 * 
	 * @param sheetIndex
	 * @return
	 */
	public SSDocPosition setSheetIndex(int sheetIndex) {
		if (sheetIndex >= 0 && sheetIndex <= 255) {
			this.sheetIndex = sheetIndex;
		} else {
			throw new IllegalArgumentException("sheetIndex不能小于0或者大于255,而当前值为"
					+ sheetIndex);
		}
		return this;
	}

	/**
	 * 获得行索引序号或者行头索引序号，从0开始。
	 * 
	 * @return
	 */
	public int getRowIndex() {
		// The corner, sheet anchor and column-header areas have no row, so 0 is reported whatever
		// rowIndex holds.
		switch (getAreaIndex()) {
		case CORNER:
			return 0;
		case SHEET_ANCHOR:
			return 0;
		case COL_HEADER:
			return 0;
		default:
			return rowIndex;
		}
	}

	/**
	 * 设置行索引序号。
	 * 
	 * @param rowIndex
	 * @return
	 */
	public SSDocPosition setRowIndex(int rowIndex) {
		if (rowIndex >= 0
				&& rowIndex <= SSVersion.UOS.getLastRowIndex()) {
			this.rowIndex = rowIndex;
		} else {
			throw new IllegalArgumentException("rowIndex不能小于0或者大于65536,而当前值为"
					+ rowIndex);
		}
		return this;
	}

	/**
	 * 获得列索引序号或者列头索引序号，从0开始。
	 * 
	 * @return
	 */
	public int getCellIndex() {
		// The corner and row-header areas have no column, so 0 is reported there; the sheet anchor
		// keeps its stored cell index.
		switch (getAreaIndex()) {
		case CORNER:
			return 0;
		case ROW_HEADER:
			return 0;
		default:
			return cellIndex;
		}
	}

	/**
	 * 设置列索引序号。
	 * 
	 * @param cellIndex
	 * @return
	 */
	public SSDocPosition setCellIndex(int cellIndex) {
		if (cellIndex >= 0
				&& cellIndex <= SSVersion.UOS.getLastColumnIndex()) {
			this.cellIndex = cellIndex;
		} else {
			throw new IllegalArgumentException("cellIndex不能小于0或者大于255,而当前值为"
					+ cellIndex);
		}
		return this;
	}

	/**
	 * 获得当前位置所处的区域。
	 * 
	 * @return
	 */
	public SSAreaIndex getAreaIndex() {
		return SSAreaIndex.index(areaIndex);
	}

	/**
	 * 设置当前位置所处的区域。
	 * 
	 * @param area
	 * @return
	 */
	public SSDocPosition setAreaIndex(SSAreaIndex area) {
		areaIndex = area.value();
		return this;
	}

	/**
	 * 获得单元格文本串中的字符索引。
	 * 
	 * @return
	 */
	public int getCharIndex() {
		return charIndex;
	}

	/**
	 * 设置单元格文本串中的字符索引。
	 * 
	 * @param charIndex
	 * @return
	 */
	public SSDocPosition setCharIndex(int charIndex) {
		this.charIndex = charIndex;
		return this;
	}

	/**
	 * 返回当前位置的区域是否已知。
	 * 
	 * @return
	 */
	public boolean hasArea() {
		return getAreaIndex() != SSAreaIndex.UNKNOWN;
	}

	/**
	 * 判断当前对象中的sheetIndex值是否在有效范围（[0, 255]）内。
	 * 
	 * @return
	 */
	public boolean isSheetIndexValid() {
		return isInRange(getSheetIndex(), 0, 255);
	}

	/**
	 * 判断当前对象中的rowIndex值是否在有效范围内。
	 * 
	 * @return
	 */
	public boolean isRowIndexValid() {
		return isInRange(getRowIndex(), 0, SSVersion.UOS.getLastRowIndex());
	}

	/**
	 * 判断当前对象中的cellIndex值是否在有效范围内。
	 * 
	 * @return
	 */
	public boolean isCellIndexValid() {
		return isInRange(getCellIndex(), 0,
				SSVersion.UOS.getLastColumnIndex());
	}

	/**
	 * 判断当前对象中的各值是否在有效范围内。
	 * 
	 * @return
	 */
	public boolean isValid() {
		return hasArea() && isSheetIndexValid() && isRowIndexValid()
				&& isCellIndexValid();
	}

	private boolean isInRange(int value, int min, int max) {
		// Bounds are ordered first, so passing min and max swapped gives the same answer.
		int min_1 = Math.min(min, max);
		int max_1 = Math.max(min, max);
		return min_1 <= value && value <= max_1;
	}

	/**
	 * 判断当前对象中的sheetIndex和areaIndex值是否与参数中的位置相等。
	 * 
	 * @param pos
	 * @return
	 */
	public boolean equalsPosition(SSDocPosition pos) {
		if (pos == null) {
			return false;
		}
		// Row, cell and character are ignored, so two positions on the same sheet and area match
		// even in different cells.
		return getSheetIndex() == pos.getSheetIndex()
				&& getAreaIndex() == pos.getAreaIndex();

	}
}
