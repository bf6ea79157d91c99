/*
 * Holds four mutable strings for the left, top, right and bottom sides. Each starts from a fixed
 * default that its setter can replace.
 */
package ralleza.office.dom.uof;

/**
 *   左、上、右、下四个方向的取值
 */
public class Direction {
	private String left = "左_C608";

	private String top = "上_C609";

	private String right = "右_C60A";

	private String bottom = "下_C60B";

	public String getBottom() {
		return bottom;
	}

	public void setBottom(String bottom) {
		this.bottom = bottom;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

}
