/*
 * Static helpers that turn XML attribute strings into numbers and Java2D geometry: integers,
 * floats, rectangles, points, affine transforms and path data, with elliptical arcs converted to
 * center form for Arc2D. All of its state lives in static fields and is shared by every caller in
 * the JVM: a name-to-page/shape cache, a font cache, a name-to-temp-file map, one scratch
 * Graphics2D and a lazily created temp directory. clearCaches empties only the entry and font
 * caches. dispose releases the graphics, forgets the temp files and deletes the temp directory, so
 * it belongs after all work that uses them.
 */
package ralleza.office.io.edf.xps;

import ralleza.office.UOFFont;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.Hyperlink;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.util.FileUtils;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;

public class XpsHelper {
 
	private static Log log = LogFactory.getLog(XpsHelper.class);
	
	/**
	 * Fixed pair of a page and a shape, stored under a name in entryCache.
	 */
	public static class Entry {
		public final EDFPage resource;
		public final EdfShape shape;
		
		public Entry(EDFPage re, EdfShape shape) {
			super();
			this.resource = re;
			this.shape = shape;
		}
		
	}
	
	private static File tempDir;
	/**
	 * One Graphics2D backed by a 10x10 ARGB image, created at class load and handed out by
	 * getGraphics until dispose releases it.
	 */
	private static Graphics2D scratchGraphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
	
	/**
	 * These maps are static HashMaps, so entries put by one caller are visible to all others until
	 * the matching clear.
	 */
	private static Map<String, File> tempFiles = new HashMap<String, File>();
	private static Map<String, Entry> entryCache = new HashMap<String, Entry>();
	private static Map<String, UOFFont> fontCache = new HashMap<String, UOFFont>();
	

	/**
	 * A null name is ignored rather than stored, and a repeated name replaces the earlier entry.
	 */
	protected static void putEntry(String name, EDFPage resource,
			EdfShape shape) {
		if (name == null)
			return;
		entryCache.put(name, new Entry(resource, shape));
	}
	
	protected static Entry getEntry(String name) {
		if (name == null)
			return null;
		return entryCache.get(name);
	}
	
	/**
	 * Leaves tempFiles and the temp directory in place; only dispose clears those.
	 */
	protected static void clearCaches() {
		entryCache.clear();
		fontCache.clear();
	}
	 

	protected static void putTempFile(String name, File file) {
		tempFiles.put(name, file);
	}
	
	protected static File getTempFile(String name) {
		return tempFiles.get(name);
	}
	

	protected static void putFont(String font, UOFFont coreFont) {
		fontCache.put(font, coreFont);
	}
	
	protected static UOFFont getFont(String font) {
		return fontCache.get(font);
	}

	/**
	 * Builds a link to address and appends it to the document's link container, creating the
	 * container on first use, then returns the link so the caller can refer to it.
	 */
	protected static Hyperlink addSuperLink(EDFDocument document,String address) {
		Hyperlink hyper = new Hyperlink();
		hyper.setMaxCount(10);
		hyper.setTypeCode(2);
		hyper.setUrl(address);
		
		ElementContainer hypers = document.getSuperLinkContainer();
		if (hypers == null) {
			hypers = document.createSuperLinkContainer();
		}
		hypers.addElement(hyper);
		return hyper;
	}
	
	/**
	 * A missing attribute gives null, which parseInt maps to def.
	 */
	protected static int getIntAttr(Attributes att, String name, int def) {
		int ret = def;
		String t = att.getValue(name);
		ret = parseInt(t, def);
		return ret;
	}

	/**
	 * Null or empty text returns def silently; text that is not an integer logs the error and also
	 * returns def. Example: " 42 " is trimmed and gives 42, while "4.5" logs and gives def.
	 */
	protected static int parseInt(String t, int def) {
		int ret = def;
		if (t != null && t.length() != 0) {
			try {
				ret = Integer.valueOf(t.trim());
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
		return ret;
	}

	protected static float getFloatAttr(Attributes att, String name, float def) {
		float ret = def;
		String t = att.getValue(name);
		ret = parseFloat(t, def);
		return ret;
	}

	/**
	 * Same rules as parseInt, but Float.valueOf also accepts forms such as "1e3", which gives
	 * 1000.0.
	 */
	protected static float parseFloat(String t, float def) {
		float ret = def;
		if (t != null && t.length() != 0) {
			try {
				ret = Float.valueOf(t.trim());
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
		return ret;
	}
	

	/**
	 * Every call returns the same instance, so settings a caller changes on it stay in place for
	 * the next caller.
	 */
	protected static Graphics2D getGraphics() {
		return scratchGraphics;
	}
	

	/**
	 * Created on the first call as <java.io.tmpdir>/XPS2OFD/<random UUID>; later calls return the
	 * same directory.
	 */
	protected static File getTempDir() {
		if (tempDir == null) {
			String prop = System.getProperty("java.io.tmpdir");
			tempDir = new File(prop, "XPS2OFD");
			tempDir = new File(tempDir,UUID.randomUUID().toString());
			tempDir.mkdirs();
		}
		return tempDir;
	}
	
	/**
	 * Expects at least four comma-separated values, x,y,width,height; "0,0,100,50" gives a 100 by
	 * 50 rectangle at the origin, and an unparsable value becomes 0.
	 */
	protected static Rectangle2D parseRect(String t){
		if (t == null) {
			return null;
		}
		
		String vals[] = t.split(",");
		float x = parseFloat(vals[0], 0);
		float y = parseFloat(vals[1], 0);
		float w = parseFloat(vals[2], 0);
		float h = parseFloat(vals[3], 0);
		Rectangle2D rect = new Rectangle2D.Float(x, y, w, h);
		return rect;
	}
	
	protected static Point2D parsePoint(String t){
		if (t == null) {
			return null;
		}
		
		String vals[] = t.split(",");
		float x = parseFloat(vals[0], 0);
		float y = parseFloat(vals[1], 0);
		Point2D rect = new Point2D.Float(x, y);
		return rect;
	}
	
	/**
	 * Needs exactly six values, or it returns null; they go to AffineTransform as
	 * m00,m10,m01,m11,m02,m12, so "1,0,0,1,10,20" is a translation by (10,20).
	 */
	protected static AffineTransform parseTransform(String t){
		if (t == null) {
			return null;
		}
		
		String vals[] = t.split(",");
		if (vals == null || vals.length !=6) {
			return null;
		}
		float x = parseFloat(vals[0], 0);
		float b = parseFloat(vals[1], 0);
		float d = parseFloat(vals[2], 0);
		float y = parseFloat(vals[3], 0);

		float tx = parseFloat(vals[4], 0);
		float ty = parseFloat(vals[5], 0);
		AffineTransform rect = new AffineTransform(x, b, d, y, tx, ty);
		return rect;
	}
	
	/**
	 * getTempDir creates the directory first if no call has done so yet, and it is then deleted
	 * with its contents.
	 */
	public static void dispose(){
		scratchGraphics.dispose();
		tempFiles.clear();
		FileUtils.deleteQuietly(getTempDir());
	}
	
	/*
	 * TODO 未处理闭合曲线头尾线段样式
	 */
	protected static GeneralPath parsePath(String d){
		// Blank or null path data yields null instead of an empty path.
		if (d == null || d.trim().length() == 0) {
			return null;
		}
		// Commas become spaces so "M 0,0 L 10,0" splits into the tokens M,0,0,L,10,0.
		d = d.trim().replace(',', ' ');
		String[] tmp = d.split("\\s+");
		if (tmp == null) {
			return null;
		}
		GeneralPath ret = new GeneralPath();
		float x,x1,x2,x3,y,y1,y2,y3, rx, ry, angle;
		
		String flag = null;
		for(int i = 0; i < tmp.length; i++) {
			String f = tmp[i];
			// a bare number repeats the previous command
			try {
				 Float.valueOf(f);
				 f = flag;
				 // Stepping i back makes the command branch read this numeric token again as its
				 // first argument. Example: in "L 10,0 20,10" the token 20 is numeric, so f
				 // becomes L and the branch consumes 20 and 10, drawing a second line.
				 i--;
			} catch (Exception e) {
			} 
			
			// Lowercase commands are relative to the current point.
			Point2D cur = ret.getCurrentPoint();
			// With no current point yet, a lowercase command is treated as absolute, since ox and
			// oy stay 0.
			boolean rel = !f.equals("F") && Character.isLowerCase(f.charAt(0)) && cur != null;
			float ox = rel ? (float) cur.getX() : 0;
			float oy = rel ? (float) cur.getY() : 0;
			// "F 0" selects even-odd filling; any other value, such as "F 1", selects non-zero
			// winding.
			if (f.equals("F")) {
				flag = "F";
				f = tmp[++i];
				int v = parseInt(f, 0);
				if (v == 0) {
					ret.setWindingRule(Path2D.WIND_EVEN_ODD);
				} else {
					ret.setWindingRule(Path2D.WIND_NON_ZERO);
				}
				
			} else if (f.equalsIgnoreCase("M")) {
				flag = f;
				f = tmp[++i];
				x = parseFloat(f, 0);
				f = tmp[++i];
				y = parseFloat(f, 0);
				ret.moveTo(x + ox, y + oy);
				 
			} else if (f.equalsIgnoreCase("L")) {
				flag = f;
				f = tmp[++i];
				x = parseFloat(f, 0);
				f = tmp[++i];
				y = parseFloat(f, 0);
				ret.lineTo(x + ox, y + oy);
				
			} else if (f.equalsIgnoreCase("H")) {
				flag = f;
				Point2D point = ret.getCurrentPoint();
				f = tmp[++i];
				x = parseFloat(f, 0);
				ret.lineTo(x + ox, point.getY());
				
			} else if (f.equalsIgnoreCase("V")) {
				flag = f;
				Point2D point = ret.getCurrentPoint();
				f = tmp[++i];
				y = parseFloat(f, 0);
				ret.lineTo(point.getX(), y + oy);
				
			} else if (f.equalsIgnoreCase("C")) {
				flag = f;
				f = tmp[++i];
				x1 = parseFloat(f, 0);
				f = tmp[++i];
				y1 = parseFloat(f, 0);
				f = tmp[++i];
				x2 = parseFloat(f, 0);
				f = tmp[++i];
				y2 = parseFloat(f, 0);
				f = tmp[++i];
				x3 = parseFloat(f, 0);
				f = tmp[++i];
				y3 = parseFloat(f, 0);
				ret.curveTo(x1 + ox, y1 + oy, x2 + ox, y2 + oy, x3 + ox, y3 + oy);
				
			} else if (f.equalsIgnoreCase("Q")) {
				flag = f;
				f = tmp[++i];
				x1 = parseFloat(f, 0);
				f = tmp[++i];
				y1 = parseFloat(f, 0);
				f = tmp[++i];
				x2 = parseFloat(f, 0);
				f = tmp[++i];
				y2 = parseFloat(f, 0);
				ret.quadTo(x1 + ox, y1 + oy, x2 + ox, y2 + oy);
				
			} else if (f.equalsIgnoreCase("S")) {
				flag = f;
				Point2D point = ret.getCurrentPoint();
				f = tmp[++i];
				x1 = parseFloat(f, 0);
				f = tmp[++i];
				y1 = parseFloat(f, 0);
				f = tmp[++i];
				x2 = parseFloat(f, 0);
				f = tmp[++i];
				y2 = parseFloat(f, 0);
				ret.curveTo(point.getX(), point.getY(), x1 + ox, y1 + oy, x2 + ox, y2 + oy);
				log.warn("Smooth Cubic Bézier Curve 实现不正确");
				
			} else if (f.equalsIgnoreCase("A")) {
				flag = f;
				f = tmp[++i];
				rx = parseFloat(f, 0);
				f = tmp[++i];
				ry = parseFloat(f, 0);
				f = tmp[++i];
				angle = parseFloat(f, 0);
				f = tmp[++i];
				float v2 = parseFloat(f, 0);
				f = tmp[++i];
				float v3 = parseFloat(f, 0);
				f = tmp[++i];
				float x4 = parseFloat(f, 0);
				f = tmp[++i];
				float y4 = parseFloat(f, 0);
				// The fourth and fifth tokens are compared to 1, then passed on as
				// largeArcFlag and sweepFlag.
				addArc(ret, rx, ry, angle, v2 == 1, v3 == 1, x4 + ox, y4 + oy);
				
			} else if (f.equalsIgnoreCase("Z")) {
				// Closing adds no coordinates, so no tokens are consumed.
				flag = f;
				ret.closePath();
			}
			 
		}
		

		
		return ret;
	}
	
	/**
	 * Appends to path an elliptical arc from its current point to (x,y) by finding the ellipse
	 * center from the endpoints, radii, rotation and flags, then building a rotated Arc2D.
	 * Example: "A 5 5 0 0 1 10 0" from (0,0) scales the radii to about 5.00005, puts the center
	 * near (5,0) and gives angleStart about -180 and angleSweep 180, so Arc2D gets start 180 and
	 * extent -180, the half with negative y.
	 */
	private static void addArc(GeneralPath path, double rx, double ry,double xAxisRotation, boolean largeArcFlag, boolean sweepFlag, float x,float y) {
		// Endpoint to center parameterization of an elliptical arc

        if ((rx == 0) || (ry == 0))
        {
        	// A zero radius turns the arc into a straight line to the end point.
        	path.lineTo(x, y);
        	return;
        }

        // The arc starts at the current point, so a move or drawing command must come before it.
        Point2D src = path.getCurrentPoint();
    	float x1 = (float) src.getX(), y1 = (float) src.getY();
    	float x2 = x, y2 = y; 
        
        // exit if points match
        if ((x1 == x2) && (y1 == y2))
        	return;

        double centerX = 0, centerY = 0;

        // Compute the middle point between the current and the end point
        double dx2 = (x1 - x2) / 2.0;
        double dy2 = (y1 - y2) / 2.0;

        // Convert angle from degrees to radians
        double phi = Math.toRadians(xAxisRotation % 360.0);
        double cosPhi = Math.cos(phi);
        double sinPhi = Math.sin(phi);

        // Compute (x1', y1')
        double x1p = cosPhi * dx2 + sinPhi * dy2;
        // Half the chord, rotated by -phi into the ellipse's own axes.
        double y1p = -sinPhi * dx2 + cosPhi * dy2;
        double x1px1p = x1p * x1p;
        double y1py1p = y1p * y1p;

        // Ensure radii are positive
        rx = Math.abs(rx);
        ry = Math.abs(ry);
        double rxrx = rx * rx;
        double ryry = ry * ry;

        // Check that radii are large enough
        double radiiCheck = (x1px1p / rxrx) + (y1py1p / ryry);
        // Radii too small to span both points are scaled up uniformly, with a small margin, so the
        // ellipse just reaches them and sq below stays near zero instead of negative.
        if (radiiCheck > 0.99999)
        {
            double radiiScale = Math.sqrt(radiiCheck) * 1.00001;
            rx *= radiiScale;
            ry *= radiiScale;
            rxrx = rx * rx;
            ryry = ry * ry;
        }

        // Compute (cx', cy')
        double sq = ((rxrx * ryry) - (rxrx * y1py1p) - (ryry * x1px1p)) / ((rxrx * y1py1p) + (ryry * x1px1p));
        // Of the two ellipses through both points, the sign picks the center: negative when the
        // large-arc and sweep flags are equal, positive otherwise; a negative sq from rounding is
        // clamped to 0.
        double s = (largeArcFlag == sweepFlag ? -1.0 : 1.0) * Math.sqrt(sq < 0 ? 0 : sq);
        double cxp = s * ((rx * y1p) / ry);
        double cyp = s * (-(ry * x1p) / rx);

        // Compute (cx, cy) from (cx', cy')
        double sx2 = (x1 + x2) / 2.0;
        double sy2 = (y1 + y2) / 2.0;
        // Rotates the center back by phi and shifts it to the chord midpoint.
        centerX = sx2 + ((cosPhi * cxp) - (sinPhi * cyp));
        centerY = sy2 + ((sinPhi * cxp) + (cosPhi * cyp));

        // Compute the angle start and sweep
        double ux = (x1p - cxp) / rx;
        double uy = (y1p - cyp) / ry;
        double vx = (-x1p - cxp) / rx;
        double vy = (-y1p - cyp) / ry;
        double n = Math.sqrt((ux * ux) + (uy * uy));
        double p = ux; // (1 * ux) + (0 * uy)
        double sign = (uy < 0) ? -1.0 : 1.0;
        // The start angle is measured from the x axis to the start vector, and its sign follows
        // uy.
        double angleStart = Math.toDegrees(sign * Math.acos(p / n));
        n = Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy));
        p = ux * vx + uy * vy;
        sign = (ux * vy - uy * vx < 0) ? -1.0 : 1.0;
        double angleSweep = Math.toDegrees(sign * Math.acos(p / n));
        // The sweep direction is forced to match sweepFlag: clockwise-false sweeps become negative
        // and true ones positive, adding or subtracting 360 as needed.
        if (!sweepFlag && angleSweep > 0)
        {
            angleSweep -= 360;
        }
        else if (sweepFlag && angleSweep < 0)
        {
            angleSweep += 360;
        }

        // A sweep of exactly 360 becomes 0 here.
        angleSweep %= 360;
        angleStart %= 360;


        Arc2D.Double arc = new Arc2D.Double();
        arc.x = centerX - rx;
        arc.y = centerY - ry;
        arc.width = rx * 2.0;
        arc.height = ry * 2.0;
        // Both angles are negated because Arc2D measures angles counterclockwise on a y-down
        // screen, opposite to the computed ones.
        arc.start = -angleStart;
        arc.extent = -angleSweep;
        // The arc is built unrotated around the center, rotated by phi about that center, and
        // appended with connect true so it joins the current point.
        AffineTransform tran = AffineTransform.getRotateInstance(phi, arc.getCenterX(), arc.getCenterY());
        path.append(tran.createTransformedShape(arc), true);
	}
    
    

}
