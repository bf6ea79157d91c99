/*
 * Reads and writes the run properties of a character style. Both directions go through a
 * RunPropertiesHandler built on the properties returned by the style's createProperties(). On
 * reading, a w:rPr start pushes that handler on the parser manager so it receives the following
 * events; other elements are ignored.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The inside of a character style (w:style w:type="character"): its run properties (w:rPr). */
public class CharStyleHandler extends XmlPart {

	private final CharStyle style;
	private final UofDocument context;

	public CharStyleHandler(CharStyle style, UofDocument context) {
		this.style = style;
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Without a style, the w:rPr content reaches no handler.
		if ("w:rPr".equalsIgnoreCase(qName) && style != null) {
			RunPropertiesHandler handler = new RunPropertiesHandler(style.createProperties(), context);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		RunPropertiesHandler handler = new RunPropertiesHandler(style.createProperties(), context);
		handler.setParent(this);
		handler.writeXml(writer, indent);
	}
}
