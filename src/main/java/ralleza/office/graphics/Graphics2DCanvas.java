/*
 * Draws document content through a wrapped Java 2D Graphics2D, and keeps its own font, line
 * colour, fill colour, optional paint and a path under construction. Drawing methods build a
 * java.awt.geom shape in the context's units, hand it to stroke or fill, and those pass it through
 * dev before the Graphics2D draws it. Text, images, translate and lineTo convert single points
 * with px and py instead. Each stroke builds a fresh BasicStroke from the inherited line fields,
 * so changes to them apply to the next call. setColor and setColorEntry drop any paint, so a paint
 * set before them is lost.
 */
package ralleza.office.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;

/**
 * A graphics context that draws with Java 2D: on screen, into a BufferedImage or on a printer
 * page. Coordinates are in the context's unit and are turned into pixels by its unit factor.
 * Lines and outlines use the foreground colour; fills and text use the fill colour (palette
 * entry), or the paint when one was set.
 */
public class Graphics2DCanvas extends GraphicsContext {
	/**
	 * Both axes start at this dpi, and getUnitFactor is always asked with dpiX or dpiY.
	 */
	private static final int DEFAULT_DPI = 72;

	private final Graphics2D g;
	/**
	 * setFontStyle, setFontSize and setFontWeight change the result of copy() and store that,
	 * rather than calling setters on this field's object.
	 */
	private GraphicsFont font = new GraphicsFont("宋体", 12);
	private Color2 foreground = Color2.BLACK;
	private Color2 fillColor = Color2.BLACK;
	/**
	 * When non-null this wins over fillColor for fills, text and glyphs, but never for strokes.
	 */
	private Paint paint;
	/**
	 * Only lineTo builds this path; resetPath nulls it so the next lineTo starts a new one.
	 */
	private GeneralPath currentPath;
	/**
	 * Kept only to be returned by getRenderHint; the hint on g is what drawing uses.
	 */
	private int renderFlags;

	public Graphics2DCanvas(Graphics2D g) {
		this.g = g;
		this.dpiX = DEFAULT_DPI;
		this.dpiY = DEFAULT_DPI;
	}

	public Graphics getGraphics() {
		return g;
	}

	public Graphics2D getGraphics2D() {
		return g;
	}

	/** Flag 64 turns on anti-aliasing. */
	public void setRenderFlags(int flags) {
		this.renderFlags = flags;
		// Flags without the FILL_64 bit set the default hint, not an explicit off.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				(flags & FILL_64) != 0 ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	public void dispose() {
		g.dispose();
	}

	/** The shape in pixels: the unit factor applied. */
	private Shape dev(Shape s) {
		// Coordinates are divided by the factor: with a factor of 2 on both axes, a 100 by 40
		// rectangle becomes 50 by 20 pixels. With both factors 1, the same shape is returned
		// without transforming it.
		double fx = getUnitFactor(dpiX), fy = getUnitFactor(dpiY);
		if (fx == 1 && fy == 1) {
			return s;
		}
		return AffineTransform.getScaleInstance(1 / fx, 1 / fy).createTransformedShape(s);
	}

	private double px(double x) {
		// Same division as dev, for single coordinates.
		return x / getUnitFactor(dpiX);
	}

	private double py(double y) {
		return y / getUnitFactor(dpiY);
	}

	private Paint fillPaint() {
		return paint != null ? paint : fillColor.toColor();
	}

	private BasicStroke stroke() {
		// Code 1 gives round and 2 gives square caps, and anything else butt; for joins, 1 is
		// round, 2 bevel, and anything else miter.
		int cap = lineCap == 1 ? BasicStroke.CAP_ROUND : lineCap == 2 ? BasicStroke.CAP_SQUARE : BasicStroke.CAP_BUTT;
		int join = lineJoin == 1 ? BasicStroke.JOIN_ROUND : lineJoin == 2 ? BasicStroke.JOIN_BEVEL : BasicStroke.JOIN_MITER;
		float[] dash = dashArray;
		// BasicStroke throws IllegalArgumentException for an empty dash array or one of all zeros,
		// so these draw as a solid line instead.
		if (dash != null && (dash.length == 0 || allZero(dash))) {
			dash = null;
		}
		// BasicStroke rejects a negative width and, for miter joins, a miter limit below 1, so
		// both are clamped first.
		return new BasicStroke(Math.max(0f, lineWidth), cap, join, Math.max(1f, miterLimit), dash, dashPhase);
	}

	private static boolean allZero(float[] a) {
		for (float f : a) {
			if (f != 0) {
				return false;
			}
		}
		return true;
	}

	/** Fills the shape; a null shape fills nothing. */
	public void fill(Shape shape) {
		if (shape == null) {
			return;
		}
		// The paint is set on each call because stroke and text share g and leave their own paint
		// on it.
		g.setPaint(fillPaint());
		g.fill(dev(shape));
	}

	/** Draws the outline of the shape; a null shape draws nothing. */
	public void stroke(Shape shape) {
		if (shape == null) {
			return;
		}
		g.setPaint(foreground.toColor());
		g.setStroke(stroke());
		g.draw(dev(shape));
	}

	public AffineTransform getTransform() {
		return g.getTransform();
	}

	public void setTransform(AffineTransform transform) {
		// The transform goes to g as given and is not converted by the unit factor.
		g.setTransform(transform);
	}

	/** A null transform changes nothing. */
	public void concatenate(AffineTransform transform) {
		if (transform != null) {
			g.transform(transform);
		}
	}

	public void applyTransform(AffineTransform transform) {
		concatenate(transform);
	}

	public void translate(double tx, double ty) {
		// Only the offsets are turned into pixels; scale and rotate reach g unchanged.
		g.translate(px(tx), py(ty));
	}

	public void scale(double sx, double sy) {
		g.scale(sx, sy);
		// scaleX and scaleY accumulate the product of all scales, e.g. scale(2,2) then
		// scale(0.5,3) leaves them multiplied by 1 and 6.
		scaleX *= sx;
		scaleY *= sy;
	}

	/** Rotates by theta degrees. */
	public void rotate(double theta) {
		g.rotate(Math.toRadians(theta));
	}

	public GraphicsFont getFont() {
		return font;
	}

	public void setFont(GraphicsFont f) {
		if (f != null) {
			font = f;
		}
	}

	private Font awtFont() {
		return font.getFont();
	}

	public FontMetrics getFontMetrics() {
		return g.getFontMetrics(awtFont());
	}

	public float getCharAdvance(char c) {
		// Fractional width from the string bounds, whereas getCharWidth gives the whole-pixel
		// width from FontMetrics.
		return (float) awtFont().getStringBounds(String.valueOf(c), getFontRenderContext()).getWidth();
	}

	public float getCharWidth(char c) {
		return getFontMetrics().charWidth(c);
	}

	public int getFontDescent(GraphicsFont f) {
		return g.getFontMetrics(f.getFont()).getDescent();
	}

	public int getFontAscent(GraphicsFont f) {
		return g.getFontMetrics(f.getFont()).getAscent();
	}

	/** Text runs left to right. */
	public int getTextDirection() {
		return 0;
	}

	/** Style bits: 1 bold, 2 italic (as java.awt.Font). */
	public void setFontStyle(int style) {
		// Only the Font.BOLD and Font.ITALIC bits are read: style 3 sets both, style 0 clears
		// both, other bits are ignored.
		GraphicsFont f = font.copy();
		f.setBold((style & Font.BOLD) != 0);
		f.setItalic((style & Font.ITALIC) != 0);
		font = f;
	}

	public void setFontSize(int size) {
		GraphicsFont f = font.copy();
		f.setSize(size);
		font = f;
	}

	public void setFontWeight(int weight) {
		GraphicsFont f = font.copy();
		f.setWeight(weight);
		font = f;
	}

	public Color2 getForeground() {
		return foreground;
	}

	public void setForeground(Color2 c) {
		if (c != null) {
			foreground = c;
		}
	}

	/** Sets both the line and the fill colour, and drops the paint. */
	public void setColor(Color c) {
		if (c != null) {
			// Both fields then hold the same Color2 object.
			foreground = Color2.fromColor(c);
			fillColor = foreground;
			paint = null;
		}
	}

	public Color2 getPaletteEntry() {
		return fillColor;
	}

	/** Sets the fill colour, and drops the paint. */
	public void setColorEntry(Color2 c) {
		if (c != null) {
			fillColor = c;
			paint = null;
		}
	}

	public Paint getPaint() {
		// Returns the paint that fills would use, made from fillColor when no paint is set, so it
		// is not null after a null setPaint.
		return fillPaint();
	}

	public void setPaint(Paint p) {
		this.paint = p;
	}

	/** The baseline start of the string: its ascent below the top. */
	public Point2D getStringPoint(String s) {
		// The string is not measured; only the font ascent gives the y.
		return new Point2D.Float(0, getFontMetrics().getAscent());
	}

	/** Where the character at idx begins, along the baseline. */
	public Point2D getStringPointAt(String s, int idx) {
		// idx is clamped to the string: for "abc", idx 5 measures "abc" and idx -1 measures "".
		double x = awtFont().getStringBounds(s.substring(0, Math.max(0, Math.min(idx, s.length()))),
				getFontRenderContext()).getWidth();
		return new Point2D.Double(x, getFontMetrics().getAscent());
	}

	public void drawString(String s, double x, double y) {
		fillString(s, x, y);
	}

	public void fillString(String s, double x, double y) {
		// Null or empty text returns before the paint or font of g are touched.
		if (s == null || s.isEmpty()) {
			return;
		}
		g.setPaint(fillPaint());
		g.setFont(awtFont());
		// x and y are the baseline start in the context's units.
		g.drawString(s, (float) px(x), (float) py(y));
	}

	public void drawGlyphs(GlyphVector glyph, float x, float y) {
		fillGlyphs(glyph, x, y);
	}

	public void fillGlyphs(GlyphVector glyph, float x, float y) {
		g.setPaint(fillPaint());
		// The font is not set here; the glyph vector already carries its font.
		g.drawGlyphVector(glyph, (float) px(x), (float) py(y));
	}

	public FontRenderContext getFontRenderContext() {
		return g.getFontRenderContext();
	}

	public void resetPath() {
		currentPath = null;
	}

	public void strokePath(GeneralPath path) {
		stroke(path);
	}

	public void fillPath(GeneralPath path) {
		fill(path);
	}

	public void drawShape(Shape shape) {
		stroke(shape);
	}

	public void clip(Shape shape) {
		// Shapes given to clip go through dev, but setClip hands its shape to g as it is, in
		// pixels.
		g.clip(dev(shape));
	}

	public void setClip(Shape clip) {
		g.setClip(clip);
	}

	public void clipPath(GeneralPath path) {
		clip(path);
	}

	public void clipRect(double x, double y, double w, double h) {
		clip(new Rectangle2D.Double(x, y, w, h));
	}

	/** Clips to the area under the quadratic curve from (x1,y1) through (x2,y2) to (x3,y3). */
	public void clipCurve(double x1, double y1, double x2, double y2, double x3, double y3) {
		clip(new QuadCurve2D.Double(x1, y1, x2, y2, x3, y3));
	}

	/** Draws an arc: bounds x,y,width,height, start angle and extent in degrees. */
	public void drawArc(int x, int y, int width, int height, int start, int extent) {
		stroke(new Arc2D.Double(x, y, width, height, start, extent, Arc2D.OPEN));
	}

	public void drawRect(int x, int y, int w, int h) {
		stroke(new Rectangle2D.Double(x, y, w, h));
	}

	public void drawImageRegion(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
		drawImageRegionObserved(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
	}

	public void drawImageRegionObserved(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer) {
		// Only the destination corners are converted; the source corners stay image pixels. The
		// int casts truncate fractions.
		g.drawImage(img, (int) px(dx1), (int) py(dy1), (int) px(dx2), (int) py(dy2), sx1, sy1, sx2, sy2, observer);
	}

	public void drawImage(Image img, int x, int y) {
		drawImageObserved(img, x, y, null);
	}

	public void drawRenderedImage(RenderedImage image, AffineTransform trans) {
		// The rendered image is drawn with its transform alone, without the unit factor.
		g.drawRenderedImage(image, trans);
	}

	public void drawImageObserved(Image img, int x, int y, ImageObserver observer) {
		g.drawImage(img, (int) px(x), (int) py(y), observer);
	}

	public void drawImageAt(Image img, int x, int y) {
		drawImage(img, x, y);
	}

	/** Draws the image scaled into the rectangle. */
	public void drawImageScaled(Image img, int x, int y, int w, int h) {
		// Width and height are converted like the position.
		g.drawImage(img, (int) px(x), (int) py(y), (int) px(w), (int) py(h), null);
	}

	public void drawRectangle(double x, double y, double width, double height) {
		stroke(new Rectangle2D.Double(x, y, width, height));
	}

	public void fillRectangle(double x, double y, double width, double height) {
		fill(new Rectangle2D.Double(x, y, width, height));
	}

	public void drawLine(double x1, double y1, double x2, double y2, Color2 color2) {
		if (color2 != null) {
			// The colour given stays the foreground for later strokes.
			setForeground(color2);
		}
		stroke(new Line2D.Double(x1, y1, x2, y2));
	}

	public void drawRoundRect(double x, double y, double width, double height, double arcw, double arch) {
		stroke(new RoundRectangle2D.Double(x, y, width, height, arcw, arch));
	}

	public void fillRoundRect(double x, double y, double width, double height, double arcX, double arcY) {
		fill(new RoundRectangle2D.Double(x, y, width, height, arcX, arcY));
	}

	/** Draws a line from the end of the current path (starting it there when empty) to the point. */
	public void lineTo(int x, int y) {
		// The first call only moves and draws nothing; lineTo(0,0) then lineTo(10,0) strokes one
		// line ten units long.
		if (currentPath == null) {
			currentPath = new GeneralPath();
			currentPath.moveTo(x, y);
			return;
		}
		Point2D from = currentPath.getCurrentPoint();
		currentPath.lineTo(x, y);
		// Each call strokes just the new segment, so joins between segments are not drawn as one
		// path.
		stroke(new Line2D.Double(from.getX(), from.getY(), x, y));
	}

	private static GeneralPath polygon(int[] xs, int[] ys, int n) {
		GeneralPath p = new GeneralPath();
		// Only the first n points are used, and the path closes back to the first one.
		for (int i = 0; i < n; i++) {
			if (i == 0) {
				p.moveTo(xs[i], ys[i]);
			} else {
				p.lineTo(xs[i], ys[i]);
			}
		}
		p.closePath();
		return p;
	}

	public void drawPolygon(int[] xpts, int[] ypts, int npts) {
		stroke(polygon(xpts, ypts, npts));
	}

	public void fillPolygon(int[] xpts, int[] ypts, int npts) {
		fill(polygon(xpts, ypts, npts));
	}

	public void drawOval(double x, double y, double width, double height) {
		stroke(new Ellipse2D.Double(x, y, width, height));
	}

	public void fillOval(double x, double y, double width, double height) {
		fill(new Ellipse2D.Double(x, y, width, height));
	}

	public boolean isClipped() {
		// True for any clip on g, including one set through setClip.
		return g.getClip() != null;
	}

	public Rectangle2D getClipBounds() {
		Shape c = g.getClip();
		return c == null ? null : c.getBounds2D();
	}

	public Shape getClip() {
		return g.getClip();
	}

	/** Whether lines are drawn at all: a positive line width. */
	public boolean isStroking() {
		// Only the width is checked here; stroke clamps a negative width to 0 separately.
		return lineWidth > 0;
	}

	public int getRenderHint() {
		return renderFlags;
	}

	/** 1 when anti-aliasing is on, else 0. */
	public int getRenderQuality() {
		// The hint is read back from g, so it also reflects hints set on g directly rather than
		// through setRenderFlags.
		return RenderingHints.VALUE_ANTIALIAS_ON.equals(g.getRenderingHint(RenderingHints.KEY_ANTIALIASING)) ? 1 : 0;
	}

	public void setComposite(Composite c) {
		g.setComposite(c);
	}

	public Composite getComposite() {
		return g.getComposite();
	}
}
