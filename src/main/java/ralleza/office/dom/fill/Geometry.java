package ralleza.office.dom.fill;

import java.awt.geom.GeneralPath;

/**
 * The shapes of a graphic; see Shape3.
 */
public class Geometry {
	/**
	 * Adds nothing to Shape3.GeneralPathShape; only the class name differs, so it draws as that
	 * class does.
	 */
	public static class PathGeometry extends Shape3.GeneralPathShape {
		public PathGeometry(GeneralPath path) {
			super(path);
		}
	}
}
