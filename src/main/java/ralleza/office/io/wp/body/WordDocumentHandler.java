/*
 * Reads the body of a UOF 2 word-processing document into sections of a WPDocument and writes it
 * back. While reading, startElement hands each paragraph, table or section element to a child
 * handler bound to the current section. That section is created lazily and added to the document
 * the first time content needs it. onChildEnd clears it after a section element, so the next
 * content starts a new section. Writing walks the document's sections in order and emits each
 * section's paragraphs and tables, followed by its section element.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The content part of a UOF 2 word-processing package (字:文字处理文档_4225). Paragraphs and
 * tables go into the current section; a section element (字:分节) closes the current section
 * with its properties, and the content after it goes into a new section.
 */
public class WordDocumentHandler extends XmlPart {

	public static final String ELEMENT_NAME = "字:文字处理文档_4225";

	private final WPDocument document;

	/**
	 * Section that receives content; null before the first content and again after each section
	 * element, so currentSection() makes a new one on demand.
	 */
	private ralleza.office.dom.wordprocessing.Section current;

	public WordDocumentHandler(WPDocument document) {
		this.document = document;
	}

	private ralleza.office.dom.wordprocessing.Section currentSection() {
		if (current == null) {
			current = new ralleza.office.dom.wordprocessing.Section();
			document.add(current);
		}
		return current;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		XmlPart child = null;
		// Element names are compared ignoring case; any other element gets no handler and is
		// skipped here.
		if (Paragraph.PARAGRAPH_ELEMENT.equalsIgnoreCase(qName))
			child = new Paragraph(currentSection(), document);
		else if (Table.ELEMENT_NAME.equalsIgnoreCase(qName))
			child = new Table(currentSection(), document);
		else if (Section.SECTION_ELEMENT.equalsIgnoreCase(qName))
			child = new Section(currentSection(), document);
		if (child == null)
			return;
		child.setParent(this);
		child.setElementName(qName);
		getManager().addChild(child);
		child.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only a finished section handler resets the current section; paragraph and table ends
		// leave it in place for the content that follows.
		if (child instanceof Section)
			current = null;
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, ELEMENT_NAME);
		closeOpenTagWithNewline(writer, indent);
		for (int i = 0; i < document.getChildrenCount(); i++) {
			DocumentNode node = document.getChildAt(i);
			// Top-level nodes that are not sections are not written.
			if (!(node instanceof ralleza.office.dom.wordprocessing.Section))
				continue;
			ralleza.office.dom.wordprocessing.Section section = (ralleza.office.dom.wordprocessing.Section) node;
			for (int j = 0; j < section.getChildrenCount(); j++) {
				DocumentNode element = section.getChildAt(j);
				if (element instanceof ralleza.office.dom.wordprocessing.Paragraph)
					new Paragraph(document, (ralleza.office.dom.wordprocessing.Paragraph) element).writeIndent(writer, indent + 1);
				else if (element instanceof ralleza.office.dom.wordprocessing.Table)
					new Table(document, (ralleza.office.dom.wordprocessing.Table) element).writeIndent(writer, indent + 1);
			}
			// The section element comes after the section's content, matching the reading rule
			// that a section element closes the section before it.
			new Section(section, document).writeIndent(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
}
