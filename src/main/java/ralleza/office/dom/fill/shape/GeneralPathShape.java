/*
 * Hands the given GeneralPath to Shape3.GeneralPathShape's constructor and adds no state of its
 * own.
 */
package ralleza.office.dom.fill.shape;

import ralleza.office.dom.fill.Shape3;

import java.awt.geom.GeneralPath;

/**
 * A path shape; see Shape3.GeneralPathShape.
 */
public class GeneralPathShape extends Shape3.GeneralPathShape {
	public GeneralPathShape(GeneralPath path) {
		super(path);
	}
}
