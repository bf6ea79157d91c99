/*
 * Fixed float point; the double constructor narrows both coordinates to float precision.
 */
package ralleza.defs;

/**
 * 浮点坐标点
 */
public class PointF implements IPoint {
	private float x;
	private float y;

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public PointF(double x, double y) {
		this((float) x, (float) y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
