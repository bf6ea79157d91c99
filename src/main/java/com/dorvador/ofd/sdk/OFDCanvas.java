/*
 * Implements Graphics2D by turning drawing calls into elements appended to a document layer
 * instead of setting pixels. Shapes and strokes become PathShape elements through fillPath, images
 * are written to temporary PNG files and embedded as EmbeddedImageShape elements, and strings
 * become TextElement elements or filled glyph outlines. All calls share one current state held in
 * fields: a transform, a clip kept in transformed space, paint, font, stroke and text flags.
 * Coordinates go through the current transform and are then scaled by a unit ratio read from the
 * document, and path and image elements get a clip group whenever a clip is set. A layer, and for
 * text also a page, must be attached before drawing, because those paths read both.
 */
package com.dorvador.ofd.sdk;

import ralleza.office.UOFFont;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.GraphShape;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfTextShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.Layer;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathIndex;
import office.dom.edf.PathShape;
import office.dom.edf.ShapeGroup;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.PageUnit;
import ralleza.office.graphics.Color2;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderableImage;
import java.io.File;
import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Java 2D implementation of Graphics2D that draws on a page layer.
 */
public class OFDCanvas extends Graphics2D {

	/**
	 * asPoints divides by this, so a value of 50 at font size 12 gives 50 * 12 / 1000 = 0.6.
	 */
	private static final int AFM_DIVISOR = 1000;
	/**
	 * Identity transform; drawText compares the font's own transform with it and falls back to
	 * glyph outlines when they differ.
	 */
	private static final AffineTransform FONT_NORM = new AffineTransform(1, 0,
			0, 1, 0, 0);

	/**
	 * Page whose parent resolves fonts in drawText; set by setPage and copied by create.
	 */
	private com.dorvador.ofd.sdk.Page owner;
	private EDFDocument doc;
	private Layer layer;
	/**
	 * Current transform; getTransform and create hand out copies, so callers cannot change it
	 * through them.
	 */
	private java.awt.geom.AffineTransform matrix;
	private java.awt.Stroke stroke;
	private java.awt.Paint paint;
	private java.awt.Color background;
	private java.awt.Font font;
	private java.awt.RenderingHints hints;
	/**
	 * Clip already mapped through the matrix in force when it was set; getClip maps it back with
	 * the inverse of the current matrix.
	 */
	private java.awt.geom.Area clip;
	private Composite composite;
	/**
	 * Set per attribute run by doAttributes and reset to false at the end of each attributed
	 * drawString.
	 */
	private boolean underLine;
	private boolean strikeThrough;
	/**
	 * Text fill and stroke flags and paints are set only by doAttributes from TextDrawAttribute
	 * keys and read by drawText. They are not reset after a string and create does not copy them.
	 */
	private boolean isFill = true;
	private java.awt.Paint fillPaint;
	private boolean isStroke = false;
	private java.awt.Paint strokePaint;
	/**
	 * Lazily created scratch graphics used for font metrics and the device configuration.
	 */
	private java.awt.Graphics2D dg2;
	private MediaTracker mediaTracker;
	/**
	 * lastTag and lastTagReady record what uniqueId saw on its previous call, and tryMergeText
	 * compares the current Tag against them.
	 */
	private TextElement lastOT;
	private Tag lastTag;
	private boolean lastTagReady;
	/**
	 * setComposite stores the colour before alpha was applied and the colour it derived, so a
	 * later composite change can restore the former.
	 */
	private java.awt.Paint compositeBase;
	private java.awt.Paint compositePaint;

	/**
	 * Creates Graphics2D instance for drawing on the layer of a page.
	 * @param layer the layer of the page that will contain the drawing.
	 */
	private OFDCanvas(Layer layer) {
		// Takes the default state from the public constructor, then attaches the layer; create
		// uses this path.
		this();
		setLayer(layer);
	}

	/**
	 * Defaults are an identity transform, black paint, white background, a plain 12 point font,
	 * empty hints and a default BasicStroke. No layer or page is attached yet, so setLayer must
	 * run before anything is drawn.
	 */
	public OFDCanvas() {
		matrix = new AffineTransform();
		paint = Color.black;
		background = Color.white;
		font = new java.awt.Font("sanserif", java.awt.Font.PLAIN, 12);
		hints = new RenderingHints(null);
		stroke = new BasicStroke();
	}

	void setPage(com.dorvador.ofd.sdk.Page page) {
		owner = page;
	}

	/**
	 * Only the first non-null layer is kept. Later calls, and calls with null, leave both layer
	 * and doc unchanged.
	 */
	void setLayer(Layer layer) {
		if (this.layer == null) {
			if (layer != null) {
				this.layer = layer;
				this.doc = this.layer.getEdfDocument();
			}
		}
	}

	/**
	 * False when no Tag is current, otherwise the readiness reported by the current tag.
	 */
	private boolean isTagReady() {
		if (Tag.CURRENT == null) {
			return false;
		}

		return Tag.CURRENT.isReady();
	}

	/**
	 * Asks the document for the object's id, and when the current Tag is ready, records the
	 * layer's identifier together with that id in it. The readiness and the tag seen are stored
	 * for the next comparison in tryMergeText.
	 */
	private String uniqueId(Object object) {
		String uniqueId = this.layer.getReference().getIdentifier();
		String idRef = doc.getUniqueId(object);
		lastTagReady = isTagReady();

		if (lastTagReady) {
			Tag.CURRENT.add(uniqueId, idRef);
		}

		lastTag = Tag.CURRENT;
		return idRef;
	}

	/**
	 * Adds a TextElement to the layer and remembers it as the last drawn.
	 * @param ot element to add.
	 */
	private void tryMergeText(TextElement ot) {
		boolean shouldAdd = false;

		if (isTagReady() != lastTagReady) {
			shouldAdd = true;
		} else if (lastTag != Tag.CURRENT) {
			shouldAdd = true;
		}

		// Whatever the tag comparison gives, shouldAdd ends up true, so every element passed in is
		// named and appended.
		if (!shouldAdd) {
			shouldAdd = true;
		}

		// Naming goes through uniqueId, which refreshes lastTag and lastTagReady before the
		// element is appended.
		if (shouldAdd) {
			lastOT = ot;
			lastOT.setName(uniqueId(lastOT));
			this.layer.appendChild((EdfShape) lastOT);
		}
	}

	/**
	 * Checks two element for merging.
	 * @param ot1 first element to merge.
	 * @param ot2 second element to merge.
	 * @return false if the first element was merged into the second, true otherwise.
	 */
	private boolean checkMerge(TextElement ot1, TextElement ot2) {
		// The names cross over: last1 is ot2's last run and last2 is ot1's. The merged glyphs and
		// text are written into last1.
		EdfTextShape last1 = ot2.getLastRun();
		EdfTextShape last2 = ot1.getLastRun();

		ObjectProperties prop1 = ot1.getProperties();
		FontAttributes fontAttr1 = ot1.getFontAttr();
		CharFormat charAttr1 = ot1.getStyleAttr();
		ObjectProperties prop2 = ot2.getProperties();
		FontAttributes fontAttr2 = ot2.getFontAttr();
		CharFormat cf2 = ot2.getStyleAttr();

		// Any difference in transform, nested runs, font, size, colours, flags, weight, italic,
		// scale or rank keeps the elements apart, and true is returned before either element is
		// changed.
		if (prop1.getTransform() != null || prop2.getTransform() != null)
			return true;
		if ((last2.getRuns() != null && !last2.getRuns().isEmpty())
				|| (last1.getRuns() != null && !last1.getRuns().isEmpty()))
			return true;
		if (fontAttr1.getAsianFont() != fontAttr2.getAsianFont())
			return true;
		if (Math.abs(fontAttr1.getFontSize() - fontAttr2.getFontSize()) > 1e-5)
			return true;
		if (!prop1.getBackColor().equals(prop2.getBackColor()))
			return true;
		if (prop1.isFlagOne() != prop2.isFlagOne())
			return true;
		if (prop1.isFlagTwo() != prop2.isFlagTwo())
			return true;
		if (charAttr1.getWeight() != cf2.getWeight())
			return true;
		if (charAttr1.isItalic() != cf2.isItalic())
			return true;
		if (Math.abs(charAttr1.getScale() - cf2.getScale()) > 1e-5)
			return true;
		if (charAttr1.getRankIndex() != cf2.getRankIndex())
			return true;
		if (charAttr1.getRankLevel() != cf2.getRankLevel())
			return true;

		ObjectProperties pA = ot1.getProperties();
		ObjectProperties pB = ot2.getProperties();
		pA.getFillStyle();
		pB.getFillStyle();
		pA.getForeColor();
		pB.getForeColor();
		pA.getBackColor();
		pB.getBackColor();
		pA.getForeColorOrNull();
		pB.getForeColorOrNull();

		if (!ot1.getFontAttr().getColor().equals(ot2.getFontAttr().getColor()))
			return true;

		// Baselines must agree within 0.001 once each element's own y is added.
		if (Math.abs(last2.getYPositions()[0] + ot1.getY()
				- last1.getYPositions()[0] - ot2.getY()) > 0.001)
			return true;
		// The distance from ot2's last glyph to ot1's first glyph, in absolute x, may be at most
		// twice ot2's height; for example, height 10 allows up to 20.
		if (last2.getXPositions()[0] + ot1.getX()
				- last1.getXPositions()[last1.getGlyphCount() - 1] - ot2.getX() > ot2
				.getHeight() * 2)
			return true;

		// xywh
		float y = Math.max(ot1.getHeight() + ot1.getY(),
				ot2.getHeight() + ot2.getY());
		float x = Math.max(ot1.getWidth() + ot1.getX(),
				ot2.getWidth() + ot2.getX());
		// When ot2 starts lower, its runs are shifted down by the difference, so they stay in
		// place once ot2 takes ot1's top.
		if (ot2.getY() > ot1.getY())
		{
			for (int i = 0; i < ot2.getChildCount(); i++) {
				EdfTextShape run = ot2.getRun(i);
				run.setStartY(run.getYPositions()[0] + ot2.getY()
						- ot1.getY());
			}

			ot2.setY(ot1.getY());
		}
		// The union box runs from the smaller origin to the larger far edge computed above. For
		// example, tops 10 and 14 with bottoms 22 and 20 give height 12.
		ot2.setHeight(y - Math.min(ot2.getY(), ot1.getY()));
		ot2.setWidth(x - Math.min(ot2.getX(), ot1.getX()));

		// Holds x positions despite its name, sized for the glyphs of both runs.
		float[] yp = new float[last2.getGlyphCount() + last1.getGlyphCount()];

		// xp
		if (ot1.getX() < ot2.getX()) {
			System.arraycopy(last2.getXPositions(), 0, yp, 0,
					last2.getGlyphCount());
			for (int i = 0; i < last1.getGlyphCount(); i++) {
				yp[last2.getGlyphCount() + i] = last1.getXPositions()[i]
						+ ot2.getX() - ot1.getX();
			}
			last1.setXPositions(yp);
			ot2.setX(ot1.getX());

			// ot1's run entries are inserted at the front in their order, matching its text being
			// put in front.
			List<PathIndex> run = last2.getRuns();
			if (run != null && run.size() > 0) {
				for (int i = 0; i < run.size(); i++) {
					last1.insertRun(i, (PathIndex) run.get(i));
				}
			}
			last1.setText(last2.getText() + last1.getText());
		} else {
			// Otherwise ot2's glyphs stay first and ot1's follow, shifted by ot1's x minus ot2's
			// x.
			System.arraycopy(last1.getXPositions(), 0, yp, 0,
					last1.getGlyphCount());
			for (int i = 0; i < last2.getGlyphCount(); i++) {
				yp[last1.getGlyphCount() + i] = last2.getXPositions()[i]
						+ ot1.getX() - ot2.getX();
			}
			last1.setXPositions(yp);

			List<PathIndex> run = last2.getRuns();

			if (run != null && run.size() > 0) {
				for (int i = 0; i < run.size(); i++) {
					// Indices of ot1's runs are moved past ot2's text, which now comes before
					// them. For example, index 2 after 5 characters becomes 7.
					PathIndex identifier = (PathIndex) run.get(i);
					identifier.setIndex(identifier.getIndex()
							+ last1.getText().length());
					last1.addRun(identifier);
				}
			}

			last1.setText(last1.getText() + last2.getText());

		}

		// Reaching this point means ot2 now holds both texts and spans both boxes.
		return false;
	}

	/**
	 * Drawing a shape with current stroke.
	 * @param shape
	 */
	private void drawPath(Shape shape) {
		// A null stroke falls back to a default BasicStroke. The outline of the stroke is then
		// filled, so lines become filled path shapes in the current colour.
		Stroke s = (stroke == null) ? new BasicStroke() : stroke;

		fillPath(s.createStrokedShape(shape));
	}

	/**
	 * Creates a PathShape for drawing.
	 * @param shape shape to fill.
	 */
	private void fillPath(Shape shape) {
		Utils.info("Fill path %s", shape.getBounds());

		// The ratio comes from the document's unit and is applied after the user transform, so the
		// path ends up in document units. A ratio of exactly 1 skips the extra scale.
		float extend = PageUnit.getTransformRatio(2, this.doc
				.getEDFDocAttribute().getUnit());

		GeneralPath gp = new GeneralPath(shape);

		AffineTransform at = getTransform();

		if (at != null) {
			gp.transform(at);
		}

		if (extend != 1.f) {
			gp.transform(AffineTransform.getScaleInstance(extend, extend));
		}

		// The element is appended before it is named and sized. Its id comes straight from the
		// document and, unlike images and text, is not registered with Tag.
		PathShape s = new PathShape();
		layer.appendChild((EdfShape) s);

		String id = doc.getUniqueId(s);
		s.setName(id);
		Rectangle2D bounds = gp.getBounds2D();

		// The model keeps x and y under Width and Height, the width under PosY and the height under PosX.
		s.setX((float) bounds.getX());
		s.setY((float) bounds.getY());
		s.setWidth((float) bounds.getWidth());
		s.setHeight((float) bounds.getHeight());

		// make mapping from gp
		AffineTransform mtx = AffineTransform.getTranslateInstance(-bounds
				.getX(), -bounds.getY());
		// path relative to the shape origin
		GeneralPath path = new GeneralPath(mtx.createTransformedShape(gp));

		// The path, made relative to the bounds origin, is wrapped as an embedded graph and passed
		// to the document before it is attached.
		EmbedGraph eg = new EmbedGraph();
		eg.setShape(new GraphShape.Path(path));

		doc.getEmbedGraphByObj(eg);
		s.setPath(eg);

		// set node attribute
		ObjectProperties ap = s.getProperties();
		// FlagOne off and FlagTwo on; the clip paths use the opposite pair.
		ap.setFlagOne(false);
		ap.setFlagTwo(true);
		Color bgColor = getBackground();

		if (bgColor != null) {
			ap.setBackColor(Color2.fromColor(bgColor));
		}

		// getColor returns black whenever the paint is not a Color, so gradients and textures fill
		// solid black.
		Color color = getColor();

		if (color != null) {
			ap.setFillStyle(Fill.createSolid(Color2.fromColor(color)));
		}

		// The clip comes last because it needs the final x and y of the shape.
		clipPath(s);
	}

	/**
	 * Clips path shape with current clip.
	 * @param s PathShape to be clipped.
	 */
	private void clipPath(PathShape s) {
		if (clip == null) {
			return;
		}

		// A copy, so the transforms below do not change the stored clip.
		Area area = new Area(clip);

		// set matrix with destination unit and current DPI
		float extend = PageUnit.getTransformRatio(2, this.doc
				.getEDFDocAttribute().getUnit());

		// The clip is already in device space, so only the unit ratio and the shift to the shape
		// origin are applied. For example, clip x 50 with ratio 1 and shape x 20 becomes 30.
		area.transform(AffineTransform.getScaleInstance(extend, extend));
		area.transform(AffineTransform.getTranslateInstance(-s.getX(), -s
				.getY()));

		PathShape pathShape = new PathShape();
		GeneralPath path = new GeneralPath(area);

		Rectangle2D bounds = path.getBounds2D();

		// Placed at the shape's own origin and sized only by the extent of the clip.
		pathShape.setX(0);
		pathShape.setY(0);
		pathShape.setWidth((float) bounds.getWidth());
		pathShape.setHeight((float) bounds.getHeight());

		EmbedGraph eg = new EmbedGraph();
		eg.setShape(new GraphShape.Path(path));

		doc.getEmbedGraphByObj(eg);
		pathShape.setPath(eg);

		pathShape.setName(doc.getUniqueId(pathShape));

		ObjectProperties ap = pathShape.getProperties();
		ap.setFlagOne(true);
		ap.setFlagTwo(false);
		// Attached to the clipped shape as a segment group holding the single clip path.
		ShapeGroup clipGroup = new ShapeGroup();
		clipGroup.addShape((EdfShape2) pathShape);
		s.addSegment(clipGroup);
	}

	@Override
	public void draw(Shape shape) {
		if (shape == null)
			return;
		drawPath(shape);
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		// Width and height of -1 tell drawAwtImage to use the image's own size.
		return drawAwtImage(img, -1, -1, null, xform, obs);
	}

	private boolean drawAwtImage(Image image, int width, int height,
			Color bgcolor, AffineTransform at, ImageObserver observer) {

		// Blocks until the image is loaded, so getWidth and getHeight return real sizes instead of
		// -1.
		waitForImage(image);
		// Non-positive requested sizes fall back to the image's size; for example, -1 with a
		// 640-wide image gives w 640.
		int w = width > 0 ? width : image.getWidth(observer);
		int h = height > 0 ? height : image.getHeight(observer);

		BufferedImage bi = null;

		if (image instanceof BufferedImage) {
			bi = (BufferedImage) image;
		} else {
			// Other images are painted into an ARGB buffer scaled to w by h. A BufferedImage is
			// used as it is and keeps its own pixel size even when w and h differ.
			bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = bi.createGraphics();
			g.drawImage(image, 0, 0, w, h, null);
			g.dispose();
		}

		// Placement is carried entirely by at, so the rectangle starts at 0, 0.
		return drawBufferedImage(bi, 0, 0, w, h, at, null, observer);
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		// Draws at (x, y) at the image's own size, with op applied first and no extra transform.
		drawBufferedImage(img, x, y, img.getWidth(), img.getHeight(), null, op,
				null);
	}

	private boolean drawBufferedImage(BufferedImage image, int x, int y,
			int width, int height, AffineTransform at, BufferedImageOp op,
			ImageObserver observer) {
		Utils.info("Draw image (%d, %d, %d, %d)", x, y, width, height);
		BufferedImage source = image;

		// The filtered copy replaces image, while source still refers to the original.
		if (op != null) {
			image = op.filter(source, op.createCompatibleDestImage(source, source
					.getColorModel()));
		}

		// Unlike fillPath, the name goes through uniqueId, so the image is registered with a ready
		// Tag.
		EmbeddedImageShape ei = new EmbeddedImageShape();
		layer.appendChild((EdfShape) ei);
		String id = uniqueId(ei);
		ei.setName(id);

		float extend = PageUnit.getTransformRatio(2, this.doc
				.getEDFDocAttribute().getUnit());

		// PNG files are written under the document's temp path, and the directory is created on
		// demand.
		File path = new File(doc.getTempPath());

		if (!path.exists()) {
			path.mkdirs();
		}

		try {
			Shape s = null;
			Rectangle2D inBounds = new Rectangle2D.Float(x, y, width, height);

			// A copy of the current transform, followed by the per-call transform, maps the user
			// rectangle into device space.
			AffineTransform af = getTransform();
			if (af == null)
				af = new AffineTransform();
			if (at != null)
				af.concatenate(at);

			s = af.createTransformedShape(inBounds);
			Rectangle2D bounds = null;

			// Rotation also fills the shear entries, so only pure scale and translation take this
			// branch. Here the original pixels are embedded and the box alone places them.
			if (af.getShearX() == 0 && af.getShearY() == 0) {
				bounds = s.getBounds2D();
			} else {
				// image with shear
				// should draw it in image
				// this is a true image so calc true bounds
				Utils.info("Using shear");
				// Otherwise the image is rasterised through af into a buffer reaching to the far
				// corner of the bounds, and the part inside the bounds is cut out with negative
				// origins clamped to 0. For example, bounds x -10 and width 50 give a subimage
				// from x 0 with width 40.
				Rectangle r = s.getBounds();
				BufferedImage bi = new BufferedImage(r.x + r.width, r.y
						+ r.height, BufferedImage.TYPE_INT_ARGB);

				Graphics2D g = bi.createGraphics();
				g.setTransform(af);
				g.drawImage(image, x, y, width, height, observer);
				g.dispose();

				image = bi.getSubimage(r.x < 0 ? 0 : r.x, r.y < 0 ? 0 : r.y,
						r.x < 0 ? r.width + r.x : r.width,
						r.y < 0 ? r.height + r.y : r.height);

				bounds = new Rectangle2D.Float(r.x < 0 ? 0 : r.x, r.y,
						image.getWidth(), image.getHeight());
				// The rotation is now in the pixels, so no transform is stored on the element.
				af = null;
			}

			// createTempFile gives each image its own file in that directory.
			File imageFile = File.createTempFile("Image_", ".png", path);
			ImageIO.write(image, "png", imageFile);
			ei.setImage(doc.getEmbedImageByPath(imageFile));

			// In debug mode the device-space bounds are outlined with an identity transform, and
			// the transform is restored afterwards.
			if (Utils.DEBUG) {
				// draw rect border
				AffineTransform stroke = getTransform();
				setTransform(null);
				draw(bounds);
				setTransform(stroke);

			}

			// Scaled by the unit ratio like paths, and negative origins are then clamped to 0.
			bounds = AffineTransform
					.getScaleInstance(extend, extend).createTransformedShape(
							bounds).getBounds2D();

			ei.setX(bounds.getX() < 0 ? 0 : (float) bounds.getX());
			ei.setY(bounds.getY() < 0 ? 0 : (float) bounds.getY());
			ei.setWidth((float) bounds.getWidth());
			ei.setHeight((float) bounds.getHeight());

			if (af != null) {
				// On the unsheared branch, af goes through Utils.clearTranslate and then gets a
				// scale of width over af's x scale and height over its y scale. For example, x
				// scale 2 and element width 200 add a factor of 100.
				af = Utils.clearTranslate(af);
				af.concatenate(AffineTransform.getScaleInstance(ei.getWidth()
						/ af.getScaleX(), ei.getHeight() / af.getScaleY()));
				ei.getProperties().setTransform(af);
			}

			clipImage(ei);

			return true;

		} catch (Exception e) {
			// Any failure while writing or embedding is printed, logged and reported as false.
			e.printStackTrace();
			Utils.error(e);
			return false;

		}

	}

	private void clipImage(EmbeddedImageShape e) {
		if (clip == null) {
			return;
		}

		// The same copy, unit scaling and shift to the element origin as in clipPath.
		Area area = new Area(clip);

		// set matrix with destination unit and current DPI
		float extend = PageUnit.getTransformRatio(2, this.doc
				.getEDFDocAttribute().getUnit());

		area.transform(AffineTransform.getScaleInstance(extend, extend));
		area.transform(AffineTransform.getTranslateInstance(-e.getX(), -e
				.getY()));
		// Unlike clipPath, the clip is also divided by the image box size, which puts it in
		// coordinates where the box spans 0 to 1. For example, x 100 in a box 200 wide becomes
		// 0.5.
		area.transform(AffineTransform.getScaleInstance(1 / e.getWidth(),
				1 / e.getHeight()));

		PathShape pathShape = new PathShape();
		GeneralPath path = new GeneralPath(area);

		Rectangle2D bounds = path.getBounds2D();

		pathShape.setX(0);
		pathShape.setY(0);
		pathShape.setWidth((float) bounds.getWidth());
		pathShape.setHeight((float) bounds.getHeight());

		EmbedGraph eg = new EmbedGraph();
		eg.setShape(new GraphShape.Path(path));

		doc.getEmbedGraphByObj(eg);
		pathShape.setPath(eg);

		pathShape.setName(doc.getUniqueId(pathShape));

		ObjectProperties op = pathShape.getProperties();
		op.setFlagOne(true);
		op.setFlagTwo(false);
		ShapeGroup clipGroup = new ShapeGroup();
		clipGroup.addShape((EdfShape2) pathShape);
		e.addSegment(clipGroup);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {

		BufferedImage bi = null;

		if (img instanceof BufferedImage) {
			bi = (BufferedImage) img;
		} else {
			// Other rendered images are copied into a BufferedImage with the same colour model,
			// alpha premultiplication and named properties.
			ColorModel cm = img.getColorModel();
			WritableRaster wr = cm.createCompatibleWritableRaster(img
					.getWidth(), img.getHeight());

			boolean alphaPremultiplied = cm.isAlphaPremultiplied();
			Hashtable<Object, Object> prop = new Hashtable<Object, Object>();
			String properties[] = img.getPropertyNames();

			if (properties != null) {
				for (int i = 0; i < properties.length; i++) {
					prop.put(properties[i], img.getProperty(properties[i]));
				}
			}

			bi = new BufferedImage(cm, wr, alphaPremultiplied, prop);
			// Pixels are copied in after the image is built, into the same raster that it wraps.
			img.copyData(wr);
		}

		// Continues through drawAwtImage with the image's own size and xform.
		drawImage(bi, xform, null);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		// Renders at the default size and draws the result as a rendered image.
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	@Override
	public void drawString(String s, int x, int y) {
		drawString(s, (float) x, (float) y);
	}

	/**
	 * Draws text as filled glyph outlines.
	 * @param s string to draw.
	 * @param x start point X coordinates.
	 * @param y start point Y coordinates.
	 */
	private void drawTextAsShape(String s, float x, float y) {
		Utils.info("Draw text %s (%.2f, %.2f)", s, x, y);

        if ((s == null) || (s.length( ) == 0))
        {
            return;
        }
        
		// create glyphs
		GlyphVector gv = getFont().createGlyphVector(getFontRenderContext(), s);

		// Outlines are laid out at the origin, so the transform is moved to (x, y) around the fill
		// and moved back afterwards, leaving the caller's transform as it was.
		translate(x, y);
		fill(gv.getOutline());
		translate(-x, -y);

	}

	/**
	 * Creates a TextElement for drawing text.
	 * @param s string to draw.
	 * @param x start point X coordinates.
	 * @param y start point Y coordinates.
	 */
	private void drawText(String s, float x, float y) {
		Utils.info("Draw text %s (%.2f, %.2f)", s, x, y);

        if ((s == null) || (s.length( ) == 0))
        {
            return;
        }
        
		// Translating first makes (x, y) part of the transform that the bounds and rotation are
		// read from below. Both later return paths undo it, and empty strings return before it.
		translate(x, y);
		Font f = getFont();
		GlyphVector gv = f.createGlyphVector(getFontRenderContext(), s);

		Rectangle2D logicalBounds = gv.getLogicalBounds();
		AffineTransform fontTransform = f.getTransform();

		// Any font transform other than identity sends the text down the outline path instead of
		// producing a text element.
		if (!Boolean.valueOf(FONT_NORM.equals(fontTransform))) {
			// if font transformed then draw with shape
			fill(gv.getOutline());
			translate(-x, -y);
			return;
		}

		float extend = PageUnit.getTransformRatio(2, this.doc
				.getEDFDocAttribute().getUnit());

		// split the current transform into scale and rotation
		double xscale = 1;
		double yscale = 1;
		double rotate = 0;
		AffineTransform ftm = getTransform();

		if (ftm != null) {
			double[] m = new double[6];
			ftm.getMatrix(m);
			double m00 = m[0];
			double m01 = m[2];
			double m10 = m[1];
			double m11 = m[3];
			// Column lengths give the scales. For example, a 90 degree rotation at scale 2 has m00
			// 0 and m10 2, so xscale is 2.
			xscale = Math.sqrt(m00 * m00 + m10 * m10);
			yscale = Math.sqrt(m01 * m01 + m11 * m11);
			// acos and asin each cover only half a turn, so the branches match the pair to recover
			// the quadrant. 90 degrees gives 90 and 90, 180 gives 180 and 0, and 270 gives 90 and
			// -90, which the last branch maps to 270. A pair that matches no branch leaves the
			// angle at 0.
			double cosDeg = Math.toDegrees(Math.acos(m00 / xscale));
			double sinDeg = Math.toDegrees(Math.asin(m10 / xscale));
			double angle = 0;

			if (Math.abs(cosDeg - sinDeg) < 1e-7) {
				angle = cosDeg;
			} else if (Math.abs(cosDeg + sinDeg - 180) < 1e-7) {
				angle = cosDeg;
			} else if (Math.abs(cosDeg - sinDeg - 180) < 1e-7) {
				angle = 180 - sinDeg;
			} else if (Math.abs(cosDeg + sinDeg) < 1e-7) {
				angle = 360 + sinDeg;
			}

			while (angle >= 360) {
				angle -= 360;
			}

			rotate = Math.toRadians(angle);
		}

		// create text shape. Find font text color.
		TextElement ot = new TextElement();
		char[] xs = s.toCharArray();

		// Glyph i is read for char i, so the arrays rely on the string mapping to one glyph per
		// char.
		float[] xPositions = new float[xs.length];
		float[] yPositions = new float[xPositions.length];

		// Every glyph's y is the font ascent in document units, placing the baseline that far
		// below the element's top.
		Arrays.fill(yPositions, getFontMetrics(f).getAscent()
				* extend);

		// X positions come from the untransformed glyph layout and are scaled only by the unit
		// ratio.
		for (int i = 0; i < xPositions.length; i++) {
			xPositions[i] = (float) (gv.getGlyphLogicalBounds(i).getBounds2D()
					.getX() * extend);
		}

		// set matrix with destination unit and current DPI

		if (ftm != null) {
			// The box, by contrast, is the logical bounds mapped through the full transform, so it
			// covers rotated or scaled text.
			logicalBounds = ftm.createTransformedShape(logicalBounds).getBounds2D();
		}

		Rectangle2D bounds = AffineTransform.getScaleInstance(extend, extend)
				.createTransformedShape(logicalBounds).getBounds2D();
		// Needs the page set by setPage, since the font lookup goes through its parent.
		UOFFont uofFont = owner.parent().find(f);

		// font size scaled by the vertical scale of the current transform
		double realFontHeight = f.getSize2D()
				* yscale
				* extend;

		// set text shape
		EdfTextShape ots = new EdfTextShape();
		// The run and the element share the box size, and only the element carries the position.
		ots.setWidth((float) bounds.getWidth());
		ots.setHeight((float) bounds.getHeight());
		ots.setContent(s);
		ots.setXPositions(xPositions);
		ots.setYPositions(yPositions);

		ot.setWidth(ots.getWidth());
		ot.setHeight(ots.getHeight());
		ot.setX((float) bounds.getX());
		ot.setY((float) bounds.getY());
		ot.addRun(ots);

		// Debug outline of the element box, mapped back out of document units.
		if (Utils.DEBUG) {
			// draw rect border
			AffineTransform stroke = getTransform();
			setTransform(null);
			draw(new Rectangle2D.Double(ot.getX() / extend, ot.getY()
					/ extend, ot.getWidth() / extend, ot.getHeight() / extend));
			setTransform(stroke);

		}

		// The same resolved font is used for both the Asian and the regular font. The size is the
		// transformed height converted by a second unit ratio.
		FontAttributes attr = ot.getFontAttr();
		attr.setAsianFont(uofFont);
		attr.setFont(uofFont);
		// set attributes
		attr.setFontSize((float) (realFontHeight * PageUnit
				.getTransformRatio(5, 3)));

		// rotate
		ObjectProperties pp = ot.getProperties();

		// Only non-zero angles get a transform. Angles above 180 degrees are moved negative so deg
		// lies in (-180, 180]; for example, 270 becomes -90.
		if (rotate != 0) {

			if (rotate > Math.PI) {
				rotate -= 2 * Math.PI;
			}

			double deg = Math.toDegrees(rotate);
			double w = bounds.getWidth(), h = bounds.getHeight(), x1 = 0, y1 = 0;
			// a and b are the text's width and height after the transform's scales and the unit
			// ratio.
			double a = gv.getLogicalBounds().getWidth() * xscale * extend;
			double b = gv.getLogicalBounds().getHeight() * yscale * extend;
			AffineTransform af = new AffineTransform();

			// Each case picks the corner of the rotated text's bounding box where the element's
			// origin lands, so the rotated text fills the box.
			if (deg < -90) {
				x1 = -a * Math.cos(rotate);
				y1 = h;
			} else if (deg > -91 && deg < -89) {
				x1 = 0;
				y1 = h;
			} else if (deg < 0) {
				x1 = 0;
				y1 = -a * Math.sin(rotate);
			} else if (deg > -1 && deg < 1) {
				x1 = 0;
				y1 = 0;
			} else if (deg > 89 && deg < 91) {
				x1 = w;
				y1 = 0;
			} else if (deg > 90) {
				x1 = w;
				y1 = -b * Math.cos(rotate);
			} else if (deg > 0) {
				// For example, 30 degrees with b 20 puts the origin at x 10 on the top edge.
				x1 = b * Math.sin(rotate);
				y1 = 0;
			} else {
				Utils.info("Why rotate is %.2f", rotate);
			}

			// Translate, then rotate, so the text turns about the chosen corner.
			af.translate(x1, y1);
			af.rotate(rotate);

			pp.setTransform(af);
		}

		// horizontal scale from the current transform
		CharFormat f1 = ot.getStyleAttr();

		// The horizontal scale of the transform goes into the character style, and checkMerge
		// compares it within 1e-5.
		f1.setScale((float) xscale);

		f1.setItalic(f.isItalic());
		// Only bold fonts set a weight, 700, and other fonts leave the style's default.
		if (f.isBold()) {
			f1.setWeight(700);
		}

		Object weight = f.getAttributes().get(TextAttribute.WEIGHT);
		if (weight instanceof Number) {
		}

		// stroke
		pp.setFlagOne(isStroke);
		// FlagOne follows isStroke and FlagTwo follows isFill. Each colour comes from its own
		// paint when that paint is a Color, and from getColor otherwise.
		if (isStroke) {
			Color borderColor = null;
			if (strokePaint instanceof Color) {
				borderColor = (Color) strokePaint;
			} else {
				borderColor = getColor();
			}

			if (borderColor != null)
				pp.setForeColor(Color2.fromColor(borderColor));
		}

		// fill
		pp.setFlagTwo(this.isFill);
		if (this.isFill) {
			Color fillColor = null;
			if (fillPaint instanceof Color) {
				fillColor = (Color) fillPaint;
			} else {
				fillColor = getColor();
			}

			if (fillColor != null) {
				pp.setFillStyle(Fill.createSolid(Color2.fromColor(fillColor)));
			}
		}

		// The element is added before the decoration lines, which are drawn as separate path
		// shapes.
		tryMergeText(ot);

        if(underLine)
        {
            // At size 12 both width and offset are asPoints(50, 12) = 0.6, so the line lies 0.6
            // below the baseline.
            int lw = 50;
            double linewidth = asPoints( lw, f.getSize2D( ) );

            // The stroke is swapped only for this line and restored afterwards.
            Stroke s1 = getStroke( );
            setStroke( new BasicStroke( (float) linewidth ) );
            double offset =  asPoints( lw, f.getSize2D( ) );
            // The current transform is already translated by (x, y), so the line starts at 0.
            double realY = offset;

            draw( new Line2D.Double( 0, realY, gv.getLogicalBounds().getWidth( ), realY ) );
            
            setStroke( s1 );
        }
        
        if(strikeThrough)
        {
            int lw = 50;
            // At size 12, realY is 0.6 - 4.2 = -3.6, which is above the baseline because y grows
            // downward.
            int offset = 350;
            double linewidth = asPoints( lw, f.getSize2D( ) );
            double realYOffset = asPoints( offset, f.getSize2D( ) );

            Stroke s1 = getStroke( );
            setStroke( new BasicStroke( (float) linewidth ) );
            
            double realY = asPoints( lw, f.getSize2D( ) ) - realYOffset;
            
            draw( new Line2D.Double( 0, realY, gv.getLogicalBounds().getWidth(), realY ) );
            setStroke(s1);
        }
       
		// Undoes the translation made at the start.
		translate(-x, -y);
	}

	@Override
	public void drawString(String s, float x, float y) {
		// Utils.FORCE_TEXT_TO_GLYPH makes every string draw as outlines instead of as text
		// elements.
		if (Utils.FORCE_TEXT_TO_GLYPH) {
			drawTextAsShape(s, x, y);
		} else {
			drawText(s, x, y);
		}
	}

	private static double asPoints(double afm, double size) {
		return afm * size / AFM_DIVISOR;
	}

	@Override
	public void drawString(
			AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	@Override
	public void drawString(
			AttributedCharacterIterator iterator, float x, float y) {
		// Text is gathered per attribute run. At each run start the pending text is drawn with the
		// previous run's state, x advances by its measured width, and only then are the new
		// attributes applied.
		StringBuilder sb = new StringBuilder(iterator.getEndIndex());

		for (char c = iterator.first(); c != CharacterIterator.DONE; c = iterator.next()) {

			if (iterator.getIndex() == iterator.getRunStart()) {
				if (sb.length() > 0) {
					drawString(sb.toString(), x, y);
					// The width is measured with the font still set from the previous run; for
					// example, a run 14 wide moves x from 10 to 24.
					x += getFontMetrics().getStringBounds(sb.toString(), this)
							.getWidth();
					sb.delete(0, sb.length());
				}

				doAttributes(iterator);
			}

			sb.append(c);
		}

		// The last run is drawn after the loop. An empty iterator yields an empty string here,
		// which both text paths return from early.
		drawString(sb.toString(), x, y);
        
        // Only underline and strikethrough are reset. Font, colour, fill and stroke settings from
        // the runs stay on the canvas.
        strikeThrough=false;
        underLine=false;
	}

	/**
	 * Extract the attributes and set state
	 * @param iterator iterator holding attributes
	 */
	private void doAttributes(AttributedCharacterIterator iterator) {
        // Decoration flags start off for each run, so a run without those keys draws no lines.
        strikeThrough=false;
        underLine=false;
		Map attributes = iterator.getAttributes();

		// When both FONT and SIZE are present, the result depends on the map's iteration order,
		// because FONT replaces the font outright.
		for (Object at : attributes.keySet()) {
			if (at instanceof TextAttribute) {
				TextAttribute textAttribute = (TextAttribute) at;
				// f is read again for each key, so FAMILY, POSTURE and WEIGHT build on one
				// another's changes.
				Font f = getFont();

				if (textAttribute.equals(TextAttribute.FONT)) {
					setFont((Font) attributes.get(textAttribute));
				} else if (textAttribute.equals(TextAttribute.UNDERLINE)) {
					underLine = TextAttribute.UNDERLINE_ON.equals(attributes
							.get(textAttribute));
                   
				} else if (textAttribute.equals(TextAttribute.STRIKETHROUGH)) {
					strikeThrough = TextAttribute.STRIKETHROUGH_ON
							.equals(attributes.get(textAttribute));
                    
				} else if (textAttribute.equals(TextAttribute.SIZE)) {
					Object o = attributes.get(textAttribute);

					if (o instanceof Number) {
						setFont(f.deriveFont(((Number) o).floatValue()));
					}
				} else if (textAttribute.equals(TextAttribute.FOREGROUND)) {
					// setColor ignores null, so a null foreground keeps the current paint.
					setColor((Color) attributes.get(textAttribute));
				} else if (textAttribute.equals(TextAttribute.FAMILY)) {
					Map attributes1 = f.getAttributes();
					attributes1
							.put(TextAttribute.FAMILY, attributes
									.get(textAttribute));
					setFont(f.deriveFont(attributes1));
				} else if (textAttribute.equals(TextAttribute.POSTURE)) {
					Map attributes1 = f.getAttributes();
					attributes1.put(TextAttribute.POSTURE, attributes
							.get(textAttribute));
					setFont(f.deriveFont(attributes1));
				} else if (textAttribute.equals(TextAttribute.WEIGHT)) {
					Map attributes1 = f.getAttributes();
					attributes1.put(TextAttribute.WEIGHT, attributes
							.get(textAttribute));
					setFont(f.deriveFont(attributes1));
				}

			}

			// TextDrawAttribute keys drive the fill and stroke state read by drawText. Values that
			// are not a Paint leave the stored paints unchanged.
			if (at instanceof TextDrawAttribute) {
				TextDrawAttribute draw = (TextDrawAttribute) at;

				if (draw.equals(TextDrawAttribute.FILL)) {
					isFill = TextDrawAttribute.FILL_ON.equals(attributes
							.get(draw));
				} else if (draw.equals(TextDrawAttribute.STROKE)) {
					isStroke = TextDrawAttribute.STROKE_ON.equals(attributes
							.get(draw));
				} else if (draw.equals(TextDrawAttribute.FILL_PAINT)) {
					Object o = attributes.get(draw);

					if (o instanceof Paint) {
						fillPaint = (Paint) o;
					}

				} else if (draw.equals(TextDrawAttribute.STROKE_PAINT)) {
					Object o = attributes.get(draw);

					if (o instanceof Paint) {
						strokePaint = (Paint) o;
					}
				}
			}
		}
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		// The outline is placed at (x, y) and filled like any other shape.
		fill(g.getOutline(x, y));
	}

	@Override
	public void fill(Shape s) {
		if (s == null)
			return;
		fillPath(s);
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		// Uses the stroke outline when onStroke is set. The shape is mapped into device space to
		// match both the stored clip and the rectangle.
		if (onStroke) {
			s = stroke.createStrokedShape(s);
		}

		s = matrix.createTransformedShape(s);
		Area area = new Area(s);
		if (clip != null) {
			area.intersect(clip);
		}

		return area.intersects(rect.x, rect.y, rect.width, rect.height);
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration() {
		// Taken from the scratch image graphics, not from a screen.
		return getDG2().getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp) {
		// The alpha from an earlier SRC_OVER composite is undone first, but only while the paint
		// is still the colour that call produced, so alphas do not compound.
		if (paint != null && paint == compositePaint) {
			paint = compositeBase;
		}

		if (comp instanceof AlphaComposite) {
			AlphaComposite ac = (AlphaComposite) comp;

			// Only SRC_OVER alpha composites change the paint, by scaling the colour's alpha; for
			// example, alpha 255 with composite 0.5 gives 127. Other composites are only stored.
			if (ac.getRule() == AlphaComposite.SRC_OVER) {
				float alpha = ac.getAlpha();

				if (paint != null && paint instanceof Color) {
					Color currentColor = (Color) paint;
					paint = new Color(currentColor.getRed(), currentColor
							.getGreen(), currentColor.getBlue(),
							(int) (currentColor.getAlpha() * alpha));
					compositeBase = currentColor;
					compositePaint = paint;
				}
			}
		}

		this.composite = comp;
	}

	@Override
	public void setPaint(Paint paint) {
		// Null is stored as it is, and getColor then returns black.
		this.paint = paint;
	}

	@Override
	public void setStroke(Stroke s) {
		if (s == null) {
			s = new BasicStroke();
		}

		stroke = s;
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		// A null value removes the key.
		if (hintValue != null) {
			hints.put(hintKey, hintValue);
		} else {
			hints.remove(hintKey);
		}
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return hints.get(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints) {
		// Replaces every hint instead of adding to them.
		this.hints.clear();
		addRenderingHints(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints) {
		this.hints.putAll(hints);
	}

	@Override
	public RenderingHints getRenderingHints() {
		// Returns the live object, so changes made by the caller affect this canvas.
		return hints;
	}

	@Override
	public void translate(int tx, int ty) {
		translate((double) tx, (double) ty);
	}

	@Override
	public void translate(double tx, double ty) {
		// Transform changes compose onto the current matrix, so they apply before any earlier
		// ones.
		matrix.translate(tx, ty);
	}

	@Override
	public void rotate(double theta) {
		matrix.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y) {
		matrix.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy) {
		matrix.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy) {
		matrix.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform xform) {
		// Null is ignored.
		if (xform != null) {
			matrix.concatenate(xform);
		}
	}

	@Override
	public void setTransform(AffineTransform xform) {
		// Null resets to identity. Otherwise the argument is copied, so later changes to it have
		// no effect here.
		if (xform == null) {
			matrix = new AffineTransform();
		} else {
			matrix = new AffineTransform(xform);
		}
	}

	@Override
	public AffineTransform getTransform() {
		return new AffineTransform(matrix);
	}

	@Override
	public Paint getPaint() {
		return paint;
	}

	@Override
	public Composite getComposite() {
		return composite;
	}

	@Override
	public void setBackground(Color color) {
		background = color;
	}

	@Override
	public Color getBackground() {
		return background;
	}

	@Override
	public Stroke getStroke() {
		return stroke;
	}

	@Override
	public void clip(Shape s) {
		// A null shape clears the clip altogether instead of intersecting.
		if (s == null) {
			setClip(null);
			return;
		}

		// Stored in device space, so later transform changes do not move it, and repeated calls
		// intersect.
		s = matrix.createTransformedShape(s);

		if (clip == null) {
			clip = new Area(s);
		} else {
			clip.intersect(new Area(s));
		}
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		// Built with an identity transform, so glyph metrics ignore the current transform. The
		// flags follow the hints, which getDG2 changes by turning fractional metrics on the first
		// time it runs.
		boolean isAntiAliased = RenderingHints.VALUE_TEXT_ANTIALIAS_ON
				.equals(getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING));
		boolean usesFractionalMetrics = RenderingHints.VALUE_FRACTIONALMETRICS_ON
				.equals(getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS));
		return new FontRenderContext(new AffineTransform(), isAntiAliased,
				usesFractionalMetrics);
	}

	@Override
	public Graphics create() {
		// The new canvas shares the layer and copies the owning page and the drawing state.
		OFDCanvas g = new OFDCanvas(layer);
		g.setPage(owner);
		g.setTransform(matrix);
		// A copied Area keeps clips on the child from narrowing the parent's clip.
		g.clip = clip == null ? null : new Area(clip);
		g.paint = paint;
		g.background = background;
		g.font = font;
		g.stroke = stroke;
		g.composite = composite;
		g.compositeBase = compositeBase;
		g.compositePaint = compositePaint;
		// Text flags, fill and stroke paints, the scratch graphics and the media tracker are not
		// copied and start fresh.
		g.hints.putAll(hints);
		return g;
	}

	@Override
	public Color getColor() {
		if (paint instanceof Color) {
			return (Color) paint;
		}

		return Color.black;
	}

	@Override
	public void setColor(
			Color c) {
		if (c == null)
			return;
		this.setPaint(c);
	}

	@Override
	public void setPaintMode() {
	}

	@Override
	public void setXORMode(
			Color c1) {
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font f) {
		if (f == null)
			return;
		font = f;
	}

	@Override
	public FontMetrics getFontMetrics(
			Font font) {
		// Metrics come from the scratch graphics, which has fractional metrics on.
		return getDG2().getFontMetrics(font);
	}

	@Override
	public Rectangle getClipBounds() {
		// Bounds of the clip mapped back into the current user space.
		if (clip == null) {
			return null;
		}

		return this.getClip().getBounds();
	}

	@Override
	public void clipRect(int x, int y,
			int width, int height) {
		// Intersects with the existing clip, as clip does.
		clip(new Rectangle2D.Double(x, y, width, height));
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		// Replaces the clip instead of intersecting.
		setClip(new Rectangle2D.Double(x, y, width, height));
	}

	@Override
	public Shape getClip() {
		if (clip == null) {
			return null;
		}

		try {
			// Maps the device-space clip through the inverse of the current transform. A singular
			// transform yields null, the same as having no clip.
			return matrix.createInverse().createTransformedShape(clip);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	@Override
	public void setClip(Shape s) {
		if (s != null) {
			s = matrix.createTransformedShape(s);
		}

		if (s == null) {
			clip = null;
		} else {
			clip = new Area(s);
		}
	}

	@Override
	public void copyArea(int x, int y,
			int width, int height, int dx,
			int dy) {

	}

	@Override
	public void drawLine(int x1, int y1, int x2,
			int y2) {
		// Goes through draw, so the line becomes a filled outline of the current stroke.
		draw(new Line2D.Double(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y,
			int width, int height) {
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public void clearRect(int x, int y,
			int width, int height) {
		// Fills with the background as an ordinary path and then restores the paint. Nothing
		// already on the layer is removed.
		Paint savePaint = paint;
		setPaint(background);
		fillRect(x, y, width, height);
		setPaint(savePaint);
	}

	@Override
	public void drawRoundRect(int x,
			int y, int width, int height,

			int arcWidth, int arcHeight) {
		draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth,
				arcHeight));
	}

	@Override
	public void fillRoundRect(int x,
			int y, int width, int height,

			int arcWidth, int arcHeight) {
		fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth,
				arcHeight));
	}

	@Override
	public void drawRect(int x, int y,
			int width, int height) {
		draw(new Rectangle(x, y, width, height));
	}

	@Override
	public void drawOval(int x, int y,
			int width, int height) {
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y,
			int width, int height) {
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y,
			int width, int height,

			int startAngle, int arcAngle) {

		// Outlined arcs stay open, while fillArc closes them to the centre as a pie.
		draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle,
				Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y,
			int width, int height,

			int startAngle, int arcAngle) {
		fill(new Arc2D.Double(x, y, width, height, startAngle, arcAngle,
				Arc2D.PIE));
	}

	@Override
	public void drawPolyline(
			int[] xPoints, int[] yPoints,
			int nPoints) {
		draw(new PolylineShape(xPoints, yPoints, nPoints));
	}

	@Override
	public void drawPolygon(int[] xPoints,
			int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints,
			int[] yPoints, int nPoints) {
		Polygon pg = new Polygon();

		// Only the first nPoints points are used.
		for (int i = 0; i < nPoints; i++) {
			pg.addPoint(xPoints[i], yPoints[i]);
		}

		fill(pg);
	}

	@Override
	public boolean drawImage(Image img, int x, int y,
			ImageObserver observer) {
		// Sizes of -1 again mean the image's own size.
		return drawImage(img, x, y, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y,
			int width, int height, ImageObserver observer) {
		return drawImage(img, x, y, width, height, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y,
			Color bgcolor, ImageObserver observer) {
		return drawImage(img, x, y, -1, -1, bgcolor, observer);
	}

	/**
	 * MediaTracker needs a Component, and this empty one serves only as that handle.
	 */
	private static class FakeComponent extends Component {

		private static final long serialVersionUID = 6450197945596086638L;

	}

	private synchronized void waitForImage(Image im) {
		// The tracker is created lazily and reused. Each image is added under id 0, waited for and
		// removed, so the next wait does not include it. The method is synchronized because the
		// tracker is shared.
		if (mediaTracker == null) {
			mediaTracker = new MediaTracker(new FakeComponent());
		}

		mediaTracker.addImage(im, 0);

		try {
			// An interrupt ends the wait without an error.
			mediaTracker.waitForID(0);
		} catch (InterruptedException ignored) {
		}

		mediaTracker.removeImage(im);

	}

	@Override
	public boolean drawImage(Image img, int x, int y,
			int width, int height,

			Color bgcolor, ImageObserver observer) {

		// The position becomes a translation, and width and height are passed on.
		AffineTransform at = AffineTransform.getTranslateInstance(x, y);
		return drawAwtImage(img, width, height, bgcolor, at, observer);

	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null,
				observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bgcolor,
			ImageObserver observer) {
		waitForImage(img);
		// The names are swapped: sw and sh are destination extents and dw and dh source extents.
		double sw = (double) dx2 - dx1;
		double sh = (double) dy2 - dy1;

		double dw = (double) sx2 - sx1;
		double dh = (double) sy2 - sy1;

		// Any empty source or destination extent draws nothing but still reports success.
		if (sw == 0 || sh == 0 || dw == 0 || dh == 0) {
			return true;
		}

		// The source region is copied into its own buffer at its own size, and reversed source
		// coordinates produce a flipped copy.
		int subW = (int) Math.abs(dw);
		int subH = (int) Math.abs(dh);
		BufferedImage sub = new BufferedImage(subW, subH,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sub.createGraphics();
		g.drawImage(img, 0, 0, subW, subH, sx1, sy1, sx2, sy2, null);
		g.dispose();

		// Maps the cropped source region onto (dx1, dy1); for destination 0 to 200 and source
		// 50 to 150 the scale is 2 and the offset is 0.
		AffineTransform transform = AffineTransform.getTranslateInstance(dx1,
				dy1);
		transform.scale(sw / subW, sh / subH);

		// Only the source rectangle, copied into its own buffer, is drawn through this transform.
		return drawAwtImage(sub, subW, subH, bgcolor, transform, observer);

	}

	@Override
	public void dispose() {
		// Releases only the scratch graphics, and elements already on the layer stay.
		if (dg2 != null) {
			dg2.dispose();
		}
	}

	private Graphics2D getDG2() {
		// In this code the scratch image is read only for metrics and configuration, never for
		// drawn output.
		if (dg2 == null) {
			BufferedImage bi = new BufferedImage(2, 2,
					BufferedImage.TYPE_INT_RGB);
			dg2 = bi.createGraphics();
			dg2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			// Also turns fractional metrics on for this canvas, which changes what
			// getFontRenderContext reports from then on.
			setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
					RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		}

		return dg2;
	}

}
