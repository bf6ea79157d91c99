/*
 * Reads an OFD RadialShd element into a RadialGradientFill and writes one back. Attributes on the
 * start tag set the geometry. Segment and Ellipse tags append one position each. Color tags are
 * parsed by a pushed ColorSpaceHandler, and the color it produces is appended in onChildEnd.
 * writeIndent pairs colors and positions by index, emitting one Segment per color with its point
 * and radius values multiplied by getScale().
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.FillUtil;
import ralleza.office.dom.fill.Fill.RadialGradientFill;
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
 * <p>
 * Title: 径向渐变节点的解析类
 * </p>
 * 
 */
public class RadialShadingHandler extends BaseOfdHandler {

	/** RadialShd节点 */
	private static final String RADIAL_SHADING_ELEMENT = "RadialShd";
	/** Eccentricity属性 */
	private static final String ECCENTRICITY_ATTR = "Eccentricity";
	/** Angle属性 */
	private static final String ANGLE_ATTR = "Angle";
	/** MapType属性 */
	private static final String MAP_TYPE_ATTR = "MapType";
	/** MapUnit属性 */
	private static final String MAP_UNIT_ATTR = "MapUnit";
	/** StartPoint属性 */
	private static final String START_POINT_ATTR = "StartPoint";
	/** StartRadius属性 */
	private static final String START_RADIUS_ATTR = "StartRadius";
	/** EndPoint属性 */
	private static final String END_POINT_ATTR = "EndPoint";
	/** EndRadius属性 */
	private static final String END_RADIUS_ATTR = "EndRadius";
	/** Extend属性 */
	private static final String EXTEND_ATTR = "Extend";
	/** Segment节点 */
	private static final String SEGMENT_ELEMENT = "Segment";
	/** Position属性 */
	private static final String POSITION_ATTR = "Position";
	/** Color节点 */
	private static final String COLOR_ELEMENT = "Color";

	/** 所属的ofd文档对像 */
	private EDFDocument document;
	/** 所对应的径向渐变填充对像 */
	private RadialGradientFill shading;

	/**
	 * A null shading is allowed for reading; the RadialShd start tag then creates one.
	 */
	public RadialShadingHandler(EDFDocument document, RadialGradientFill shading) {
		this.document = document;
		this.shading = shading;
		setCurrentPrefix(OFD_NAMESPACE);
	}

	public Fill getShading() {
		return shading;
	}

	/**
	 * Counts the Ellipse tags seen so far. The first ellipse sets the start center and radius;
	 * every later one overwrites the focus point and end radius. So with three ellipses, the third
	 * ellipse's values win.
	 */
	int ellipseCount = 0;

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)
			throws SAXException {

		if (matchesName(RADIAL_SHADING_ELEMENT, qName)) {
			// 径向渐变节点
			// 开始节点
			this.logger.trace("开始解析'" + getElementName() + "'");

			// A fill given to the constructor is filled in place rather than replaced.
			if (shading == null) {
				this.shading = new RadialGradientFill();
			}

			// ID
			String idString = super.getAttribute(attributes, ID_ATTR);
			if (isNotEmpty(idString)) {
				shading.setName(idString);
			}

			// 映射类型
			String mapTypeString = super.getAttribute(attributes, MAP_TYPE_ATTR);
			if (isNotEmpty(mapTypeString)) {
				shading.setMode(FillUtil.parseMapType(mapTypeString));
			}

			// 扩展属性
			String extendString = super.getAttribute(attributes, EXTEND_ATTR);
			if (isNotEmpty(extendString)) {
				// Byte.valueOf throws NumberFormatException for non-numeric text or values outside
				// -128..127.
				shading.setExtend(Byte.valueOf(extendString).byteValue());
			}

			// 映射单元
			String mapUnitString = super.getAttribute(attributes, MAP_UNIT_ATTR);
			if (isNotEmpty(mapUnitString)) {
				shading.setMapUnit(Float.valueOf(mapUnitString).floatValue());
			}

			// 偏心率
			String eccentricityString = super.getAttribute(attributes, ECCENTRICITY_ATTR);
			if (isNotEmpty(eccentricityString)) {
				shading.setEccentricity(Float.valueOf(eccentricityString).floatValue());
			}

			// 角度
			String angleString = super.getAttribute(attributes, ANGLE_ATTR);
			if (isNotEmpty(angleString)) {
				shading.setAngle(Float.valueOf(angleString).floatValue());
			}

			// 焦点
			String startPointString = super.getAttribute(attributes, START_POINT_ATTR);
			if (isNotEmpty(startPointString)) {
				float[] start = StringTool.getFloatArray(startPointString);
				// StartPoint maps to the center point and EndPoint to the focus point. writeIndent
				// uses the same mapping. The first two numbers are used, and a list with fewer
				// than two numbers throws ArrayIndexOutOfBoundsException.
				shading.setCenterPoint(new Point2D.Float(start[0], start[1]));
			}

			// 焦点半径
			String startRadiusString = super.getAttribute(attributes, START_RADIUS_ATTR);
			if (isNotEmpty(startRadiusString)) {
				shading.setRadiusStart(Float.valueOf(startRadiusString).floatValue());
			}

			// 圆心
			String endPointString = super.getAttribute(attributes, END_POINT_ATTR);
			if (isNotEmpty(endPointString)) {
				float[] end = StringTool.getFloatArray(endPointString);
				shading.setFocusPoint(new Point2D.Float(end[0], end[1]));
			}

			// 半径
			String endRadiusString = super.getAttribute(attributes, END_RADIUS_ATTR);
			if (isNotEmpty(endRadiusString)) {
				shading.setRadius(Float.valueOf(endRadiusString).floatValue());
			}

		} else if (matchesName(SEGMENT_ELEMENT, qName)) {
			String positionString = super.getAttribute(attributes, POSITION_ATTR);
			if (isNotEmpty(positionString)) {
				shading.addPosition(Float.valueOf(positionString).floatValue());
			} else {
				// A Segment without Position stores -1 as a placeholder, keeping the positions
				// list one entry per segment.
				shading.addPosition(-1.0F);
			}
		} else if (matchesName("Ellipse", qName)) {
			String centerString = super.getAttribute(attributes, "Center");
			if (isNotEmpty(centerString)) {
				float[] start = StringTool.getFloatArray(centerString);
				if (ellipseCount == 0) {
					shading.setCenterPoint(new Point2D.Float(start[0], start[1]));
				} else {
					shading.setFocusPoint(new Point2D.Float(start[0], start[1]));
				}
			}

			String radiusString = super.getAttribute(attributes, "Radius");
			if (isNotEmpty(radiusString)) {
				if (ellipseCount == 0) {
					shading.setRadiusStart(Float.valueOf(radiusString).floatValue());
				} else {
					shading.setRadius(Float.valueOf(radiusString).floatValue());
				}
			}

			// 第一个椭圆扩展起点，其余扩展终点
			if (isNotEmpty(super.getAttribute(attributes, "Extend"))) {
				// Only the presence of Extend counts, not its value. The first ellipse ORs in bit
				// 1 and later ellipses OR in bit 2. For example, two ellipses both carrying Extend
				// give 1 | 2 = 3.
				if (ellipseCount == 0) {
					shading.setExtend((byte) (shading.getExtend() | 1));
				} else {
					shading.setExtend((byte) (shading.getExtend() | 2));
				}
			}

			// Every ellipse appends a -1 position, so each ellipse keeps one slot in the positions
			// list.
			shading.addPosition(-1.0F);
			ellipseCount++;

		} else if (matchesName(COLOR_ELEMENT, qName)) {
			/** 开始ColorSpace解析节点 */
			ColorSpaceHandler colorSpaceHandler = new ColorSpaceHandler(document);
			colorSpaceHandler.setElementName(qName);
			colorSpaceHandler.setParent(this);
			// 注册ColorSpaceHandler解析结束回调事件
			this.getManager().pushHandler(colorSpaceHandler);
			// The child is pushed first and then fed this start tag, so that it reads the Color
			// tag's own attributes. Its color comes back through onChildEnd.
			colorSpaceHandler.startElement(namespaceURI, localName, qName, attributes);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only Color tags push child handlers here, so every child arriving is a
		// ColorSpaceHandler. A null color adds nothing.
		Color2 color = ((ColorSpaceHandler) child).getColor();
		if (color != null) {
			shading.addColor(color);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// 径向渐变节点开始
		writeElementStart(writer, indent, this.qualifyLocal(RADIAL_SHADING_ELEMENT));

		// 书写ID属性
		if (shading.getName() != null) {
			writeStringAttribute(writer, this.qualifyByMode(ID_ATTR, 1), shading.getName());
		} else {
			// Unnamed fills get a fresh document-unique ID for this write.
			String id = this.document.getUniqueId(shading.getClass());
			writeStringAttribute(writer, this.qualifyByMode(ID_ATTR, 1), id);
		}

		byte mapType = shading.getMode();
		if (mapType != 0) {
			// 书写映射类型属性
			writeStringAttribute(writer, this.qualifyByMode(MAP_TYPE_ATTR, 1),
					FillUtil.formatMapType(mapType));
		}

		// MapUnit and Extend are written only when non-zero. Eccentricity and Angle below are
		// always written.
		if (shading.getMapUnit() != 0) {
			writeDoubleAttribute(writer, this.qualifyByMode(MAP_UNIT_ATTR, 1), shading
					.getMapUnit());
		}

		if (shading.getExtend() != 0) {
			writeLongAttribute(writer, this.qualifyByMode(EXTEND_ATTR, 1), shading.getExtend());
		}

		writeDoubleAttribute(writer, this.qualifyByMode(ECCENTRICITY_ATTR, 1), shading
				.getEccentricity());

		writeDoubleAttribute(writer, this.qualifyByMode(ANGLE_ATTR, 1), shading
				.getAngle());

		// Points and radii are multiplied by the scale. For example, a center at (10, 20) at scale
		// 2 is written as 20 and 40; an end radius of 5 becomes 10.
		String start = StringTool
				.floatArrayToStr(new float[] { (float) shading.getCenterPoint().getX() * (getScale()), (float) shading.getCenterPoint().getY()
						* (getScale()) });

		writeStringAttribute(writer, this.qualifyByMode(START_POINT_ATTR, 1), start);

		writeStringAttribute(writer, this.qualifyByMode(START_RADIUS_ATTR, 1), String.valueOf(shading.getRadiusStart()* (getScale())));

		String end = StringTool
				.floatArrayToStr(new float[] { (float) shading.getFocusPoint().getX() * (getScale()), (float) shading.getFocusPoint().getY()
						* (getScale()) });
		writeStringAttribute(writer, this.qualifyByMode(END_POINT_ATTR, 1), end);

		writeStringAttribute(writer, this.qualifyByMode(END_RADIUS_ATTR, 1), String.valueOf(shading.getRadius()*(getScale())));

		closeOpenTagWithNewline(writer, indent);

		List<Color2> cacheList = shading.getColors();

		// One Segment is written per color. Position i is read from the positions list at the same
		// index, so that list must hold at least as many entries as there are colors. Positions
		// are written unscaled.
		for (int i = 0; i < cacheList.size(); i++) {
			writeElementStart(writer, indent + 1, this.qualifyLocal(SEGMENT_ELEMENT));

			writeDoubleAttribute(writer, POSITION_ATTR, ((Float) shading.getPositions().get(i))
					.floatValue());

			closeOpenTagWithNewline(writer, indent + 1);

			// Each color gets a new ColorSpaceHandler that writes it as a Color element nested two
			// levels under RadialShd.
			ColorSpaceHandler colorSpaceHandler = new ColorSpaceHandler(document);
			colorSpaceHandler.setColor(cacheList.get(i));
			colorSpaceHandler.setElementName(COLOR_ELEMENT);
			colorSpaceHandler.writeIndent(writer, indent + 2);

			writeElementEnd(writer, indent + 1);
		}

		writeElementEnd(writer, indent);
	}
}
