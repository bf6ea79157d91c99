package ralleza.office.dom.text;

import office.dom.edf.ObjectProperties;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;

/**
 * The drawing parameters that shapes share: the fill and the line (outline) style, and the colour texts they were given as. Equal parameters are shared through the content.
 */
public class DrawParam extends Element {
	private Fill fillStyle;
	private Fill lineStyle;

	public Fill getFillStyle() {
		return fillStyle;
	}

	public void setFillStyle(Fill fillStyle) {
		this.fillStyle = fillStyle;
	}

	public Fill getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(Fill lineStyle) {
		this.lineStyle = lineStyle;
	}
	private String fillColor;
	private String lineColor;

	/** The parameters of the shape's properties: its fill and its outline. */
	public static DrawParam fromProperties(ObjectProperties props) {
		DrawParam dp = new DrawParam();
		dp.fillStyle = props.getFillStyle();
		dp.lineStyle = props.getOutlineStyle();
		return dp;
	}

	/** Gives the shape's properties the fill and outline that these parameters define. */
	public void applyProperties(ObjectProperties props) {
		if (fillStyle != null) {
			props.setFillStyle(fillStyle);
		}
		if (lineStyle != null) {
			props.setOutlineStyle(lineStyle);
		}
	}

	/** Sets the fill to a solid colour given as text ("#RRGGBB", "[R r g b]" ...). */
	public void setFillColor(String color) {
		this.fillColor = color;
		this.fillStyle = Fill.createSolid(Color2.parseColor(color));
	}

	public String getFillColor() {
		return fillColor;
	}

	public void setLineColor(String color) {
		this.lineColor = color;
		this.lineStyle = Fill.createSolid(Color2.parseColor(color));
	}

	public String getLineColor() {
		return lineColor;
	}

	/** The same colours (or, without colour texts, the same fill and line objects). */
	@Override
	public boolean isSameAs(Element other) {
		if (!(other instanceof DrawParam)) {
			return false;
		}
		DrawParam o = (DrawParam) other;
		if (fillColor != null || lineColor != null) {
			return java.util.Objects.equals(fillColor, o.fillColor) && java.util.Objects.equals(lineColor, o.lineColor);
		}
		return fillStyle == o.fillStyle && lineStyle == o.lineStyle && o.fillColor == null && o.lineColor == null;
	}
}
