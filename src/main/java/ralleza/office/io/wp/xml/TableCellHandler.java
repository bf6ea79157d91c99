/*
 * Reads and writes a table cell element of UOF word-processing XML. writeIndent emits the cell's
 * properties and then each paragraph or nested table child through its own writer. During parsing,
 * the cell tag creates the cell if none was given and appends it to the row. Property, paragraph
 * and table tags go to child handlers pushed on the manager, which fill that cell, so the cell tag
 * must be handled first.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableCellHandler extends XmlNodeHandler implements XmlWritable {
	public final static String CELL_TAG = "字:单元格";
	public final static String CELL_LOC_ID = "t0148";

	private Cell cell;
	private TableRow tableRow;
	private UofDocument document;

	/**
	 * Used for writing; cell must be non-null, since writeIndent reads it without a check.
	 */
	public TableCellHandler(UofDocument document, Cell cell) {
		this.cell = cell;
		this.document = document;
	}

	/**
	 * Used for reading into a row; the cell is created when its start tag arrives.
	 */
	public TableCellHandler(TableRow tableRow, UofDocument document) {
		this.tableRow = tableRow;
		this.document = document;
	}

	@Override
	public void writeIndent(Writer writer, int tabStop) throws IOException {
		writeElementStart(writer, tabStop, CELL_TAG);
		writeStringAttribute(writer, "uof:locID", CELL_LOC_ID);
		closeOpenTagWithNewline(writer, tabStop);

		// Properties are written only when present, and always before any content.
		if (cell.getCellProperties() != null) {
			CellProperties cp = new CellProperties(cell
					.getCellProperties(), null);
			cp.writeIndent(writer, tabStop + 1);
		}

		// Children keep their order; nodes that are neither paragraphs nor tables produce no
		// output.
		for (int index = 0; index < cell.getChildrenCount(); index++) {
			DocumentNode node = cell.getChildAt(index);
			if (node instanceof Paragraph) {
				new ralleza.office.io.wp.uof.Paragraph(document,
						(Paragraph)node).writeIndent(writer, tabStop + 1);
			} else if (node instanceof Table) {
				new TextTable(document, (Table)node).writeIndent(writer,
						tabStop + 1);
			}
		}

		writeElementEnd(writer, tabStop);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (cell == null) { //if using this tag for Row construction
				cell = new Cell();
				// A new cell holds one empty paragraph; the paragraphs read take its place.
				cell.removeChildAt(0);
				cell.setIndex(0);
			}
			// Without a row the cell is built but attached to nothing; getCell still returns it.
			if (tableRow != null) {
				tableRow.appendChild(cell);
			}

			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
		} else if ("字:单元格属性".equalsIgnoreCase(qName)) {
			// Cell properties are read into the cell's existing property object rather than a new
			// one.
			CellProperties cp = new CellProperties(cell.getCellProperties(),
					document);
			cp.setParent(this);
			cp.setElementName("字:单元格属性");
			getManager().pushHandler(cp);
			cp.startElement(uri, localName, qName, attrs);
		} else if ("字:段落".equalsIgnoreCase(qName)) {
			ralleza.office.io.wp.uof.Paragraph paragraph = new ralleza.office.io.wp.uof.Paragraph(cell, document);
			paragraph.setParent(this);
			paragraph.setElementName(qName);
			getManager().pushHandler(paragraph);
			paragraph.startElement(uri, localName, qName, attrs);
		} else if ("字:文字表".equalsIgnoreCase(qName)) {
			TextTable textTable = new TextTable(cell, document);
			textTable.setParent(this);
			textTable.setElementName(qName);
			getManager().pushHandler(textTable);
			textTable.startElement(uri, localName, qName, attrs);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (qName.equals(getElementName())) {
		}
		super.endElement(uri, localName, qName);
	}

	public Cell getCell() {
		return cell;
	}
}
