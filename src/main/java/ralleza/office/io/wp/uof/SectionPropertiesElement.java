/*
 * Maps a section's page setup between UOF section-property elements and a SectionProperties
 * object, and hands header and footer elements to their own handlers. Each start tag is matched by
 * its name with any trailing underscore suffix removed. Header and footer elements are pushed on
 * the parser manager only when a section is known. The other children set sizes, margins and
 * columns from their attributes, while the orientation is gathered as text and set when its
 * element ends. Writing always emits paper, margins, header and footer positions, orientation and
 * columns, then the UOF 2 or UOF 1 headers and footers.
 */
package ralleza.office.io.wp.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.body.PageFooters;
import ralleza.office.io.wp.body.PageHeaders;
import ralleza.office.io.wp.xml.Footers;
import ralleza.office.io.wp.xml.Headers;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The properties of a section (字:节属性): paper size, margins, header and footer distances,
 * orientation and column count, and the section's headers and footers (Headers/Footers in UOF 1,
 * PageHeaders/PageFooters in UOF 2). Child elements are matched without the "_code" suffix that
 * UOF 2 names carry, so the same handler reads both versions.
 */
public class SectionPropertiesElement extends XmlNodeHandler {

	public static final String ELEMENT_NAME = "字:节属性";
	public static final String PAPER = "字:纸张";
	public static final String MARGINS = "字:页边距";
	public static final String HEADER_FOOTER = "字:页眉页脚位置";
	public static final String ORIENTATION = "字:纸张方向";
	public static final String COLUMNS = "字:分栏";
	/** The UOF 2 name; written when the handler is given it as its element name. */
	public static final String UOF2_ELEMENT_NAME = "字:节属性_421B";

	private final SectionProperties properties;
	/** The section whose headers and footers are read and written; null for earlier property states. */
	private Section section;
	private final UofDocument document;

	/**
	 * Uses the section's own properties and keeps the section for its headers and footers.
	 */
	public SectionPropertiesElement(Section section, UofDocument document) {
		this(section.getSectionProperties(), section, document);
		this.section = section;
	}

	/**
	 * This form keeps only the properties. The section stays null unless the other constructor
	 * sets it, so header and footer children are then neither read nor written.
	 */
	public SectionPropertiesElement(SectionProperties properties, Section section, UofDocument document) {
		this.properties = properties;
		this.document = document;
	}

	/**
	 * Example: "字:节属性_421B" gives "字:节属性". A name without an underscore, or one whose only
	 * underscore is its first character, is kept whole.
	 */
	private static String base(String name) {
		int i = name.lastIndexOf('_');
		return i > 0 ? name.substring(0, i) : name;
	}

	/**
	 * A missing attribute gives null, so the property keeps its earlier value. A non-numeric value
	 * makes Float.valueOf throw NumberFormatException.
	 */
	private static Float number(Attributes attributes, String name) {
		String value = attributes.getValue(name);
		return value == null ? null : Float.valueOf(value);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String name = base(qName);
		// Collecting is switched on only when the orientation element starts, so its text is
		// available at its end tag.
		setCollecting(ORIENTATION.equals(name));
		XmlNodeHandler child = null;
		// Header and footer tags are compared by their full names, not by the stripped ones.
		if (Headers.headerTag.equals(qName))
			child = new Headers(section, document);
		else if (PageHeaders.HEADERS_ELEMENT.equals(qName))
			child = new PageHeaders(section, document);
		else if (Footers.footerTag.equals(qName))
			child = new Footers(section, document);
		else if (PageFooters.FOOTERS_ELEMENT.equals(qName))
			child = new PageFooters(section, document);
		// Without a section, a header or footer element falls through to the property checks below
		// instead of being read.
		if (child != null && section != null) {
			child.setParent(this);
			child.setElementName(qName);
			getManager().pushHandler(child);
			child.startElement(uri, localName, qName, attributes);
			return;
		}
		Float v;
		if (PAPER.equals(name)) {
			if ((v = number(attributes, "uof:宽度")) != null)
				properties.setPageWidth(v);
			if ((v = number(attributes, "uof:高度")) != null)
				properties.setPageHeight(v);
		} else if (MARGINS.equals(name)) {
			if ((v = number(attributes, "uof:左")) != null)
				properties.setLeftMargin(v);
			if ((v = number(attributes, "uof:上")) != null)
				properties.setTopMargin(v);
			if ((v = number(attributes, "uof:右")) != null)
				properties.setRightMargin(v);
			if ((v = number(attributes, "uof:下")) != null)
				properties.setBottomMargin(v);
		} else if (HEADER_FOOTER.equals(name)) {
			if ((v = number(attributes, "字:页眉")) != null)
				properties.setHeaderMargin(v);
			if ((v = number(attributes, "字:页脚")) != null)
				properties.setFooterMargin(v);
		} else if (COLUMNS.equals(name)) {
			// A non-integer count makes Integer.parseInt throw NumberFormatException.
			String count = attributes.getValue("字:栏数");
			if (count != null)
				properties.setColumnCount(Integer.parseInt(count));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The collected text is trimmed, so surrounding whitespace and newlines do not reach the
		// orientation value.
		if (ORIENTATION.equals(base(qName)))
			properties.setOrientation(getCollectedText().trim());
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		// The UOF 2 form is chosen only when the element name set on this handler is exactly the
		// UOF 2 name; any other name, or none, writes the UOF 1 name.
		boolean uof2 = UOF2_ELEMENT_NAME.equals(getElementName());
		writeElementStart(w, tabs, uof2 ? UOF2_ELEMENT_NAME : ELEMENT_NAME);
		closeOpenTagWithNewline(w, tabs);
		// The child elements carry the same short names in both versions.
		writeElementStart(w, tabs + 1, PAPER);
		writeNumberAttribute(w, "uof:宽度", properties.getPageWidth());
		writeNumberAttribute(w, "uof:高度", properties.getPageHeight());
		writeElementEnd(w, tabs + 1);
		writeElementStart(w, tabs + 1, MARGINS);
		writeNumberAttribute(w, "uof:左", properties.getLeftMargin());
		writeNumberAttribute(w, "uof:上", properties.getTopMargin());
		writeNumberAttribute(w, "uof:右", properties.getRightMargin());
		writeNumberAttribute(w, "uof:下", properties.getBottomMargin());
		writeElementEnd(w, tabs + 1);
		writeElementStart(w, tabs + 1, HEADER_FOOTER);
		writeNumberAttribute(w, "字:页眉", properties.getHeaderMargin());
		writeNumberAttribute(w, "字:页脚", properties.getFooterMargin());
		writeElementEnd(w, tabs + 1);
		writeElementStart(w, tabs + 1, ORIENTATION);
		closeOpenTagWithNewline(w, tabs + 1);
		// The orientation is written as landscape or portrait from isLandscape, whatever text was
		// read.
		writeText(w, properties.isLandscape() ? "landscape" : "portrait");
		writeElementEnd(w, tabs + 1);
		writeElementStart(w, tabs + 1, COLUMNS);
		writeStringAttribute(w, "字:栏数", String.valueOf(properties.getColumnCount()));
		writeElementEnd(w, tabs + 1);
		// Headers and footers follow the page settings and are skipped when no section is known.
		if (section != null && uof2) {
			new PageHeaders(section, document).writeIndent(w, tabs + 1);
			new PageFooters(section, document).writeIndent(w, tabs + 1);
		} else if (section != null) {
			new Headers(section, document).writeIndent(w, tabs + 1);
			new Footers(section, document).writeIndent(w, tabs + 1);
		}
		writeElementEnd(w, tabs);
	}
}
