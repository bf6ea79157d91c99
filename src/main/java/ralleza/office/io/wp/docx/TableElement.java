/*
 * Reads and writes a w:tbl element. When reading through the owner constructor, the table object
 * is created on the element's own start tag and handed to the owner. The properties, row and grid
 * children are then each passed to a pushed handler that works on that table. When writing, the
 * table given to the other constructor is written as its properties, grid and TableRow children.
 * After a paragraph handler below it finishes, the paragraph's last run takes on the run
 * properties of the run before it.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TableElement extends XmlPart implements WpXmlConstants {
	public static final String TBL_TAG = "w:tbl";
	private Table table = null;
	private ChildVisitor owner = null;
	private UofDocument context = null;

	/**
	 * Used for writing: the table must be non-null before write is called.
	 */
	public TableElement(UofDocument context, Table table) {
		this.table = table;
		this.context = context;
	}

	/**
	 * Used for reading: the table stays null until the w:tbl start tag creates it, so the child
	 * branches in startElement depend on that tag arriving first.
	 */
	public TableElement(ChildVisitor cv, UofDocument context) {
		this.context = context;
		this.owner = cv;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Text is not collected for any tag that reaches this handler.
		super.setCollectText(false);
		if (getElementName().equalsIgnoreCase(qName)) {

			if (table == null) {
				table = new Table();
				// A new table holds one empty row; the rows read take its place.
				table.removeChildAt(0);
				table.setLevel(0);
				if (owner != null) {
					owner.visit(table);
				}
			}
			if (this.isDebug()) {
				System.out
						.println(this.getClass().getSimpleName() + "开始解析'"
								+ getElementName() + "'");
			}
		} else if ("w:tblPr".equalsIgnoreCase(qName)) {
			TableProperties tProperties = new TableProperties(table.getTableProperties(),
					this.context);
			tProperties.setParent(this);
			tProperties.setElementName(qName);
			this.getManager().pushHandler(tProperties);
			tProperties.startElement(uri, localName, qName, attributes);
		} else if (TableRowHandler.TBL_ROW_TAG.equalsIgnoreCase(qName)) {
			// 创建表行解析
			TableRowHandler tRowHandler = new TableRowHandler(table,
					this.context);
			tRowHandler.setParent(this);
			tRowHandler.setElementName(qName);
			this.getManager().pushHandler(tRowHandler);
			tRowHandler.startElement(uri, localName, qName, attributes);
		} else if ("w:tblGrid".equalsIgnoreCase(qName)) {
			TableGridHandler tableGridHandler = new TableGridHandler(
					table.getTableProperties(), this.context);
			tableGridHandler.setParent(this);
			tableGridHandler.setElementName(qName);
			this.getManager().pushHandler(tableGridHandler);
			tableGridHandler.startElement(uri, localName, qName, attributes);

		}

	}

	@Override
	public void write(Writer writer, int indentCount) throws IOException {
		writeElementStart(writer, indentCount, TBL_TAG);
		closeOpenTagWithNewline(writer, indentCount);
		// The grid is written only together with the properties, since both come from the same
		// properties object; rows follow in child order, and children that are not TableRow
		// instances are skipped.
		if (table.getTableProperties() != null) {
			TableProperties tProperties = new TableProperties(table.getTableProperties(), context);
			tProperties.write(writer, indentCount + 1);
			TableGridHandler tableGridHandler = new TableGridHandler(
					table.getTableProperties(), context);
			tableGridHandler.write(writer, indentCount + 1);

		}
		for (int i = 0; i < table.getChildrenCount(); i++) {
			Element2 tRow = (Element2) table.getChildAt(i);
			if (tRow instanceof TableRow) {
				TableRowHandler tableRowHandler = new TableRowHandler(
						(TableRow) tRow, context);
				tableRowHandler.write(writer, indentCount + 1);
			}
		}
		writeElementEnd(writer, indentCount);
	}

	@Override
	public void onChildEnd(XmlNodeHandler handler) {

		// Only paragraph handlers are handled here.
		if (handler instanceof ParagraphHandler) {
			Paragraph paragraph = ((ParagraphHandler) handler).getParagraph();
			int count = paragraph.getChildrenCount();
			Run pen = null, eraser = null;
			// For example, with three children, child 1 is the eraser and child 2 the pen; with
			// zero or one child nothing changes. Both are cast to Run, so a paragraph whose last
			// two children are not runs throws.
			if (count > 1) {
				// the last run inherits the properties of the run before it
				eraser = (Run) paragraph.getChildAt(count - 2);
				pen = (Run) paragraph.getChildAt(count - 1);
				pen.getRunProperties().inheritFrom(eraser.getRunProperties());
			}
		}
		// The parent class's handling runs for every finished child, paragraph or not.
		super.onChildEnd(handler);
	}

}
