/*
 * Reads and writes the table properties of a table style through a TableProperties handler built
 * on the style's getParagraphFormat() object. On reading, a w:tblPr start pushes that handler on
 * the parser manager when a style is present. Writing delegates to the handler's write method at
 * the same indent.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.StyleDefinition;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The inside of a table style (w:style w:type="table"): its table properties (w:tblPr). Without a
 * style the properties are read and dropped.
 */
public class TableStyleHandler extends XmlPart {

	private final StyleDefinition style;
	private final UofDocument context;

	public TableStyleHandler(StyleDefinition style, UofDocument context) {
		this.style = style;
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("w:tblPr".equalsIgnoreCase(qName) && style != null) {
			TableProperties handler = new TableProperties(style.getParagraphFormat(), context);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		TableProperties handler = new TableProperties(style.getParagraphFormat(), context);
		handler.setParent(this);
		handler.write(writer, indent);
	}
}
