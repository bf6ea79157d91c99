/*
 * Writes and parses one 字:行 table row element. When writing, writeIndent emits the row's
 * attributes through TableRowPropertiesElement and then each Cell child through TableCellHandler,
 * skipping child nodes that are not cells. When parsing, a handler built with a parent Table
 * creates a TableRow on its own start tag and appends it to that table. It then pushes a
 * TableRowPropertiesElement or TableCellHandler onto the shared handler stack for each
 * row-properties or cell child. onChildEnd resets the column span of empty parsed cells before
 * passing control to the base class.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.RowAttributes;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableWriter extends XmlNodeHandler implements WpXmlConstants {
	/** 字:行 */
	public static String ROW_ELEMENT = "字:行";

	/** t0143 */
	public static String ROW_LOC_ID = "t0143";

	/**
	 * Set by the first constructor for writing, or created in startElement when parsing;
	 * writeIndent needs it to be non-null.
	 */
	private TableRow row;
	/**
	 * Set only by the second constructor; the row parsed by this handler is appended to it.
	 */
	private Table parentTable;
	private UofDocument context;

	public TableWriter(TableRow row, UofDocument doc) {
		this.row = row;
		this.context = doc;
	}

	public TableWriter(Table parent, UofDocument doc) {
		this.parentTable = parent;
		this.context = doc;
	}

	/**
	 * Method writeIndent.
	 * 
	 * @param writer
	 * @param indent
	 * @throws IOException
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, ROW_ELEMENT);
		writeStringAttribute(writer, "uof:locID", ROW_LOC_ID);
		closeOpenTagWithNewline(writer, indent);

		RowAttributes attributes = row.getRowAttributes();

		if (attributes != null) {
			TableRowPropertiesElement trpConverter = new TableRowPropertiesElement(
					attributes, context);
			trpConverter.writeIndent(writer, indent + 1);
		}

		// Children are visited in index order, so cells are written in the order the row holds
		// them.
		for (int i = 0; i < row.getChildrenCount(); ++i) {
			DocumentNode n = row.getChildAt(i);

			if (n instanceof Cell) {
				Cell cell = (Cell) n;
				TableCellHandler tcWriter = new TableCellHandler(context, cell);
				tcWriter.writeIndent(writer, indent + 1);
			}
		}

		writeElementEnd(writer, indent);
	}

	/**
	 * Method startElement.
	 * 
	 * @param namespaceUri
	 * @param localName
	 * @param qName
	 * @param attributes
	 * @throws SAXException
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	@Override
	public void startElement(String namespaceUri, String localName, String qName,
		Attributes attributes) throws SAXException {
		super.setCollecting(false);

		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
					+ getElementName() + "'");
			}

			// An existing row is kept, so a handler made with the TableRow constructor parses into
			// that row and, having no parent table, appends it nowhere.
			if (this.row == null) {
				this.row = new TableRow();
			}

			if (parentTable != null) {
				parentTable.appendRow(row);
			}
		} else if ("字:表行属性".equalsIgnoreCase(qName)) {
			// Passes the current row's attribute object straight to the child handler.
			TableRowPropertiesElement rpConverter = new TableRowPropertiesElement(
					this.row.getRowAttributes(), context);
			rpConverter.setParent(this);
			rpConverter.setElementName(qName);
			getHandlerStack().push(rpConverter);
			rpConverter.startElement(namespaceUri, localName, qName, attributes);
		} else if ("字:单元格".equalsIgnoreCase(qName)) {
			// The cell handler receives the row to parse into, unlike the write path, which passes
			// one existing Cell.
			TableCellHandler c = new TableCellHandler(row, context);

			c.setParent(this);
			c.setElementName(qName);
			getHandlerStack().push(c);
			c.startElement(namespaceUri, localName, qName, attributes);
		}
	}

	/**
	 * Method onChildEnd.
	 * 
	 * @param handler
	 * @see ralleza.office.io.XmlNodeHandler#onChildEnd(XmlNodeHandler)
	 */
	@Override
	public void onChildEnd(XmlNodeHandler handler) {
		if ((handler instanceof TableCellHandler)) {
			TableCellHandler cellH = (TableCellHandler) handler;
			Cell cell = cellH.getCell();

			if (cell != null) {
				// A parsed cell with no children gets column span 1 whatever was read: 字:跨列 with
				// 值=3 on an empty cell ends as 1.
				if (cell.getChildrenCount() == 0) {
					cell.getCellProperties().setColSpan(1);
				}
			}
		}
		// The base class runs after the span reset, so the cell is already adjusted when it does.
		super.onChildEnd(handler);
	}

	/**
	 * Method endElement.
	 * 
	 * @param namespaceUri
	 * @param localName
	 * @param qName
	 * @throws SAXException
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	@Override
	public void endElement(String namespaceUri, String localName, String qName)
			throws SAXException {
		if (ROW_ELEMENT.equals(qName)) {
			if (this.row.getChildrenCount() > 1) {
				DocumentNode child = this.row.getChildAt(this.row.getChildrenCount() - 1);

				if (child instanceof Cell) {
					Cell empty = (Cell) child;

					if (empty.getChildrenCount() == 0) { }
				}
			}
		}

		// Every end tag, whether it closes the row or not, is passed on to the base class.
		super.endElement(namespaceUri, localName, qName);
	}
}
