/*
 * Reads and writes a section's headers. While parsing, an odd, even or first-page header element
 * selects one of the section's header/footer containers. Each paragraph or table that follows is
 * handed to a new child handler that adds its content to that container, until endElement clears
 * the choice. writeIndent walks the odd, even and first headers in that order and emits only the
 * non-empty ones, inside a single outer header element.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;
import ralleza.office.dom.wordprocessing.HeaderFooter;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 节的Header/Footer解析器
 */
public class PageHeaders extends XmlPart implements WpXmlConstants {

	/**
	 * 页眉元素名
	 */
	public static final String HEADERS_ELEMENT = "字:页眉_41F3";

	/**
	 * 奇数页页眉元素名
	 */
	public static final String ODD_HEADER_ELEMENT = "字:奇数页页眉_41F4";

	/**
	 * 偶数页页眉元素名
	 */
	public static final String EVEN_HEADER_ELEMENT = "字:偶数页页眉_41F5";

	/**
	 * 首页页眉元素名
	 */
	public static final String FIRST_HEADER_ELEMENT = "字:首页页眉_41F6";

	/**
	 * 文字表元素名
	 */
	public static final String TEXT_TABLE_ELEMENT = "字:文字表_4156";

	// 文档实例
	private UofDocument document = null;

	// 节对象
	private ralleza.office.dom.wordprocessing.Section sectionProps = null;

	// 页眉对象
	private ChildVisitor currentHeader;

	/**
	 * 构造页眉对象实例
	 * @param sectionProps 其所属的节对象
	 * @param document Document对象
	 */
	public PageHeaders(ralleza.office.dom.wordprocessing.Section sectionProps, UofDocument document) {
		super();
		this.sectionProps = sectionProps;
		this.document = document;
	}

	/**
	 * 解析开始元素
	 * @param uri 名字空间
	 * @param localName 元素本地名称
	 * @param qName 元素限定名
	 * @param attributes 元素属性
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Text collection is off because header content comes only from the child handlers created
		// below.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
		}
		// The header kinds map to fixed slots of the section: odd to 2, even to 1, first page to
		// 3. Paragraphs and tables go to whichever slot was selected last, or to null when no
		// header element is open.
		if (ODD_HEADER_ELEMENT.equalsIgnoreCase(qName)) {
			currentHeader = sectionProps.getHeaderFooter(2);
		} else if (EVEN_HEADER_ELEMENT.equalsIgnoreCase(qName)) {
			currentHeader = sectionProps.getHeaderFooter(1);
		} else if (FIRST_HEADER_ELEMENT.equalsIgnoreCase(qName)) {
			currentHeader = sectionProps.getHeaderFooter(3);
		} else if (Paragraph.PARAGRAPH_ELEMENT.equalsIgnoreCase(qName)) {
			// The handler is linked to this parser and registered with the manager, then receives
			// this same opening tag directly so it can read the paragraph's attributes.
			Paragraph parag = new Paragraph(currentHeader, document);
			parag.setParent(this);
			parag.setElementName(qName);
			getManager().addChild(parag);
			parag.startElement(uri, localName, qName, attributes);
		} else if ("字:文字表_416C".equalsIgnoreCase(qName) || TEXT_TABLE_ELEMENT.equalsIgnoreCase(qName)) {
			Table tab = new Table(currentHeader, document);
			tab.setParent(this);
			tab.setElementName(qName);
			getManager().addChild(tab);
			tab.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The base class handles the end first; the current header is then cleared so content
		// after a header element is not attached to the previous slot.
		super.endElement(uri, localName, qName);
		if (ODD_HEADER_ELEMENT.equalsIgnoreCase(qName)) {
			currentHeader = null;
		} else if (EVEN_HEADER_ELEMENT.equalsIgnoreCase(qName)) {
			currentHeader = null;
		} else if (FIRST_HEADER_ELEMENT.equalsIgnoreCase(qName)) {
			currentHeader = null;
		}
	}

	@Override
	public void writeIndent(java.io.Writer writer, int ident) throws java.io.IOException {

		// The outer header element is written unconditionally, so a section with no headers still
		// yields an empty wrapper.
		writeElementStart(writer, ident, HEADERS_ELEMENT);

		HeaderFooter oddHeader = sectionProps.getOddHeader();
		// A header is written only if it exists and has children; for example, an odd header with
		// zero children produces no odd-header element at all.
		if (oddHeader != null && oddHeader.getChildrenCount() > 0) {
			writeElementStart(writer, ident + 1, ODD_HEADER_ELEMENT);
			closeOpenTagWithNewline(writer, ident + 1);

			// Children are converted back one by one through the paragraph or table writer at two
			// levels deeper. Any other node type is silently left out.
			for (int i = 0; i < oddHeader.getChildrenCount(); i++) {
				DocumentNode child = oddHeader.getChildAt(i);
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

		// Same steps as for the odd header, for the even-page header.
		HeaderFooter evenHeader = sectionProps.getEvenHeader();
		if (evenHeader != null && evenHeader.getChildrenCount() > 0) {
			writeElementStart(writer, ident + 1, EVEN_HEADER_ELEMENT);
			closeOpenTagWithNewline(writer, ident + 1);
			for (int i = 0; i < evenHeader.getChildrenCount(); i++) {
				DocumentNode child = evenHeader.getChildAt(i);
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

		// Same steps for the first-page header, written last.
		HeaderFooter firstHeader = sectionProps.getFirstHeader();
		if (firstHeader != null && firstHeader.getChildrenCount() > 0) {
			writeElementStart(writer, ident + 1, FIRST_HEADER_ELEMENT);
			closeOpenTagWithNewline(writer, ident + 1);
			for (int i = 0; i < firstHeader.getChildrenCount(); i++) {
				DocumentNode child = firstHeader.getChildAt(i);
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
