package ralleza.office.io.edf.rules;

import office.dom.edf.EDFDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.Rules;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;

/**
 * The fixed-layout document section of the UOF2 common processing rules. The length unit is kept
 * by the enclosing rules part; this section carries no rules of its own, so it reads past its
 * children and writes an empty element.
 */
public class EDFRulesHandler extends XmlPart {

	private final EDFDocument document;

	public EDFRulesHandler(EDFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
	}

	@Override
	public void write(Writer writer, int lvl) throws IOException {
		writeStartTag(writer, lvl, Rules.LAYOUT_DOC_TAG);
		closeStartTag(writer, lvl);
		writeEndTag(writer, lvl);
	}
}
