/*
 * Changeable float width and height with no checks, so zero or negative sizes are kept as given.
 */
package ralleza.defs;

/**
 * 浮点尺寸
 */
public class SizeF implements ISize {
	private float width;
	private float height;

	public SizeF(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
