package ralleza.office.dom.fill.shape;

import ralleza.office.dom.fill.Shape3;

import java.awt.geom.GeneralPath;

/**
 * A free-form path shape; see Shape3.GeneralPathShape.
 */
public class FreeformShape extends Shape3.GeneralPathShape {
	/**
	 * Supplies no path; what the shape holds is left to Shape3.GeneralPathShape's no-argument
	 * constructor.
	 */
	public FreeformShape() {
	}

	/**
	 * Adds nothing to Shape3.GeneralPathShape beyond passing the path on.
	 */
	public FreeformShape(GeneralPath path) {
		super(path);
	}
}
