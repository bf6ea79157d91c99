package ralleza.office.dom.form;

/**
 * The rows of a table as the form-to-word converter reads them; TableNode is the one
 * implementation.
 */
public interface RowGroup {
	/**
	 * The number of rows the converter reads through getRow.
	 */
	int getRowCount();

	TableRow getRow(int rowIndex);
}
