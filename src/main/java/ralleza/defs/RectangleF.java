/*
 * Changeable float rectangle stored as its top-left corner and size. Edges and centre are worked
 * out on each call, so changing x or width also moves the right edge. The no-argument form starts
 * as a zero-size rectangle at the origin.
 */
package ralleza.defs;

/**
 * 浮点矩形
 */
public class RectangleF implements IRectangle {
	private float x;
	private float y;
	private float width;
	private float height;

	public RectangleF() {
	}

	public RectangleF(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public RectangleF(double x, double y, double width, double height) {
		this((float) x, (float) y, (float) width, (float) height);
	}

	/**
	 * Copies the four values once; later changes to r are not seen.
	 */
	public RectangleF(IRectangle r) {
		this(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getLeft() {
		return x;
	}

	public float getTop() {
		return y;
	}

	public float getRight() {
		return x + width;
	}

	public float getBottom() {
		return y + height;
	}

	public float getCenterX() {
		return x + width / 2;
	}

	public float getCenterY() {
		return y + height / 2;
	}

	public boolean contains(float px, float py) {
		// Edges are inclusive: with x=0 and width=10, both px=0 and px=10 count as inside.
		return px >= getLeft() && px <= getRight() && py >= getTop() && py <= getBottom();
	}

	public boolean contains(IRectangle r) {
		// Also inclusive, so a rectangle contains one with equal bounds.
		return r.getLeft() >= getLeft() && r.getRight() <= getRight() && r.getTop() >= getTop()
				&& r.getBottom() <= getBottom();
	}

	public String toString() {
		// Space-separated x y width height, e.g. "1.0 2.0 3.0 4.0".
		return x + " " + y + " " + width + " " + height;
	}
}
