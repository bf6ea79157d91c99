package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.wp.xml.TableWriter;

/** A row of a UOF 2 table (字:行_41CD), read and written as the UOF 1 row is. */
public class TableRowHandler extends TableWriter {

	public static final String ELEMENT_NAME = "字:行_41CD";

	/** Reads a row into the table. */
	public TableRowHandler(Table table, UofDocument document) {
		super(table, document);
	}

	/** Writes the row. */
	public TableRowHandler(TableRow row, UofDocument document) {
		super(row, document);
	}
}
