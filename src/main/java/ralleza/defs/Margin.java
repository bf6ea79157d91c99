/*
 * Margins for four sides. They can be scaled per axis, rotated in quarter turns, or copied onto
 * another Margin.
 */
package ralleza.defs;

/**
 * 四边的边距
 */
public class Margin {
	private float left;
	private float right;
	private float top;
	private float bottom;

	public Margin() {
	}

	/**
	 * The argument order is left, right, top, bottom.
	 */
	public Margin(float left, float right, float top, float bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getRight() {
		return right;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	/** 左右边距按ratioX、上下边距按ratioY缩放 */
	public void scale(float ratioX, float ratioY) {
		left *= ratioX;
		right *= ratioX;
		top *= ratioY;
		bottom *= ratioY;
	}

	/**
	 * 顺时针旋转若干个90度：每转一次，左边距成为上边距，上边距成为右边距，依此类推
	 */
	public void rotate(int quarterTurns) {
		// Normalizes to 0-3 so that negative counts work: -1 gives ((-1 % 4) + 4) % 4 = 3, which
		// is three clockwise turns, the same as one counter-clockwise turn.
		int n = ((quarterTurns % 4) + 4) % 4;
		for (int i = 0; i < n; i++) {
			// The old left is saved because left is overwritten first, and it becomes the new top.
			float oldLeft = left;
			left = bottom;
			bottom = right;
			right = top;
			top = oldLeft;
		}
	}

	/**
	 * Writes the target's fields directly, so target must not be null.
	 */
	public void copyTo(Margin target) {
		target.left = left;
		target.right = right;
		target.top = top;
		target.bottom = bottom;
	}
}
