/*
 * Reads and writes one 字:尾注 element, with a WPBlockNode as its model. When parsing, startElement
 * fills the block node on the element's own tag and resolves the 字:引文体 attribute to a style
 * through the UofDocument registry. Each 字:段落 or 字:文字表 child goes to a new Paragraph or TextTable
 * handler, which is pushed onto the manager and then given the same start event. When writing,
 * writeIndent emits the element's attributes and hands each Paragraph or Table child of the block
 * node to the matching writer class, one indent level deeper.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.io.wp.uof.Paragraph;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.WPBlockNode;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 尾注
 */
public class Annotation extends XmlNodeHandler implements XmlWritable {

	public static final String ANNOTATION_TAG = "字:尾注";

	public static final String ANNOTATION_LOC_ID = "t0108";

	public static final String STYLE_REF_ATTR_LIST = "引文体";

	public static final String STYLE_REF_TAG2 = "字:引文体";

	/**
	 * Null when the handler is built for parsing; startElement creates it on the element's own
	 * tag, before any child handler is built from it.
	 */
	private WPBlockNode annotation = null;

	private UofDocument styleRegistry;

	public Annotation(WPBlockNode annotation, UofDocument styleRegistry) {
		this.annotation = annotation;
		this.styleRegistry = styleRegistry;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);

		if (super.getElementName().equalsIgnoreCase(qName)) {

			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ super.getElementName() + "'");
			}
			if (annotation == null) {
				annotation = new WPBlockNode();
			}
			// 引文体
			String ref = attributes.getValue("字:引文体");
			if (ref != null) {
				annotation.createAttributes().setParentProps(
						styleRegistry.getStyleByRef(ref));

			}

		}
		// 段落
		else if ("字:段落".equalsIgnoreCase(qName)) {

			// The handler is pushed before its startElement gets this event, so it sees its own
			// opening tag and receives the later events.
			Paragraph paragraph = new Paragraph(annotation, styleRegistry);
			paragraph.setParent(this);
			paragraph.setElementName(qName);
			super.getManager().pushHandler(paragraph);

			paragraph.startElement(uri, localName, qName, attributes);
		}
		// 文字表
		else if ("字:文字表".equalsIgnoreCase(qName)) {

			TextTable textTable = new TextTable(annotation, styleRegistry);
			textTable.setParent(this);
			textTable.setElementName(qName);
			super.getManager().pushHandler(textTable);

			textTable.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, ANNOTATION_TAG);
		writeStringAttribute(writer, "uof:locID", ANNOTATION_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", STYLE_REF_ATTR_LIST);

		// The 字:引文体 attribute is written only when the block node's attributes hold key -3, and
		// getParentProps is read only in that case.
		if (annotation.createAttributes().hasAttribute(Integer.valueOf(-3))) {
			// 引文体
			writeStringAttribute(writer, STYLE_REF_TAG2,
					annotation.createAttributes().getParentProps()
							.getId());
		}

		for (int j = 0; j < annotation.getChildrenCount(); j++) {
			DocumentNode child = annotation.getChildAt(j);
			// The two checks are independent; children of any other type are skipped and not
			// written.
			if (child instanceof ralleza.office.dom.wordprocessing.Paragraph) {
				Paragraph paragraph = new Paragraph(styleRegistry,
						(ralleza.office.dom.wordprocessing.Paragraph) child);
				paragraph.writeIndent(writer, indent + 1);
			}
			if (child instanceof Table) {
				TextTable textTable = new TextTable(styleRegistry, (Table) child);
				textTable.writeIndent(writer, indent + 1);
			}
		}

		writeElementEnd(writer, indent);
	}
}
