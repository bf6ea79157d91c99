/*
 * Top handler for uof:文字处理. Parsing sends 字:公用处理规则 to CommonRules and 字:主体 to MainBody; each is
 * pushed onto the manager and then given the start event. On the closing tag, it reports
 * completion with the document to the root parser. Writing emits the common rules and then the
 * main body, one level deeper, and clears the document's temp areas between the two.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 文字处理
 */
public class TextProcessing extends XmlNodeHandler implements XmlWritable {
	public static final String TEXT_PROCESSING_TAG = "uof:文字处理";

	public static final String TEXT_PROCESSING_LOC_ID = "u0047";

	private WPDocument document = null;

	public TextProcessing(WPDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (super.getElementName().equalsIgnoreCase(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ super.getElementName() + "'");
			}
		}
		// 公用处理规则
		else if ("字:公用处理规则".equalsIgnoreCase(qName)) {
			CommonRules commonRules = new CommonRules(document);
			commonRules.setParent(this);
			commonRules.setElementName(qName);
			super.getManager().pushHandler(commonRules);

			commonRules.startElement(uri, localName, qName, attributes);
		}
		// 主体
		else if ("字:主体".equalsIgnoreCase(qName)) {
			MainBody mainBody = new MainBody(document);
			mainBody.setParent(this);
			mainBody.setElementName(qName);
			super.getManager().pushHandler(mainBody);

			mainBody.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// This match is case-sensitive, while startElement compares names with equalsIgnoreCase.
		if (TEXT_PROCESSING_TAG.equals(qName)) {
			DelegatingSaxHandler manager = super.getManager();
			// The completion callback is skipped when no root parser is set, and it runs before
			// super.endElement.
			if (manager.getRootParser() != null) {

				manager.getRootParser().tailEnd("读取文档完成", document);
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TEXT_PROCESSING_TAG);
		writeStringAttribute(writer, "uof:locID", TEXT_PROCESSING_LOC_ID);

		// The opening tag is closed with a newline first, because child elements follow.
		closeOpenTagWithNewline(writer, indent);
		CommonRules commonRules = new CommonRules(document);
		commonRules.writeIndent(writer, indent + 1);

		// Each temp area is removed after the common rules are written and before the main body.
		// The loop ends only once removeArea has left getTempArea returning null.
		while (document.getTempArea() != null) {
			document.removeArea();
		}

		MainBody mainBody = new MainBody(document);
		mainBody.writeIndent(writer, indent + 1);

		writeElementEnd(writer, indent);

	}
}
