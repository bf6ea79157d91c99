/*
 * Reads the cells of one table row from their start tags and writes the row back with its cells in
 * order. On reading, each cell tag creates a cell with its row and column spans and adds it to the
 * row. The rest of that cell's element goes to a form-content reader added to the manager, and
 * every other tag goes to the base handler. On writing, each cell's start tag gets the common
 * attributes and both spans, and the cell's controls are written inside the cell element.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.CellAttributes;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableRow;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes one row of a table or repeat table (表单:表格行) with its cells (表单:单元格):
 * each cell's bounds, its row and column spans and its controls.
 */
public class TableRowElement extends FormElementBase {
	public static final String TAG_NAME = "表单:表格行";
	public static final String CELL_TAG = "表单:单元格";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";
	public static final String ATTR_ROW_SPAN = "表单:合并行数";
	public static final String ATTR_COL_SPAN = "表单:合并列数";

	private TableRow row;

	public TableRowElement(TableRow row) {
		super(row);
		this.row = row;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (CELL_TAG.equals(qName)) {
			TableCell cell = new TableCell();
			CellAttributes attrs = cell.getCellProperties();
			String value = atts.getValue(ATTR_ROW_SPAN);
			if (value != null) {
				// A missing span attribute leaves the cell's default span; a value that is not a
				// decimal integer makes parseInt throw NumberFormatException.
				attrs.setRowSpan(Integer.parseInt(value));
			}
			value = atts.getValue(ATTR_COL_SPAN);
			if (value != null) {
				attrs.setColSpan(Integer.parseInt(value));
			}
			// The cell joins the row before its content is read, so the row's cells keep the
			// document order of the cell tags.
			row.addCell(cell);
			// the cell's size and its controls, read as a form content's
			FormContentReader content = new FormContentReader(null, cell);
			content.setParent(this);
			content.setElementName(qName);
			getManager().addHandler(content);
			// The reader is added only now, so this cell tag is forwarded to it by hand; that lets
			// it read the cell's own start tag too.
			content.startElement(uri, localName, qName, atts);
			return;
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		super.write(writer, indent);
		for (int i = 0; i < row.getCellCount(); i++) {
			TableCell cell = row.getCell(i);
			writeElementStart(writer, indent + 1, CELL_TAG);
			writeCommonAttributes(this, writer, cell);
			// Both spans are written for every cell, whether or not they were present when the
			// cell was read.
			writeLongAttribute(writer, ATTR_ROW_SPAN, cell.getCellProperties().getRowSpan());
			writeLongAttribute(writer, ATTR_COL_SPAN, cell.getCellProperties().getColSpan());
			closeOpenTagWithNewline(writer, indent + 1);
			// A new reader over the cell writes the cell's controls one level deeper than the row,
			// inside the cell element that was just opened.
			new FormContentReader(null, cell).writeControls(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
}
