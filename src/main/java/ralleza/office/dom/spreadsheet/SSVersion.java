/*
 * Ties each file format version to its last row and column index, taken from SheetData's limits;
 * UOS is the only version.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 电子表格文件格式版本及其行、列范围。
 */
public enum SSVersion {

	/** UOF 电子表格：65536 行，256 列。 */
	UOS(SheetData.MAX_ROW, SheetData.MAX_COL);

	private final int lastRowIndex;

	private final int lastColumnIndex;

	SSVersion(int lastRowIndex, int lastColumnIndex) {
		this.lastRowIndex = lastRowIndex;
		this.lastColumnIndex = lastColumnIndex;
	}

	public int getLastRowIndex() {
		return lastRowIndex;
	}

	public int getLastColumnIndex() {
		return lastColumnIndex;
	}
}
