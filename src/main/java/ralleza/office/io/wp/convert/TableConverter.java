/*
 * Converts a source table into a target Table in place. Borders and text margins are taken only
 * from the first row. Column widths come from the cumulative cell edges of all rows: sorted,
 * deduplicated, and thinned where edges lie closer than the threshold. The widths are set before
 * any row is built, because RowConverter reads them from the parent table. Each row then goes to
 * RowConverter, and the table is normalised at the end.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.uof.Border;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.Table2;
import ralleza.office.document.TableRow2;
import ralleza.office.graphics.Color2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TableConverter {

	private Table table; // 目标表格

	private WPDocument document;

	public static final int twipsPerPoint = 20;

	/**
	 * Edges closer than this, in source width units, count as one column edge.
	 */
	public static final int columnMergeThreshold = 30;

	public TableConverter(Table table, WPDocument document) {
		this.table = table;
		this.document = document;
	}

	/**
	 * 将Table2对象转换为Table
	 * 
	 * @param table2
	 * @throws IOException
	 */
	public void convertTable(Table2 table2)
			throws IOException {
		if (this.table.getChildrenCount() != 0) {
			// Removes only the first existing child, if there is one.
			this.table.removeChildAt(0);
		}
		// 复制表格边框信息（仅用第一行）
		TableRow2 tempRow = (TableRow2) table2.getChildren().get(0);
		// The first child must be a TableRow2; an empty table throws when it is read.
		Border tempBorder = Border.newDefault();
		// Edge widths and colors use the per-edge indexes 1, 2, 4 and 8.
		tempBorder.getTop().setWidth(
				tempRow.getRowProperties().getBorderWidth(1)
						/ (float) TableConverter.twipsPerPoint);
		tempBorder.getTop().setColor(
				Color2.fromCode(tempRow.getRowProperties()
						.getBorderColor(1)));
		tempBorder.getBottom().setWidth(
				tempRow.getRowProperties().getBorderWidth(2)
						/ (float) TableConverter.twipsPerPoint);
		tempBorder.getBottom().setColor(
				Color2.fromCode(tempRow.getRowProperties()
						.getBorderColor(2)));
		tempBorder.getLeft().setWidth(
				tempRow.getRowProperties().getBorderWidth(4)
						/ (float) TableConverter.twipsPerPoint);
		tempBorder.getLeft().setColor(
				Color2.fromCode(tempRow.getRowProperties()
						.getBorderColor(4)));
		tempBorder.getRight().setWidth(
				tempRow.getRowProperties().getBorderWidth(8)
						/ (float) TableConverter.twipsPerPoint);
		tempBorder.getRight().setColor(
				Color2.fromCode(tempRow.getRowProperties()
						.getBorderColor(8)));
		this.table.getTableProperties().setBorders(tempBorder);
		// 复制表格文字边距信息
		this.table.getTableProperties().setMarginTop(
				tempRow.getRowProperties().getBorderSpace(1)
						/ (float) TableConverter.twipsPerPoint);
		// Margin indexes differ from border indexes: space 1 is top, 2 left, 4 bottom and 8 right.
		this.table.getTableProperties().setMarginLeft(
				tempRow.getRowProperties().getBorderSpace(2)
						/ (float) TableConverter.twipsPerPoint);
		this.table.getTableProperties().setMarginBottom(
				tempRow.getRowProperties().getBorderSpace(4)
						/ (float) TableConverter.twipsPerPoint);
		this.table.getTableProperties().setMarginRight(
				tempRow.getRowProperties().getBorderSpace(8)
						/ (float) TableConverter.twipsPerPoint);
		// 计算表格分列点位置
		ArrayList<Integer> columns = new ArrayList<Integer>();
		// Collects each row's running cell total as a right-edge position, skipping exact
		// duplicates, e.g. rows 1000+1000 and 2000 give edges 1000 and 2000.
		for (int i = 0; i < table2.getChildren().size(); i++) {
			Object row2 = table2.getChildren().get(i);
			int totalWidth = 0;
			if (row2 instanceof TableRow2) {
				for (int j = 0; j < ((TableRow2) row2).getChildren().size(); j++) {
					Object cell2 = ((TableRow2) row2).getChildren().get(j);
					if (cell2 instanceof ralleza.office.document.Cell) {
						totalWidth += ((ralleza.office.document.Cell) cell2)
								.getFormat().getWidth(); // 累计保存单元格长度
						if (!columns.contains(totalWidth)) {
							columns.add(totalWidth);
						}
					}
				}
			}
		}
		// 将原分列点列表排列顺序，剔除无效分列点（与前一分列点间距小于合并阈值）
		Collections.sort(columns);
		// When two neighbouring edges are under 30 apart, the earlier is dropped, e.g. 1000, 1020,
		// 2000 becomes 1020, 2000.
		int tempNo = 1;
		while (tempNo < columns.size()) {
			if (columns.get(tempNo) - columns.get(tempNo - 1) < TableConverter.columnMergeThreshold) {
				columns.remove(tempNo - 1);
			} else {
				tempNo++;
			}
		}
		// 根据分列点位置设定表格列宽
		float[] columnWidth = new float[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			if (i == 0) {
				// The first width is the first edge; each later width is the gap to the previous
				// edge, e.g. edges 1020, 2000 give widths 1020 and 980.
				columnWidth[i] = columns.get(i);
			} else {
				columnWidth[i] = columns.get(i) - columns.get(i - 1);
			}
		}
		// Must happen before rows are converted, since RowConverter reads these widths through the
		// row's parent.
		this.table.getTableProperties().setColumnWidths(columnWidth);
		// 转换各行
		for (int i = 0; i < table2.getChildren().size(); i++) {
			Object obj = table2.getChildren().get(i);
			if (obj instanceof TableRow2) {
				TableRow tempRow2 = new TableRow();
				// Each row is appended before conversion, so RowConverter can reach this table; i
				// is the child index used as the row number.
				this.table.appendChild(tempRow2);
				new RowConverter(tempRow2, this.document).convertRow(
						(TableRow2) obj, table2, i);
			}
		}
		// Runs after every row has been added.
		this.table.normalizeColumns();
	}
}
