/*
 * Maps DOCX border elements to a Border and back. The handler's own element creates an empty
 * Border when none was passed in. Each side child is then turned into a LineStyle by line(), or
 * into null for no line. Writing emits the four sides in the order top, left, bottom, right, and
 * nothing at all when there is no border.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The borders of a paragraph, table or cell (w:pBdr, w:tblBorders, w:tcBorders): one child a side
 * (w:top, w:left, w:bottom, w:right) with its width in eighths of a point (w:sz) and colour.
 * A side whose w:val is "nil" or "none" has no line.
 */
public class BorderPropertiesHandler extends XmlPart {

	private Border border;

	public BorderPropertiesHandler(Border border) {
		this.border = border;
	}

	public Border getBorder() {
		return border;
	}

	/**
	 * Width example: w:sz="12" gives 12 / 8 = 1.5 points, and a missing w:sz gives 0.5. A missing
	 * or "auto" colour uses the default colour. Any w:val other than nil or none is read as a line
	 * of the same fixed kind.
	 */
	private static LineStyle line(Attributes attributes) {
		String val = attributes.getValue("w:val");
		if (val == null || "nil".equals(val) || "none".equals(val))
			return null;
		String size = attributes.getValue("w:sz");
		String color = attributes.getValue("w:color");
		float width = size == null ? 0.5F : Float.parseFloat(size) / 8.0F;
		Color2 rgb = color == null || "auto".equals(color) ? Color2.DEFAULT_COLOR : Color2.fromHex(color);
		return LineStyle.createFull((byte) 2, (byte) 1, width, rgb);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// The start of the handler's own element has to come first, since the side branches below
		// use the border it ensures.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (border == null)
				border = Border.newEmpty();
			return;
		}
		if ("w:top".equalsIgnoreCase(qName))
			border.setTop(line(attributes));
		else if ("w:left".equalsIgnoreCase(qName))
			border.setLeft(line(attributes));
		else if ("w:bottom".equalsIgnoreCase(qName))
			border.setBottom(line(attributes));
		else if ("w:right".equalsIgnoreCase(qName))
			border.setRight(line(attributes));
	}

	private void side(Writer writer, int indent, String tag, LineStyle line) throws IOException {
		writeElementStart(writer, indent, tag);
		if (line == null) {
			writeStringAttribute(writer, "w:val", "nil");
		} else {
			writeStringAttribute(writer, "w:val", "single");
			// The width is turned back into eighths and rounded: 1.5 gives 12, and 0.3 gives 2.4,
			// which rounds to 2.
			writeStringAttribute(writer, "w:sz", String.valueOf(Math.round(line.getWidth() * 8)));
		}
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		if (border == null)
			return;
		side(writer, indent, "w:top", border.getTop());
		side(writer, indent, "w:left", border.getLeft());
		side(writer, indent, "w:bottom", border.getBottom());
		side(writer, indent, "w:right", border.getRight());
	}
}
