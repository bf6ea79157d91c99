package ralleza.office.io.wp.docx;

import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import ralleza.office.dom.wordprocessing.WPDocument;

/**
 * The relationships of the main part (/word/_rels/document.xml.rels): each relationship id with
 * the package path of its target, for the pictures and parts that the document refers to.
 */
public class RelationshipsPart extends XmlPart {

	private final Map<String, String> targets = new HashMap<String, String>();

	public RelationshipsPart(WPDocument document) {
		setDataPackage(document.getDataPackage());
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Matched by qualified name without regard to case; relationships in the default namespace
		// arrive as plain "Relationship".
		if ("Relationship".equalsIgnoreCase(qName)) {
			String id = attributes.getValue("Id");
			String target = attributes.getValue("Target");
			// Entries without an Id or a Target are skipped. A repeated Id keeps the last Target.
			if (id != null && target != null)
				targets.put(id, target);
		}
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
	}
}
