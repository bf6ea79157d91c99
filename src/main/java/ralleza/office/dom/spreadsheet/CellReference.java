package ralleza.office.dom.spreadsheet;

/**
 * 单元格引用，如 {@code A1}、{@code $B$2}、{@code Sheet1!C3} 或 {@code 'My Sheet'!D4}。
 * 行、列号从0开始；列名不区分大小写。
 */
public class CellReference {

	private final String sheetName;

	private final int row;

	private final short column;

	/**
	 * @throws IllegalArgumentException when the text is not a cell reference
	 */
	public CellReference(String ref) {
		String cell = ref.trim();
		this.sheetName = sheetNameOf(cell);
		// "$B$2" parses the same as "B2".
		cell = cell.substring(cell.lastIndexOf('!') + 1).replace("$", "");
		int i = 0;
		while (i < cell.length() && Character.isLetter(cell.charAt(i))) {
			i++;
		}
		// Needs both a letter part and a number part: "AB" and "12" both throw.
		if (i == 0 || i == cell.length()) {
			throw new IllegalArgumentException(ref);
		}
		this.column = (short) columnIndex(cell.substring(0, i));
		// Text rows count from 1, so "C3" gives row 2. A tail that is not a number throws
		// NumberFormatException.
		this.row = Integer.parseInt(cell.substring(i)) - 1;
	}

	CellReference(String sheetName, int row, int column) {
		this.sheetName = sheetName;
		this.row = row;
		this.column = (short) column;
	}

	/**
	 * The sheet before the "!", quotes removed; null when the reference names none.
	 */
	static String sheetNameOf(String ref) {
		int bang = ref.lastIndexOf('!');
		if (bang < 0) {
			return null;
		}
		String name = ref.substring(0, bang).trim();
		// Strips quotes only when the name both starts and ends with one: "'My Sheet'" gives My
		// Sheet.
		if (name.length() > 1 && name.startsWith("'") && name.endsWith("'")) {
			name = name.substring(1, name.length() - 1);
		}
		return name;
	}

	/**
	 * "A" is 0, "Z" 25, "AA" 26.
	 */
	static int columnIndex(String letters) {
		int col = 0;
		for (char c : letters.toUpperCase().toCharArray()) {
			// Lower-case letters work after toUpperCase. "AB" gives (1 * 26 + 2) - 1 = 27.
			col = col * 26 + (c - 'A' + 1);
		}
		return col - 1;
	}

	public String getSheetName() {
		return sheetName;
	}

	public int getRow() {
		return row;
	}

	public short getColumn() {
		return column;
	}
}
