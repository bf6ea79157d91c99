/*
 * Converts one source table row into a target TableRow. It fits each source cell onto the column
 * widths that TableConverter has already set on the parent table, which yields each cell's column
 * span. Then it passes every cell except vertical-merge continuations to CellConverter with the
 * row and child index.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.Table2;
import ralleza.office.document.TableRow2;

import java.io.IOException;
import java.util.ArrayList;

public class RowConverter {

	private TableRow row;

	private WPDocument document;

	public static final int twipsPerPoint = 20;

	public static final int columnMergeThreshold = 30;

	public RowConverter(TableRow row, WPDocument document) {
		this.row = row;
		this.document = document;
	}

	/**
	 * 将TableRow2对象转换为TableRow
	 * 
	 * @param tableRow2
	 * @param table2
	 * @param rowNo
	 * @throws IOException
	 */
	public void convertRow(TableRow2 tableRow2,
			Table2 table2, int rowNo) throws IOException {
		// 复制行高信息
		if (tableRow2.getRowProperties().getHeight() < 0) {
			// Height is copied as a positive point value whatever its sign, e.g. -400 and 400 both
			// give 20 pt.
			this.row.getRowAttributes().setRowHeight(
					tableRow2.getRowProperties().getHeight()
							/ -(float) RowConverter.twipsPerPoint);
		} else {
			this.row.getRowAttributes().setRowHeight(
					tableRow2.getRowProperties().getHeight()
							/ (float) RowConverter.twipsPerPoint);
		}
		// 读取表格分列点信息
		float[] colWidths = ((Table) row.getParent()).getTableProperties().getColumnWidths();
		ArrayList<Integer> columns = new ArrayList<Integer>();
		for (int i = 0; i < colWidths.length; i++) {
			columns.add((int) colWidths[i]);
		}
		// 导入各个单元格
		for (int i = 0; i < tableRow2.getChildren().size(); i++) {
			Object obj = tableRow2.getChildren().get(i);
			if (obj instanceof ralleza.office.document.Cell) {
				Cell tempCell = new Cell();
				int toBeAlign = ((ralleza.office.document.Cell) obj).getFormat().getWidth();
				int mergedCount = 1; // 已合并单元格数量（含自身）
				// This row's cells consume the column list left to right. Example: columns 1000,
				// 1000, 2000 and a cell of 2000 take the first branch (span 2, 1000 left), then
				// match the second column exactly. A cell ending more than 30 short of a column
				// edge takes only part of it, and the remainder stays for the next cell.
				while (toBeAlign > 0 && !columns.isEmpty()) {
					if (toBeAlign > columns.get(0)) {
						mergedCount += 1;
						toBeAlign -= columns.get(0);
						columns.remove(0);
					} else if (toBeAlign == columns.get(0)
							|| columns.get(0) - toBeAlign < RowConverter.columnMergeThreshold) {
						tempCell.getCellProperties()
								.setColumnSpan(mergedCount);
						toBeAlign -= columns.get(0);
						columns.remove(0);
					} else { // 单元格仅占用当前列的一部分
						tempCell.getCellProperties()
								.setColumnSpan(mergedCount);
						columns.set(0, columns.get(0) - toBeAlign);
						toBeAlign = 0;
					}
				}
				// 垂直合并的后续单元格不单独导入
				if (!((ralleza.office.document.Cell) obj).getFormat().isVMergeContinue()) {
					this.row.appendChild(tempCell);
					new CellConverter(tempCell, this.document).convertCell(
							(ralleza.office.document.Cell) obj, table2, rowNo, i);
				}
			}
		}
	}
}
