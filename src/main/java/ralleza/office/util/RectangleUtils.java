package ralleza.office.util;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;

import java.awt.geom.Rectangle2D;

/**
 * Rectangle helpers between Java 2D and the document rectangles.
 */
public class RectangleUtils {

	public static IRectangle toIRectangle(Rectangle2D r) {
		return new RectangleF(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/** The smallest rectangle that holds all the given ones; null entries are skipped, none gives null. */
	public static IRectangle union(IRectangle[] rects) {
		Rectangle2D u = null;
		if (rects != null) {
			for (IRectangle r : rects) {
				if (r == null) {
					continue;
				}
				// The copy lets add grow u without ever changing the caller's rectangles.
				Rectangle2D d = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
				if (u == null) {
					u = d;
				} else {
					u.add(d);
				}
			}
		}
		return u == null ? null : toIRectangle(u);
	}
}
