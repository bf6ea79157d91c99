/*
 * Models a table cell border as up to six optional line styles (four sides and two diagonals),
 * plus outline settings for corners, dashes, color and width. Static factories build each variant
 * from the private constructor, which starts with four thin sides and no diagonals, then replace
 * or clear lines and record the result in a shared hash-keyed registry. draw strokes each present
 * line across a rectangle, and createOutline turns the same rectangle into an AWT path. equals,
 * hashCode and combinedHash compare or key borders by their line styles alone.
 */
package ralleza.office.dom.uof;

import ralleza.defs.IRectangle;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.util.AWTTools;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单元边框
 *
 */
public class Border {
	/**
	 * Maps each factory-made border's hashCode, taken at registration, to that border; a later
	 * border with the same hash replaces the earlier entry, and setter calls after registration do
	 * not move the key. It must be declared before DEFAULT, because static fields initialize in
	 * order and newDefaultBorder writes to this map.
	 */
	private static Map<Integer, Border> borderRegistry = new HashMap<Integer, Border>();
	public static final Border EMPTY = null; 
	/**
	 * Built once at class load with thin lines on all four sides and both diagonals.
	 */
	public static final Border DEFAULT = newDefaultBorder();
	/**
	 * Each DEFAULT_ line is its own thin LineStyle instance, separate from the lines inside
	 * DEFAULT.
	 */
	public static final LineStyle DEFAULT_TOP = newDefaultTop();
	public static final LineStyle DEFAULT_BOTTOM = newDefaultBottom();
	public static final LineStyle DEFAULT_LEFT = newDefaultLeft();
	public static final LineStyle DEFAULT_RIGHT = newDefaultRight();
	public static final LineStyle DEFAULT_DIAGONAL_ONE = newDefaultDiagonalOne();
	public static final LineStyle DEFAULT_DIAGONAL_TWO = newDefaultDiagonalTwo();
	
	/**
	 * The result keeps the constructor's four thin sides and no diagonals, so isEmpty is false for
	 * it.
	 */
	public static Border newEmpty() {
		Border border = new Border();
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * All four sides receive the same LineStyle instance, so a change made through one side's
	 * style shows on every side; diagonals stay null.
	 */
	public static Border newWithLine(LineStyle ls) {
		Border border = new Border();
		border.setBottom(ls);
		border.setTop(ls);
		border.setLeft(ls);
		border.setRight(ls);
		borderRegistry.put(border.hashCode(), border);
		return border;
	}	
	/**
	 * Clears all four sides after construction, leaving every line null so isEmpty returns true.
	 */
	public static Border newNoBorder() {
		Border border = new Border();
		border.setBottom((LineStyle)null);
		border.setTop(null);
		border.setLeft(null);
		border.setRight(null);
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
    public static Border newNullBorder() {
		Border border = new Border();
		border.setBottom((LineStyle)null);
		border.setTop(null);
		border.setLeft(null);
		border.setRight(null);
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * Each side gets its own newly created LineStyle in the given color, so the sides can later be
	 * changed independently.
	 */
	public static Border newWithColor(Color2 color) {
		Border border = new Border();
		border.setTop(LineStyle.createFull((byte)2, (byte)1, 0.5F, color));
		border.setBottom(LineStyle.createFull((byte)2, (byte)1, 0.5F, color));
		border.setRight(LineStyle.createFull((byte)2, (byte)1, 0.5F, color));
		border.setLeft(LineStyle.createFull((byte)2, (byte)1, 0.5F, color));
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * Builds four separate side lines like newWithColor, with other createFull arguments and
	 * Color2.DEFAULT.
	 */
	public static Border newDefault() {
		Border border = new Border();
		border.setTop(LineStyle.createFull((byte)1, (byte)1, 1F, Color2.DEFAULT));
		border.setBottom(LineStyle.createFull((byte)1, (byte)1, 1F, Color2.DEFAULT));
		border.setRight(LineStyle.createFull((byte)1, (byte)1, 1F, Color2.DEFAULT));
		border.setLeft(LineStyle.createFull((byte)1, (byte)1, 1F, Color2.DEFAULT));
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	public static Border newUnset() {
		Border border = new Border();
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * Starts from the constructor's four thin sides and nulls each side whose flag is false; for
	 * example (true, false, true, false) leaves thin left and top lines and no right or bottom.
	 */
	public static Border newWithSides(boolean isLeft, boolean isRight, boolean isTop, boolean isBottom) {
		Border border = new Border();
		if(!isLeft) {
			border.setLeft(null);
		}
		if(!isRight) {
			border.setRight(null);
		}
		if(!isTop) {
			border.setTop(null);
		}
		if(!isBottom) {
			border.setBottom(null);
		}
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * Sides follow newWithSides; each diagonal flag picks a fresh thin line or null.
	 */
	public static Border newWithSidesAndDiagonals(boolean isLeft, boolean isRight, boolean isTop, boolean isBottom,
			boolean isDiagonalOne, boolean isDiagonalTwo) {
		Border border = new Border();
		if(!isLeft) {
			border.setLeft(null);
		}
		if(!isRight) {
			border.setRight(null);
		}
		if(!isTop) {
			border.setTop(null);
		}
		if(!isBottom) {
			border.setBottom(null);
		}
		if(!isDiagonalOne) {
			border.setDiagonalOne(null);
		} else {
			border.setDiagonalOne(LineStyle.createThin());
		}
		if(!isDiagonalTwo) {
			border.setDiagonalTwo(null);
		} else {
			border.setDiagonalTwo(LineStyle.createThin());
		}
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * Being private, it is reached only through the static factories here, and every one of them
	 * registers the new border.
	 */
	private Border() {
		top = LineStyle.createThin();
        left = LineStyle.createThin();
        right = LineStyle.createThin();
        bottom = LineStyle.createThin();
	}
	/**
	 * Delegates with null diagonals, so the result has exactly the four given sides, each possibly
	 * null.
	 */
	public static Border newWithFourLines(LineStyle top, LineStyle bottom, LineStyle left, LineStyle right) {
		return newWithSixLines(top, bottom, left, right, null, null);
	} 
	/**
	 * Every argument overwrites the constructor default, nulls included, and the border is
	 * registered only after all six are set.
	 */
	public static Border newWithSixLines(LineStyle top, LineStyle bottom, LineStyle left, LineStyle right, 
			LineStyle diagonalOne, LineStyle diagonalTwo) {
		Border border = new Border();
		border.setTop(top);
		border.setBottom(bottom);
		border.setLeft(left);
		border.setRight(right);
		border.setDiagonalOne(diagonalOne);
		border.setDiagonalTwo(diagonalTwo);
		borderRegistry.put(border.hashCode(), border);
		return border;
	}
	/**
	 * @return 底部的边框样式
	 */
	public LineStyle getBottom() {
		return bottom;
	}
	/**
	 * 设置底部的边框样式
	 */
	public void setBottom(LineStyle bottom) {
		this.bottom = bottom;
	}
	/**
	 * @return 对角线2边框样式
	 */
	public LineStyle getDiagonalTwo() {
		return diagonalTwo;
	}
	/**
	 * 设置对角线2边框样式
	 */
	public void setDiagonalTwo(LineStyle diagonalTwo) {
		this.diagonalTwo = diagonalTwo;
	}
	/**
	 * @return 对角线1边框样式
	 */
	public LineStyle getDiagonalOne() {
		return diagonalOne;
	}
	/**
	 * 设置对角线1边框样式
	 */
	public void setDiagonalOne(LineStyle lineDiagonal1) {
		this.diagonalOne = lineDiagonal1;
	}
	/**
	 * @return 左边的边框样式
	 */
	public LineStyle getLeft() {
		return left;
	}
	/**
	 * 设置左边的边框样式
	 */
	public void setLeft(LineStyle left) {
		this.left = left;
	}
	/**
	 * @return 右边的边框样式
	 */
	public LineStyle getRight() {
		return right;
	}
	/**
	 * 设置右边的边框样式
	 */
	public void setRight(LineStyle right) {
		this.right = right;
	}
	/**
	 * @return 顶部的边框样式
	 */
	public LineStyle getTop() {
		return top;
	}
	/**
	 * 设置顶部的边框样式
	 */
	public void setTop(LineStyle top) {
		this.top = top;
	}
	
	/**
	 * Draws each non-null line between corners of rect: sides along its edges, diagonal one from
	 * top-left to bottom-right and diagonal two from top-right to bottom-left. The final flag
	 * passed to LineStyle.draw is true only for the right and bottom sides.
	 */
	public void draw(GraphicsContext graphics, IRectangle rect) {
		if (getTop() != null) {
			getTop().draw(graphics, rect.getX(), rect.getY(), 
					rect.getRight(), rect.getY(), false);
		}
		if (getLeft() != null) {
			getLeft().draw(graphics, rect.getX(), rect.getY(), 
					rect.getX(), rect.getBottom(), false);
		}
		if (getRight() != null) {
			getRight().draw(graphics, rect.getRight(), rect.getY(), 
					rect.getRight(), rect.getBottom(), true);
		}
		if (getBottom() != null) {
			getBottom().draw(graphics, rect.getX(), rect.getBottom(), 
					rect.getRight(), rect.getBottom(), true);
		}
		if (getDiagonalOne() != null) {
			getDiagonalOne().draw(graphics, rect.getX(), rect.getY(), 
					rect.getRight(), rect.getBottom(), false);
		}
		if (getDiagonalTwo() != null) {
			getDiagonalTwo().draw(graphics, rect.getRight(), rect.getY(), 
					rect.getLeft(), rect.getBottom(), false);
		}
	}
	@Override
	public String toString() {
		// Lists only present lines, in top, bottom, left, right, diagonal order, each followed by
		// a comma.
		StringBuffer sb = new StringBuffer();
		sb.append("边框:");
		if(getTop() != null) {
			sb.append("顶端:");
			sb.append(getTop().toString());			
			sb.append(",");
		}
		if(getBottom() != null) {
			sb.append("底端:");
			sb.append(getBottom().toString());			
			sb.append(",");
		}
		if(getLeft() != null) {
			sb.append("左侧:");
			sb.append(getLeft().toString());			
			sb.append(",");
		}
		if(getRight() != null) {	
			sb.append("右侧:");
			sb.append(getRight().toString());
			sb.append(",");
		}
		if(getDiagonalOne() != null) {
			sb.append("对角线１:");
			sb.append(getDiagonalOne().toString());
			sb.append(",");
		}
		if(getDiagonalTwo() != null) {
			sb.append("对角线２:");
			sb.append(getDiagonalTwo().toString());
			sb.append(",");
		}
		if(sb.length() > 2) {
			sb.delete(sb.length() - 2, sb.length() - 1);
		}
		return sb.toString();
	}
	/**
	 * Each helper returns a new thin line, so no two defaults share an instance.
	 */
	private static LineStyle newDefaultTop() {
		return LineStyle.createThin();
	}
	private static LineStyle newDefaultBottom() {
		return LineStyle.createThin();
	}
	private static LineStyle newDefaultLeft() {
		return LineStyle.createThin();
	}
	private static LineStyle newDefaultRight() {
		return LineStyle.createThin();
	}
	private static LineStyle newDefaultDiagonalOne() {
		return LineStyle.createThin();
	}
	private static LineStyle newDefaultDiagonalTwo() {
		return LineStyle.createThin();
	}
	/**
	 * The border is registered before its lines are replaced, so its registry key comes from the
	 * constructor's four thin sides without diagonals.
	 */
	private static Border newDefaultBorder() {
		Border border = new Border();		
		borderRegistry.put(border.hashCode(), border);
		border.setTop(newDefaultTop());
		border.setLeft(newDefaultBottom());
		border.setRight(newDefaultLeft());
		border.setBottom(newDefaultRight());
		border.setDiagonalOne(newDefaultDiagonalOne());
		border.setDiagonalTwo(newDefaultDiagonalTwo());
		return border;
	}
	/**
	 * Concatenates the decimal hash codes of present lines in top, left, bottom, right, diagonal
	 * order and hashes that string; for example top 12 and left 34 with the rest null hash as the
	 * string "1234". Corner, dash, color and width fields are left out, as they are in equals.
	 */
	@Override
	public int hashCode() {
		StringBuffer sb = new StringBuffer();
		if(top != null) {
			sb.append(top.hashCode());
		}
		if(left != null) {
			sb.append(left.hashCode());
		}
		if(bottom != null) {
			sb.append(bottom.hashCode());
		}
		if(right != null) {
			sb.append(right.hashCode());
		}
		if(diagonalOne != null) {
			sb.append(diagonalOne.hashCode());
		}
		if(diagonalTwo != null) {
			sb.append(diagonalTwo.hashCode());
		}
		return sb.toString().hashCode();
	}
	/**
	 * Builds the same kind of string hash from loose line styles without creating a border,
	 * appending present lines in top, bottom, left, right, diagonal order.
	 */
	public static int combinedHash(
			LineStyle top, LineStyle bottom, LineStyle left, LineStyle right, LineStyle diagonalOne, LineStyle diagonalTwo) {
		StringBuffer sb = new StringBuffer();
		if(top != null) {
			sb.append(top.hashCode());
		}
		if(bottom != null) {
			sb.append(bottom.hashCode());
		}
		if(left != null) {
			sb.append(left.hashCode());
		}
		if(right != null) {
			sb.append(right.hashCode());
		}
		if(diagonalOne != null) {
			sb.append(diagonalOne.hashCode());
		}
		if(diagonalTwo != null) {
			sb.append(diagonalTwo.hashCode());
		}
		return sb.toString().hashCode();
	}		
	/**
	 * Lists present lines in left, right, top, bottom, diagonal order using each LineStyle's
	 * describe text.
	 */
	public String toLabelString() {
		// The buffer starts with a fixed prefix, so it is never empty and the trailing-comma check
		// below always has a character to read.
		StringBuffer sb = new StringBuffer();
		sb.append("边框:");
		if(getLeft() != null) {
			sb.append("左" + getLeft().describe());
		}
		if(getRight() != null) {
			sb.append("右" + getRight().describe());
		}
		if(getTop() != null) {
			sb.append("上" + getTop().describe());
		}
		if(getBottom() != null) {
			sb.append("下" + getBottom().describe());
		}
		if(getDiagonalOne() != null) {
			sb.append("左对角" + getDiagonalOne().describe());
		}
		if(getDiagonalTwo() != null) {
			sb.append("右对角" + getDiagonalTwo().describe());
		}
		// This drops the last character only when it is a trailing comma.
		if(sb.charAt(sb.length() - 1) == ',') {
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();		
	}
	/**
	 * Deep-copies each present line and registers the copy through newWithSixLines; corner size,
	 * corner scale, dash settings, color and outline width are not carried over and take their
	 * field defaults.
	 */
	public Border copy() {
		return newWithSixLines(
				top == null ? null : top.copy(), 
				bottom == null ? null : bottom.copy(),
				left == null ? null : left.copy(), 
				right == null ? null : right.copy(),
				diagonalOne == null ? null : diagonalOne.copy(), 
				diagonalTwo == null ? null : diagonalTwo.copy());
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Border other = (Border) obj;
		if (bottom == null) {
			if (other.bottom != null)
				return false;
		} else if (!bottom.equals(other.bottom))
			return false;
		if (diagonalOne == null) {
			if (other.diagonalOne != null)
				return false;
		} else if (!diagonalOne.equals(other.diagonalOne))
			return false;
		if (diagonalTwo == null) {
			if (other.diagonalTwo != null)
				return false;
		} else if (!diagonalTwo.equals(other.diagonalTwo))
			return false;
		if (left == null) {
			if (other.left != null)
				return false;
		} else if (!left.equals(other.left))
			return false;
		if (right == null) {
			if (other.right != null)
				return false;
		} else if (!right.equals(other.right))
			return false;
		if (top == null) {
			if (other.top != null)
				return false;
		} else if (!top.equals(other.top))
			return false;
		return true;
	}
	public float getCornerWidth() {
		return cornerWidth;
	}
	public void setCornerWidth(float arcX) {
		this.cornerWidth = arcX;
	}
	public float getCornerHeight() {
		return cornerHeight;
	}
	public void setCornerHeight(float arcY) {
		this.cornerHeight = arcY;
	}
	/**
	 * True only when all six lines are null; the constructor starts with four thin sides, so they
	 * must be cleared, as newNoBorder does.
	 */
	public boolean isEmpty() {
		if(top == null && bottom == null && left == null && getRight() == null 
				&& diagonalOne == null && diagonalTwo == null) {
			return true;
		}
		return false;
	}	
	/**
	 * 从一个业务矩形框产生一个能够被AWT画图方法画出的矩形轮廓。
	 * @param host 业务矩形框，能够提供矩形的坐标和尺寸
	 * @return 产生的矩形轮廓
	 */	
	public Shape createOutline(IRectangle host) {
		float x = host.getX();
		// The top and bottom edges are pulled in by 0.1 and the right edge by 0.2; a host from
		// (0,0) to (10,5) gives a path spanning x 0 to 9.8 and y 0.1 to 4.9.
		float y = host.getY() + 0.1F;
		float right = (host.getRight() - 0.2F);		
		float bottom = (host.getBottom() - 0.1F);
		float arcX = getCornerWidth();
		float arcY = getCornerHeight();
		GeneralPath path = new GeneralPath();
		// Square corners: the path starts at the top-left point, adds a segment for each present
		// side, then closes back to the start.
		if(arcX == 0 || arcY == 0) {
			path.moveTo(x, y);
			if(getTop() != null) {
				path.lineTo(right, y);
			}
			if(getRight() != null) {
				path.lineTo(right, bottom);
			}
			if(getBottom() != null) {
				path.lineTo(right, bottom);
			}
			if(getLeft() != null) {
				path.lineTo(x, bottom);
			}
			path.closePath();
		}
		// Rounded corners need both corner sizes nonzero; the arcs are multiplied by cornerScale,
		// which stays 0 until setCornerScale is called.
		if(arcX != 0 && arcY != 0) {
			Shape delegate = new RoundRectangle2D.Float(x, y, right - x, bottom - y, 
					arcX * cornerScale, arcY * cornerScale);
			path.append(delegate, true);
			path.closePath();			
		}
		// A dashPhase of -1 with no dash array means no dash pattern; with square corners the full
		// host rectangle, without the insets, is then appended and joined to the path.
		if(dashPhase == -1.0F && dashArray == null && arcX == 0 && arcY == 0) {
			Shape outline = AWTTools.getRectangle2D(host);
			path.append(outline, true);
			path.closePath();
		}
		return path;
	}
	public void setDashPhase(float dashPhase) {
		this.dashPhase = dashPhase;
	}
	public float getDashPhase() {
		return dashPhase;
	}
	public void setDashArray(float[] dashArray) {
		this.dashArray = dashArray;
	}
	public float[] getDashArray() {
		return dashArray;
	}
	public void setOutlineWidth(float width) {
		this.outlineWidth = width;
	}
	public float getOutlineWidth() {
		return outlineWidth;
	}
	public void setColor(Color2 color) {
		this.color = color;
	}
	public Color2 getColor() {
		return color;
	}
	public void setCornerScale(float cornerScale) {
		this.cornerScale = cornerScale;
	}
	private float outlineWidth = 0.353F;
	/**
	 * -1 is the value createOutline reads as no dash phase set.
	 */
	private float dashPhase = -1.0F;
	private float dashArray[] = null;
	private Color2 color = null;
	private LineStyle top;
	private LineStyle left;
	private LineStyle right;
	private LineStyle bottom;
	private LineStyle diagonalOne;
	private LineStyle diagonalTwo;
	/**
	 * Zero in either corner size makes createOutline use square corners.
	 */
	private float cornerWidth = 0.0F;
	private float cornerHeight = 0.0F;
	/**
	 * Defaults to 0, which scales any rounded-corner arc to nothing.
	 */
	private float cornerScale;

	/**
	 * These aliases return the same objects as the plain side getters.
	 */
	public LineStyle getTopBorder() {
		return getTop();
	}

	public LineStyle getBottomBorder() {
		return getBottom();
	}

	public LineStyle getLeftBorder() {
		return getLeft();
	}

	public LineStyle getRightBorder() {
		return getRight();
	}

	/**
	 * Shorthand for newWithSides with the same argument order.
	 */
	public static Border create(boolean isLeft, boolean isRight, boolean isTop, boolean isBottom) {
		return newWithSides(isLeft, isRight, isTop, isBottom);
	}

	public static Border create(boolean isLeft, boolean isRight, boolean isTop, boolean isBottom,
			boolean isDiagonalOne, boolean isDiagonalTwo) {
		return newWithSidesAndDiagonals(isLeft, isRight, isTop, isBottom, isDiagonalOne, isDiagonalTwo);
	}
}
