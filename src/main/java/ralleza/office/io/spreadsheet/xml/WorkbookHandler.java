/*
 * Top-level handler for the spreadsheet document element. While reading, each worksheet element
 * gets a new Worksheet handler pushed on the handler stack, and when that child ends its sheet is
 * added to the document; while writing, the XML declaration, the root tag with its namespace
 * declarations and schema location, and then one Worksheet per document sheet are emitted in that
 * order.
 */
package ralleza.office.io.spreadsheet.xml;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 《表:电子表格文档_E826》处理对象<br/>
 */
public class WorkbookHandler extends XmlPart implements ElementIo {
	public static final String WORKBOOK_TAG = "表:电子表格文档_E826";
	/**
	 * Namespace declaration attributes for the prefixes used in element names across these
	 * handlers: 表, 字, uof and 图.
	 */
	public static final String XMLNS_TABLE = "xmlns:表";
	public static final String XMLNS_WORDPROC = "xmlns:字";
	public static final String XMLNS_UOF = "xmlns:uof";
	public static final String XMLNS_GRAPH = "xmlns:图";
	public static final String XMLNS_XSI = "xmlns:xsi";

	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";

	public static final String NS_SPREADSHEET = "http://schemas.uof.org/cn/2009/spreadsheet";
	public static final String NS_UOF = "http://schemas.uof.org/cn/2009/uof";
	public static final String NS_GRAPH = "http://schemas.uof.org/cn/2009/graph";
	public static final String NS_WORDPROC = "http://schemas.uof.org/cn/2009/wordproc";
	public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public static final String SCHEMA_LOCATION = "http://schemas.uof.org/cn/2009/spreadsheet D:/uof/uof2_schema/表.xsd";

	private SSDocument document = null;

	public WorkbookHandler(SSDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String nsURI, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (WORKBOOK_TAG.equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(new StringBuilder()
						.append(getClass().getSimpleName()).append("开始一个节点")
						.append(qName).toString());
			}
		}
		if ("表:工作表_E825".equalsIgnoreCase(qName)) {
			// The handler is created with a null sheet; whatever getSheet returns when it ends is
			// what onChildEnd adds. It is handed this start event directly so it sees its own
			// opening tag.
			Worksheet child = new Worksheet(null, document);
			child.setParent(this);
			child.setElementName("表:工作表_E825");
			getHandlerStack().push(child);
			child.startElement(nsURI, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof Worksheet) {
			SSSheet sheet = ((Worksheet) child).getSheet();
			// A worksheet that yields no sheet is dropped, so the document can end up with fewer
			// sheets than worksheet elements.
			if (sheet != null)
				document.addSheet(sheet);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// The declaration is written straight to the writer, so this method must produce the first
		// output of the stream and cannot serve a nested element.
		writer.write(XmlUtils.createDefaultXmlDeclaration());

		writeStartTag(writer, indent, WORKBOOK_TAG);

		// Namespace and schema attributes must come before closeStartTag, while the root start tag
		// is still open.
		writeAttribute(writer, XMLNS_TABLE, NS_SPREADSHEET);
		writeAttribute(writer, XMLNS_WORDPROC, NS_WORDPROC);
		writeAttribute(writer, XMLNS_UOF, NS_UOF);
		writeAttribute(writer, XMLNS_GRAPH, NS_GRAPH);
		writeAttribute(writer, XMLNS_XSI, NS_XSI);

		writeAttribute(writer, SCHEMA_LOCATION_ATTR, SCHEMA_LOCATION);

		closeStartTag(writer, indent);
		// Sheets are written in the order getSheets returns them, each one indent level deeper.
		for (SSSheet sheet : document.getSheets()) {
			Worksheet sh = new Worksheet(sheet, document);
			sh.writeIndent(writer, indent + 1);
		}
		writeEndTag(writer, indent);
	}
}
