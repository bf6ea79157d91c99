/*
 * Reads one side of a border from the attributes of its start tag into a LineStyle, and writes it
 * back as a self-closing element named by setElementName. On reading, a new LineStyle replaces any
 * line given to the constructor. On writing, optional attributes that hold default values are left
 * out.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.R;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 边框的一条边线（uof:上、uof:左、uof:右、uof:下、uof:对角线1、uof:对角线2）：
 * 线型、线色、宽度、边距与阴影。元素名由 setElementName 给出。
 */
public class BorderSideHandler extends XmlNodeHandler {

	public static final String LINE_TYPE_ATTR = "uof:线型";
	public static final String COLOR_ATTR = "uof:线色";
	public static final String WIDTH_ATTR = "uof:宽度";
	public static final String OFFSET_ATTR = "uof:边距";
	public static final String SHADOW_ATTR = "uof:阴影";

	private LineStyle borderLine;
	/**
	 * Location id written as the first attribute when set through setLocId; reading never sets it.
	 */
	private String locId;

	public BorderSideHandler() {
	}

	public BorderSideHandler(LineStyle borderLine) {
		this.borderLine = borderLine;
	}

	public void setLocId(String locId) {
		this.locId = locId;
	}

	public LineStyle getBorderLine() {
		return borderLine;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Events for any other element are ignored, so all values come from the attributes of this
		// element's own start tag.
		if (!getElementName().equalsIgnoreCase(qName)) {
			return;
		}
		// The line-type attribute may be absent, in which case R.parseLineStyle receives null.
		borderLine = LineStyle.createWithLineStyle(R.parseLineStyle(attributes.getValue(LINE_TYPE_ATTR)));
		String value = attributes.getValue(COLOR_ATTR);
		if (value != null) {
			borderLine.setColor(Color2.parseColor(value));
		}
		value = attributes.getValue(WIDTH_ATTR);
		if (value != null) {
			borderLine.setWidth(Float.parseFloat(value));
		}
		value = attributes.getValue(OFFSET_ATTR);
		if (value != null) {
			borderLine.setOffset(Float.parseFloat(value));
		}
		value = attributes.getValue(SHADOW_ATTR);
		if (value != null) {
			borderLine.setShadow(Boolean.parseBoolean(value));
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, getElementName());
		if (locId != null) {
			writeLocId(writer, locId);
		}
		writeStringAttribute(writer, LINE_TYPE_ATTR, R.lineStyleToString(borderLine.getLineStyle()));
		if (borderLine.getColor() != null) {
			writeStringAttribute(writer, COLOR_ATTR, borderLine.getColor().toColorString());
		}
		// A width or offset of exactly zero is not written, and the shadow attribute appears only
		// when shadow is on.
		if (borderLine.getWidth() != 0) {
			writeDoubleAttribute(writer, WIDTH_ATTR, borderLine.getWidth());
		}
		if (borderLine.getOffset() != 0) {
			writeDoubleAttribute(writer, OFFSET_ATTR, borderLine.getOffset());
		}
		if (borderLine.isShadow()) {
			writeBooleanAttribute(writer, SHADOW_ATTR, true);
		}
		writeSelfClose(writer, indent);
	}
}
