/*
 * Converts between a DOCX w:tr element and a TableRow. On reading, the w:tr start creates a row
 * and appends it to the table. Each w:tc then pushes a TableCellHandler bound to that row on the
 * parser manager. Writing emits w:tr around the row's children, passing only Cell children to
 * TableCellHandler.writeContent.
 */
package ralleza.office.io.wp.docx;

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

/** A table row (w:tr) and its cells (w:tc). */
public class TableRowHandler extends XmlPart {

	public static final String TBL_ROW_TAG = "w:tr";

	private Table table;
	private TableRow row;
	private final UofDocument context;

	/** Reads a row into the table. */
	public TableRowHandler(Table table, UofDocument context) {
		this.table = table;
		this.context = context;
	}

	/** Writes the row. */
	public TableRowHandler(TableRow row, UofDocument context) {
		this.row = row;
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (TBL_ROW_TAG.equalsIgnoreCase(qName)) {
			row = new TableRow();
			// A handler built with only a row has no table, so the row is created but not
			// attached.
			if (table != null)
				table.appendRow(row);
		} else if (TableCellHandler.TC_TAG.equalsIgnoreCase(qName)) {
			// The cell handler gets the row created at the w:tr start, so a w:tc must come inside
			// a row that has already started.
			TableCellHandler cell = new TableCellHandler(row, context);
			cell.setParent(this);
			cell.setElementName(qName);
			getManager().pushHandler(cell);
			cell.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TBL_ROW_TAG);
		closeOpenTagWithNewline(writer, indent);
		for (int i = 0; i < row.getChildrenCount(); i++) {
			DocumentNode child = row.getChildAt(i);
			if (child instanceof Cell)
				new TableCellHandler(context, (Cell) child).writeContent(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
}
