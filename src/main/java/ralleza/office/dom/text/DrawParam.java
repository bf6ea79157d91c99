package ralleza.office.dom.text;

import office.dom.edf.ObjectProperties;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.ColorSpace;

/**
 * The drawing parameters that shapes share: the fill and the line (outline) style, and the colour texts they were given as. Equal parameters are shared through the content.
 */
public class DrawParam extends Element {
	private Fill fillStyle;
	private Fill lineStyle;

	public Fill getFillStyle() {
		return fillStyle;
	}

	public Fill getLineStyle() {
		return lineStyle;
	}

	/**
	 * These start as NONE, never null, so isSameAs can call equals on them without a null check.
	 */
	private Color2 fillColor = Color2.NONE;
	private Color2 strokeColor = Color2.NONE;
	private DrawParam relative;
	private ColorSpace colorSpace;
	private float lineWidth;
	private int join;
	private int cap;
	private float[] dash;

	/** The parameters of the shape's properties: its fill and its outline. */
	public static DrawParam fromProperties(ObjectProperties props) {
		DrawParam dp = new DrawParam();
		// Only the style objects are taken. The colours stay NONE, so isSameAs compares these
		// fills by identity.
		dp.fillStyle = props.getFillStyle();
		dp.lineStyle = props.getOutlineStyle();
		return dp;
	}

	/** Gives the shape's properties the fill and outline that these parameters define. */
	public void applyProperties(ObjectProperties props) {
		// A null style leaves the property unchanged, so applying never clears a fill or outline.
		if (fillStyle != null) {
			props.setFillStyle(fillStyle);
		}
		if (lineStyle != null) {
			props.setOutlineStyle(lineStyle);
		}
	}

	/** Sets the fill to a solid colour given as text ("#RRGGBB", "[R r g b]" ...). */
	public void setFillColor(String color) {
		this.fillColor = Color2.parseColor(color);
		// Any fill set earlier, for example by fromProperties, is replaced by a new solid fill of
		// this colour.
		this.fillStyle = Fill.createSolid(fillColor);
	}

	/** The fill colour, Color2.NONE when none was given. */
	public Color2 getFillColor() {
		return fillColor;
	}

	/** Sets the line (stroke) to a solid colour given as text. */
	public void setLineColor(String color) {
		this.strokeColor = Color2.parseColor(color);
		// Any line style set earlier is replaced by a new solid fill of the stroke colour.
		this.lineStyle = Fill.createSolid(strokeColor);
	}

	public void setStrokeColor(String color) {
		setLineColor(color);
	}

	/** The line colour, Color2.NONE when none was given. */
	public Color2 getStrokeColor() {
		return strokeColor;
	}

	/** The parameters that these inherit from, null when none. */
	public DrawParam getRelative() {
		return relative;
	}

	public void setRelative(DrawParam relative) {
		this.relative = relative;
	}

	public ColorSpace getColorSpace() {
		return colorSpace;
	}

	public void setColorSpace(ColorSpace colorSpace) {
		this.colorSpace = colorSpace;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public int getJoin() {
		return join;
	}

	public void setJoin(int join) {
		this.join = join;
	}

	public int getCap() {
		return cap;
	}

	public void setCap(int cap) {
		this.cap = cap;
	}

	/** The dash pattern, null for a solid line. */
	public float[] getDash() {
		return dash;
	}

	public void setDash(float[] dash) {
		this.dash = dash;
	}

	/** The same colours and line (or, without colours, the same fill and line objects). */
	@Override
	public boolean isSameAs(Element other) {
		if (!(other instanceof DrawParam)) {
			return false;
		}
		DrawParam o = (DrawParam) other;
		// The parent parameters and colour space are compared by identity. The dash is compared
		// element by element, and two null dashes are equal.
		if (relative != o.relative || colorSpace != o.colorSpace || lineWidth != o.lineWidth || join != o.join
				|| cap != o.cap || !java.util.Arrays.equals(dash, o.dash)) {
			return false;
		}
		// When this object has a colour, only the colours decide. Each colour setter builds a new
		// Fill, so comparing fills by identity would never match.
		if (!fillColor.equals(Color2.NONE) || !strokeColor.equals(Color2.NONE)) {
			return fillColor.equals(o.fillColor) && strokeColor.equals(o.strokeColor);
		}
		// With no colours here, the fill and line objects must be the same instances, and the
		// other object must also have no colours.
		return fillStyle == o.fillStyle && lineStyle == o.lineStyle && o.fillColor.equals(Color2.NONE)
				&& o.strokeColor.equals(Color2.NONE);
	}
}
