package ralleza.office.io.wp.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.SectionProperties;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The properties of a section (字:节属性): paper size, margins, header and footer distances,
 * orientation and column count. Child elements are matched without the "_code" suffix that
 * UOF 2 names carry, so the same handler reads both versions.
 */
public class SectionPropertiesElement extends XmlNodeHandler {

	public static final String ELEMENT_NAME = "字:节属性";
	public static final String PAPER = "字:纸张";
	public static final String MARGINS = "字:页边距";
	public static final String HEADER_FOOTER = "字:页眉页脚位置";
	public static final String ORIENTATION = "字:纸张方向";
	public static final String COLUMNS = "字:分栏";

	private final SectionProperties properties;

	public SectionPropertiesElement(Section section, UofDocument document) {
		this(section.getSectionProperties(), section, document);
	}

	public SectionPropertiesElement(SectionProperties properties, Section section, UofDocument document) {
		this.properties = properties;
	}

	private static String base(String name) {
		int i = name.lastIndexOf('_');
		return i > 0 ? name.substring(0, i) : name;
	}

	private static Float number(Attributes attributes, String name) {
		String value = attributes.getValue(name);
		return value == null ? null : Float.valueOf(value);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		String name = base(qName);
		setCollecting(ORIENTATION.equals(name));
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
			String count = attributes.getValue("字:栏数");
			if (count != null)
				properties.setColumnCount(Integer.parseInt(count));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (ORIENTATION.equals(base(qName)))
			properties.setOrientation(getCollectedText().trim());
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, ELEMENT_NAME);
		closeOpenTagWithNewline(w, tabs);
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
		writeText(w, properties.isLandscape() ? "landscape" : "portrait");
		writeElementEnd(w, tabs + 1);
		writeElementStart(w, tabs + 1, COLUMNS);
		writeStringAttribute(w, "字:栏数", String.valueOf(properties.getColumnCount()));
		writeElementEnd(w, tabs + 1);
		writeElementEnd(w, tabs);
	}
}
