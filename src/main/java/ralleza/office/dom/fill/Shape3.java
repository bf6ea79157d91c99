/*
 * Models drawable shapes by their position, size and outline path, and paints them onto a
 * GraphicsContext using fill and line settings taken from a ShapeProperties object. Each nested
 * subclass reports a type code, and the painting methods branch on that code and cast this to the
 * matching subclass, so a subclass must return the code that matches its own class. Painting
 * always fills first and strokes second, so the outline lies over the fill. Polygon, line,
 * ellipse, circle and rectangle shapes cache their outline path and clear it when scaled, and
 * renderImage caches a whole raster of the shape. Copies are made through the shallow
 * Object.clone.
 */
package ralleza.office.dom.fill;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.graphics.GraphicsContext;
import ralleza.util.IntegerTool;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for the drawable office shapes.
 */
public abstract class Shape3 implements Cloneable {
	/**
	 * Type codes returned by getType; the paint methods choose both their drawing branch and their
	 * cast target from these values, so each code must stay paired with its subclass.
	 */
	public final static int TYPE_RECT = 0;

	public final static int TYPE_CIRCLE = 1;

	public final static int TYPE_ELLIPSE = 2;

	public final static int TYPE_LINE = 3;

	public final static int TYPE_POLYGON = 4;

	public final static int TYPE_TEXT = 5;

	public final static int TYPE_PATH = 6;

	/**
	 * Left edge used by the subclasses; the ellipse and circle constructors store the top-left of
	 * the bounding box here, not the center, and path shapes override getX and getY to return 0.
	 */
	private double x = 0;

	private double y = 0;

	/**
	 * Raster cached by renderImage; it is only assigned there when still null, so once built it is
	 * never replaced.
	 */
	private BufferedImage image = null;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public abstract int getType();

	public abstract double getWidth();

	public abstract double getHeight();

	/**
	 * Returns the outline path of this shape.
	 */
	public abstract GeneralPath getPath();

	/**
	 * The default branch covers TYPE_PATH and any code not listed, so an unknown type gets the
	 * same name as a path.
	 */
	public String getTypeName() {
		switch (getType()) {
		case TYPE_ELLIPSE:
			return "\u692d\u5706\u5f62";
		case TYPE_LINE:
			return "\u7ebf\u5f62";
		case TYPE_CIRCLE:
			return "\u5706\u5f62";
		case TYPE_RECT:
			return "\u77e9\u5f62";
		case TYPE_TEXT:
			return "\u6587\u672c";
		case TYPE_POLYGON:
			return "\u591a\u8fb9\u5f62";
		default:
			return "\u8def\u5f84";
		}
	}

	/**
	 * Paints the outline of the shape at scale 1.
	 */
	private void paintOutline(GraphicsContext g, ShapeProperties prop) {
		paintStroke(g, 1, prop);
	}

	/**
	 * Paints the outline of the shape.
	 * @param g GraphicsContext
	 * @param scale drawing scale
	 * @param prop ShapeProperties
	 */
	private void paintStroke(GraphicsContext g, float scale, ShapeProperties prop) {
		// A line fill takes precedence; the plain line color is only used when the properties hold
		// no line fill.
		Fill paint = prop.getLineFill();
		if (paint != null) {
			g.setPaint(paint.getPaint());
		} else {
			g.setColor(prop.getLineColor());
		}
		g.setLineCap(prop.getLineCap());
		// Caps the stroke at the shape's height, but when that cap is 1.1 or less the requested
		// width is used instead. Example: height 0 and line width 3 give min 0, which is under
		// 1.1, so 3 is used; height 2 and width 5 give 2.
		float lineWidth = (float) Math.min(getHeight(), prop.getLineWidth());
		if (lineWidth <= 1.1) {
			lineWidth = prop.getLineWidth();
		}
		g.setLineWidth(lineWidth);
		// The line-visible flag gates every branch except the line branch, which draws regardless;
		// text has no branch and draws nothing.
		boolean isFill = prop.isLineVisible();
		if (getType() == TYPE_RECT) {
			// The cast relies on the type code matching the class, so a subclass returning
			// TYPE_RECT must extend RoundRectShape.
			RoundRectShape rect = (RoundRectShape) this;
			if (isFill == true) {
				g.drawRectangle(rect.getX() * scale, rect.getY() * scale, rect.getWidth() * scale, rect.getHeight()
						* scale);
			}
		} else if (getType() == TYPE_CIRCLE) {
			CircleShape cir = (CircleShape) this;
			if (isFill == true) {
				g.drawOval(cir.getX() * scale, cir.getY() * scale, cir.getWidth() * scale, cir.getHeight()
						* scale);
			}
		} else if (getType() == TYPE_ELLIPSE) {
			EllipseShape oval = (EllipseShape) this;
			if (isFill == true) {
				g.drawOval(oval.getX() * scale, oval.getY() * scale, oval.getWidth() * scale, oval.getHeight()
						* scale);
			}
		} else if (getType() == TYPE_LINE) {
			// createTransformedShape returns a new shape, so the cached path keeps its unscaled
			// coordinates.
			GeneralPath pa = (GeneralPath) ((LineShape) this).getPath().clone();
			g.drawShape(pa.createTransformedShape(AffineTransform.getScaleInstance(scale, scale)));
		} else if (getType() == TYPE_POLYGON) {
			PolyShape cir = (PolyShape) this;
			if (isFill == true) {
				// The polygon coordinates are truncated to int before scaling; see getScaledXs.
				g.drawPolygon(cir.getScaledXs(scale), cir.getScaledYs(scale), cir.countX());
			}
		} else if (getType() == TYPE_PATH) {
			GeneralPath spath = (GeneralPath) ((PathShape) this).getPath().clone();
			if (isFill == true) {
				try {
					g.drawShape(spath.createTransformedShape(AffineTransform.getScaleInstance(scale, scale)));
				} catch (Exception ex) {
					System.err.println("SVGShpae\u7684Paint()\u4e0d\u80fd\u7ed8\u5236\u6b64\u5f62\u72b6");
				}
			}
		}
		// Restores a line width of 1 so later drawing on the same context does not inherit this
		// shape's stroke width.
		g.setLineWidth(1);
	}

	/**
	 * Fills the interior at scale 1 with the type-specific primitives; nothing is filled when the
	 * properties hold no fill, and text has no branch here.
	 */
	private void paintFill(GraphicsContext g, ShapeProperties prop) {
		Fill paint = prop.getFill();
		if (getType() == TYPE_RECT) {
			RoundRectShape rect = (RoundRectShape) this;
			if (paint != null) {
				g.setPaint(paint.getPaint());
				g.fillRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
			}
		} else if (getType() == TYPE_CIRCLE) {
			CircleShape cir = (CircleShape) this;
			if (paint != null) {
				g.setPaint(paint.getPaint());
				g.fillOval(cir.getX(), cir.getY(), cir.getWidth(), cir.getHeight());
			}
		} else if (getType() == TYPE_ELLIPSE) {
			EllipseShape oval = (EllipseShape) this;
			if (paint != null) {
				g.setPaint(paint.getPaint());
				g.fillOval(oval.getX(), oval.getY(), oval.getWidth(), oval.getHeight());
			}
		} else if (getType() == TYPE_LINE) {
			// Lines have no interior to fill.
		} else if (getType() == TYPE_POLYGON) {
			PolyShape cir = (PolyShape) this;
			if (paint != null) {
				g.setPaint(paint.getPaint());
				// Uses the truncated int coordinates from getXs and getYs.
				g.fillPolygon(cir.getXs(), cir.getYs(), cir.countX());
			}
		} else if (getType() == TYPE_PATH) {
			GeneralPath spath = (GeneralPath) ((PathShape) this).getPath().clone();
			if (paint != null) {
				g.setPaint(paint.getPaint());
				g.fill(spath);
			}
		}
	}

	/**
	 * At a scale of exactly 1 the per-type fill primitives are used; any other scale fills the
	 * transformed outline path instead, and both routes stroke after filling so the outline is on
	 * top.
	 */
	public void paint(GraphicsContext g, float scale, ShapeProperties prop) {
		if (scale == 1) {
			paintFill(g, prop);
			paintOutline(g, prop);
		} else {
			fillScaled(g, scale, prop);
			paintStroke(g, scale, prop);
		}
	}

	/**
	 * Fills the outline path of the shape at the given scale.
	 */
	private void fillScaled(GraphicsContext g, float scale, ShapeProperties prop) {
		Fill paint = prop.getFill();
		// Lines and text are skipped; for text, getPath is an empty path in any case.
		if (paint != null && getType() != TYPE_LINE && getType() != TYPE_TEXT) {
			g.setPaint(paint.getPaint());
			// Scaling is about the origin, so position scales with size: a shape at x 10 painted
			// at scale 2 is filled from x 20.
			g.fill(getPath().createTransformedShape(AffineTransform.getScaleInstance(scale, scale)));
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the copy shares coordinate lists, cached paths and the
	 * cached image with the original. Because the class implements Cloneable, the null branch is
	 * only reached if clone is refused.
	 */
	public Shape3 copy() {
		try {
			return (Shape3) super.clone();
		} catch (java.lang.CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * Builds the raster only on the first call; later calls return the same image whatever scales
	 * or properties they pass.
	 */
	public BufferedImage renderImage(float scalew, float scaleh, ShapeProperties prop) {
		if (image == null) {
			Rectangle b = getPath().getBounds();
			// Sizes are the integer path bounds times each scale, truncated. Example: bounds 40 by
			// 20 at scales 1.5 and 2 give a 60 by 40 image; a result of 0 makes the BufferedImage
			// constructor throw.
			int width = (int) (b.getWidth() * scalew);
			int height = (int) (b.getHeight() * scaleh);
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			RenderingHints rh = new RenderingHints(null);
			rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			rh.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setRenderingHints(rh);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Shifts drawing so the scaled top-left of the bounds lands at pixel 0,0; bounds
			// starting at x 10 with scale 2 move the origin by -20.
			g.translate(-b.getX() * scalew, -b.getY() * scaleh);
			// The vertical scale also serves as the single factor used when the properties do not
			// call for separate axis scaling.
			paintScaled(new Graphics2DCanvas(g), new float[] { scalew, scaleh }, scaleh, prop);
		}
		return image;
	}

	/**
	 * Paints the shape, using the scaled fill when the properties ask for it.
	 * @param g GraphicsContext
	 * @param scale horizontal and vertical scale
	 * @param scale2 scale for the plain painting
	 * @param prop ShapeProperties
	 */
	private void paintScaled(GraphicsContext g, float[] scale, float scale2, ShapeProperties prop) {
		// Without this attribute the shape is painted uniformly with scale2; with it, a fill of
		// type 5 is drawn with separate horizontal and vertical factors, and any other fill falls
		// back to uniform painting.
		if (!prop.hasAttribute(Integer.valueOf(537133058))) {
			paint(g, scale2, prop);
		} else if (prop.getFill() != null && prop.getFill().getType() == 5) {
			Fill paint = prop.getFill();
			if (getType() == TYPE_RECT) {
				RoundRectShape rect = (RoundRectShape) this;
				if (paint != null) {
					g.setPaint(paint.getPaint());
					g.fillRectangle(rect.getX() * scale[0], rect.getY() * scale[1], rect.getWidth() * scale[0],
							rect.getHeight() * scale[1]);
				}
			} else if (getType() == TYPE_CIRCLE) {
				CircleShape cir = (CircleShape) this;
				if (paint != null) {
					g.setPaint(paint.getPaint());
					g.fillOval(cir.getX() * scale[0], cir.getY() * scale[1], cir.getWidth() * scale[0],
							cir.getHeight() * scale[1]);
				}
			} else if (getType() == TYPE_ELLIPSE) {
				EllipseShape oval = (EllipseShape) this;
				if (paint != null) {
					g.setPaint(paint.getPaint());
					g.fillOval(oval.getX() * scale[0], oval.getY() * scale[1], oval.getWidth() * scale[0],
							oval.getHeight() * scale[1]);
				}
			} else if (getType() == TYPE_POLYGON) {
				PolyShape cir = (PolyShape) this;
				if (paint != null) {
					g.setPaint(paint.getPaint());
					g.fillPolygon(cir.getScaledXs(scale[0]), cir.getScaledYs(scale[1]), cir.countX());
				}
			} else if (getType() == TYPE_PATH) {
				// The clone and the new transformed shape leave the stored path with its own
				// coordinates.
				GeneralPath spath = (GeneralPath) ((PathShape) this).getPath().clone();
				if (paint != null) {
					// For a path, the fill paint comes from getPaintAt with the horizontal scale,
					// and the path is scaled on both axes before filling.
					g.setPaint(paint.getPaintAt(scale[0]));
					g.fill(spath.createTransformedShape(AffineTransform.getScaleInstance(scale[0], scale[1])));
				}

			}
			// The outline then uses the horizontal factor only, since paintStroke takes a single
			// scale.
			paintStroke(g, scale[0], prop);
		} else {
			paint(g, scale2, prop);
		}
	}

	/**
	 * Scales the shape by the given factor.
	 * @param n double
	 */
	public abstract void scale(double n);

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so a refused clone yields null rather than an exception.
		return copy();
	}

	/**
	 * Shape defined by an arbitrary path.
	 */
	public static class PathShape extends Shape3 {
		/**
		 * Held by reference; scale transforms this same object in place, and a null path makes the
		 * size getters throw NullPointerException.
		 */
		private GeneralPath path = null;

		public PathShape() {
		}

		public int getType() {
			return Shape3.TYPE_PATH;
		}

		public PathShape(GeneralPath path) {
			this.path = path;
		}

		public GeneralPath getPath() {
			return path;
		}

		public void setPath(GeneralPath path) {
			this.path = path;
		}

		public double getHeight() {
			// Uses the largest y of the bounds, so this is the extent measured from 0, not the
			// path's own height: a path spanning y 10 to 30 reports 30.
			return path.getBounds2D().getMaxY();
		}

		public double getWidth() {
			return path.getBounds2D().getMaxX();
		}

		/**
		 * Returns 0 whatever setX stored, consistent with the width and height being measured from
		 * the origin.
		 */
		public double getX() {
			return 0;
		}

		public double getY() {
			return 0;
		}

		public void scale(double n) {
			// Scales about the origin, so points move as well as grow: a point at 5,5 with n 2
			// ends at 10,10. Anyone holding this path object sees the change.
			path.transform(AffineTransform.getScaleInstance(n, n));
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}

	/**
	 * A path shape.
	 */
	public static class GeneralPathShape extends PathShape {
		/**
		 * Adds nothing to PathShape, so it reports TYPE_PATH and keeps the origin-based sizes.
		 */
		public GeneralPathShape() {
		}

		public GeneralPathShape(GeneralPath path) {
			super(path);
		}
	}

	/**
	 * A path shape made from path data; see GeneralPathShape.
	 */
	public static class PathData extends GeneralPathShape {
		public PathData(GeneralPath path) {
			super(path);
		}
	}

	/**
	 * Text shape.
	 */
	public static class TextShape extends Shape3 {
		/**
		 * The only value scale changes; the text itself has no geometry here.
		 */
		private double fontSize = 0;

		private String text = null;

		public int getType() {
			return Shape3.TYPE_TEXT;
		}

		public double getFontSize() {
			return fontSize;
		}

		public void setFontSize(double fontSize) {
			this.fontSize = fontSize;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * getPath returns a new empty path, whose bounds are all 0, so height and width are 0.
		 */
		public double getHeight() {
			return this.getPath().getBounds().height;
		}

		public double getWidth() {
			return this.getPath().getBounds().width;
		}

		public GeneralPath getPath() {
			// A fresh empty path on every call, so text contributes no outline to fill or stroke.
			return new GeneralPath();
		}

		public void scale(double n) {
			this.fontSize *= n;
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}

	/**
	 * Polygon given by its vertex coordinates.
	 * <code>PolyShape</code>
	 */
	public static class PolyShape extends Shape3 {
		/** x coordinates */
		private List<Double> xs = new ArrayList<Double>();

		/** y coordinates */
		private List<Double> ys = new ArrayList<Double>();

		private GeneralPath path = null;

		public PolyShape() {
		}

		/**
		 * Builds the polygon from a comma separated list of alternating x and y values.
		 * @param coordis String
		 */
		public PolyShape(String coordis) {
			// A null string leaves both lists empty.
			if (coordis == null) {
				return;
			}
			String[] c = coordis.split(",");
			// An odd token count leaves the polygon empty rather than half built. Example:
			// 0,0,10,0,10,5 gives xs 0,10,10 and ys 0,0,5.
			if (c.length % 2 != 0) {
				return;
			}
			for (int i = 0; i < c.length; i++) {
				if ((i % 2) == 0) {
					// Double.valueOf trims surrounding whitespace, so spaces after commas are
					// accepted; a token that is not a number throws NumberFormatException.
					addX((Double.valueOf(c[i])).doubleValue());
				} else {
					addY(Double.valueOf(c[i]));
				}
			}
		}

		public PolyShape(Point[] points) {
			// Each point adds both an x and a y.
			if (points != null) {
				for (int i = 0; i < points.length; i++) {
					addX(points[i].getX());
					addY(Double.valueOf(points[i].getY()));
				}
			}
		}

		public PolyShape(double[] xValues, double[] yValues) {
			// Arrays that are null, empty or of unequal length leave the polygon empty.
			if (xValues != null && yValues != null && xValues.length > 0 && yValues.length > 0
					&& xValues.length == yValues.length) {
				for (int i = 0; i < xValues.length; i++) {
					addX(xValues[i]);
					addY(Double.valueOf(yValues[i]));
				}
			}
		}

		@Override
		public int getType() {
			return Shape3.TYPE_POLYGON;
		}

		/**
		 * Appends an x coordinate.
		 * @param c double
		 */
		private void addX(double c) {
			xs.add(Double.valueOf(c));
		}

		/**
		 * Returns the x coordinate at the index, or 0 when out of range.
		 * @param index int
		 * @return double
		 */
		public double getXAt(int index) {
			// Only the upper bound is checked; a negative index reaches List.get and throws
			// IndexOutOfBoundsException.
			if (index < countX()) {
				return xs.get(index).doubleValue();
			}
			return 0;
		}

		public int countX() {
			return xs.size();
		}

		/**
		 * Appends a y coordinate.
		 * @param c double
		 */
		private void addY(Double c) {
			ys.add(c);
		}

		/**
		 * Returns the y coordinate at the index, or 0 when out of range.
		 * @param index int
		 * @return double
		 */
		public double getYAt(int index) {
			if (index < countY()) {
				return ys.get(index).doubleValue();
			}
			return 0;
		}

		public int countY() {
			return ys.size();
		}

		/**
		 * Replaces the coordinate lists.
		 */
		public void setCoordinates(List<Double> xs, List<Double> ys) {
			// The given lists are stored as they are, not copied, so the caller and this shape
			// share them, and scale writes into them.
			this.xs = xs;
			this.ys = ys;
		}

		/**
		 * Returns the x coordinates.
		 * @return int[]
		 */
		public int[] getXs() {
			int[] x = new int[countX()];
			int i = 0;
			for (Iterator<Double> it = xs.iterator(); it.hasNext();) {
				// intValue truncates toward zero: 2.7 becomes 2 and -2.7 becomes -2.
				x[i++] = it.next().intValue();
			}
			return x;
		}

		/**
		 * Returns the x coordinates multiplied by the scale.
		 * @param scale float
		 * @return int[]
		 */
		public int[] getScaledXs(float scale) {
			int[] x = new int[countX()];
			int i = 0;
			for (Iterator<Double> it = xs.iterator(); it.hasNext();) {
				// Each value is truncated before it is multiplied, and the product is truncated
				// again: 2.7 at scale 1.5 gives 2 times 1.5, so 3 rather than 4.
				x[i++] = (int) (it.next().intValue() * scale);
			}
			return x;
		}

		/**
		 * Returns the y coordinates.
		 * @return int[]
		 */
		public int[] getYs() {
			int[] y = new int[countY()];
			int i = 0;
			for (Iterator<Double> it = ys.iterator(); it.hasNext();) {
				y[i++] = it.next().intValue();
			}
			return y;
		}

		/**
		 * Returns the y coordinates multiplied by the scale.
		 * @param scale float
		 * @return int[]
		 */
		public int[] getScaledYs(float scale) {
			int[] y = new int[countY()];
			int i = 0;
			for (Iterator<Double> it = ys.iterator(); it.hasNext();) {
				y[i++] = (int) (it.next().intValue() * scale);
			}
			return y;
		}

		public double getHeight() {
			// Height is the spread between IntegerTool's maximum and minimum of the truncated ys,
			// with Math.abs keeping it non-negative.
			int height = IntegerTool.getMaximum(getYs()) - IntegerTool.getMinimum(getYs());
			return Math.abs(height);
		}

		public double getWidth() {
			int width = IntegerTool.getMaximum(getXs()) - IntegerTool.getMinimum(getXs());
			return Math.abs(width);
		}

		public double getX() {
			// The left edge is derived from the smallest truncated x, not from the stored base x.
			return IntegerTool.getMinimum(getXs());
		}

		public double getY() {
			return IntegerTool.getMinimum(getYs());
		}

		public void setPath(GeneralPath path) {
			this.path = path;
		}

		public GeneralPath getPath() {
			// Built once from the truncated coordinates and cached until scale clears it; the path
			// is left open, with no closePath.
			if (path == null) {
				path = new GeneralPath();
				for (int i = 0; i < countX(); i++) {
					if (i == 0) {
						// getXs and getYs rebuild their arrays on each call, so every point costs
						// a full pass over both lists.
						path.moveTo(getXs()[i], getYs()[i]);
					} else {
						path.lineTo(getXs()[i], getYs()[i]);
					}
				}
			}
			return path;
		}

		/**
		 * Scales all coordinates.
		 * @param f double
		 */
		public void scale(double f) {
			// Clears the cached path so getPath rebuilds it from the scaled values. Scaling is
			// about the origin: vertex 4,6 with f 0.5 becomes 2,3. ys is read with the size of xs,
			// so both lists must be the same length.
			path = null;
			int n = xs.size();
			for (int i = 0; i < n; i++) {
				double x = xs.get(i).doubleValue();
				double y = ys.get(i).doubleValue();
				xs.set(i, x * f);
				ys.set(i, y * f);
			}
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}

	/**
	 * Straight line from (x, y) to (x2, y2).
	 * <code>LineShape</code>
	 */
	public static class LineShape extends Shape3 {
		private double x2 = 0;

		private double y2 = 0;

		private GeneralPath path = null;

		public int getType() {
			return Shape3.TYPE_LINE;
		}

		public double getX2() {
			return x2;
		}

		public void setX2(double x2) {
			this.x2 = x2;
		}

		public double getY2() {
			return y2;
		}

		public void setY2(double y2) {
			this.y2 = y2;
		}

		public double getHeight() {
			// Truncated to a whole number: end points at y 1 and 3.9 give 2.
			return (int) (Math.abs(getY2() - getY()));
		}

		public double getWidth() {
			return (int) (Math.abs(getX2() - getX()));
		}

		public GeneralPath getPath() {
			if (path == null) {
				path = new GeneralPath();
				// The path is cached. Scaling clears it and scales the end point about the start
				// point; the start point x, y keeps its value.
				path.moveTo(getX(), getY());
				path.lineTo(getX2(), getY2());
			}
			return path;
		}

		public void scale(double n) {
			path = null;
			// Example: start 10,10 and end 20,30 scaled by 2 give end 30,50.
			this.x2 = getX() + (this.x2 - getX()) * n;
			this.y2 = getY() + (this.y2 - getY()) * n;
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}

	/**
	 * Ellipse.
	 * <code>EllipseShape</code>
	 */
	public static class EllipseShape extends Shape3 {
		/** horizontal radius */
		private double radiusX = 0;

		/** vertical radius */
		private double radiusY = 0;

		/**
		 * Cached outline; scale clears it, and the next getPath rebuilds it.
		 */
		private GeneralPath path = null;

		public EllipseShape() {
		}

		public EllipseShape(double x, double y, double radiusX, double radiusY) {
			// The arguments give the center, but x and y store the top-left of the bounding box:
			// center 50,40 with radii 20 and 10 stores 30,30.
			setX(x - radiusX);
			setY(y - radiusY);
			setRadiusX(radiusX);
			setRadiusY(radiusY);
		}

		public int getType() {
			return Shape3.TYPE_ELLIPSE;
		}

		public double getRadiusX() {
			return radiusX;
		}

		public void setRadiusX(double radiusX) {
			this.radiusX = radiusX;
		}

		public double getRadiusY() {
			return radiusY;
		}

		public void setRadiusY(double radiusY) {
			this.radiusY = radiusY;
		}

		public double getHeight() {
			// Cast to float, so a radius with more digits than float holds loses precision before
			// being returned as double.
			return (float) (radiusY * 2);
		}

		public double getWidth() {
			return (float) (radiusX * 2);
		}

		public GeneralPath getPath() {
			if (path == null) {
				path = new GeneralPath();
				Ellipse2D circle = new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight());
				// Appends the ellipse outline unconnected into a path that starts empty.
				path.append(circle, false);
			}
			return path;
		}

		public void scale(double n) {
			// Only the radii scale and the top-left stays put, so the center shifts: top-left 0,0
			// with radii 10 scaled by 2 moves the center from 10,10 to 20,20.
			path = null;
			this.radiusY *= n;
			this.radiusX *= n;
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}

	/**
	 * Circle.
	 * <code>CircleShape</code>
	 */
	public static class CircleShape extends Shape3 {
		/** radius */
		private double radius = 0;

		private GeneralPath path = null;

		public CircleShape() {
		}

		public int getType() {
			return Shape3.TYPE_CIRCLE;
		}

		public CircleShape(double x, double y, double radius) {
			setX(x - radius);
			setY(y - radius);
			setRadius(radius);
		}

		public double getRadius() {
			return radius;
		}

		public void setRadius(double radius) {
			this.radius = radius;
		}

		public double getHeight() {
			// The diameter is truncated to an int: radius 2.6 gives 5, and getWidth returns the
			// same value.
			return (int) (radius * 2);
		}

		public double getWidth() {
			return getHeight();
		}

		public GeneralPath getPath() {
			if (path == null) {
				path = new GeneralPath();
				Ellipse2D circle = new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight());
				path.append(circle, false);
			}
			return path;
		}

		public void scale(double n) {
			// Like the ellipse, only the radius grows, so the circle expands from its fixed
			// top-left and its center moves.
			path = null;
			this.radius *= n;
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}

	/**
	 * Rectangle with optional arc sizes.
	 * <code>RoundRectShape</code>
	 */
	public static class RoundRectShape extends Shape3 {
		/** width */
		private double width = 0;

		/** height */
		private double height = 0;

		/** arc width */
		private double arcWidth = 0;

		/** arc height */
		private double arcHeight = 0;

		private GeneralPath path = null;

		public RoundRectShape() {
		}

		public RoundRectShape(Rectangle2D rect) {
			// Takes the position and size of the given rectangle; the arc sizes stay 0.
			this(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		}

		public RoundRectShape(double x, double y, double width, double height) {
			setX(x);
			setY(y);
			setWidth(width);
			setHeight(height);
		}

		/**
		 * Creates the rectangle with position, size and arc sizes.
		 */
		public RoundRectShape(float x, float y, float width, float height, float arcWidth, float arcHeight) {
			setX(x);
			setY(y);
			setWidth(width);
			setHeight(height);
			setArcWidth(arcWidth);
			setArcHeight(arcHeight);
		}

		public double getHeight() {
			return height;
		}

		public void setHeight(double height) {
			this.height = height;
		}

		public double getArcWidth() {
			return arcWidth;
		}

		public void setArcWidth(double arcWidth) {
			this.arcWidth = arcWidth;
		}

		public double getArcHeight() {
			return arcHeight;
		}

		public void setArcHeight(double arcHeight) {
			this.arcHeight = arcHeight;
		}

		public double getWidth() {
			return width;
		}

		public void setWidth(double width) {
			this.width = width;
		}

		public int getType() {
			return Shape3.TYPE_RECT;
		}

		public void setPath(GeneralPath path) {
			this.path = path;
		}

		public GeneralPath getPath() {
			if (path == null) {
				// The arc sizes are not used here; the path is a plain four-corner rectangle built
				// from position and size.
				IRectangle rect = new RectangleF(getX(), getY(), getWidth(), getHeight());
				path = new GeneralPath();
				path.moveTo(rect.getLeft(), rect.getTop());
				path.lineTo(rect.getRight(), rect.getTop());
				path.lineTo(rect.getRight(), rect.getBottom());
				path.lineTo(rect.getLeft(), rect.getBottom());
				path.closePath();
			}
			return path;
		}

		public void scale(double n) {
			// Size and arc sizes scale while x and y stay, so the rectangle grows from its
			// top-left corner.
			path = null;
			this.width *= n;
			this.height *= n;
			this.arcWidth *= n;
			this.arcHeight *= n;
		}

		public Object clone() throws CloneNotSupportedException {
			return super.copy();
		}
	}
}
