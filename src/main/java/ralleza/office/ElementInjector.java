/*
 * Adds one layer holding one filled path shape to a page, then flags the page as changed. The path
 * is an AWT glyph outline of the fixed text, sized by scaling millimetres into the document's
 * unit. The outline is moved so its bounding box starts at the origin, the box's size becomes the
 * shape's size, and the outline is wrapped in an EmbedGraph that is given to the document before
 * it becomes the shape's path.
 */
package ralleza.office;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import office.dom.edf.ObjectProperties;
import office.dom.edf.PathShape;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape3;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Marks a page made by an unregistered program: a layer with the outline of the text
 * "Unregistered" at the page's top left corner.
 */
public class ElementInjector {

	private static final String MARK = "Unregistered";

	private ElementInjector() {
	}

	public static void injectPage(EDFPage page) {
		EDFDocument document = page.getEdfDocument();
		Layer layer = new Layer();
		page.appendChild(layer);
		PathShape pathShape = new PathShape();
		layer.addShape((EdfShape) pathShape);

		ObjectProperties properties = pathShape.getProperties();
		// Filled and not stroked, so the text shows as solid glyphs with no line drawn round them.
		properties.setFillStyle(Fill.createSolid(Color2.MASK_COLOR));
		properties.setFilled(true);
		properties.setStroked(false);

		// The text is 4 mm high and 2 mm from the corner, counted in the document's unit.
		float mm = PageUnit.getTransformRatio(PageUnit.MILLIMETER, document.getMetricUnit());
		Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(4 * mm);
		Shape shape = font.createGlyphVector(new FontRenderContext(new AffineTransform(), false, false), MARK).getOutline();
		Rectangle2D bounds = shape.getBounds2D();
		pathShape.setX(2 * mm);
		pathShape.setY(2 * mm);
		pathShape.setWidth((float) bounds.getWidth());
		pathShape.setHeight((float) bounds.getHeight());

		// Glyph outlines are measured from the baseline, so most of their y values are negative;
		// moving by the box's corner puts the outline inside the shape's own box from 0,0.
		AffineTransform translate = AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY());
		EmbedGraph graph = new EmbedGraph();
		graph.setShape(new Shape3.PathData(new GeneralPath(translate.createTransformedShape(shape))));
		document.getEmbedGraphByObj(graph);
		pathShape.setPath(graph);
		page.setDirty(true);
	}
}
