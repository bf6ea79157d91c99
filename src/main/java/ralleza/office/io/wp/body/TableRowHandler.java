/*
 * Reads and writes one table row. The reading constructor takes the table: on the row's own start
 * element a new TableRow is created and appended to the table when one is given. Each cell element
 * then gets a TableHandler bound to that row, registered through the manager and given its start
 * event. The writing constructor takes an existing row. Writing emits the row element and, one
 * level deeper, a TableHandler for each child that is a Cell.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A row of a UOF 2 table (字:行_41CD) and its cells (字:单元格_41BE, read and written by TableHandler). */
public class TableRowHandler extends XmlPart {

	public static final String ELEMENT_NAME = "字:行_41CD";

	private Table table;
	private TableRow row;
	private final UofDocument document;

	/** Reads a row into the table. */
	public TableRowHandler(Table table, UofDocument document) {
		this.table = table;
		this.document = document;
	}

	/** Writes the row. */
	public TableRowHandler(TableRow row, UofDocument document) {
		this.row = row;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Rows gather no text of their own, so collection stays off for every start tag.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			row = new TableRow();
			if (table != null)
				table.appendRow(row);
		} else if (TableHandler.CELL_TAG.equalsIgnoreCase(qName)) {
			// Cells attach to the row created by the latest row start tag.
			TableHandler cell = new TableHandler(row, document);
			cell.setParent(this);
			cell.setElementName(qName);
			getManager().addChild(cell);
			cell.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, ELEMENT_NAME);
		closeOpenTagWithNewline(writer, indent);
		for (int i = 0; i < row.getChildrenCount(); i++) {
			DocumentNode child = row.getChildAt(i);
			// Children that are not cells are skipped when writing.
			if (child instanceof Cell)
				new TableHandler(document, (Cell) child).writeIndent(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
}
