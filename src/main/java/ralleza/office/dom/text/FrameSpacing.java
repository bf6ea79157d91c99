/*
 * Stores a radial shading's geometry and colour texts as independent values, each with a plain
 * getter and setter and no checks between them. The colours stay as raw text, unlike ShadingStyle,
 * which parses its colours with Color2 when they are set. The name goes into the inherited
 * identifier.
 */
package ralleza.office.dom.text;

import java.awt.geom.Point2D;

/**
 * A radial shading resource: its centre and offset, the start radius pair (gapY, radiusY), radius, angle, the focus point, and the caption (start colour) and end colour texts.
 */
public class FrameSpacing extends ElementStyle {
	private float centerX;
	private float offsetY;
	private float centerY;
	/**
	 * Kept by reference: changing the Point2D after setting it also changes this shading. It is
	 * null until set.
	 */
	private Point2D focusPoint;
	private float gapY;
	private float radiusY;
	private float radius;
	private float angle;
	/**
	 * This is the only integer coordinate, so a fractional x offset cannot be held.
	 */
	private int offsetX;
	private String caption;
	/**
	 * Both colour texts are stored unparsed, so an invalid colour is not noticed here.
	 */
	private String endColorText;

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public Point2D getFocusPoint() {
		return focusPoint;
	}

	public void setFocusPoint(Point2D focusPoint) {
		this.focusPoint = focusPoint;
	}

	public float getGapY() {
		return gapY;
	}

	public void setGapY(float gapY) {
		this.gapY = gapY;
	}

	public float getRadiusY() {
		return radiusY;
	}

	public void setRadiusY(float radiusY) {
		this.radiusY = radiusY;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getEndColorText() {
		return endColorText;
	}

	public void setEndColorText(String endColorText) {
		this.endColorText = endColorText;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

}
