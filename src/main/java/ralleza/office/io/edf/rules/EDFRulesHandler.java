package ralleza.office.io.edf.rules;

import office.dom.edf.EDFDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.edf.drawing.PageSetupListHandler;
import ralleza.office.io.uof2.Rules;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The fixed-layout document section of the UOF2 common processing rules. The length unit is kept
 * by the enclosing rules part; the section holds the page-setup list, which PageSetupListHandler
 * reads and writes.
 */
public class EDFRulesHandler extends XmlPart {

	private final EDFDocument document;

	public EDFRulesHandler(EDFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only the page-setup list is read; other elements of the section are passed over.
		if (PageSetupListHandler.ruleSetListTag.equals(qName)) {
			PageSetupListHandler list = new PageSetupListHandler(document);
			list.setParent(this);
			list.setElementName(qName);
			// The list handler is pushed so that it receives the events of the list's content, and
			// is then given its own start tag.
			getHandlerStack().push(list);
			list.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int lvl) throws IOException {
		writeStartTag(writer, lvl, Rules.LAYOUT_DOC_TAG);
		closeStartTag(writer, lvl);
		// The list is always written, from the document, whether or not one was read.
		new PageSetupListHandler(document).writeElement(writer, lvl + 1);
		writeEndTag(writer, lvl);
	}
}
