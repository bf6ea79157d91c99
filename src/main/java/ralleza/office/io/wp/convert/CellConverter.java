/*
 * Builds one word-processing table cell from a source cell, mutating the target cell that the
 * caller passes in. convertCell first works out how many rows down a vertically merged cell
 * reaches by matching cumulative column edges. It then copies fill, borders, text margins, width
 * and vertical alignment, converting twips to points. Last, it hands each child paragraph to
 * ParagraphConverter and each nested table to TableConverter. Those recurse back into this class
 * for nested cells.
 */
package ralleza.office.io.wp.convert;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.document.ParagraphFormat;
import ralleza.office.document.Table2;
import ralleza.office.document.TableRow2;
import ralleza.office.graphics.Color2;

import java.io.IOException;

/**
 * Converts one ralleza.office.document.Cell into a Cell: it sets the vertical span, fill, borders, margins, width and
 * alignment, and then converts the content.
 */
public class CellConverter {

	/**
	 * Target cell that convertCell fills in place; RowConverter appends it to its row before
	 * calling convertCell.
	 */
	private Cell cell;
	/**
	 * Shared document passed on to the paragraph and table converters for nested content.
	 */
	private WPDocument document;
	/**
	 * Divisor turning twips into points, e.g. a width of 2880 twips becomes 144 pt.
	 */
	public static final int twipsPerPoint = 20;
	/**
	 * Tolerance, in the same units as source cell widths, for treating two column edges as the
	 * same edge.
	 */
	public static final int columnMergeThreshold = 30;

	public CellConverter(Cell cell, WPDocument document) {
		this.cell = cell;
		this.document = document;
	}

	/**
	 * 将Cell2对象转换为Cell
	 * 
	 * @param cell2
	 * @param table2
	 * @param rowNo
	 *            本单元格所在行号（垂直合并单元格的起始行）
	 * @param colNo
	 *            本单元格列号（垂直合并单元格的起始列）
	 * @throws IOException
	 */
	public void convertCell(ralleza.office.document.Cell cell2,
			Table2 table2,
			int rowNo, int colNo)
			throws IOException {
		// 移除原有的第一个子元素
		if (this.cell.getChildrenCount() != 0) {
			// Only the first existing child is removed; any further children stay before the
			// appended content.
			this.cell.removeChildAt(0);
		}
		// 行合并的情况
		if (cell2.getFormat().isVMergeStart()
				&& !cell2.getFormat().isVMergeContinue()) {
			// Starts from the source row span and adds one for each following row whose aligned
			// cell continues the merge.
			int span = cell2.getFormat().getRowSpan();
			int threshold = 0, totalWidth = 0;
			TableRow2 tempRow = (TableRow2) table2.getChildren().get(rowNo);
			// Right edge of this cell in the start row, summed over children 0..colNo; non-cell
			// children add nothing.
			for (int i = 0; i <= colNo; i++) { // 统计至本单元格为止的列宽度
				Object obj = tempRow.getChildren().get(i);
				if (obj instanceof ralleza.office.document.Cell) {
					threshold += ((ralleza.office.document.Cell) obj).getFormat().getWidth();
				}
			}
			boolean shouldContinue = true;
			// The scan ends after the first later row whose aligned cell is not a merge
			// continuation, or after the last row.
			for (int i = rowNo + 1; i < table2.getChildren().size()
					&& shouldContinue; i++) {
				if (table2.getChildren().get(i) instanceof TableRow2) {
					tempRow = (TableRow2) table2.getChildren().get(i);
					totalWidth = 0; // 复位列宽统计器
					for (int j = 0; j < tempRow.getChildren().size(); j++) {
						Object obj = tempRow.getChildren().get(j);
						if (obj instanceof ralleza.office.document.Cell) {
							ralleza.office.document.Cell tempCell = (ralleza.office.document.Cell) obj;
							totalWidth += tempCell.getFormat().getWidth();
							// Example: threshold 3000 and a later row of widths 1500, 1500 matches
							// at the second cell (|3000 - 3000| = 0 <= 30). A row with no edge
							// within 30 leaves shouldContinue unchanged, so the scan goes on to
							// the next row.
							if (Math.abs(threshold - totalWidth) <= CellConverter.columnMergeThreshold) {
								shouldContinue = tempCell.getFormat().isVMergeContinue();
								if (shouldContinue) { // 还需要继续合并且对齐，扩大合并单元格数
									span += 1;
								}
							}
						}
					}
				}
			}
			this.cell.getCellProperties().setRowSpan(span);
		}
		// 设定单元格背景色
		if (cell2.getFormat().getBackgroundColor() != -1) {
			// A colour code of -1 means no background, so no fill is set in that case.
			Fill.PatternFill fill = new Fill.PatternFill(null);
			fill.setBackColor(Color2.fromCode(cell2.getFormat()
					.getBackgroundColor()));
			this.cell.getCellProperties().setFill(fill);
		}
		// 设定单元格边框信息
		Border tempBorder = Border.newUnset();
		// Border index 1 is the top edge, 2 bottom, 4 left and 8 right; a style code of 0 sets
		// style 4 on that edge.
		if (cell2.getFormat().getBorderStyle(1) == 0) {
			tempBorder.getTop().setStyle((byte) 4);
		}
		if (cell2.getFormat().getBorderWidth(1) != -1) {
			// Widths of -1 are left unset; others go from twips to points, e.g. 30 becomes 1.5 pt.
			tempBorder.getTop().setWidth(
					cell2.getFormat().getBorderWidth(1)
							/ (float) CellConverter.twipsPerPoint);
		}
		// The colour is copied even when width and style are left unset.
		tempBorder.getTop().setColor(
				Color2.fromCode(cell2.getFormat()
						.getBorderColor(1)));
		if (cell2.getFormat().getBorderStyle(2) == 0) {
			tempBorder.getBottom().setStyle((byte) 4);
		}
		if (cell2.getFormat().getBorderWidth(2) != -1) {
			tempBorder.getBottom().setWidth(
					cell2.getFormat().getBorderWidth(2)
							/ (float) CellConverter.twipsPerPoint);
		}
		tempBorder.getBottom().setColor(
				Color2.fromCode(cell2.getFormat()
						.getBorderColor(2)));

		if (cell2.getFormat().getBorderStyle(4) == 0) {
			tempBorder.getLeft().setStyle((byte) 4);
		}
		if (cell2.getFormat().getBorderWidth(4) != -1) {
			tempBorder.getLeft().setWidth(
					cell2.getFormat().getBorderWidth(4)
							/ (float) CellConverter.twipsPerPoint);
		}
		tempBorder.getLeft().setColor(
				Color2.fromCode(cell2.getFormat()
						.getBorderColor(4)));
		if (cell2.getFormat().getBorderStyle(8) == 0) {
			tempBorder.getRight().setStyle((byte) 4);
		}
		if (cell2.getFormat().getBorderWidth(8) != -1) {
			tempBorder.getRight().setWidth(
					cell2.getFormat().getBorderWidth(8)
							/ (float) CellConverter.twipsPerPoint);
		}
		tempBorder.getRight().setColor(
				Color2.fromCode(cell2.getFormat()
						.getBorderColor(8)));
		if (cell2.getFormat().getBorderStyle(16) == 0) {
			tempBorder.getTop().setStyle((byte) 4);
		}
		if (cell2.getFormat().getBorderWidth(16) != -1) {
			tempBorder.getRight().setWidth(
					cell2.getFormat().getBorderWidth(16)
							/ (float) CellConverter.twipsPerPoint);
		}
		tempBorder.getRight().setColor(
				Color2.fromCode(cell2.getFormat()
						.getBorderColor(16)));
		if (cell2.getFormat().getBorderStyle(32) == 0) {
			tempBorder.getTop().setStyle((byte) 4);
		}
		if (cell2.getFormat().getBorderWidth(32) != -1) {
			tempBorder.getRight().setWidth(
					cell2.getFormat().getBorderWidth(32)
							/ (float) CellConverter.twipsPerPoint);
		}
		tempBorder.getRight().setColor(
				Color2.fromCode(cell2.getFormat()
						.getBorderColor(32)));
		this.cell.getCellProperties().setBorders(tempBorder);
		// 设定单元格文字边距
		TableRow2 tempRow = (TableRow2) table2.getChildren().get(rowNo);
		// For text margins, index 1 is top, 2 left, 4 bottom and 8 right. A cell value of -1 falls
		// back to the start row's value at the same index.
		if (cell2.getFormat().getBorderSpace(1) != -1) {
			this.cell.getCellProperties().setMarginTop(
					cell2.getFormat().getBorderSpace(1)
							/ (float) CellConverter.twipsPerPoint);
		} else {
			this.cell.getCellProperties().setMarginTop(
					tempRow.getRowProperties().getBorderSpace(1)
							/ (float) CellConverter.twipsPerPoint);
		}
		if (cell2.getFormat().getBorderSpace(2) != -1) {
			this.cell.getCellProperties().setMarginLeft(
					cell2.getFormat().getBorderSpace(2)
							/ (float) CellConverter.twipsPerPoint);
		} else {
			this.cell.getCellProperties().setMarginLeft(
					tempRow.getRowProperties().getBorderSpace(2)
							/ (float) CellConverter.twipsPerPoint);
		}
		if (cell2.getFormat().getBorderSpace(4) != -1) {
			this.cell.getCellProperties().setMarginBottom(
					cell2.getFormat().getBorderSpace(4)
							/ (float) CellConverter.twipsPerPoint);
		} else {
			this.cell.getCellProperties().setMarginBottom(
					tempRow.getRowProperties().getBorderSpace(4)
							/ (float) CellConverter.twipsPerPoint);
		}
		if (cell2.getFormat().getBorderSpace(8) != -1) {
			this.cell.getCellProperties().setMarginRight(
					cell2.getFormat().getBorderSpace(8)
							/ (float) CellConverter.twipsPerPoint);
		} else {
			this.cell.getCellProperties().setMarginRight(
					tempRow.getRowProperties().getBorderSpace(8)
							/ (float) CellConverter.twipsPerPoint);
		}
		// Turned on every time, after all four margins have been set.
		this.cell.getCellProperties().setPaddingEnabled(true);
		// 设置单元格宽度
		this.cell.getCellProperties().setWidth(cell2.getFormat().getWidth()
				/ (float) CellConverter.twipsPerPoint);
		// 设置单元格垂直对齐方式
		if (cell2.getFormat().getVerticalAlign() == 0) {
			// Source alignment 0, 1 and 2 map to codes 1, 2 and 4; any other value leaves the
			// target's alignment as it was.
			this.cell.getCellProperties().setVerticalAlign((byte) 1);
		} else if (cell2.getFormat().getVerticalAlign() == 1) {
			this.cell.getCellProperties().setVerticalAlign((byte) 2);
		} else if (cell2.getFormat().getVerticalAlign() == 2) {
			this.cell.getCellProperties().setVerticalAlign((byte) 4);
		}
		// 转换段落及嵌套表格
		for (int i = 0; i < cell2.getChildren().size(); i++) {
			// Paragraphs and tables are converted in source order; children of any other type are
			// skipped.
			Object obj = cell2.getChildren().get(i);
			if (obj instanceof ParagraphFormat) {
				Paragraph tempPara = new Paragraph();
				// Each new child is appended before it is converted, so it is already in the cell
				// while its own content is built.
				this.cell.appendChild(tempPara);
				new ParagraphConverter(tempPara, this.document)
						.convertParagraph((ParagraphFormat) obj);
			} else if (obj instanceof Table2) {
				Table tempTable = new Table();
				this.cell.appendChild(tempTable);
				new TableConverter(tempTable, this.document)
						.convertTable((Table2) obj);
			}
		}
	}
}
