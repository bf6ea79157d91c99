/*
 * Reads and writes an OFD Border element through a Border object. Reading takes line width,
 * horizontal and vertical corner radii, dash offset and dash pattern from the Border tag. A
 * BorderColor child is parsed by a ColorSpaceHandler, and onChildEnd stores its colour. On
 * writing, every length is multiplied by getScale. Line width and BorderColor are always written;
 * a corner radius is omitted when it scales to 0, the dash offset when it equals -1, and the dash
 * pattern when there is none.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.Border;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 边框
 */
public class BorderHandler extends BaseOfdHandler {

	/**
	 * 边框
	 */
	protected static final String BORDER_TAG = "Border";

	/**
	 * 线宽
	 */
	private static final String LINE_WIDTH_ATTR = "LineWidth";

	/**
	 * 水平圆角半径
	 */
	private static final String HORIZONAL_CORNER_RADIUS_ATTR = "HorizonalCornerRadius";

	/**
	 * 垂直圆角半径
	 */
	private static final String VERTICAL_CORNER_RADIUS_ATTR = "VerticalCornerRadius";

	/**
	 * 虚线偏移量
	 */
	private static final String DASH_OFFSET_ATTR = "DashOffset";

	/**
	 * 虚线模式
	 */
	private static final String DASH_PATTERN_ATTR = "DashPattern";

	/**
	 * 边框颜色
	 */
	private static final String BORDER_COLOR_TAG = "BorderColor";

	/**
	 * Used only to create the ColorSpaceHandler for the border colour.
	 */
	private EDFDocument document;

	private Border border;

	/**
	 * 边框
	 *
	 * @param document
	 *            EDF文档
	 * @param border
	 *            容器边框
	 */
	public BorderHandler(EDFDocument document, Border border) {
		this.document = document;
		this.border = border;
		// No element name is set here, so a creator sets it before this handler is used.
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (this.matchesName(BORDER_TAG, qName)) {
			logger.trace("开始解析'" + this.getElementName() + "'");
			if (border == null) {
				// When no Border was supplied, an unset one is created from the first Border tag.
				border = Border.newUnset();
			}

			// 线宽，单位：mm
			String LineWidth = this.getAttribute(attributes, LINE_WIDTH_ATTR);
			if (this.isNotEmpty(LineWidth)) {
				// Float.valueOf is unboxed into a float. Non-numeric text throws
				// NumberFormatException.
				float lw = Float.valueOf(LineWidth);
				border.setOutlineWidth(lw);
			}

			// 水平圆角半径，单位：mm
			String HorizonalCornerRadius = this.getAttribute(attributes, HORIZONAL_CORNER_RADIUS_ATTR);
			if (this.isNotEmpty(HorizonalCornerRadius)) {
				float hcr = Float.valueOf(HorizonalCornerRadius);
				border.setCornerWidth(hcr);
			}

			// 垂直圆角半径，单位：mm
			String VerticalCornerRadius = this.getAttribute(attributes, VERTICAL_CORNER_RADIUS_ATTR);
			if (this.isNotEmpty(VerticalCornerRadius)) {
				float vcr = Float.valueOf(VerticalCornerRadius);
				border.setCornerHeight(vcr);
			}

			// 虚线偏移量，单位：mm
			String DashOffset = this.getAttribute(attributes, DASH_OFFSET_ATTR);
			if (this.isNotEmpty(DashOffset)) {
				border.setDashPhase(Float.valueOf(DashOffset).floatValue());
			}

			// 虚线模式，单位：mm
			String DashPattern = this.getAttribute(attributes, DASH_PATTERN_ATTR);
			if (this.isNotEmpty(DashPattern)) {
				// The pattern text is parsed by StringTool into an array of dash lengths.
				float[] d = StringTool.getFloatArray(DashPattern);
				border.setDashArray(d);
			}
		} else if (this.matchesName(BORDER_COLOR_TAG, qName)) {
			// The colour child gets the current start event directly and reports its colour
			// through onChildEnd.
			ColorSpaceHandler csh = new ColorSpaceHandler(document);
			csh.setElementName(qName);
			csh.setParent(this);
			this.getManager().addChild(csh);
			csh.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ColorSpaceHandler) {
			Color2 clr = ((ColorSpaceHandler) child).getColor();
			if (null != clr) {
				// A null colour leaves the existing border colour as it is.
				border.setColor(clr);
			}
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		writeElementStart(out, indentLevel, this.qualifyLocal(BORDER_TAG));

		// 线宽，单位：mm
		double LineWidth = border.getOutlineWidth() * getScale();
		writeDoubleAttribute(out, this.qualifyByMode(LINE_WIDTH_ATTR, 1), LineWidth);

		// 水平圆角半径，单位：mm
		float HorizonalCornerRadius = border.getCornerWidth();
		HorizonalCornerRadius = HorizonalCornerRadius * getScale();
		// The test runs after scaling, so a radius of 0, or a scale of 0, drops the attribute.
		if (HorizonalCornerRadius != 0) {
			double hcr = HorizonalCornerRadius;
			writeDoubleAttribute(out, this.qualifyByMode(HORIZONAL_CORNER_RADIUS_ATTR, 1), hcr);
		}

		// 垂直圆角半径，单位：mm
		float VerticalCornerRadius = border.getCornerHeight();
		VerticalCornerRadius = VerticalCornerRadius * getScale();
		if (VerticalCornerRadius != 0) {
			double vcr = VerticalCornerRadius;
			writeDoubleAttribute(out, this.qualifyByMode(VERTICAL_CORNER_RADIUS_ATTR, 1), vcr);
		}

		// 虚线偏移量，单位：mm；-1表示未设置
		float DashOffset = border.getDashPhase();
		// The -1 sentinel is compared before scaling. Any other offset, including 0, is written
		// after being multiplied by getScale.
		if (DashOffset != -1) {
			double dashOffset = DashOffset * getScale();
			writeDoubleAttribute(out, this.qualifyByMode(DASH_OFFSET_ATTR, 1), dashOffset);
		}

		// 虚线模式
		float[] DashPattern = border.getDashArray();
		if (DashPattern != null) {
			for (int i = 0; i < DashPattern.length; i++) {
				DashPattern[i] = DashPattern[i] * getScale();
			}
			// The scaled dash lengths are joined into one attribute value by StringTool.
			String grapInfo = StringTool.floatArrayToStr(DashPattern);
			writeStringAttribute(out, this.qualifyByMode(DASH_PATTERN_ATTR, 1), grapInfo);
		}
		closeOpenTagWithNewline(out, indentLevel);

		// BorderColor is always written, as a child one level deeper, through a fresh
		// ColorSpaceHandler holding the border's colour.
		ColorSpaceHandler csh = new ColorSpaceHandler(document);
		csh.setElementName(BORDER_COLOR_TAG);
		csh.setColor(border.getColor());
		csh.writeIndent(out, indentLevel + 1);

		writeElementEnd(out, indentLevel);
	}

	/**
	 * 返回容器边框
	 */
	public Border getBorder() {
		return border;
	}
}
