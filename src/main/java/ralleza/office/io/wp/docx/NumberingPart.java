/*
 * Entry point for /word/numbering.xml. It shares the document's data package and, at the
 * w:numbering root, pushes a NumberingHandler that reads the rest of the part. Other elements at
 * this level are ignored, and writing produces nothing.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The numbering part of a DOCX package (/word/numbering.xml), read by the numbering handler. */
public class NumberingPart extends XmlPart {

	private final UofDocument document;

	public NumberingPart(UofDocument document) {
		this.document = document;
		setDataPackage(document.getDataPackage());
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("w:numbering".equalsIgnoreCase(qName)) {
			NumberingHandler handler = new NumberingHandler(document);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
	}
}
