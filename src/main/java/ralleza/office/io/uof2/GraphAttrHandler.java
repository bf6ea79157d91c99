/*
 * Reads and writes UOF 2 shape properties, where only the fill child is handled. That child is
 * read by a FillStyleHandler pushed on the handler stack, and its result replaces the properties'
 * fill when it ends.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图形的属性（图:属性_801D）：其中的填充由 {@link FillStyleHandler} 读写。
 */
public class GraphAttrHandler extends XmlPart {

	public static final String PROPERTIES_TAG = "图:属性_801D";

	private ShapeProperties properties;
	private UofDocument document;

	public GraphAttrHandler(ShapeProperties properties, UofDocument document) {
		this.properties = properties;
		this.document = document;
		setElementName(PROPERTIES_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (FillStyleHandler.FILL_TAG.equals(qName)) {
			FillStyleHandler fill = new FillStyleHandler(properties.getFill(), document);
			fill.setParent(this);
			fill.setElementName(qName);
			getHandlerStack().push(fill);
			// The start is forwarded so the child also handles the opening fill element that has
			// already been dispatched here.
			fill.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof FillStyleHandler) {
			properties.setFill(((FillStyleHandler) child).getFill());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeStartTag(writer, level, PROPERTIES_TAG);
		closeStartTag(writer, level);
		// The fill wrapper is written only when a fill exists; without a fill the properties
		// element is left empty.
		if (properties.getFill() != null) {
			writeStartTag(writer, level + 1, FillStyleHandler.FILL_TAG);
			closeStartTag(writer, level + 1);
			new FillStyleHandler(properties.getFill(), document).writeIndent(writer, level + 1);
			writeEndTag(writer, level + 1);
		}
		writeEndTag(writer, level);
	}
}
