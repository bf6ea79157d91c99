/*
 * Writes a section's odd, even and first-page footers as one "字:页脚" element with a nested element
 * per kind, and reads that structure back from SAX events into the same Section. On write, each
 * kind is fetched from the Section and skipped when null or childless. Its paragraphs and tables
 * are handed to Paragraph and TextTable writers two indent levels deeper. On read, a per-kind
 * start element picks a target container and stores it in currentFooter. Paragraph and table
 * elements get child handlers built on that container, and the matching end element clears it, so
 * content is only routed correctly inside one of the three per-kind elements.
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

public class Footers extends XmlNodeHandler implements WpXmlConstants {
	public static final String footerTag = "字:页脚";
	public static final String locId = "t0031";
	public static final String oddFooterTag = "字:奇数页页脚";
	public static final String oddLocId = "t0032";
	public static final String evenFooterTag = "字:偶数页页脚";
	public static final String evenLocId = "t0033";
	public static final String firstFooterTag = "字:首页页脚";
	public static final String firstLocId = "t0034";

	/**
	 * Section that supplies the footers on write and hands out the target containers on read; it
	 * is dereferenced without a null check in both paths.
	 */
	private Section footers = null;
	private UofDocument context = null;

	public Footers(Section footers2, UofDocument context2) {
		this.footers = footers2;
		this.context = context2;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// The outer element is written even when all three kinds are skipped, so a section without
		// footers still yields an empty "字:页脚".
		writeElementStart(out, indent, footerTag);
		writeStringAttribute(out, "uof:locID", locId);

		ralleza.office.dom.wordprocessing.HeaderFooter footer = footers.getOddFooter();
		// A footer with no children is not written at all, so an empty footer cannot be recreated
		// when the output is read back.
		if (footer != null && footer.getChildrenCount() > 0) {
			writeElementStart(out, indent + 1, oddFooterTag);
			writeStringAttribute(out, "uof:locID", oddLocId);
			// The per-kind start tag is closed before any child is written, so the child elements
			// land inside it.
			closeOpenTagWithNewline(out, indent + 1);
			for (int j = 0; j < footer.getChildrenCount(); j++) {
				DocumentNode docNode = footer.getChildAt(j);
				// Two independent type checks rather than an else-if chain; a child that is
				// neither a Paragraph nor a Table is skipped without output.
				if (docNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					(new Paragraph(this.context, (ralleza.office.dom.wordprocessing.Paragraph) docNode))
							.writeIndent(out, indent + 2);
				}
				if (docNode instanceof Table) {
					(new TextTable(this.context, (Table) docNode))
							.writeIndent(out, indent + 2);
				}
			}
			writeElementEnd(out, indent + 1);
		}

		// The same local is reused, and the kinds are always emitted in the fixed order odd, even,
		// first page.
		footer = footers.getEvenFooter();
		if (footer != null && footer.getChildrenCount() > 0) {
			writeElementStart(out, indent + 1, evenFooterTag);
			writeStringAttribute(out, "uof:locID", evenLocId);
			closeOpenTagWithNewline(out, indent + 1);

			for (int j = 0; j < footer.getChildrenCount(); j++) {
				DocumentNode docNode = footer.getChildAt(j);
				if (docNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					(new Paragraph(this.context, (ralleza.office.dom.wordprocessing.Paragraph) docNode))
							.writeIndent(out, indent + 2);
				}
				if (docNode instanceof Table) {
					(new TextTable(this.context, (Table) docNode))
							.writeIndent(out, indent + 2);
				}
			}

			writeElementEnd(out, indent + 1);
		}

		footer = footers.getFirstFooter();
		if (footer != null && footer.getChildrenCount() > 0) {
			writeElementStart(out, indent + 1, firstFooterTag);
			writeStringAttribute(out, "uof:locID", firstLocId);
			closeOpenTagWithNewline(out, indent + 1);

			for (int j = 0; j < footer.getChildrenCount(); j++) {
				DocumentNode docNode = footer.getChildAt(j);
				if (docNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
					(new Paragraph(this.context, (ralleza.office.dom.wordprocessing.Paragraph) docNode))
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
	 * Container chosen by the most recent per-kind start element; it is null before the first one
	 * and after each matching end, and paragraph and table handlers created in that state receive
	 * null.
	 */
	private ralleza.office.dom.wordprocessing.ChildVisitor currentFooter;

	@SuppressWarnings("unused")
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.setCollecting(false);
		// Element Name = "字:页脚"
		if (this.getElementName().equalsIgnoreCase(qName) && this.getStrict()) {
			System.out.println(this.getClass().getSimpleName() + "开始解析'"
					+ this.getElementName() + "'");
		}
		// footer kinds: 5 odd, 4 even, 6 first page
		if ("字:奇数页页脚".equalsIgnoreCase(qName)) {
			currentFooter = footers
					.getHeaderFooter(5);
		} else if ("字:偶数页页脚".equalsIgnoreCase(qName)) {
			currentFooter = footers
					.getHeaderFooter(4);
		} else if ("字:首页页脚".equalsIgnoreCase(qName)) {
			currentFooter = footers
					.getHeaderFooter(6);
		} else if ("字:段落".equalsIgnoreCase(qName)) {
			// 段落
			Paragraph node = new Paragraph(this.currentFooter, this.context);
			// The child handler is linked to this parent, named, and pushed on the manager. It is
			// then given this same start event directly, because the event has already been
			// delivered here.
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(namespaceURI, localName, qName, atts);
		} else if ("字:文字表".equalsIgnoreCase(qName)) {
			// 文字表
			TextTable node = new TextTable(this.currentFooter, this.context);
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(namespaceURI, localName, qName, atts);
		}

	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// The base handling runs first; the container is cleared only afterwards, and only for the
		// three per-kind elements.
		super.endElement(namespaceURI, localName, qName);
		if ("字:奇数页页脚".equalsIgnoreCase(qName)) {
			currentFooter = null;
		} else if ("字:偶数页页脚".equalsIgnoreCase(qName)) {
			currentFooter = null;
		} else if ("字:首页页脚".equalsIgnoreCase(qName)) {
			currentFooter = null;
		}
	}

}
