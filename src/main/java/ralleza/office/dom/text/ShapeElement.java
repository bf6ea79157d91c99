package ralleza.office.dom.text;

import java.awt.geom.GeneralPath;

/**
 * A path shape resource: the path, four flags (filled, stroked, closed, visible as its readers use them) and its hyperlinks; its graphic is made from the path.
 */
public class ShapeElement extends Element {
	private GeneralPath path;
	private boolean flagOne;
	private boolean flagTwo;
	private boolean flagFour;

	public GeneralPath getPath() {
		return path;
	}

	public void setPath(GeneralPath path) {
		this.path = path;
	}

	public boolean isFlagOne() {
		return flagOne;
	}

	public void setFlagOne(boolean flagOne) {
		this.flagOne = flagOne;
	}

	public boolean isFlagTwo() {
		return flagTwo;
	}

	public void setFlagTwo(boolean flagTwo) {
		this.flagTwo = flagTwo;
	}

	private boolean flagThree;

	public void setFlagThree(boolean flagThree) {
		this.flagThree = flagThree;
	}

	public boolean isFlagFour() {
		return flagFour;
	}

	public void setFlagFour(boolean flagFour) {
		this.flagFour = flagFour;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	private final java.util.List<Object> hyperlinks = new java.util.ArrayList<Object>();

	/** The hyperlinks of this resource. */
	public java.util.List<Object> getHyperlinks() {
		return hyperlinks;
	}

	/** A graphic of the path, named as this element; null without a path. */
	public ralleza.office.dom.fill.EmbedGraph getEmbedGraph() {
		if (path == null) {
			return null;
		}
		ralleza.office.dom.fill.EmbedGraph g = new ralleza.office.dom.fill.EmbedGraph(path);
		g.setIdentifier(getIdentifier());
		return g;
	}
}
