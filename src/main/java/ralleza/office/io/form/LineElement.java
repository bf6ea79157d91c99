/*
 * Converts a straight-line element to and from a line model. Start and end coordinates come from
 * four attributes, while line width and style go to the model's AlignmentAttribute. startElement
 * reads them only from the element's own opening tag, and writeAttributes writes the points when
 * they are set and the width and style when they are defined.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.AlignmentAttribute;

import java.awt.Point;
import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LineElement extends FormElementBase {
	public static final String TAG_NAME = "表单:直线";
	public static final String LOC_ID = "m0001";
	public static final String ATTR_LIST = "属性";

	public static final String ATTR_START_X = "表单:起点x位置";
	public static final String ATTR_START_Y = "表单:起点y位置";
	public static final String ATTR_END_X = "表单:终点x位置";
	public static final String ATTR_END_Y = "表单:终点y位置";

	public static final String ATTR_POSITION = "表单:定位";
	public static final String ATTR_LINE_WIDTH = "表单:线宽";
	public static final String ATTR_STYLE = "表单:样式";

	private ralleza.office.dom.form.LineElement line;
	private AbstractContainer parent;

	public LineElement(AbstractContainer parent,
			ralleza.office.dom.form.LineElement line) {
		super(line);
		this.line = line;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			if (line == null) {
				line = new ralleza.office.dom.form.LineElement();
				parent.addElement(line);
				model = line;
			}
			AlignmentAttribute aa = line.toAlignment();
			// A fresh Point starts at (0,0), so a missing coordinate reads as 0: startX="10" alone
			// gives a start of (10,0). Start and end are always replaced, even when no coordinate
			// attribute is present.
			Point point = new Point();
			String startX = atts.getValue(ATTR_START_X);
			if (startX != null) {
				// Integer.valueOf accepts only whole decimal numbers, so a value such as "10.5"
				// throws NumberFormatException.
				point.x = Integer.valueOf(startX);
			}
			String startY = atts.getValue(ATTR_START_Y);
			if (startY != null) {
				point.y = Integer.valueOf(startY);
			}
			line.setStart(point);

			point = new Point();
			String endX = atts.getValue(ATTR_END_X);
			if (endX != null) {
				point.x = Integer.valueOf(endX);
			}
			String endY = atts.getValue(ATTR_END_Y);
			if (endY != null) {
				point.y = Integer.valueOf(endY);
			}
			line.setEnd(point);
			String lineWidth = atts.getValue(ATTR_LINE_WIDTH);
			if (lineWidth != null) {
				aa.setLineWidth(Integer.valueOf(lineWidth));
			}
			String style = atts.getValue(ATTR_STYLE);
			if (style != null) {
				// Byte.valueOf accepts only -128 to 127 and throws NumberFormatException for
				// anything outside that range.
				aa.setLineStyle(Byte.valueOf(style));
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeXml(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		writeStringAttribute(writer, "uof:locID", LOC_ID);
		writeStringAttribute(writer, "uof:attrList", ATTR_LIST);
		super.writeXml(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		if (line.getStart() != null) {
			// Point.getX returns the int coordinate widened to double, so a start x of 10 is
			// passed on as 10.0.
			writeDoubleAttribute(writer, ATTR_START_X, line.getStart().getX());
			writeDoubleAttribute(writer, ATTR_START_Y, line.getStart().getY());
		}
		if (line.getEnd() != null) {
			writeDoubleAttribute(writer, ATTR_END_X, line.getEnd().getX());
			writeDoubleAttribute(writer, ATTR_END_Y, line.getEnd().getY());
		}
		AlignmentAttribute aa = line.toAlignment();
		// Width and style are written only when the alignment reports them as defined.
		if (aa.isDefined(Integer.valueOf(AlignmentAttribute.LINE_WIDTH_ID))) {
			writeFloatAttribute(writer, ATTR_LINE_WIDTH, aa.getLineWidth());
		}
		if (aa.isDefined(Integer.valueOf(AlignmentAttribute.LINE_STYLE_ID))) {
			writeByteAttribute(writer, ATTR_STYLE, aa.getLineStyle());
		}
	}
}
