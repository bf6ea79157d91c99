package ralleza.office.dom.text;

import ralleza.office.graphics.Color2;

/**
 * An axial shading resource: start and end colours, the start point (start x, start y) and end point (end x, end y), the angle, rotation and offset, and its hyperlinks.
 */
public class ShadingStyle extends ElementStyle {
	/**
	 * Both colours stay null until their text setters are called.
	 */
	private Color2 startColor;
	private Color2 endColor;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private float angle;

	public Color2 getStartColor() {
		return startColor;
	}

	public Color2 getEndColor() {
		return endColor;
	}

	/** Sets the start colour from its text ("[R r g b]", "#RRGGBB" ...). */
	public void setStartColorText(String text) {
		// The text is parsed immediately, and only the parsed colour is kept, not the text.
		this.startColor = Color2.parseColor(text);
	}

	public void setEndColorText(String text) {
		this.endColor = Color2.parseColor(text);
	}

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getEndX() {
		return endX;
	}

	public void setEndX(float endX) {
		this.endX = endX;
	}

	public float getEndY() {
		return endY;
	}

	public void setEndY(float endY) {
		this.endY = endY;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	private int rotation;

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	private float offset;

	public void setOffset(float offset) {
		this.offset = offset;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	private final java.util.List<Object> hyperlinks = new java.util.ArrayList<Object>();

	/** The hyperlinks of this resource. */
	public java.util.List<Object> getHyperlinks() {
		// This returns the live list. Callers add hyperlinks through it.
		return hyperlinks;
	}
}
