/*
 * Reads and writes a shape's 图:属性 element into a ShapeProperties. The fill child is delegated to a
 * FillSerializer pushed on the manager's stack, and its result is stored back in onChildEnd. Every
 * other child has its text collected and, when it ends, parsed by tag name into line color, line
 * width, width, height or rotation. Writing emits the fill when it exists, the line color when it
 * is set, the line width always, and width, height and rotation only when they are non-zero.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 图形的属性（图:属性）：填充、线颜色、线粗细、宽度、高度与旋转角度，读入或写出一个
 * ShapeProperties。
 */
public class Style extends XmlNodeHandler {

	public static final String PROPERTIES_TAG = "图:属性";
	public static final String FILL_TAG = "图:填充";
	public static final String LINE_COLOR_TAG = "图:线颜色";
	public static final String LINE_WIDTH_TAG = "图:线粗细";
	public static final String WIDTH_TAG = "图:宽度";
	public static final String HEIGHT_TAG = "图:高度";
	public static final String ROTATION_TAG = "图:旋转角度";

	private ShapeProperties properties;
	private UofDocument resources;

	public Style(ShapeProperties properties, UofDocument resources) {
		this.properties = properties;
		this.resources = resources;
		setElementName(PROPERTIES_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collection is switched off at every start, so text from one child cannot leak into the
		// next; only child elements other than the fill and the properties element turn it back
		// on.
		setCollecting(false);
		if (FILL_TAG.equals(qName)) {
			FillSerializer fill = new FillSerializer(properties.getFill(), resources);
			fill.setParent(this);
			fill.setElementName(qName);
			getManager().pushHandler(fill);
			fill.startElement(uri, localName, qName, attributes);
		} else if (!getElementName().equals(qName)) {
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = getCollectedText();
		// Blank or whitespace-only text leaves the property unchanged. Otherwise the text is
		// trimmed first, so " 12.5 " under the width tag sets a width of 12.5.
		if (text != null && text.trim().length() > 0) {
			text = text.trim();
			if (LINE_COLOR_TAG.equals(qName)) {
				properties.setLineColor(Color2.parseColor(text));
			} else if (LINE_WIDTH_TAG.equals(qName)) {
				properties.setLineWidth(Float.parseFloat(text));
			} else if (WIDTH_TAG.equals(qName)) {
				properties.setWidth(Float.parseFloat(text));
			} else if (HEIGHT_TAG.equals(qName)) {
				properties.setHeight(Float.parseFloat(text));
			} else if (ROTATION_TAG.equals(qName)) {
				properties.setRotation(Float.parseFloat(text));
			}
		}
		setCollecting(false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof FillSerializer) {
			// The properties' fill is replaced with whatever fill object the child ends up
			// holding.
			properties.setFill(((FillSerializer) child).getFill());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, PROPERTIES_TAG);
		closeOpenTagWithNewline(out, indent);
		if (properties.getFill() != null) {
			writeElementStart(out, indent + 1, FILL_TAG);
			closeOpenTagWithNewline(out, indent + 1);
			// The fill content sits two levels inside, within the fill wrapper element.
			new FillSerializer(properties.getFill(), resources).writeIndent(out, indent + 2);
			writeElementEnd(out, indent + 1);
		}
		if (properties.getOutlineColor() != null) {
			writeValue(out, indent + 1, LINE_COLOR_TAG, properties.getOutlineColor().toColorString());
		}
		// The line width is written even when it is 0, unlike width, height and rotation.
		writeValue(out, indent + 1, LINE_WIDTH_TAG, String.valueOf(properties.getLineWidth()));
		if (properties.getWidth() != 0) {
			writeValue(out, indent + 1, WIDTH_TAG, String.valueOf(properties.getWidth()));
		}
		if (properties.getHeight() != 0) {
			writeValue(out, indent + 1, HEIGHT_TAG, String.valueOf(properties.getHeight()));
		}
		if (properties.getRotation() != 0) {
			writeValue(out, indent + 1, ROTATION_TAG, String.valueOf(properties.getRotation()));
		}
		writeElementEnd(out, indent);
	}

	private void writeValue(Writer out, int indent, String tag, String value) throws IOException {
		writeElementStart(out, indent, tag);
		writeText(out, value);
		writeElementEnd(out, indent);
	}
}
