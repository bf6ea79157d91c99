/*
 * Converts between an Area XML element and a java.awt.geom.GeneralPath supplied at construction.
 * readArea appends segments to that path in document order while tracking the current point.
 * writeArea walks the path with a PathIterator and emits one child element per segment. Points are
 * written as two floats joined by a single space, and reading splits on a single space, so both
 * methods share that format.
 */
package ralleza.office.io.edf.element;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 解析生成路径元素
 */
public class AreaElement extends EDFBasePkgParser {

	public static final String AREA_ELEMENT = "Area";
	private static final String START_ATTR = "Start";
	private static final String LINE_ELEMENT = "Line";
	private static final String QUADRATIC_BEZIER_ELEMENT = "QuadraticBezier";
	private static final String CUBIC_BEZIER_ELEMENT = "CubicBezier";
	private static final String CLOSE_ELEMENT = "Close";
	private static final String CURRENT_ELEMENT = "Current";

	/**
	 * Path that readArea appends to and writeArea reads; segments already in it are kept when
	 * reading.
	 */
	private GeneralPath path2 = null;

	/**
	 * 创建编辑路径元素解析
	 * 
	 * @param path
	 *            GeneralPath
	 */
	public AreaElement(GeneralPath path) {
		super(null);
		this.path2 = path;
	}

	/**
	 * 读取编辑路径<br>
	 * Area ::= {<br>
	 * [ Start =: { <br>
	 * xsd:double # REQUIREMENT: | Start | IS 起始点2个 } ]<br>
	 * |ELEMENT Movement: | Current | IS 当前点2个 <br>
	 * Line =: xsd:double `#REQUIREMENT: | Line | IS LineTo [ x(s1), y(s2),..., x(sn)] lines.;n>=2\<br>
	 * QuadraticBezier{ Point1 =: xsd:double` Point2 =: xsd:double`... <br>
	 * Point2N-1 =: xsd:double` Point2N =: xsd:double}`;N >= 1.<br>
	 * REQUIREMENT: | QuadraticBezier | IS Quadratic Bezier, the size N=2t (偶数<br>
	 * );t>=1.\<br>
	 * CubicBezier{ Point1 =: xsd:double` Point2 =: xsd:double`... Point3t=:
	 * xsd:double`}`;t>=1.<br>
	 * REQUIREMENT: | CubicBezier | IS Cubic Bezier, the size N=3t (3的倍数);t>=1.<br>
	 * Close&#59; REQUIREMENT: | Close | IS Close the current path). [ Area`]*<br>
	 * }<br>
	 * REQUIREMENT: level 端元素.<br>
	 * 
	 */
	public void readArea(Element element) {
		// The name check ignores case; any other element leaves the path untouched.
		if (!AREA_ELEMENT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		Element subElement = null;
		float[] point = null;
		// control holds the current point and is updated after every segment, so a CubicBezier
		// without Point1 can start its first control point there.
		float[] control = new float[2];
		if (element.hasAttribute(START_ATTR)) {
			String value = element.getAttribute(START_ATTR);
			// Start is split on single spaces and its first two numbers become the initial moveTo,
			// e.g. "3 4" moves to (3,4); fewer than two numbers throws.
			String[] values = value.split(" ");
			control[0] = Float.valueOf(values[0]);
			control[1] = Float.valueOf(values[1]);
			path2.moveTo(control[0], control[1]);
		}

		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			subElement = (Element) node;
			if (subElement.getNodeName().equalsIgnoreCase(LINE_ELEMENT)) {
				String value = subElement.getTextContent();
				// Only the first two numbers of the text are used; they are the lineTo end point
				// and become the current point.
				String[] values = value.split(" ");
				control[0] = Float.valueOf(values[0]);
				control[1] = Float.valueOf(values[1]);
				path2.lineTo(control[0], control[1]);
			} else if (subElement.getNodeName().equalsIgnoreCase(
					CUBIC_BEZIER_ELEMENT)) {
				point = new float[6];
				// Point3, the end point, is required: a missing attribute gives an empty string,
				// and Float.valueOf then throws NumberFormatException.
				String value = subElement.getAttribute("Point3");
				String[] values = value.split(" ");
				point[4] = Float.valueOf(values[0]);
				point[5] = Float.valueOf(values[1]);
				if (subElement.hasAttribute("Point1")) {
					value = subElement.getAttribute("Point1");
					values = value.split(" ");
					point[0] = Float.valueOf(values[0]);
					point[1] = Float.valueOf(values[1]);
				} else {
					point[0] = control[0];
					point[1] = control[1];
				}
				if (subElement.hasAttribute("Point2")) {
					value = subElement.getAttribute("Point2");
					values = value.split(" ");
					point[2] = Float.valueOf(values[0]);
					point[3] = Float.valueOf(values[1]);
				} else {
					point[2] = point[4];
					point[3] = point[5];
				}
				control[0] = point[4];
				control[1] = point[5];
				path2.curveTo(point[0], point[1], point[2], point[3], point[4],
						point[5]);
			} else if (subElement.getNodeName().equalsIgnoreCase(
					QUADRATIC_BEZIER_ELEMENT)) {
				point = new float[4];
				String value = subElement.getAttribute("Point1");
				String[] values = value.split(" ");
				point[0] = Float.valueOf(values[0]);
				point[1] = Float.valueOf(values[1]);
				// Both QuadraticBezier points are required; Point2 is the end point and becomes
				// the current point.
				value = subElement.getAttribute("Point2");
				values = value.split(" ");
				point[2] = Float.valueOf(values[0]);
				point[3] = Float.valueOf(values[1]);
				control[0] = point[2];
				control[1] = point[3];
				path2.quadTo(point[0], point[1], point[2], point[3]);
			} else if (subElement.getNodeName().equalsIgnoreCase(CURRENT_ELEMENT)) {
				String[] values = subElement.getTextContent().split(" ");
				control[0] = Float.valueOf(values[0]);
				control[1] = Float.valueOf(values[1]);
				// Current starts a new subpath at the given point without drawing a segment.
				path2.moveTo(control[0], control[1]);
			} else if (subElement.getNodeName().equalsIgnoreCase(CLOSE_ELEMENT)) {
				path2.closePath();
			}
		}
		// The path is always closed at the end, even after a Close child or when there are no
		// children.
		path2.closePath();
	}

	public Element writeArea(Document document) {
		Element area = document.createElement(AREA_ELEMENT);
		PathIterator iterator = path2.getPathIterator(null);
		float[] values = new float[6];
		Element element = null;
		// i counts segments, so only the very first MOVETO becomes the Start attribute and later
		// ones become Current children.
		int i = 0;
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(values)) {
			case PathIterator.SEG_MOVETO:
				if (i == 0) {
					area.setAttribute(START_ATTR,
							values[0] + " " + values[1]);
				} else {
					element = document.createElement(CURRENT_ELEMENT);
					element.setTextContent(values[0] + " " + values[1]);
				}

				break;
			case PathIterator.SEG_LINETO:
				element = document.createElement(LINE_ELEMENT);
				element.setTextContent(values[0] + " " + values[1]);
				break;
			case PathIterator.SEG_QUADTO:
				element = document.createElement(QUADRATIC_BEZIER_ELEMENT);
				element.setAttribute("Point1", values[0] + " " + values[1]);
				element.setAttribute("Point2", values[2] + " " + values[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				element = document.createElement(CUBIC_BEZIER_ELEMENT);
				element.setAttribute("Point1", values[0] + " " + values[1]);
				element.setAttribute("Point2", values[2] + " " + values[3]);
				element.setAttribute("Point3", values[4] + " " + values[5]);
				break;
			case PathIterator.SEG_CLOSE:
				element = document.createElement(CLOSE_ELEMENT);
				break;
			}
			// element is still null only before any child has been created, which covers a leading
			// MOVETO stored as Start.
			if (element != null) {
				area.appendChild(element);
			}
			iterator.next();
			i++;
		}
		return area;
	}
}
