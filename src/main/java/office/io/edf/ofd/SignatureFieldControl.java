/*
 * Reads a SignatureField element into a FormField.ImageNameField and writes one back from an
 * annotation's footer reference; every other element and every child end is left to
 * FormControlBase.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfContainer2;
import office.dom.edf.FormField;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignatureFieldControl extends FormControlBase {
	public final static String signatureFieldTag = "SignatureField";
	// SignatureField
	private static final String signMethodTag = "SignMethod";
	private static final String userNameTag = "UserName";

	public SignatureFieldControl(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (matchesName(signatureFieldTag, qName)) {
			// Unlike in the radio and text controls, setManager runs on every SignatureField
			// element, even when a widget already exists.
			if (widget == null)
				widget = new FormField.ImageNameField();
			super.setManager(widget);
			super.startElement(uri, localName, qName, attributes);
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer stream, int indent) throws IOException {
		// Before writing, the widget is replaced by the annotation's footer reference; when that
		// is null the element is omitted entirely.
		widget = annotation.getFooterRef();
		if (widget == null)
			return;
		writeElementStart(stream, indent, qualifyLocal(signatureFieldTag));
		super.writeAttributes(stream);
		// The start tag is closed here, after the base attributes, so the base children follow as
		// nested content.
		super.closeOpenTagWithNewline(stream, indent);
		super.writeChildren(stream, indent);
		// the value is read but not written out
		widget.getValue();
		writeElementEnd(stream, indent);
	}

}
