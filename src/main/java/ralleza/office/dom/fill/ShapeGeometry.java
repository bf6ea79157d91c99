package ralleza.office.dom.fill;

/**
 * The shapes of a graphic; see Shape3.
 */
public class ShapeGeometry {
	/**
	 * Adds nothing to Shape3.RoundRectShape; the position and size pass straight through.
	 */
	public static class RoundRectShape extends Shape3.RoundRectShape {
		public RoundRectShape(double x, double y, double width, double height) {
			super(x, y, width, height);
		}
	}
}
