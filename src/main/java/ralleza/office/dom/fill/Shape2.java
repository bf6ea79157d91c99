package ralleza.office.dom.fill;

import ralleza.office.dom.uof.EmbedImage;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A predefined shape (图:预定义图形): its kind (a numeric code such as 11 for a rectangle) and
 * name, category, creator and generator, the objects its connectors join, and its properties.
 * The line, border, geometry, frame and style of the shape are all its shape properties.
 */
public class Shape2 extends DrawingContext {
	private int shapeType;
	private int category;
	private String creator = "";
	private String generator = "";
	private final List<DrawingContext> connectedObjects = new ArrayList<DrawingContext>();
	private final List<Integer> connectionSites = new ArrayList<Integer>();

	/**
	 * Sets the numeric kind. The String overload below sets the name and leaves the code
	 * unchanged.
	 */
	public void setShapeType(int code) {
		this.shapeType = code;
	}

	/** Sets the shape's name, such as "Rectangle". */
	public void setShapeType(String name) {
		this.shapeName = name;
	}

	/**
	 * Returns the kind code set by setShapeType(int) or any of its aliases.
	 */
	public int getDrawingType() {
		return shapeType;
	}

	public void setShapeKind(int code) {
		this.shapeType = code;
	}

	public void setKind(int code) {
		this.shapeType = code;
	}

	public void setShapeCode(int code) {
		this.shapeType = code;
	}

	public void setPresetType(int code) {
		this.shapeType = code;
	}

	private String shapeName;

	public void setShapeName(String name) {
		this.shapeName = name;
	}

	private String type;

	public void setType(String type) {
		this.type = type;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getGenerator() {
		return generator;
	}

	public void setGenerator(String generator) {
		this.generator = generator;
	}

	/** Fills the shape with the image. */
	public void setFill(EmbedImage image) {
		setImage(image);
	}

	public void addConnectedObject(DrawingContext o) {
		// A null object is skipped without error.
		if (o != null) {
			connectedObjects.add(o);
		}
	}

	public void addConnectionSiteIndex(int index) {
		// Indices are kept in call order, duplicates included, in a list separate from the
		// connected objects.
		connectionSites.add(Integer.valueOf(index));
	}

	/**
	 * All these getters return the same ShapeProperties, so a change made through getLine also
	 * shows through getBorder, getStyle and the rest.
	 */
	public ShapeProperties getShapeAttributes() {
		return getShapeProperties();
	}

	public ShapeProperties getLine() {
		return getShapeProperties();
	}

	public ShapeProperties getBorder() {
		return getShapeProperties();
	}

	public ShapeProperties getGeometry() {
		return getShapeProperties();
	}

	public ShapeProperties getFrameInfo() {
		return getShapeProperties();
	}

	public ShapeProperties getStyle() {
		return getShapeProperties();
	}

	public ShapeProperties getFormat() {
		return getShapeProperties();
	}

	public ShapeProperties getGraphAttributes() {
		return getShapeProperties();
	}

	/** The shape's box: origin (0,0) and the width and height of its properties. */
	public Rectangle2D getBounds() {
		// Only width and height are used, each 0 when unset; offsets and rotation do not move or
		// turn this box.
		ShapeProperties p = getShapeProperties();
		return new Rectangle2D.Double(0, 0, p.getWidth(), p.getHeight());
	}
}
