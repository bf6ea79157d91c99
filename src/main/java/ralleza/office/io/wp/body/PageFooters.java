/*
 * Reads and writes a section's footers. While parsing, an odd, even or first-page footer element
 * selects one of the section's header/footer containers, and each paragraph or table inside it
 * gets a child handler that adds content to that container. endElement clears the choice again.
 * writeIndent emits the odd, even and first footers in that order, wrapping each non-empty one in
 * its own element inside one outer footer element.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageFooters extends XmlNodeHandler implements WpXmlConstants {

	public static final String FOOTERS_ELEMENT = "字:页脚_41F7";
	public static final String ODD_FOOTER_ELEMENT = "字:奇数页页脚_41F8";
	public static final String EVEN_FOOTER_ELEMENT = "字:偶数页页脚_41F9";
	public static final String FIRST_FOOTER_ELEMENT = "字:首页页脚_41FA";

	/**
	 * Section whose footer containers are filled while parsing and read while writing.
	 */
	private ralleza.office.dom.wordprocessing.Section sectionProps = null;

	private UofDocument document = null;

	/**
	 * Container that new paragraphs and tables are attached to; outside an odd, even or first-page
	 * footer element it is null, and child handlers then receive null.
	 */
	private ChildVisitor currentFooter;

	public PageFooters(ralleza.office.dom.wordprocessing.Section sectionProps, UofDocument document) {
		super();
		this.sectionProps = sectionProps;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Text collection stays off because all footer content is built by child handlers.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
		}
		// Each footer kind picks a fixed slot of the section: odd uses 5, even 4, first page 6. A
		// later paragraph or table goes to the slot picked last.
		if (ODD_FOOTER_ELEMENT.equalsIgnoreCase(qName)) {
			currentFooter = sectionProps.getHeaderFooter(5);
		} else if (EVEN_FOOTER_ELEMENT.equalsIgnoreCase(qName)) {
			currentFooter = sectionProps.getHeaderFooter(4);
		} else if (FIRST_FOOTER_ELEMENT.equalsIgnoreCase(qName)) {
			currentFooter = sectionProps.getHeaderFooter(6);
		} else if (Paragraph.PARAGRAPH_ELEMENT.equalsIgnoreCase(qName)) {
			// The handler is linked to this parser, registered with the manager, and then given
			// this same opening tag so it starts from the paragraph's own attributes.
			Paragraph parag = new Paragraph(currentFooter, document);
			parag.setParent(this);
			parag.setElementName(qName);
			getManager().addChild(parag);
			parag.startElement(uri, localName, qName, attributes);
		} else if ("字:文字表_416C".equalsIgnoreCase(qName)) {
			// Only this table element name is recognised here; the table handler is set up the
			// same way as the paragraph handler.
			Table tab = new Table(currentFooter, document);
			tab.setParent(this);
			tab.setElementName(qName);
			getManager().addChild(tab);
			tab.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing the container when a footer closes keeps content that follows from landing in
		// the previous slot.
		super.endElement(uri, localName, qName);
		if (ODD_FOOTER_ELEMENT.equalsIgnoreCase(qName)) {
			currentFooter = null;
		} else if (EVEN_FOOTER_ELEMENT.equalsIgnoreCase(qName)) {
			currentFooter = null;
		} else if (FIRST_FOOTER_ELEMENT.equalsIgnoreCase(qName)) {
			currentFooter = null;
		}
	}

	@Override
	public void writeIndent(java.io.Writer writer, int ident) throws java.io.IOException {

		// The outer footer element is always written, even when all three footers are missing or
		// empty.
		writeElementStart(writer, ident, FOOTERS_ELEMENT);

		HeaderFooter oddFooter = sectionProps.getOddFooter();
		// A footer is emitted only if it exists and has at least one child, so an empty footer
		// leaves no element.
		if (oddFooter != null && oddFooter.getChildrenCount() > 0) {
			writeElementStart(writer, ident + 1, ODD_FOOTER_ELEMENT);
			closeOpenTagWithNewline(writer, ident + 1);

			// Each child is wrapped in the writer for its type and written two levels deeper.
			// Children that are neither paragraphs nor tables are skipped.
			for (int i = 0; i < oddFooter.getChildrenCount(); i++) {
				DocumentNode child = oddFooter.getChildAt(i);
				if (child instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					Paragraph par = new Paragraph(document, (ralleza.office.dom.wordprocessing.Paragraph) child);
					par.writeIndent(writer, ident + 2);
				}
				if (child instanceof ralleza.office.dom.wordprocessing.Table) {
					Table tab = new Table(document, (ralleza.office.dom.wordprocessing.Table) child);
					tab.writeIndent(writer, ident + 2);
				}
			}
			writeElementEnd(writer, ident + 1);
		}

		// Same steps as for the odd footer, applied to the even-page footer.
		HeaderFooter evenFooter = sectionProps.getEvenFooter();
		if (evenFooter != null && evenFooter.getChildrenCount() > 0) {
			writeElementStart(writer, ident + 1, EVEN_FOOTER_ELEMENT);
			closeOpenTagWithNewline(writer, ident + 1);
			for (int i = 0; i < evenFooter.getChildrenCount(); i++) {
				DocumentNode child = evenFooter.getChildAt(i);
				if (child instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					Paragraph par = new Paragraph(document, (ralleza.office.dom.wordprocessing.Paragraph) child);
					par.writeIndent(writer, ident + 2);
				}
				if (child instanceof ralleza.office.dom.wordprocessing.Table) {
					Table tab = new Table(document, (ralleza.office.dom.wordprocessing.Table) child);
					tab.writeIndent(writer, ident + 2);
				}
			}
			writeElementEnd(writer, ident + 1);
		}

		// Same steps again for the first-page footer, which is written last.
		HeaderFooter firstFooter = sectionProps.getFirstFooter();
		if (firstFooter != null && firstFooter.getChildrenCount() > 0) {
			writeElementStart(writer, ident + 1, FIRST_FOOTER_ELEMENT);
			closeOpenTagWithNewline(writer, ident + 1);
			for (int i = 0; i < firstFooter.getChildrenCount(); i++) {
				DocumentNode child = firstFooter.getChildAt(i);
				if (child instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					Paragraph par = new Paragraph(document, (ralleza.office.dom.wordprocessing.Paragraph) child);
					par.writeIndent(writer, ident + 2);
				}
				if (child instanceof ralleza.office.dom.wordprocessing.Table) {
					Table tab = new Table(document, (ralleza.office.dom.wordprocessing.Table) child);
					tab.writeIndent(writer, ident + 2);
				}
			}
			writeElementEnd(writer, ident + 1);
		}

		writeElementEnd(writer, ident);
	}

}
