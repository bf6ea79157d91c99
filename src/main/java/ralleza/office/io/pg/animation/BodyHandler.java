/*
 * Reads the presentation body by handing each master and slide element to a new handler pushed on
 * the manager. It writes the body back with a master set and a slide set. The master set's start
 * tag clears the document's masters, so the masters read replace the existing ones; the set tags
 * themselves get no handler. Writing leaves out any set with no members and writes each master and
 * slide two levels below the body.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.BorderStyle;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.Page;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 主体: the presentation body, the master set and the slide set. Each master and slide is read
 * and written by its own handler; the master set read replaces the document's masters.
 */
public class BodyHandler extends XmlNodeHandler implements XmlWritable {
	public static final String BODY_TAG = "演:主体";
	public static final String BODY_LOC_ID = "p0034";
	public static final String MASTER_SET_TAG = "演:母版集";
	public static final String MASTER_SET_LOC_ID = "p0035";
	public static final String SLIDE_SET_TAG = "演:幻灯片集";
	public static final String SLIDE_SET_LOC_ID = "p0039";

	private PGDocument document;

	public BodyHandler(PGDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		XmlNodeHandler handler = null;
		if (MASTER_SET_TAG.equals(qName)) {
			// The masters read replace the default master of the new document.
			document.getMasters().clear();
		} else if (MasterHandler.MASTER_TAG.equals(qName)) {
			// A null first argument makes the handler create its own master or slide; the handler
			// is pushed only now, so it is given the start tag that chose it.
			handler = new MasterHandler(null, document);
		} else if (SlideSerializer.slideTagName.equals(qName)) {
			handler = new SlideSerializer(null, document);
		}
		if (handler != null) {
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, BODY_TAG);
		writeStringAttribute(writer, "uof:locID", BODY_LOC_ID);
		closeOpenTagWithNewline(writer, level);
		// An empty master set or slide set is left out entirely rather than written as an empty
		// element.
		if (!document.getMasters().isEmpty()) {
			writeElementStart(writer, level + 1, MASTER_SET_TAG);
			writeStringAttribute(writer, "uof:locID", MASTER_SET_LOC_ID);
			closeOpenTagWithNewline(writer, level + 1);
			for (BorderStyle master : document.getMasters()) {
				new MasterHandler(master, document).writeIndent(writer, level + 2);
			}
			writeElementEnd(writer, level + 1);
		}
		if (document.getChildrenCount() > 0) {
			writeElementStart(writer, level + 1, SLIDE_SET_TAG);
			writeStringAttribute(writer, "uof:locID", SLIDE_SET_LOC_ID);
			closeOpenTagWithNewline(writer, level + 1);
			for (int i = 0; i < document.getChildrenCount(); i++) {
				// Slides are written in the document's child index order, with each child taken as
				// a Page.
				new SlideSerializer((Page) document.getChildAt(i), document).writeIndent(writer, level + 2);
			}
			writeElementEnd(writer, level + 1);
		}
		writeElementEnd(writer, level);
	}
}
