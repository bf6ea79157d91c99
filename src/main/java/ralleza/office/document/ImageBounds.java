package ralleza.office.document;

/** The size of an embedded picture and its distance from the text on each side, in points. */
public class ImageBounds {
	private float width;
	private float height;
	/**
	 * The four distances from the text are never assigned, so they stay 0; only width and height
	 * come from the constructor.
	 */
	private float top;
	private float bottom;
	private float left;
	private float right;

	public ImageBounds(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getTop() {
		return top;
	}

	public float getBottom() {
		return bottom;
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return right;
	}
}
