package ralleza.util;

import ralleza.defs.IRectangle;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 包括对直线和多边形的常用处理方法。
 */
public class LineIntersections
{
	// 尚未实现，始终返回 null。
	public static Point2D[] lineGeneralPathIntersections(Line2D line, GeneralPath path)
	{
		return null;
	}
	
	// 尚未实现，始终返回 null。
	public static Point2D[] lineCubicCurveIntersections(Line2D line, CubicCurve2D curve)
	{
		return null;
	}
	
	// 尚未实现，始终返回 null。
	public static Point2D[] lineQuadCurveIntersections(Line2D line, QuadCurve2D curve)
	{
		return null;
	}
	
	/**
	 * 计算两条线段的交点
	 * @param line1 Line2D 第一条线段
	 * @param line2 Line2D	第二条线段
	 * @return Point2D 交点，不相交时返回 null
	 */
	public static Point2D lineIntersection(Line2D line1,Line2D line2)
	{
		// The segment test runs first, so parallel lines and lines that would meet only beyond the
		// segment ends both return null.
		if(!line1.intersectsLine(line2))
		{
			return null;
		}
		double[] coefficients1,coefficients2;
		coefficients1=lineCoefficients(line1);
		coefficients2=lineCoefficients(line2);
		// A non-null result is still null when the segments overlap collinearly, because the
		// determinant is then zero.
		return intersectionPoint(coefficients1[0],coefficients1[1],coefficients1[2],
			coefficients2[0],coefficients2[1],coefficients2[2]);
	}
	/**
	 * 由两条直线的系数 (a,b,c) 求交点
	 * @return 交点，两直线平行时返回 null
	 */
	private static Point2D intersectionPoint(double coefficient11,double coefficient12,double coefficient13,
					  double coefficient21,double coefficient22,double coefficient23)
	{
		Point2D point=null;
		// Cramer's rule on a1x+b1y+c1=0 and a2x+b2y+c2=0; a zero determinant means the lines are
		// parallel or the same.
		double det=coefficient11*coefficient22-coefficient21*coefficient12;
		if(det==0.0)
		{
			return null;
		}
		double x=(coefficient23*coefficient12-coefficient13*coefficient22)/det;
		double y=(coefficient13*coefficient21-coefficient23*coefficient11)/det;
		point=new Point2D.Double(x,y);
		return point;
	}
	/**
	 * 判断一个点是否在一个路径之中。
	 * @param p Point2D 点的信息
	 * @param path GeneralPath 多边形的信息
	 * @return 如果该点在路径中则返回真，否则返回假
	 */
	public static boolean pointInPath(Point2D p, GeneralPath path)
	{
		ArrayList<Double> xList = new ArrayList<Double>();
		ArrayList<Double> yList = new ArrayList<Double>();
		double[] coords = new double[6];
		int start = 0;
		for(PathIterator it = path.getPathIterator(null, 0.01); ; it.next())
		{
			int type = it.isDone() ? PathIterator.SEG_CLOSE : it.currentSegment(coords);
			// A new subpath, a close or the end takes the vertices back to the subpath's first vertex
			// and then to the path's first one, so each join between subpaths is run there and back
			// and crosses the ray an even number of times.
			if(type != PathIterator.SEG_LINETO && !xList.isEmpty())
			{
				xList.add(xList.get(start));
				yList.add(yList.get(start));
				xList.add(xList.get(0));
				yList.add(yList.get(0));
			}
			if(it.isDone()) break;
			if(type == PathIterator.SEG_MOVETO) start = xList.size();
			if(type == PathIterator.SEG_CLOSE) continue;
			xList.add(Double.valueOf(coords[0]));
			yList.add(Double.valueOf(coords[1]));
		}
		return pointInPolygon(p.getX(), p.getY(), xList, yList);
	}
	/**
	 * 判断指定的坐标点是否在一个多边形中
	 * @param x double 横坐标
	 * @param y double 纵坐标
	 * @param xList ArrayList x坐标集合
	 * @param yList ArrayList y坐标集合
	 * @return 如果点在多边形中则返回真，否则返回假
	 */
	public static boolean pointInPolygon(double x, double y, ArrayList<Double> xList, ArrayList<Double> yList)
	{
		boolean x_intersect = false;
		double e = 0.000000001;  // 允许误差。
		// The ray runs from the point rightwards past the rightmost vertex.
		double maxX = x;         // 最大可能的x值。
		for(int i=0; i < xList.size(); i++) maxX = Math.max(maxX, xList.get(i).doubleValue() + 1);
		double p1x = x;
		double p1y = y;
		double p2x = maxX;
		double p2y = y;
		int intersections = 0;
		double x1, y1, x2, y2;
		// Only consecutive vertex pairs are tested, so the ring must repeat its first vertex at
		// the end to be closed; fewer than two vertices gives false.
		for(int i=0; i < (xList.size() - 1); i++)
		{
			x1 = xList.get(i).doubleValue();
			y1 = yList.get(i).doubleValue();
			x2 = xList.get(i+1).doubleValue();
			y2 = yList.get(i+1).doubleValue();
			// A point on any edge counts as inside.
			if(pointOnSegmentCoords(x, y, x1, y1, x2, y2)) return true;  // 如果点在任何线上，就直接返回true。
			// Horizontal edges are skipped so a ray running along them is not counted.
			if(Math.abs(y2 - y1) < e) continue;  // 跳过水平边。
		    if(pointOnSegmentCoords(x1, y1, p1x, p1y, p2x, p2y))
		    {
		    	// A vertex on the ray counts only for the edge whose other end is lower in value,
		    	// so a vertex shared by two edges is counted once where the boundary crosses and
		    	// zero or twice where it only touches.
		    	if(y1 > y2) intersections++;
		    }
		    else if(pointOnSegmentCoords(x2, y2, p1x, p1y, p2x, p2y))
		    {
		    	if(y2 > y1) intersections++;
		    }
		    else if(segmentsIntersect(x1, y1, x2, y2, p1x, p1y, p2x, p2y))
		    {
		    	intersections++;
		    }
		}
		if((intersections % 2) == 1) x_intersect = true;
		return x_intersect;
	}
	/**
	 * Return a positive value, if OAB makes a counter-clockwise turn,
	 * negative for clockwise turn, and zero if the points are collinear.
	 * @param ox double 点一的横坐标
	 * @param oy double 点一的纵坐标
	 * @param ax double 点二的横坐标
	 * @param ay double 点二的纵坐标
	 * @param bx double 点三的横坐标
	 * @param by double 点三的纵坐标
	 * @return double 一个浮点数，如果是正，则是逆时针，如果是负值，则是顺时针，如果是零，则是共线
	 */
	public static double cross(double ox, double oy, double ax, double ay, double bx, double by)
	{
		// The z component of the cross product of OA and OB; for O(0,0), A(1,0), B(0,1) it is 1.
		return (ax - ox) * (by - oy) - (bx - ox) * (ay - oy);
	}
	/**
	 * 判断一个点是否在线段上
	 * @param p Point2D 点
	 * @param line Line2D 线段
	 * @return 如果点在线段上则返回真，否则返回假。
	 */
	public static boolean pointOnLine(Point2D p,Line2D line)
	{
		return pointOnSegment(p,line.getP1(),line.getP2());
	}
	/**
	 * 判断指定的点是否在两点之间的线段上
	 * @param p Point2D
	 * @param p1 Point2D
	 * @param p2 Point2D
	 * @return boolean
	 */
	public static boolean pointOnSegment(Point2D p,Point2D p1,Point2D p2)
	{
		return pointOnSegmentCoords(p.getX(),p.getY(),p1.getX(),p1.getY(),p2.getX(),p2.getY());
	}
	/**
	 * 判断指定的点是否在线段上
	 * @param px double 点的横坐标
	 * @param py double 点的纵坐标
	 * @param p1x double 横坐标
	 * @param p1y double 纵坐标
	 * @param p2x double 横坐标
	 * @param p2y double 纵坐标
	 * @return 如果在线段上则返回真，否则返回假
	 */
	public static boolean pointOnSegmentCoords(double px, double py, double p1x, double p1y,
		double p2x, double p2y)
	{
		boolean bOnSegment = false;
		double ERR = 0.000000001;
		// Collinearity is a near-zero cross product, and the two product tests keep the point
		// within the segment's bounding box; the endpoints count as on the segment.
		if((Math.abs(cross(px, py, p1x, p1y, p2x, p2y)) < ERR)
			&& ((px - p1x) * (px - p2x) <= 0.0)
			&& ((py - p1y) * (py - p2y) <= 0.0))
		{
			bOnSegment = true;
		}
		return bOnSegment;
	}
	/**
	 * 判断前两点所代表的线段与后两点所代表的线段是否相交
	 */
	public static boolean segmentsIntersect(double p1x, double p1y, double p2x, double p2y,
		double p3x, double p3y, double p4x, double p4y)
	{
		boolean bIntersect = false;
		double x1 = p1x,x2 = p2x,x3 = p3x,x4 = p4x;
		double y1 = p1y,y2 = p2y,y3 = p3y,y4 = p4y;
		double d = (x2 - x1) * (y4 - y3) - (y2 - y1) * (x4 - x3);
		// Parallel or collinear segments give d equal to 0 and are reported as not intersecting,
		// even if they overlap.
		if (d != 0)
		{
			double r = ((y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3)) / d;
			double s = ((y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1)) / d;
			// r and s are the parameters along each segment; both in 0..1 means the crossing lies
			// within both, ends included.
			if ((r >= 0) && (r <= 1) && (s >= 0) && (s <= 1))
			{
				bIntersect = true;
			}
		}
		return bIntersect;
	}
	private static double[] lineCoefficients(Line2D line2D)
	{
		return lineCoefficients(line2D.getP1(),line2D.getP2());
	}
	/**
	 * 得到直线的系数
	 * 1.直线的标准方程：Ax+By+C=0.
	 * 2.直线的点向式方程：(x-x1)/m=(y-y1)/n.
	 * 3.直线的一般方程为：(y2-y1)*x+(x1-x2)*y=x1*y2-x2*y1. 其中：相邻两点的坐标为(x1,y1)、(x2,y2).
	 * 4.由一般方程可得系数为：a=y2-y1,b=x1-x2,c=(x2-x1)*y1-(y2-y1)*x1.其中：相邻两点的坐标为(x1,y1)、(x2,y2).
	 * @param p1 Point2D 横纵坐标
	 * @param p2 Point2D 横纵坐标
	 * @return double[] 直线的系数数组
	 */
	private static double[] lineCoefficients(Point2D p1, Point2D p2)
	{
		double[] coefficients = new double[3];
		double a,b,c;
		double x1,y1,x2,y2;
		x1 = p1.getX();
		y1 = p1.getY();
		x2 = p2.getX();
		y2 = p2.getY();
		a = y2 - y1;
		b = x1 - x2;
		// For (0,0) to (2,2): a=2, b=-2, c=0, normalised to -2, 2, 0.
		c = (x2 - x1) * y1 - (y2 - y1) * x1;
		// The sign is normalised so b is positive, or a positive when b is 0; a line and the same
		// line reversed give the same coefficients.
		if(b < 0)
		{
			a *= -1;
			b *= -1;
			c *= -1;
		}
		else if(b == 0.0&&a < 0)
		{
			a *= -1;
			c *= -1;
		}
		coefficients[0] = a;
		coefficients[1] = b;
		coefficients[2] = c;
		return coefficients;
	}
	/**
	 * 求解直线和矩形的交点
	 * @param line 直线的图形数据
	 * @param rect 矩形的图形数据
	 * @return 交点
	 */
	public static Point2D[] lineRectangleIntersections(Line2D line, java.awt.geom.Rectangle2D rect)
	{
		List intersectionList=new ArrayList();
		Point2D p;
		// Edges in order left, top, right, bottom; a line through a corner can hit two edges and
		// add the same point twice.
		p = lineIntersection(line,new Line2D.Double(rect.getX(),rect.getY(),rect.getX(),rect.getY()+rect.getHeight()));
		if(p!=null){
			intersectionList.add(p);
		}
		p = lineIntersection(line,new Line2D.Double(rect.getX(),rect.getY(),rect.getX()+rect.getWidth(),rect.getY()));
		if(p!=null){
			intersectionList.add(p);
		}
		p = lineIntersection(line,new Line2D.Double(rect.getX()+rect.getWidth(),rect.getY(),rect.getX()+rect.getWidth(),rect.getY()+rect.getHeight()));
		if(p!=null){
			intersectionList.add(p);
		}
		p = lineIntersection(line,new Line2D.Double(rect.getX(),rect.getY()+rect.getHeight(),rect.getX()+rect.getWidth(),rect.getY()+rect.getHeight()));
		if(p!=null){
			intersectionList.add(p);
		}
		return (Point2D[])intersectionList.toArray(new Point2D[intersectionList.size()]);
	}
	public static Point2D[] horizontalLineRectangleIntersections(Line2D line, IRectangle rect)
	{
		// if a horizontal line intersects with a rectangle,
		// it cannot cross the top and bottom edges.
		// It can ONLY intersect with left or right edges.
		List intersectionList=new ArrayList();
		// The line must be within 0.1 of horizontal and strictly between top and bottom, and P1 is
		// taken as the left end; a line from right to left finds no crossings.
		if(Math.abs(line.getP1().getY()-line.getP2().getY())<0.1 && rect.getTop()<line.getP1().getY() && line.getP1().getY()<rect.getBottom())
		{
			// The strict comparisons drop a line that ends exactly on an edge.
			if(line.getP1().getX()<rect.getLeft() && rect.getLeft()<line.getP2().getX())
			{
				intersectionList.add(new Point2D.Double(rect.getLeft(),line.getP1().getY()));
			}
			if(line.getP1().getX()<rect.getRight() && rect.getRight()<line.getP2().getX())
			{
				intersectionList.add(new Point2D.Double(rect.getRight(),line.getP1().getY()));
			}
		}
		return (Point2D[])intersectionList.toArray(new Point2D[intersectionList.size()]);
	}
	public static Point2D[] lineRectangleEdgeIntersections(Line2D line, IRectangle rect)
	{
		List intersectionList=new ArrayList();
		Point2D p;
		p = lineIntersection(line,new Line2D.Double(rect.getX(),rect.getY(),rect.getX(),rect.getY()+rect.getHeight()));
		if(p!=null){
			intersectionList.add(p);
		}
		p = lineIntersection(line,new Line2D.Double(rect.getX(),rect.getY(),rect.getX()+rect.getWidth(),rect.getY()));
		if(p!=null){
			intersectionList.add(p);
		}
		p = lineIntersection(line,new Line2D.Double(rect.getX()+rect.getWidth(),rect.getY(),rect.getX()+rect.getWidth(),rect.getY()+rect.getHeight()));
		if(p!=null){
			intersectionList.add(p);
		}
		p = lineIntersection(line,new Line2D.Double(rect.getX(),rect.getY()+rect.getHeight(),rect.getX()+rect.getWidth(),rect.getY()+rect.getHeight()));
		if(p!=null){
			intersectionList.add(p);
		}
		return (Point2D[])intersectionList.toArray(new Point2D[intersectionList.size()]);
	}
}
