package ralleza.office.dom.graph.item;

import ralleza.office.dom.fill.Shape3;

import java.awt.geom.GeneralPath;

/**
 * One path of a graphic, as the EDF path shapes build it.
 */
public class PathItem extends Shape3.GeneralPathShape {

	public PathItem() {
		super(new GeneralPath());
	}

	public PathItem(GeneralPath path) {
		super(path);
	}

	/**
	 * getGeneralPath and setGeneralPath are only other names for getPath and setPath.
	 */
	public GeneralPath getGeneralPath() {
		return getPath();
	}

	public void setGeneralPath(GeneralPath path) {
		setPath(path);
	}
}
