/*
 * Converts a path shape to and from a Path element. Writing lets ShapeSerializer produce the
 * element with the shared shape data. It then adds the fill, stroke and rule attributes only when
 * the shape is filled, not stroked, or even-odd, and appends one child per path segment. Reading
 * reverses this: shared data goes through ShapeSerializer, then the three attributes are read. The
 * children are then replayed in document order into a new GeneralPath that replaces the shape's
 * path.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.shape.PathShape;
import ralleza.office.io.edf.EDFBasePkgParser;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 将DOM对象解析成XML的基本类
 */
public class PathSerializer extends EDFBasePkgParser {

	/**
	 * 路径标签名称
	 */
	public static final String PATH_TAG = "Path";
	/**
	 * 描边属性名
	 */
	private static final String STROKE_ATTR = "Stroke";
	/**
	 * 填充属性名
	 */
	private static final String FILL_ATTR = "Fill";
	/**
	 * 填充规则属性名
	 */
	private static final String RULE_ATTR = "Rule";
	/**
	 * 起始标签名称
	 */
	private static final String START_TAG = "Start";
	/**
	 * 当前点标签名称
	 */
	private static final String CURRENT_TAG = "Current";
	/**
	 * 直线填充
	 */
	private static final String LINE_TAG = "Line";
	/**
	 * 二次贝赛尔填充
	 */
	private static final String QUADRATIC_BEZIER_TAG = "QuadraticBezier";
	/**
	 * 三次贝赛尔填充
	 */
	private static final String CUBIC_BEZIER_TAG = "CubicBezier";
	/**
	 * 关闭路径
	 */
	private static final String CLOSE_TAG = "Close";
	/**
	 * 填充规则:奇偶规则
	 */
	public static final String EVEN_ODD_RULE = "Even-Odd";

	/**
	 * 包含的形状
	 */
	private PathShape shape = null;

	/**
	 * @param shape 路径形状
	 */
	public PathSerializer(PathShape shape) {
		super(null);
		this.shape = shape;
	}

	/**
	 * 输出对象为XML对象
	 * @param document XML的Document对象
	 * @return 返回XML元素
	 */
	public Element toElement(Document document) {
		ShapeSerializer shapeSerializer = new ShapeSerializer(shape);
		shapeSerializer.setDocument(getDocument());
		shapeSerializer.setHandler(getHandler());
		
		Element pathEle = shapeSerializer.toElement(document, PATH_TAG);

		if (shape.isFilled()) {
			pathEle.setAttribute(FILL_ATTR, "true");
		}

		if (!shape.isStroked()) {
			pathEle.setAttribute(STROKE_ATTR, "false");
		}

		// A winding rule of 0 is PathIterator.WIND_EVEN_ODD; non-zero winding writes no Rule
		// attribute.
		if (shape.getWindingRule() == 0) {
			pathEle.setAttribute(RULE_ATTR, EVEN_ODD_RULE);
		}

		Element ele = null;
		PathIterator iter = shape.getPath().getPathIterator(null);

		// Holds the current segment's coordinates; only the first 2, 4 or 6 entries are valid, for
		// move or line, quadratic and cubic segments respectively.
		float points[] = new float[6];
		int index = 0;
		while (!iter.isDone()) {
			int type = iter.currentSegment(points);
			switch (type) {
			case PathIterator.SEG_MOVETO:
				// index counts every segment, so only the very first move becomes Start and any
				// later move becomes Current. Example: moveTo(0,0), lineTo(10,0), close,
				// moveTo(5,5) yields Start "0.0 0.0", Line "10.0 0.0", Close "true", Current "5.0
				// 5.0".
				if (index == 0) {
					ele = document.createElement(START_TAG);
				} else {
					ele = document.createElement(CURRENT_TAG);
				}
				ele.setTextContent(points[0] + " " + points[1]);
				;
				break;
			case PathIterator.SEG_LINETO:
				ele = document.createElement(LINE_TAG);
				ele.setTextContent(points[0] + " " + points[1]);
				;
				break;
			case PathIterator.SEG_QUADTO:
				ele = document.createElement(QUADRATIC_BEZIER_TAG);
				ele.setAttribute("Point1", points[0] + " " + points[1]);
				ele.setAttribute("Point2", points[2] + " " + points[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				ele = document.createElement(CUBIC_BEZIER_TAG);
				ele.setAttribute("Point1", points[0] + " " + points[1]);
				ele.setAttribute("Point2", points[2] + " " + points[3]);
				ele.setAttribute("Point3", points[4] + " " + points[5]);
				break;
			case PathIterator.SEG_CLOSE:
				ele = document.createElement(CLOSE_TAG);
				ele.setTextContent("true");
				break;
			}
			// The five cases cover every segment type PathIterator reports, so each segment adds
			// exactly one child.
			pathEle.appendChild(ele);
			iter.next();
			index++;
		}

		return pathEle;
	}

	/**
	 * 解析元素，并设置路径形状
	 * @param element 待解析元素
	 */
	public void parseElement(Element element) {
		if (!PATH_TAG.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		ShapeSerializer shapeSerializer = new ShapeSerializer(shape);
		shapeSerializer.setDocument(getDocument());
		shapeSerializer.setHandler(getHandler());
		shapeSerializer.parseElement(element);

		String fill = null;
		// Boolean.parseBoolean ignores case and gives false for anything but "true"; without the
		// attribute the shape's current fill setting is kept.
		if (element.hasAttribute(FILL_ATTR)) {
			fill = element.getAttribute(FILL_ATTR);
			shape.setFilled(Boolean.parseBoolean(fill));
		}
		String stroke = null;
		if (element.hasAttribute(STROKE_ATTR)) {
			stroke = element.getAttribute(STROKE_ATTR);
			shape.setStroked(Boolean.parseBoolean(stroke));
		}

		// Only even-odd is recognised; any other value leaves the shape's winding rule as it was.
		if (element.hasAttribute(RULE_ATTR)) {
			if (EVEN_ODD_RULE.equalsIgnoreCase(element.getAttribute(RULE_ATTR))) {
				shape.setWindingRule(PathIterator.WIND_EVEN_ODD);
			}
		}

		Element ele = null;
		String points[] = null;
		// Holds the end point of the last move or drawn segment, used as the default first control
		// point of a cubic curve; Close doesn't change it.
		float fPoints[] = new float[2];

		GeneralPath path = new GeneralPath();

		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			ele = (Element) node;
			if (ele.getNodeName().equalsIgnoreCase(START_TAG)) {
				// The two coordinates must be separated by exactly one space; an extra space
				// leaves an empty token, and Float.valueOf throws NumberFormatException on it.
				points = ele.getTextContent().split(" ");
				fPoints[0] = Float.valueOf(points[0]);
				fPoints[1] = Float.valueOf(points[1]);
				path.moveTo(fPoints[0], fPoints[1]);
			} else if (ele.getNodeName().equalsIgnoreCase(LINE_TAG)) {
				points = ele.getTextContent().split(" ");
				fPoints[0] = Float.valueOf(points[0]);
				fPoints[1] = Float.valueOf(points[1]);
				path.lineTo(fPoints[0], fPoints[1]);
			} else if (ele.getNodeName().equalsIgnoreCase(CLOSE_TAG)) {
				if (Boolean.valueOf(ele.getTextContent())) {
					path.closePath();
				}
			} else if (ele.getNodeName().equalsIgnoreCase(CURRENT_TAG)) {
				// Current is replayed as a move just like Start.
				points = ele.getTextContent().split(" ");
				fPoints[0] = Float.valueOf(points[0]);
				fPoints[1] = Float.valueOf(points[1]);
				path.moveTo(fPoints[0], fPoints[1]);
			} else if (ele.getNodeName().equalsIgnoreCase(CUBIC_BEZIER_TAG)) {
				float[] quadPoint = new float[6];
				// Point3, the end point, is required; both control points are optional.
				points = ele.getAttribute("Point3").split(" ");
				quadPoint[4] = Float.valueOf(points[0]);
				quadPoint[5] = Float.valueOf(points[1]);

				if (ele.hasAttribute("Point1")) {
					points = ele.getAttribute("Point1").split(" ");
					quadPoint[0] = Float.valueOf(points[0]);
					quadPoint[1] = Float.valueOf(points[1]);
				} else {
					// A missing Point1 takes the previous end point, and a missing Point2 takes
					// the end point. Example: previous end (0,0), Point2 "5 5", Point3 "10 0" and
					// no Point1 give curveTo(0,0, 5,5, 10,0).
					quadPoint[0] = fPoints[0];
					quadPoint[1] = fPoints[1];
				}

				if (ele.hasAttribute("Point2")) {
					points = ele.getAttribute("Point2").split(" ");
					quadPoint[2] = Float.valueOf(points[0]);
					quadPoint[3] = Float.valueOf(points[1]);
				} else {
					quadPoint[2] = quadPoint[4];
					quadPoint[3] = quadPoint[5];
				}

				fPoints[0] = quadPoint[4];
				fPoints[1] = quadPoint[5];

				path.curveTo(quadPoint[0], quadPoint[1], quadPoint[2], quadPoint[3], quadPoint[4], quadPoint[5]);
			} else if (ele.getNodeName().equalsIgnoreCase(QUADRATIC_BEZIER_TAG)) {
				float[] quadPoint = new float[4];
				// Both quadratic points are required, and Point2 becomes the new end point.
				points = ele.getAttribute("Point1").split(" ");
				quadPoint[0] = Float.valueOf(points[0]);
				quadPoint[1] = Float.valueOf(points[1]);

				points = ele.getAttribute("Point2").split(" ");
				quadPoint[2] = Float.valueOf(points[0]);
				quadPoint[3] = Float.valueOf(points[1]);
				fPoints[0] = quadPoint[2];
				fPoints[1] = quadPoint[3];

				path.quadTo(quadPoint[0], quadPoint[1], quadPoint[2], quadPoint[3]);
			}
		}

		// The shape gets a freshly built path that replaces its previous one wholly.
		shape.setPath(path);
	}
}
