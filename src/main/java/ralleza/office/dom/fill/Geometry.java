package ralleza.office.dom.fill;

import java.awt.geom.GeneralPath;

/**
 * The shapes of a graphic under the names the PDF readers use; see Shape3.
 */
public class Geometry {
	public static class PathGeometry extends Shape3.GeneralPathShape {
		public PathGeometry(GeneralPath path) {
			super(path);
		}
	}
}
