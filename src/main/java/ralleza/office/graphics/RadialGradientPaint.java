package ralleza.office.graphics;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A gradient from a centre outwards through colour stops, painted by the Java 2D radial
 * gradient. The stops run from the start radius to the radius; the gradient is moved by the
 * offsets.
 */
public class RadialGradientPaint implements Paint {
	public static final MultipleGradientPaint.ColorSpaceType DEFAULT_SPACE = MultipleGradientPaint.ColorSpaceType.SRGB;

	private final java.awt.RadialGradientPaint paint;

	public RadialGradientPaint(Point2D center, float radiusStart, Point2D focus, float radius, float offsetX,
			float offsetY, float[] offsets, Color[] colors, GradientMode.CycleMethod cycle, float angle,
			MultipleGradientPaint.ColorSpaceType space, byte flip) {
		// Java 2D needs a positive radius, so a zero or negative radius becomes 1.
		float r = radius > 0 ? radius : 1f;
		float[] fr = new float[offsets.length];
		// Each stop is moved into [start, 1], the ring outside the start radius. Example:
		// radiusStart 20 and radius 80 give start 0.25, so offset 0.5 becomes 0.625.
		float start = Math.max(0f, Math.min(radiusStart / r, 1f));
		for (int i = 0; i < offsets.length; i++) {
			fr[i] = start + offsets[i] * (1f - start);
		}
		// The whole gradient is shifted by (offsetX, offsetY) through the gradient transform.
		this.paint = new java.awt.RadialGradientPaint(center, r, focus, GradientStops.fractions(fr),
				GradientStops.colors(colors, offsets), cycle.toAwt(), space,
				AffineTransform.getTranslateInstance(offsetX, offsetY));
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		return paint.createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	public int getTransparency() {
		return paint.getTransparency();
	}
}
