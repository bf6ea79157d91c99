package ralleza.office.history;

import ralleza.office.dom.spreadsheet.CellFormat;
import ralleza.office.dom.spreadsheet.SSCell;

/*
 * FormatSwapCommand类，处理单元格格式的变化：undo puts the cell's old format back, redo the new one.
 */
public class FormatSwapCommand extends AttributeChangeCommand {

	public FormatSwapCommand(SSCell cell, CellFormat oldFormat, CellFormat newFormat) {
		super(cell, oldFormat, newFormat);
	}
}
