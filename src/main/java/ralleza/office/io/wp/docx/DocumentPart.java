package ralleza.office.io.wp.docx;

import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The main part of a DOCX package (/word/document.xml): the paragraphs (w:p) and tables (w:tbl)
 * of w:body go into a section, and the body's w:sectPr sets that section's page settings.
 */
public class DocumentPart extends XmlPart {

	private final WPDocument document;

	private Section section;

	public DocumentPart(WPDocument document) {
		this.document = document;
		setDataPackage(document.getDataPackage());
	}

	/**
	 * All body content goes into one section, made on first use and added to the document.
	 */
	private Section section() {
		if (section == null) {
			section = new Section();
			document.add(section);
		}
		return section;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		XmlPart child = null;
		if (ParagraphHandler.PARAGRAPH_TAG.equalsIgnoreCase(qName))
			child = new ParagraphHandler(section(), document);
		else if ("w:tbl".equalsIgnoreCase(qName))
			child = new TableElement(section(), document);
		else if ("w:sectPr".equalsIgnoreCase(qName))
			child = new SectionPropertiesHandler(section(), document);
		if (child == null)
			return;
		child.setParent(this);
		child.setElementName(qName);
		// Each child handler is pushed and given its start tag, so it sees its own element.
		getManager().pushHandler(child);
		child.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
	}
}
