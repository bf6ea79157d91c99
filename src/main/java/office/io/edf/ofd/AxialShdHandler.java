/*
 * Reads an OFD axial shading element into a LinearGradientFill and writes one back out. On
 * reading, startElement takes the fill's own attributes from the AxialShd tag, records one stop
 * position per Segment, StartColor or EndColor, and hands each colour tag to a new
 * ColorSpaceHandler registered with the manager. When that child ends, onChildEnd appends its
 * colour, so positions and colours pair up by list index. On writing, writeIndent gives an unnamed
 * fill a document-unique ID, scales the start and end points by getScale, and emits one Segment
 * with a nested Color per colour, taking the position at the same index.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Fill.LinearGradientFill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 轴向渐变填充
 */
public class AxialShdHandler extends BaseOfdHandler {

	/**
	 * 轴向渐变填充
	 */
	protected static final String AXIAL_SHD_TAG = "AxialShd";

	/**
	 * 渐变填充类型
	 */
	private static final String MAP_TYPE_ATTR = "MapType";

	/**
	 * 映射单元
	 */
	private static final String MAP_UNIT_ATTR = "MapUnit";

	/**
	 * 方向
	 */
	private static final String EXTEND_ATTR = "Extend";

	/**
	 * 起始点
	 */
	private static final String START_POINT_ATTR = "StartPoint";

	/**
	 * 终止点
	 */
	private static final String END_POINT_ATTR = "EndPoint";

	/**
	 * 过渡色
	 */
	private static final String SEGMENT_TAG = "Segment";

	/**
	 * 过渡色位置
	 */
	private static final String POSITION_ATTR = "Position";

	/**
	 * 颜色
	 */
	private static final String COLOR_TAG = "Color";

	/**
	 * Used to build the colour child handlers and to generate a unique ID when a fill without a
	 * name is written.
	 */
	private EDFDocument document;

	/**
	 * May be null after construction; the first AxialShd start event then creates it. Both reading
	 * and writing work on this object.
	 */
	private LinearGradientFill shading;

	/**
	 * 轴向渐变填充
	 *
	 * @param document
	 *            EDF文档
	 * @param grad
	 *            轴向渐变填充映射
	 */
	public AxialShdHandler(EDFDocument document, LinearGradientFill grad) {
		this.document = document;
		this.shading = grad;
		this.setElementName(AXIAL_SHD_TAG);
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * 返回轴向渐变填充映射
	 */
	public Fill getShading() {
		return shading;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (this.matchesName(AXIAL_SHD_TAG, qName)) {
			logger.trace("开始解析'" + this.getElementName() + "'");
			// Creating the fill lazily lets a caller pass null and collect the result afterwards
			// through getShading.
			if (shading == null) {
				shading = new LinearGradientFill();
			}

			// 标识符
			String ID = this.getAttribute(attributes, "ID");
			if (this.isNotEmpty(ID)) {
				shading.setName(ID);
			}

			// 映射方式
			String MapType = this.getAttribute(attributes, MAP_TYPE_ATTR);
			if (this.isNotEmpty(MapType)) {
				shading.setMode(FillUtil.parseMapType(MapType));
			}

			// 映射单元
			String MapUnit = this.getAttribute(attributes, MAP_UNIT_ATTR);
			if (this.isNotEmpty(MapUnit)) {
				// The MapUnit text is parsed as a float and stored as the fill's angle.
				// Non-numeric text makes Float.valueOf throw NumberFormatException.
				shading.setAngle(Float.valueOf(MapUnit).floatValue());
			}

			// 图元内多次重复填充时采用的方向
			String Extend = this.getAttribute(attributes, EXTEND_ATTR);
			if (this.isNotEmpty(Extend)) {
				// Byte.valueOf accepts only whole numbers from -128 to 127; anything else throws
				// NumberFormatException.
				shading.setExtend(Byte.valueOf(Extend).byteValue());
			}

			// 轴向渐变填充的起点坐标
			String StartPoint = this.getAttribute(attributes, START_POINT_ATTR);
			if (this.isNotEmpty(StartPoint)) {
				// The first two parsed values become x and y, so "10 20" gives the point (10, 20).
				// A value with fewer than two numbers throws ArrayIndexOutOfBoundsException.
				float[] f = parseFloats(StartPoint);
				shading.setStartPoint(new Point2D.Float(f[0], f[1]));
			}

			// 轴向渐变填充的终点坐标
			String EndPoint = this.getAttribute(attributes, END_POINT_ATTR);
			if (this.isNotEmpty(EndPoint)) {
				float[] f = parseFloats(EndPoint);
				shading.setEndPoint(new Point2D.Float(f[0], f[1]));
			}
		} else if (this.matchesName(SEGMENT_TAG, qName)) {
			String pos = this.getAttribute(attributes, POSITION_ATTR);
			if (this.isNotEmpty(pos)) {
				shading.addPosition(Float.valueOf(pos).floatValue());
			} else {
				// Even without a Position attribute the Segment still adds one entry, here -1.
				// This keeps the position list in step with the colour that the Segment's Color
				// child appends.
				shading.addPosition(-1f);
			}

		} else if (this.matchesName(COLOR_TAG, qName)) {
			// The child is parented to this handler and registered with the manager, then handed
			// the current start event directly. Its colour comes back through onChildEnd.
			ColorSpaceHandler csh = new ColorSpaceHandler(document);
			csh.setElementName(qName);
			csh.setParent(this);
			this.getManager().addChild(csh);
			csh.startElement(uri, localName, qName, attributes);
		}
		else if (this.matchesName("StartColor", qName)) {
			// StartColor fixes its stop at 0 and EndColor at 1, recorded before the colour is
			// parsed. A fill given only these two tags ends with positions [0, 1].
			shading.addPosition(0f);
			ColorSpaceHandler csh = new ColorSpaceHandler(document);
			csh.setElementName(qName);
			csh.setParent(this);
			this.getManager().addChild(csh);
			csh.startElement(uri, localName, qName, attributes);
		}
		else if (this.matchesName("EndColor", qName)) {
			shading.addPosition(1f);
			ColorSpaceHandler csh = new ColorSpaceHandler(document);
			csh.setElementName(qName);
			csh.setParent(this);
			this.getManager().addChild(csh);
			csh.startElement(uri, localName, qName, attributes);
		}
	}

	private float[] parseFloats(String s) {
		return StringTool.getFloatArray(s);
	}

	private String formatPoint(Point2D p) {
		float[] f = new float[] { (float) p.getX(), (float) p.getY() };
		return StringTool.floatArrayToStr(f);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof ColorSpaceHandler) {
			Color2 clr = ((ColorSpaceHandler) child).getColor();
			// A colour child that produced no colour adds nothing to the fill.
			if (null != clr) {
				shading.addColor(clr);
			}
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		writeElementStart(out, indentLevel, this.qualifyLocal(AXIAL_SHD_TAG));

		// 标识符
		if (shading.getName() != null) {
			writeStringAttribute(out, this.qualifyByMode("ID", 1), shading.getName());
		} else {
			// The generated ID is also stored on the fill, so later writes of the same fill emit
			// the same ID.
			String ID = document.getUniqueId(shading.getClass());
			writeStringAttribute(out, this.qualifyByMode("ID", 1), ID);
			shading.setName(ID);
		}

		// 映射方式
		byte mode = shading.getMode();
		// Mode 0 is left out of the output; any other mode is written as its name from FillUtil.
		if (mode != 0) {
			writeStringAttribute(out, this.qualifyByMode(MAP_TYPE_ATTR, 1), FillUtil.toMapTypeName(mode));
		}

		// 映射单元
		if (shading.getAngle() > 0) {
			writeDoubleAttribute(out, this.qualifyByMode(MAP_UNIT_ATTR, 1), shading.getAngle());
		}

		// 图元内多次重复填充时采用的方向
		if (shading.getExtend() != 0) {
			writeLongAttribute(out, this.qualifyByMode(EXTEND_ATTR, 1), shading.getExtend());
		}

		// 起点坐标
		Point2D startPoint = shading.getStartPoint();
		if (startPoint != null) {
			// Both coordinates are multiplied by getScale before formatting. With a scale of 2,
			// (10, 20) is written as (20, 40).
			Point2D p = new Point2D.Float((float) startPoint.getX() * getScale(),
					(float) startPoint.getY() * getScale());
			writeStringAttribute(out, this.qualifyByMode(START_POINT_ATTR, 1), formatPoint(p));
		}

		// 终点坐标
		Point2D endPoint = shading.getEndPoint();
		if (endPoint != null) {
			Point2D p = new Point2D.Float((float) endPoint.getX() * getScale(),
					(float) endPoint.getY() * getScale());
			writeStringAttribute(out, this.qualifyByMode(END_POINT_ATTR, 1), formatPoint(p));
		}

		closeOpenTagWithNewline(out, indentLevel);
		// One Segment is written per colour, taking its position from the same index, so the
		// positions list needs at least as many entries as there are colours.
		List<Color2> clrs = shading.getColors();
		for (int i = 0; i < clrs.size(); i++) {
			writeElementStart(out, indentLevel + 1, this.qualifyLocal(SEGMENT_TAG));
			writeDoubleAttribute(out, POSITION_ATTR, ((Float) shading.getPositions().get(i)).floatValue());
			closeOpenTagWithNewline(out, indentLevel + 1);
			// A fresh ColorSpaceHandler writes each colour as a Color element nested two levels
			// below this element.
			ColorSpaceHandler sch = new ColorSpaceHandler(document);
			sch.setColor(clrs.get(i));
			sch.setElementName(COLOR_TAG);
			sch.writeIndent(out, indentLevel + 2);
			writeElementEnd(out, indentLevel + 1);
		}
		writeElementEnd(out, indentLevel);
	}

}
