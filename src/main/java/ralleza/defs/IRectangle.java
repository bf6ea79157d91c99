/*
 * Mutable float rectangle with derived edges and centre, plus containment tests for a point and
 * for another rectangle.
 */
package ralleza.defs;

/**
 * 矩形区域：左上角坐标与宽高
 */
public interface IRectangle {
	float getX();

	float getY();

	float getWidth();

	float getHeight();

	void setX(float x);

	void setY(float y);

	void setWidth(float width);

	void setHeight(float height);

	float getLeft();

	float getTop();

	float getRight();

	float getBottom();

	float getCenterX();

	float getCenterY();

	/** 点是否在矩形内（含边界） */
	boolean contains(float x, float y);

	/** 矩形r是否整个在矩形内 */
	boolean contains(IRectangle r);
}
