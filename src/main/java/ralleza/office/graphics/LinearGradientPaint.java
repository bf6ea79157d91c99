package ralleza.office.graphics;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A gradient along the line from (x1,y1) to (x2,y2) through colour stops, painted by the Java 2D
 * multi-stop gradient.
 */
public class LinearGradientPaint implements Paint {
	private final java.awt.LinearGradientPaint paint;

	public LinearGradientPaint(float x1, float y1, float x2, float y2, float[] offsets, Color[] colors,
			GradientMode.CycleMethod cycle, float angle, byte direction) {
		Point2D start = new Point2D.Float(x1, y1);
		Point2D end = new Point2D.Float(x2, y2);
		if (start.equals(end)) {
			// Java 2D refuses a zero-length gradient; one pixel along x keeps the colours.
			end = new Point2D.Float(x1 + 1, y1);
		}
		// Java 2D rejects stops that are not strictly increasing in [0,1], so the offsets go
		// through fractions first. Colours and offsets of different length throw
		// IllegalArgumentException.
		this.paint = new java.awt.LinearGradientPaint(start, end, GradientStops.fractions(offsets),
				GradientStops.colors(colors, offsets), cycle.toAwt());
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		// Delegates unchanged, so the gradient follows the caller's transform.
		return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	public int getTransparency() {
		return paint.getTransparency();
	}
}
