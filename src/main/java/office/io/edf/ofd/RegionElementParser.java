/*
 * Converts the area outlines of a Region element into java.awt GeneralPath objects and writes such
 * paths back as Region markup. While parsing, each Area carrying a Start attribute opens a new
 * path that is appended to the shared list, and later segment elements extend that current path,
 * so segments must follow their Area. Writing walks every path with a PathIterator and turns each
 * segment back into the matching element, multiplying coordinates by getScale(). getClosedPaths
 * closes the parsed paths before handing the list out.
 */
package office.io.edf.ofd;

import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RegionElementParser extends BaseOfdHandler
{
	protected static final String REGION = "Region";

	private static final String AREA = "Area";
	private static final String START = "Start";
	private static final String LINE = "Line";
	private static final String QUADRATIC_BEZIER = "QuadraticBezier";
	private static final String CUBIC_BEZIER = "CubicBezier";
	private static final String ARC = "Arc";
	private static final String POINT1 = "Point1";
	private static final String POINT2 = "Point2";
	private static final String POINT3 = "Point3";
	private static final String SWEEP_DIRECTION = "SweepDirection";
	private static final String LARGE_ARC = "LargeArc";
	private static final String ROTATION_ANGLE = "RotationAngle";
	private static final String ELLIPSE_SIZE = "EllipseSize";
	private static final String END_POINT = "EndPoint";

	/**
	 * Shared list of output paths; it may come from the caller and is created on demand when an
	 * Area arrives and none was given.
	 */
	private List<GeneralPath> paths;
	/**
	 * Path that segment elements are appended to; it is replaced at each Area that has a Start
	 * attribute.
	 */
	private GeneralPath currentPath;

	public RegionElementParser(List<GeneralPath> paths)
	{
		this.paths = paths;

		// 在此强制定义命名空间
		super.setCurrentPrefix("http://www.ofdspec.org");
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if (matchesName(REGION, qName))
		{
			TraceLog.trace("开始解析'" + getElementName() + "'");
			return;
		}

		if (matchesName(AREA, qName))
		{
			String startString = super.getAttribute(atts, START);
			// An Area without Start opens no path, so the segments that follow extend the previous
			// Area's path.
			if (isNotEmpty(startString))
			{
				this.currentPath = new GeneralPath();
				if (this.paths == null)
					this.paths = new ArrayList<GeneralPath>();
				this.paths.add(this.currentPath);
				// The first two parsed values are the x and y of the path's starting point.
				float[] p = parseFloats(startString);
				if (p != null)
					this.currentPath.moveTo(p[0], p[1]);
			}
			return;
		}

		if (matchesName(LINE, qName))
		{
			float[] p = parseFloats(super.getAttribute(atts, POINT1));
			if (p != null)
				this.currentPath.lineTo(p[0], p[1]);
			return;
		}

		if (matchesName(QUADRATIC_BEZIER, qName))
		{
			float[] p1 = parseFloats(super.getAttribute(atts, POINT1)); // 第一个控制点
			float[] p2 = parseFloats(super.getAttribute(atts, POINT2));
			// Without a control point the quadratic segment becomes a straight line to Point2.
			if (p1 == null)
			{
				this.currentPath.lineTo(p2[0], p2[1]);
			}
			else
				this.currentPath.quadTo(p1[0], p1[1], p2[0], p2[1]);
			return;
		}

		if (matchesName(CUBIC_BEZIER, qName))
		{
			// GeneralPath.curveTo(x1, y1, x2, y2, x3, y3)
			float[] controlPoint1 = parseFloats(super.getAttribute(atts, POINT1));
			// A missing first control point is replaced by the path's current point, e.g. after a
			// move to (5, 5) it becomes (5, 5).
			if (controlPoint1 == null)
			{
				controlPoint1 = new float[2];
				controlPoint1[0] = (float)this.currentPath.getCurrentPoint().getX();
				controlPoint1[1] = (float)this.currentPath.getCurrentPoint().getY();
			}
			float[] controlPoint2 = parseFloats(super.getAttribute(atts, POINT2));
			float[] targetPoint = null;
			targetPoint = parseFloats(super.getAttribute(atts, POINT3));
			// A missing second control point is set equal to Point3, the segment's end point.
			if (controlPoint2 == null)
			{
				controlPoint2 = new float[2];
				controlPoint2[0] = targetPoint[0];
				controlPoint2[1] = targetPoint[1];
			}
			this.currentPath.curveTo(controlPoint1[0], controlPoint1[1], controlPoint2[0], controlPoint2[1],
					targetPoint[0], targetPoint[1]);
			return;
		}

		// 圆弧按直线处理
		if (matchesName(ARC, qName))
		{
			boolean sweepDirection = Boolean.valueOf(super.getAttribute(atts, SWEEP_DIRECTION));
			boolean isLargeArc = Boolean.valueOf(super.getAttribute(atts, LARGE_ARC));
			float rotateAngle = Float.valueOf(super.getAttribute(atts, ROTATION_ANGLE));

			String ellipseSizeString = super.getAttribute(atts, ELLIPSE_SIZE);
			float[] ellipseSize = new float[] { 10, 20 };
			if (ellipseSizeString.length() > 1)
				ellipseSize = parseFloats(ellipseSizeString);

			float[] endPoint = parseFloats(super.getAttribute(atts, END_POINT));
			// Without an end point of two values the arc adds nothing; the other attributes are
			// read only for the trace message.
			if (endPoint == null || endPoint.length < 2)
				return;
			TraceLog.trace("handle arc as line: sweep " + sweepDirection + ", large " + isLargeArc + ", rotate "
					+ rotateAngle + ", size " + ellipseSize[0]);
			this.currentPath.lineTo(endPoint[0], endPoint[1]);
		}
	}

	private float[] parseFloats(String s)
	{
		return StringTool.getFloatArray(s);
	}

	private String floatsToString(float... values)
	{
		return StringTool.floatArrayToStr(values);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException
	{
		writeElementStart(writer, level, qualifyLocal(REGION));
		int level2 = level + 1;
		for (GeneralPath path : this.paths)
		{
			writeElementStart(writer, level2, qualifyLocal(AREA));
			// The identity transform yields the path's coordinates unchanged, and scaling is
			// applied per value below.
			PathIterator iter = path.getPathIterator(new AffineTransform());
			while (!iter.isDone())
			{
				float[] xy3 = new float[6];
				// currentSegment fills xy3 before next() advances, so moving the iterator first
				// does not change the values used in the switch.
				int i = iter.currentSegment(xy3);
				iter.next();
				switch (i)
				{
				case PathIterator.SEG_MOVETO:
					// The move point becomes the Start attribute of the Area tag opened above, and
					// only then is that tag closed; e.g. (2, 3) with scale 2 is written as 4 and
					// 6.
					float[] f = new float[] { xy3[0] * getScale(), xy3[1] * getScale() };
					super.writeStringAttribute(writer, qualifyByMode(START, 1), floatsToString(f));
					closeOpenTagWithNewline(writer, level2);
					break;

				case PathIterator.SEG_LINETO:
					writeElementStart(writer, level2 + 1, qualifyLocal(LINE));
					super.writeStringAttribute(writer, qualifyByMode(POINT1, 1),
							floatsToString(new float[] { xy3[0] * getScale(), xy3[1] * getScale() }));
					super.closeOpenTagWithNewline(writer, level2 + 1);
					writeElementEnd(writer, level2 + 1);
					break;

				case PathIterator.SEG_QUADTO:
					writeElementStart(writer, level2 + 1, qualifyLocal(QUADRATIC_BEZIER));
					super.writeStringAttribute(writer, qualifyByMode(POINT1, 1),
							floatsToString(new float[] { xy3[0] * getScale(), xy3[1] * getScale() }));
					super.writeStringAttribute(writer, qualifyByMode(POINT2, 1),
							floatsToString(new float[] { xy3[2] * getScale(), xy3[3] * getScale() }));
					super.closeOpenTagWithNewline(writer, level2 + 1);
					writeElementEnd(writer, level2 + 1);
					break;

				case PathIterator.SEG_CUBICTO:
					writeElementStart(writer, level2 + 1, qualifyLocal(CUBIC_BEZIER));
					super.writeStringAttribute(writer, qualifyByMode(POINT1, 1),
							floatsToString(new float[] { xy3[0] * getScale(), xy3[1] * getScale() }));
					super.writeStringAttribute(writer, qualifyByMode(POINT2, 1),
							floatsToString(new float[] { xy3[2] * getScale(), xy3[3] * getScale() }));
					super.writeStringAttribute(writer, qualifyByMode(POINT3, 1),
							floatsToString(new float[] { xy3[4] * getScale(), xy3[5] * getScale() }));
					super.closeOpenTagWithNewline(writer, level2 + 1);
					writeElementEnd(writer, level2 + 1);
					break;

				// Close segments produce no element, so a closed path is written the same as an
				// open one.
				case PathIterator.SEG_CLOSE:
				default:
					break;
				}
			}
			writeElementEnd(writer, level2);
		}
		writeElementEnd(writer, level);
	}

	/**
	 * 闭合所有路径并返回。
	 * 
	 * @return
	 */
	protected List<GeneralPath> getClosedPaths()
	{
		// Closing mutates the paths in the shared list itself, and a null list is returned as
		// null.
		if (this.paths != null)
		{
			for (GeneralPath path : this.paths)
			{
				path.closePath();
			}
		}
		return this.paths;
	}
}
