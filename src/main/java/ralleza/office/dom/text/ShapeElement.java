package ralleza.office.dom.text;

import java.awt.geom.GeneralPath;

/**
 * A path shape resource: the path, four flags (stroked, filled, visible, printable) and its hyperlinks; its graphic is made from the path.
 */
public class ShapeElement extends Element {
	/**
	 * The path stays null until set. All four flags start false.
	 */
	private GeneralPath path;
	private boolean stroked;
	private boolean filled;
	private boolean printable;

	public GeneralPath getPath() {
		return path;
	}

	public void setPath(GeneralPath path) {
		this.path = path;
	}

	public boolean isStroked() {
		return stroked;
	}

	public void setStroked(boolean stroked) {
		this.stroked = stroked;
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	private boolean visible;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isPrintable() {
		return printable;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	private final java.util.List<Object> hyperlinks = new java.util.ArrayList<Object>();

	/** The hyperlinks of this resource. */
	public java.util.List<Object> getHyperlinks() {
		// This returns the live list. Callers add hyperlinks through it.
		return hyperlinks;
	}

	/** A graphic of the path, named as this element; null without a path. */
	public ralleza.office.dom.fill.EmbedGraph getEmbedGraph() {
		// Without a path there is nothing to draw, so no graphic is made.
		if (path == null) {
			return null;
		}
		// Each call builds a new graphic, so two calls return distinct objects.
		ralleza.office.dom.fill.EmbedGraph g = new ralleza.office.dom.fill.EmbedGraph(path);
		// The graphic carries this element's identifier, so it can be found under the same id.
		g.setIdentifier(getIdentifier());
		return g;
	}
}
