/*
 * Writes a Table as a "字:文字表" element with type attribute, optional table properties and one
 * TableWriter output per TableRow child. It also rebuilds a table from SAX events. Writing uses
 * the constructor taking a Table. Reading usually starts with the constructor taking a container:
 * the table is created on the element's own start tag, attached to that container, and its
 * properties and rows are delegated to pushed child handlers. On the end tag, the columns are
 * normalized.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.wp.uof.Paragraph;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.TablePropertiesHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextTable extends XmlNodeHandler implements WpXmlConstants {
	public static final String tableTag = "字:文字表";
	public static final String TYPE_ATTR = "类型";
	public static final String locId = "t0128";

	private Table table = null;
	/**
	 * Set only by the reading constructor. When non-null, a table created on read is appended to
	 * it at start time, before any row is parsed.
	 */
	private ChildVisitor container = null;

	private UofDocument context = null;

	public TextTable(UofDocument context2, Table table2) {
		this.table = table2;
		this.context = context2;
	}

	public TextTable(ChildVisitor container, UofDocument context2) {
		this.context = context2;
		this.container = container;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		super.writeElementStart(out, indent, tableTag);
		super.writeStringAttribute(out, "uof:locID", locId);
		super.writeStringAttribute(out, "uof:attrList", TYPE_ATTR);
		// Type 21 is written without a type attribute; any other type writes its name.
		if (table.getType() != 21) {
			super
					.writeStringAttribute(out, "字:类型", table
							.getTypeName());
		}
		this.closeOpenTagWithNewline(out, indent);
		if (this.table.getProperties() != null) {
			(new TablePropertiesHandler(this.table.getProperties(), this.context))
					.writeIndent(out, indent + 1);
		}
		for (int i = 0; i < this.table.getChildrenCount(); i++) {
			// Each child is cast to Element2 before the type check, and only TableRow children are
			// written.
			Element2 aRow = (Element2) this.table.getChildAt(i);
			if (aRow instanceof TableRow) {
				TableWriter rowWriter = new TableWriter(
						(TableRow) aRow, this.context);
				rowWriter.writeIndent(out, indent + 1);
			}
		}
		writeElementEnd(out, indent);
	}

	@SuppressWarnings("unused")
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		super.setCollecting(false);
		if (this.getElementName().equalsIgnoreCase(qName)) {
			// Element Name = "字:文字表"
			if (this.table == null) {
				// A fresh table starts with column widths cleared and flags set to 0, so values
				// come only from the parsed properties.
				this.table = new Table();
				// A new table holds one empty row; the rows read take its place.
				this.table.removeChildAt(0);
				this.table.getProperties().setColumnWidths((float[]) null);
				this.table.setFlags(0);
				if (container != null) {
					container.addChild(table);
				}
			}
			// When the attribute is absent, the table keeps its current type.
			String attrValue = atts.getValue("字:类型");
			if (attrValue != null) {
				// 设置类型
				table.setType(attrValue);
			}

			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
		} else if ("字:文字表属性".equalsIgnoreCase(qName)) {
			TablePropertiesHandler node = new TablePropertiesHandler(this.table.getProperties(), this.context);
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(uri, localName, qName, atts);
		} else if (TableWriter.ROW_ELEMENT.equalsIgnoreCase(qName)) {
			// The row handler is given the whole table rather than a row.
			TableWriter node = new TableWriter(table, this.context);
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(uri, localName, qName, atts);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Columns are normalized once, after all rows have been read; a null table is skipped.
		if ("字:文字表".equalsIgnoreCase(qName)) {
			if (this.table != null) {
				this.table.normalizeColumns();
			}
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// When a paragraph child finishes, its last run inherits the character properties of the
		// run before it. For example, with 3 runs, runCount is 3, and the run at index 2 inherits
		// from the run at index 1. Paragraphs with 0 or 1 runs are left unchanged. Both of the
		// last two children are cast to Run.
		if (child instanceof Paragraph) {
			// child 为 “字:段落”
			ralleza.office.dom.wordprocessing.Paragraph para = ((Paragraph) child)
					.getParagraph();
			
			int runCount = para.getChildrenCount();
			if (runCount > 1) {
				// 连续的两个Run 合并
				Run run = (Run) para.getChildAt(runCount - 2);
				((Run) para.getChildAt(runCount - 1)).getCharProperties()
						.inheritFrom(run.getCharProperties());
			}
		}
		// The base notification runs after the run adjustment.
		super.onChildEnd(child);
	}

}
