/*
 * Reads one abstract numbering definition from DOCX into a ListDefinition. Each w:lvl start pushes
 * a NumberingLevelHandler on the parser manager. When that handler ends, its level is stored in
 * the definition under the level's own number. Writing produces nothing.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ListDefinition;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An abstract numbering definition (w:abstractNum): a list definition whose levels (w:lvl) are
 * read by the numbering level handler.
 */
public class AbstractNumberingHandler extends XmlPart {

	private final UofDocument document;

	/**
	 * Created with the handler; levels are stored by the number each level carries, not by their
	 * order in the XML.
	 */
	private final ListDefinition definition = new ListDefinition();

	public AbstractNumberingHandler(UofDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if ("w:lvl".equalsIgnoreCase(qName)) {
			NumberingLevelHandler level = new NumberingLevelHandler(document);
			level.setParent(this);
			level.setElementName(qName);
			getManager().pushHandler(level);
			level.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof NumberingLevelHandler) {
			NumberingLevelHandler level = (NumberingLevelHandler) child;
			// A level handler that produced no level is ignored.
			if (level.getLevel() != null)
				definition.setLevel(level.getLevel().getLevelNumber(), level.getLevel());
		}
		super.onChildEnd(child);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
	}
}
