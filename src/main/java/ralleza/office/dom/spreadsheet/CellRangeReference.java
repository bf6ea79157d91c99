/*
 * Parses range text into a first and last CellReference on one sheet, dropping $ signs and any
 * sheet name before the last cell. Whole columns span SheetData.MIN_ROW to MAX_ROW, and whole rows
 * span MIN_COL to MAX_COL.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 单元格区域引用，如 {@code A1:B2}、{@code Sheet1!A1:$C$3}、整列 {@code A:B} 或整行 {@code 1:3}；
 * 单个单元格引用视为只含一个单元格的区域。工作表名取自第一个单元格。
 */
public class CellRangeReference {

	private final CellReference firstCell;

	private final CellReference lastCell;

	public CellRangeReference(String ref) {
		String text = ref.trim();
		String sheetName = CellReference.sheetNameOf(text.split(":")[0]);
		// The body starts after the last ! before the colon, or after the last ! overall when
		// there is no colon; for Sheet1!A1:$C$3 the body is A1:$C$3.
		String body = text.substring(text.indexOf(':') < 0 ? text.lastIndexOf('!') + 1
				: text.substring(0, text.indexOf(':')).lastIndexOf('!') + 1);
		String[] parts = body.split("\\s*:\\s*");
		String first = parts[0].replace("$", "").trim();
		String last = parts[parts.length - 1].replace("$", "").trim();
		last = last.substring(last.lastIndexOf('!') + 1);
		if (first.matches("[A-Za-z]+")) {
			// whole columns
			firstCell = new CellReference(sheetName, SheetData.MIN_ROW,
					CellReference.columnIndex(first));
			lastCell = new CellReference(sheetName, SheetData.MAX_ROW,
					CellReference.columnIndex(last));
		} else if (first.matches("[0-9]+")) {
			// whole rows
			firstCell = new CellReference(sheetName, Integer.parseInt(first) - 1,
					SheetData.MIN_COL);
			lastCell = new CellReference(sheetName, Integer.parseInt(last) - 1,
					SheetData.MAX_COL);
		} else {
			// Example: A1 and C3 give rows and columns 0 to 2. Malformed text throws
			// IllegalArgumentException from CellReference.
			CellReference a = new CellReference(first);
			CellReference b = new CellReference(last);
			firstCell = new CellReference(sheetName, a.getRow(), a.getColumn());
			lastCell = new CellReference(sheetName, b.getRow(), b.getColumn());
		}
	}

	public CellReference getFirstCell() {
		return firstCell;
	}

	public CellReference getLastCell() {
		return lastCell;
	}
}
