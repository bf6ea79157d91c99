package ralleza.office.dom.fill;

import java.awt.geom.GeneralPath;

/**
 * The shapes of a graphic; see Shape3.
 */
public class GraphShape {
	/**
	 * Adds nothing to Shape3.GeneralPathShape; only the class name differs, so it draws as that
	 * class does.
	 */
	public static class Path extends Shape3.GeneralPathShape {
		public Path(GeneralPath path) {
			super(path);
		}
	}
}
