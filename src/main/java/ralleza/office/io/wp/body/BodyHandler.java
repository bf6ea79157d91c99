/*
 * Maps a style's paragraph properties between UOF 2 XML and the style's attribute list. Reading
 * and writing both wrap the same list in a new ParagraphAttribute and pass it to a
 * ParagraphProperty, so changes land in the list given to the constructor.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.ParagraphProperty;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The formatting inside a UOF 2 style: its paragraph properties (字:段落属性_419B), kept in the
 * style's attribute list.
 */
public class BodyHandler extends XmlPart {

	public static final String PARAGRAPH_PROPERTIES = "字:段落属性_419B";

	private final DomNodeList properties;
	private final UofDocument document;

	public BodyHandler(DomNodeList properties, UofDocument document) {
		this.properties = properties;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (PARAGRAPH_PROPERTIES.equalsIgnoreCase(qName)) {
			ParagraphProperty handler = new ParagraphProperty(new ParagraphAttribute(properties), document);
			handler.setParent(this);
			handler.setElementName(qName);
			// The child is registered through the manager rather than the handler stack, then
			// given the start event it was created for.
			getManager().addChild(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		ParagraphProperty handler = new ParagraphProperty(new ParagraphAttribute(properties), document);
		handler.setParent(this);
		handler.setElementName(PARAGRAPH_PROPERTIES);
		// The properties are written one level deeper than indent, and this part writes no element
		// of its own around them.
		handler.writeIndent(writer, indent + 1);
	}
}
