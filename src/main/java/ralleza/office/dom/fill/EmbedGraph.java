package ralleza.office.dom.fill;

import ralleza.office.dom.graph.item.PathItem;
import ralleza.office.graphics.GraphicsContext;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * An SVG graphic (图:svg图形对象): a group of shapes (paths, lines, polygons, rectangles,
 * circles, ellipses) drawn with the graphic's shape properties, and its fill opacity.
 */
public class EmbedGraph extends DrawingContext {
	/** draw mode: fill only. */
	public static final int DRAW_FILL = 1;
	/** draw mode: outline only. */
	public static final int DRAW_OUTLINE = 2;

	/**
	 * Never null, and null shapes are never added. A shape may still give a null path, which draw
	 * skips.
	 */
	private List<Shape3> shapes = new ArrayList<Shape3>();
	private String fillOpacity;

	public EmbedGraph() {
	}

	/** A graphic of one path. */
	public EmbedGraph(GeneralPath path) {
		addShape(new PathItem(path));
	}

	/** A graphic with the shapes, properties and identifier of the other one; the shapes are shared. */
	public EmbedGraph(EmbedGraph other) {
		if (other != null) {
			// The list is new but its shapes are the other's, so applyScale on either graphic
			// scales both.
			shapes.addAll(other.shapes);
			fillOpacity = other.fillOpacity;
			setIdentifier(other.getIdentifier());
			getShapeProperties().copyFrom(other.getShapeProperties());
		}
	}

	/** Adds the shape; null is ignored. */
	public void addShape(Shape3 shape) {
		if (shape != null) {
			shapes.add(shape);
		}
	}

	public void addItem(PathItem item) {
		addShape(item);
	}

	/** Makes the shape the only one of the graphic. */
	public void setShape(Shape3 shape) {
		shapes.clear();
		addShape(shape);
	}

	public Shape3 getShapeAt(int i) {
		return shapes.get(i);
	}

	public Shape3 getShape(int i) {
		return shapes.get(i);
	}

	/** The i-th shape as a path item. */
	public PathItem getElement(int i) {
		Shape3 s = shapes.get(i);
		// A shape that is not a PathItem gives a new PathItem over its path on each call.
		return s instanceof PathItem ? (PathItem) s : new PathItem(s.getPath());
	}

	public int getShapeCount() {
		return shapes.size();
	}

	public int getChildCount() {
		return shapes.size();
	}

	public int getElementCount() {
		return shapes.size();
	}

	public String getFillOpacity() {
		return fillOpacity;
	}

	public void setFillOpacity(String fillOpacity) {
		this.fillOpacity = fillOpacity;
	}

	private Object owner;

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	/** The graphic that a document looks up for this one: itself. */
	public EmbedGraph getSource() {
		return this;
	}

	public String getGraphRef() {
		return getIdentifier();
	}

	/** Scales every shape by the factor. */
	public void applyScale(double factor) {
		for (Shape3 s : shapes) {
			s.scale(factor);
		}
	}

	/**
	 * Draws the shapes: filled with the fill of the shape properties and outlined with their line.
	 * Mode DRAW_FILL only fills, DRAW_OUTLINE only outlines; any other mode does both.
	 */
	public void draw(GraphicsContext g, int mode) {
		ShapeProperties props = getShapeProperties();
		for (Shape3 s : shapes) {
			GeneralPath p = s.getPath();
			if (p == null) {
				continue;
			}
			// The fill is drawn before the outline so the line stays on top. Filling needs a fill
			// in the shape properties.
			if (mode != DRAW_OUTLINE && props.getFill() != null) {
				g.setPaint(props.getFill().getPaint());
				g.fillPath(p);
			}
			// The outline is drawn only when the line of the shape properties is visible.
			if (mode != DRAW_FILL && props.isLineVisible()) {
				g.setLineWidth(props.getLineWidth());
				g.strokePath(p);
			}
		}
	}
}
