package ralleza.office.io.form;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes the electronic form of a UOF document (uof:电子表单): its common rules (page
 * and document settings, FormDocumentHandler) and its body (data sources, data sets, form
 * contents and hidden area, FormBody).
 */
public class ElectronicFormElement extends XmlNodeHandler implements XmlWritable {
	public static final String TAG_NAME = "uof:电子表单";

	private FormDocument document;

	public ElectronicFormElement(FormDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		XmlNodeHandler handler = null;
		// Only the common rules and the body get handlers; other children are passed over.
		if (FormDocumentHandler.ELEMENT_COMMON_RULE.equals(qName)) {
			handler = new FormDocumentHandler(document);
		} else if (FormBody.BODY_TAG.equals(qName)) {
			handler = new FormBody(document);
		}
		if (handler != null) {
			handler.setParent(this);
			handler.setElementName(qName);
			// The handler is pushed for the events inside it, then given its own start tag to
			// read.
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		// The start tag is closed before the children are written.
		closeOpenTagWithNewline(writer, indent);
		// The rules are always written before the body.
		new FormDocumentHandler(document).writeElement(writer, indent + 1);
		new FormBody(document).writeElement(writer, indent + 1);
		writeElementEnd(writer, indent);
	}
}
