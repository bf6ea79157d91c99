package ralleza.office.dom.text;

import ralleza.office.graphics.Color2;

/**
 * An axial shading resource: start and end colours, the start point (start alpha, end alpha) and end point (start offset, end offset), the angle, rotation and offset, and its hyperlinks.
 */
public class ShadingStyle extends ElementStyle {
	private Color2 startColor;
	private Color2 endColor;
	private float startAlpha;
	private float endAlpha;
	private float startOffset;
	private float endOffset;
	private float angle;

	public Color2 getStartColor() {
		return startColor;
	}

	public Color2 getEndColor() {
		return endColor;
	}

	/** Sets the start colour from its text ("[R r g b]", "#RRGGBB" ...). */
	public void setStartColorText(String text) {
		this.startColor = Color2.parseColor(text);
	}

	public void setEndColorText(String text) {
		this.endColor = Color2.parseColor(text);
	}

	public float getStartAlpha() {
		return startAlpha;
	}

	public void setStartAlpha(float startAlpha) {
		this.startAlpha = startAlpha;
	}

	public float getEndAlpha() {
		return endAlpha;
	}

	public void setEndAlpha(float endAlpha) {
		this.endAlpha = endAlpha;
	}

	public float getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(float startOffset) {
		this.startOffset = startOffset;
	}

	public float getEndOffset() {
		return endOffset;
	}

	public void setEndOffset(float endOffset) {
		this.endOffset = endOffset;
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
		return hyperlinks;
	}
}
