/*
 * Reads and writes an image box form control as XML. During SAX parsing, an ImageBox element binds
 * an image field as the handler's manager, and the text of a nested Value element becomes that
 * field's value. On writing, the field comes from the annotation's footer reference.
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

public class ImageBoxControl extends FormControlBase {
	public final static String imageBoxTag = "ImageBox";
	private final static String valueTag = "Value";

	public ImageBoxControl(EDFDocument document, EdfContainer2 annotation) {
		super(document, annotation);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collection is switched off at every start, so only text directly inside a Value element
		// is gathered.
		super.setCollecting(false);
		if (matchesName(ImageBoxControl.imageBoxTag, qName)) {
			// An existing field is kept, so repeated ImageBox elements fill the same object.
			if (widget == null)
				widget = new FormField.ImageField();
			super.setManager(widget);
			super.startElement(uri, localName, qName, attributes);
		} else if (matchesName(valueTag, qName)) {
			super.setCollecting(true);
		} else {
			super.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (matchesName(valueTag, qName))
			widget.setValue(getCollectedText());
		super.endElement(uri, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer stream, int indent) throws IOException {
		// Any parsed field is replaced by the annotation's footer reference, and a null reference
		// writes nothing.
		widget = annotation.getFooterRef();
		if (widget == null)
			return;
		writeElementStart(stream, indent, qualifyLocal(imageBoxTag));
		super.writeAttributes(stream);
		super.closeOpenTagWithNewline(stream, indent);
		super.writeChildren(stream, indent);
		Object text = widget.getValue();
		if (text != null) {
			String tempChars = text.toString();
			if (tempChars != null) {
				// Written only for a non-null value, one indent level deeper than ImageBox.
				writeElementStart(stream, indent + 1, qualifyLocal(valueTag));
				writeText(stream, tempChars);
				writeElementEnd(stream, indent + 1);
			}
		}
		writeElementEnd(stream, indent);
	}

}
