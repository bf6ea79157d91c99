/*
 * Binds one w:tc element to a Cell, both when reading and when writing. On reading, the cell's own
 * start tag creates the Cell if needed and attaches it to the parent row. Property, paragraph and
 * nested table elements are then handed to child handlers: each is registered with the manager and
 * forwarded its start event. On writing, the cell's properties come first, followed by its
 * paragraph and table children in order.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.CellProperties;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 文档对象模型与UOF文件中表单元素相联。
 * 
 */
public class TableCellHandler extends XmlPart implements WpXmlConstants {
	// 单元格标记
	public static final String TC_TAG = "w:tc";
	/**
	 * The cell being read or written. With the row constructor it stays null until the w:tc start
	 * tag arrives, so child elements depend on that tag coming first.
	 */
	private Cell cell;
	private TableRow parentRow;
	private UofDocument documentContext;

	/**
	 * Writing constructor: the cell already exists and no parent row is set, so nothing is
	 * appended.
	 */
	public TableCellHandler(UofDocument documentContext, Cell cell) {
		this.cell = cell;
		this.documentContext = documentContext;
	}

	/**
	 * Reading constructor: the cell is created on the start tag and appended to this row.
	 */
	public TableCellHandler(TableRow parent, UofDocument documentContext) {
		this.parentRow = parent;
		this.documentContext = documentContext;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String elementName, Attributes atts) throws SAXException {
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(elementName)) {
			if (cell == null) {
				cell = new Cell();
				// A new cell holds one empty paragraph; the paragraphs read take its place.
				cell.removeChildAt(0);
				cell.setIndex(0);
			}
			if (parentRow != null) {
				// The cell is appended as soon as its tag opens, before any of its content is
				// parsed.
				parentRow.appendCell(cell);
			}
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getElementName() + "'");
			}
		} else if ((CellPropertiesHandler.TC_PR).equalsIgnoreCase(elementName)) {
			CellProperties cellProperties = cell.getCellProperties();
			// The handler receives the cell's own properties object, so parsed values land
			// directly in the cell.
			CellPropertiesHandler handler = new CellPropertiesHandler(cellProperties, documentContext);
			handler.setParent(this);
			handler.setElementName(CellPropertiesHandler.TC_PR);
			this.getManager().addChildHandler(handler);
			handler.startElement(namespaceURI, localName, elementName, atts);
		} else if (("w:p").equalsIgnoreCase(elementName)) {
			// The paragraph handler gets the cell as its container, so the paragraphs it reads are
			// added to this cell.
			ParagraphHandler paragraph = new ParagraphHandler(cell, this.documentContext);
			paragraph.setParent(this);
			paragraph.setElementName(elementName);
			// 通过调用startElement进一步完成本段元素的解析
			this.getManager().addChildHandler(paragraph);
			paragraph.startElement(namespaceURI, localName, elementName, atts);
		} else if (("w:tbl").equalsIgnoreCase(elementName)) {
			TableElement table = new TableElement(cell, this.documentContext);
			table.setParent(this);
			table.setElementName(elementName);
			// 通过调用startElement进一步完成本段元素的解析
			this.getManager().addChildHandler(table);
			table.startElement(namespaceURI, localName, elementName, atts);
		}
	}

	@Override
	public void writeContent(Writer w, int indent) throws IOException {
		writeElementStart(w, indent, TC_TAG);
		closeOpenTagWithNewline(w, indent);
		if (cell.getCellProperties() != null) {
			// Properties are written with a null document context.
			CellPropertiesHandler cp = new CellPropertiesHandler(cell.getCellProperties(), null);
			cp.writeContent(w, indent + 1);
		}
		// Only Paragraph and Table children are written; other node types are skipped, and child
		// order is kept.
		for (int i = 0; i < cell.getChildrenCount(); i++) {
			DocumentNode childNode = cell.getChildAt(i);
			if (childNode instanceof Paragraph) {
				Paragraph paragraph = (Paragraph) childNode;
				new ParagraphHandler(documentContext, paragraph).writeContent(w, indent + 1);
			} else if (childNode instanceof Table) {
				Table subTable = (Table) childNode;
				new TableElement(documentContext, subTable).writeContent(w, indent + 1);
			}
		}
		writeElementEnd(w, indent);
	}
}
