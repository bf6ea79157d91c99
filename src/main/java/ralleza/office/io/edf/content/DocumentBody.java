package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The body of a fixed-layout UOF document: its template pages, its pages and its outline. A page
 * element with the template locID is read as a template page, every other one as a page; the
 * templates are written first, so that the pages that use them find them when read back.
 */
public class DocumentBody extends XmlNodeHandler implements XmlWritable {

	public static final String ELEMENT_NAME = "版:主体";

	private final EDFDocument document;

	public DocumentBody(EDFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
			throws SAXException {
		// Only attributes and child elements are read. No text is collected here.
		setCollecting(false);
		if (PageXml.PAGE_TAG.equals(qName)) {
			PageXml page = new PageXml(null, document);
			// Only the template locID marks a template. A page with no locID has a null value,
			// which is not equal, so it is read as a page.
			page.setTopLevel(!PageXml.LOC_ID_TEMPLATE.equals(atts.getValue("uof:locID")));
			page.setParent(this);
			page.setElementName(qName);
			// Pushed before the start tag is passed on, so the page's nested events reach it.
			getManager().pushHandler(page);
			page.startElement(uri, localName, qName, atts);
		} else if (OutlineRootXml.OUTLINE_ROOT_TAG.equals(qName)) {
			OutlineRootXml outline = new OutlineRootXml(document);
			outline.setParent(this);
			outline.setElementName(qName);
			getManager().pushHandler(outline);
			outline.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, ELEMENT_NAME);
		closeOpenTagWithNewline(out, indent);
		for (int i = 0; i < document.getTemplateCount(); i++) {
			PageXml template = new PageXml(document.getTemplateAt(i), document);
			// Marked as a template, matching how reading tells the two kinds apart.
			template.setTopLevel(false);
			template.writeIndent(out, indent + 1);
		}
		for (int i = 0; i < document.getChildrenCount(); i++) {
			// Every child of the document must be an EDFPage, or the cast throws
			// ClassCastException.
			new PageXml((EDFPage) document.getChildAt(i), document).writeIndent(out, indent + 1);
		}
		// With no outline entries, no outline element is written.
		if (document.getOutlineCount() > 0) {
			new OutlineRootXml(document).writeIndent(out, indent + 1);
		}
		writeElementEnd(out, indent);
	}
}
