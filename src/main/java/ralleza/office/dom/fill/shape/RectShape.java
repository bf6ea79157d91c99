/*
 * Passes position and size straight to Shape3.RoundRectShape and adds no fields or overrides.
 */
package ralleza.office.dom.fill.shape;

import ralleza.office.dom.fill.Shape3;

/**
 * A rectangle shape; see Shape3.RoundRectShape.
 */
public class RectShape extends Shape3.RoundRectShape {
	public RectShape(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
}
