/*
 * Writes a section's odd, even and first-page headers as one "字:页眉" element with a nested element
 * per kind, and reads that structure back from SAX events into the same Section. On write, each
 * kind is fetched from the Section and skipped when null or childless. Its paragraphs and tables
 * are written by Paragraph and TextTable two indent levels deeper. On read, a per-kind start
 * element selects a container from the Section via a numeric kind and stores it in currentHeader.
 * Later paragraph and table elements get child handlers built on that container until the matching
 * end element resets it to null.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.wp.uof.Paragraph;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Headers extends XmlNodeHandler implements WpXmlConstants {
	public static final String headerTag = "字:页眉";
	public static final String locId = "t0027";
	public static final String oddHeaderTag = "字:奇数页页眉";
	public static final String oddLocId = "t0028";
	public static final String evenHeaderTag = "字:偶数页页眉";
	public static final String evenLocId = "t0029";
	public static final String firstHeaderTag = "字:首页页眉";
	public static final String firstLocId = "t0030";

	private UofDocument context = null;
	/**
	 * Section that supplies the headers on write and hands out target containers on read; it must
	 * be non-null for both paths.
	 */
	private Section headers = null;

	public Headers(Section headers2, UofDocument context2) {
		this.headers = headers2;
		this.context = context2;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// The outer element is always emitted, even if none of the three kinds has content.
		writeElementStart(out, indent, headerTag);
		writeStringAttribute(out, "uof:locID", locId);

		ralleza.office.dom.wordprocessing.HeaderFooter header = headers.getOddHeader();
		// Headers without children are left out entirely, so reading the output back never
		// recreates an empty header of that kind.
		if (header != null && header.getChildrenCount() > 0) {
			writeElementStart(out, indent + 1, oddHeaderTag);
			writeStringAttribute(out, "uof:locID", oddLocId);
			// Closing the per-kind start tag here places the children inside it.
			closeOpenTagWithNewline(out, indent + 1);
			for (int j = 0; j < header.getChildrenCount(); j++) {
				DocumentNode docNode = header.getChildAt(j);
				// Separate type checks; a child that is neither a Paragraph nor a Table produces
				// no output.
				if (docNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					(new Paragraph(this.context,
							(ralleza.office.dom.wordprocessing.Paragraph) docNode))
							.writeIndent(out, indent + 2);
				}
				if (docNode instanceof Table) {
					(new TextTable(this.context, (Table) docNode))
							.writeIndent(out, indent + 2);
				}
			}

			writeElementEnd(out, indent + 1);
		}

		// The local is reused for each kind, giving the fixed output order odd, even, first page.
		header = headers.getEvenHeader();
		if (header != null && header.getChildrenCount()> 0) {
			writeElementStart(out, indent + 1, evenHeaderTag);
			writeStringAttribute(out, "uof:locID", evenLocId);
			closeOpenTagWithNewline(out, indent + 1);
			for (int j = 0; j < header.getChildrenCount(); j++) {
				DocumentNode docNode = header.getChildAt(j);
				if (docNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					(new Paragraph(this.context,
							(ralleza.office.dom.wordprocessing.Paragraph) docNode))
							.writeIndent(out, indent + 2);
				}
				if (docNode instanceof Table) {
					(new TextTable(this.context, (Table) docNode))
							.writeIndent(out, indent + 2);
				}
			}

			writeElementEnd(out, indent + 1);
		}

		header = headers.getFirstHeader();
		if (header != null && header.getChildrenCount() > 0) {
			writeElementStart(out, indent + 1, firstHeaderTag);
			writeStringAttribute(out, "uof:locID", firstLocId);
			closeOpenTagWithNewline(out, indent + 1);
			for (int j = 0; j < header.getChildrenCount(); j++) {
				DocumentNode docNode = header.getChildAt(j);
				if (docNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					(new Paragraph(this.context,
							(ralleza.office.dom.wordprocessing.Paragraph) docNode))
							.writeIndent(out, indent + 2);
				}
				if (docNode instanceof Table) {
					(new TextTable(this.context, (Table) docNode))
							.writeIndent(out, indent + 2);
				}
			}

			writeElementEnd(out, indent + 1);
		}

		writeElementEnd(out, indent);

	}

	/**
	 * Container selected by the latest per-kind start element; null before the first and after
	 * each matching end. Paragraph and table handlers created while it is null receive null.
	 */
	private ralleza.office.dom.wordprocessing.ChildVisitor currentHeader;

	@SuppressWarnings("unused")
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.setCollecting(false);
		// Element Name = "字:页眉"
		if (this.getElementName().equalsIgnoreCase(qName) && this.getStrict()) {
			System.out.println(this.getClass().getSimpleName() + "开始解析'"
					+ this.getElementName() + "'");
		}
		// header kinds: 2 odd, 1 even, 3 first page
		if ("字:奇数页页眉".equalsIgnoreCase(qName)) {
			// The numbers passed here (2, 1, 3) differ from the footer kinds in Footers (5, 4, 6);
			// keep both sets in step with getHeaderFooter.
			currentHeader = headers
					.getHeaderFooter(2);
		} else if ("字:偶数页页眉".equalsIgnoreCase(qName)) {
			currentHeader = headers
					.getHeaderFooter(1);
		} else if ("字:首页页眉".equalsIgnoreCase(qName)) {
			currentHeader = headers
					.getHeaderFooter(3);
		} else if ("字:段落".equalsIgnoreCase(qName)) {
			// 段落
			Paragraph node = new Paragraph(this.currentHeader, this.context);
			// The child is linked to this handler, named, and pushed on the manager. It is then
			// handed this start event itself, since the event was dispatched here first.
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(namespaceURI, localName, qName, atts);
		} else if ("字:文字表".equalsIgnoreCase(qName)) {
			// 文字表
			TextTable node = new TextTable(this.currentHeader, this.context);
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(namespaceURI, localName, qName, atts);
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Base end handling runs before the container is cleared for any of the three per-kind
		// elements.
		super.endElement(namespaceURI, localName, qName);
		if ("字:奇数页页眉".equalsIgnoreCase(qName)) {
			currentHeader = null;
		} else if ("字:偶数页页眉".equalsIgnoreCase(qName)) {
			currentHeader = null;
		} else if ("字:首页页眉".equalsIgnoreCase(qName)) {
			currentHeader = null;
		}
	}

}
