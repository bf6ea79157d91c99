/*
 * Reads a table-cell element into a Cell and writes one back out. Parsing creates the cell at its
 * own start tag when none was given, appends it to the row if one was given, and hands cell
 * properties, paragraphs and nested tables to child handlers registered with the manager. Writing
 * emits the cell tag, its properties, then each Paragraph or Table child in order; other child
 * types are skipped.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableHandler extends XmlPart implements WpXmlConstants {
	public static final String CELL_TAG = "字:单元格_41BE";
	public static final String TABLE_TAG = "字:文字表_4156";
	
	private Cell table;
	private TableRow tableRow;
	private UofDocument document;

	/**
	 * For writing an existing cell, or parsing into it; with no row set, the cell is attached
	 * nowhere.
	 */
	public TableHandler(UofDocument document, Cell tcl) {
		this.table = tcl;
		this.document = document;
	}

	/**
	 * For parsing a new cell that is appended to this row.
	 */
	public TableHandler(TableRow row, UofDocument document) {
		this.tableRow = row;
		this.document = document;
	}

	@Override
	public void startElement(String nsURI, String sName, String qName, Attributes attrs) throws SAXException {
		// 防止上一层处理掺杂
		super.setCollecting(false);
		
		// 开始解析当前元素
		if (getElementName().equalsIgnoreCase(qName)) {
			if(this.table == null) {
				this.table = new Cell();
				// A new cell holds one empty paragraph; the paragraphs read take its place.
				this.table.removeChildAt(0);
				this.table.setIndex(0);
			}
			// The cell joins the row at its start tag, so cells keep document order.
			if(tableRow!=null) {
				tableRow.appendChild(table);
			}
			if(getStrict()) {
				System.out.println(getClass().getSimpleName()+"开始解析'" + getElementName()+ "'");
			}
		} else if ("字:单元格属性_41B7".equalsIgnoreCase(qName)) {
			CellPropertiesHandler tcpro = new CellPropertiesHandler(table.getCellProperties(), this.document);
			tcpro.setParent(this);
			tcpro.setElementName("字:单元格属性_41B7");
			getManager().addChild(tcpro);
			tcpro.startElement(nsURI, sName, qName, attrs);
		} else if ("字:段落_416B".equalsIgnoreCase(qName)) {
			// The cell is the container, so parsed paragraphs become its children.
			Paragraph paragraph = new Paragraph(table, this.document);
			paragraph.setParent(this);
			paragraph.setElementName(qName);
			getManager().addChild(paragraph);
			paragraph.startElement(nsURI, sName, qName, attrs);
		} else if (TABLE_TAG.equalsIgnoreCase(qName) || "字:文字表_416C".equalsIgnoreCase(qName)) {
			Table table_ = new Table(table, this.document);
			table_.setParent(this);
			table_.setElementName(qName);
			getManager().addChild(table_);
			table_.startElement(nsURI, sName, qName, attrs);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, CELL_TAG);
		closeOpenTagWithNewline(writer, indent);

		if (this.table.getCellProperties() != null) {
			CellPropertiesHandler cellPropertiesHandler = new CellPropertiesHandler(this.table.getCellProperties(),
					null);
			cellPropertiesHandler.writeIndent(writer, indent + 1);
		}

		for (int i = 0; i < this.table.getChildrenCount(); i++) {
			DocumentNode node = this.table.getChildAt(i);
			if (node instanceof ralleza.office.dom.wordprocessing.Paragraph) {
				Paragraph paragraph = new Paragraph(this.document, (ralleza.office.dom.wordprocessing.Paragraph) node);
				paragraph.setParent(this);
				paragraph.writeIndent(writer, indent + 1);
			} else if (node instanceof ralleza.office.dom.wordprocessing.Table) {
				Table table_ = new Table(this.document, (ralleza.office.dom.wordprocessing.Table) node);
				table_.writeIndent(writer, indent + 1);
			}
		}
		writeElementEnd(writer, indent);
	}
}
