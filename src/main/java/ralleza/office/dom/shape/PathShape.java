package ralleza.office.dom.shape;

import ralleza.office.dom.fill.Shape3;

/**
 * A path of a graphic with how it is drawn: filled, stroked, and its winding rule
 * (java.awt.geom.Path2D.WIND_EVEN_ODD or WIND_NON_ZERO).
 */
public class PathShape extends Shape3.PathShape {
	private boolean filled;
	private boolean stroked;
	/**
	 * Starts at 0, which is Path2D.WIND_EVEN_ODD. A new path is neither filled nor stroked until
	 * set.
	 */
	private int windingRule;

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public boolean isStroked() {
		return stroked;
	}

	public void setStroked(boolean stroked) {
		this.stroked = stroked;
	}

	public int getWindingRule() {
		return windingRule;
	}

	public void setWindingRule(int windingRule) {
		this.windingRule = windingRule;
	}
}
