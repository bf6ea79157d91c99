package ralleza.office.graphics;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Paints an image tiled over the area: one copy of the image fills the anchor rectangle and
 * repeats in both directions. The optional transform is applied to the tile grid first.
 */
public class ImagePaint implements Paint {
	private final BufferedImage image;
	private final Rectangle2D anchor;
	private final AffineTransform transform;

	public ImagePaint(BufferedImage image, Rectangle2D anchor) {
		this(image, anchor, -1f, -1f, (byte) 0, null);
	}

	/**
	 * The x and y steps and the mode are those of the vector fill that makes the tile; the tile
	 * image is already made, so they only tell how it was made.
	 */
	public ImagePaint(BufferedImage image, Rectangle2D anchor, float xStep, float yStep, byte mode,
			AffineTransform transform) {
		this.image = image;
		this.anchor = anchor;
		this.transform = transform;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		// Copied, so the device transform passed in is not changed.
		AffineTransform t = new AffineTransform(xform);
		if (transform != null) {
			t.concatenate(transform);
		}
		// A non-positive anchor size falls back to the image size, which makes the scale 1 on that
		// axis.
		double w = anchor.getWidth() > 0 ? anchor.getWidth() : image.getWidth();
		double h = anchor.getHeight() > 0 ? anchor.getHeight() : image.getHeight();
		t.translate(anchor.getX(), anchor.getY());
		// One tile spans the anchor: a 50-pixel-wide image in a 100-wide anchor is scaled by 2.
		t.scale(w / image.getWidth(), h / image.getHeight());
		// A null hints argument is replaced by an empty set.
		return TransformPaintContext.createContext(image, t, hints == null ? new RenderingHints(null) : hints,
				deviceBounds);
	}

	public int getTransparency() {
		// Without a colour model, the most general case, translucent, is reported.
		return image.getColorModel() == null ? Transparency.TRANSLUCENT : image.getColorModel().getTransparency();
	}
}
