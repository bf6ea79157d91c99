/*
 * Groups three text fields and eight Color2 fields behind plain getters and setters; none has a
 * default, so any field never set reads as null, and each setter stores the reference it is given,
 * null included.
 */
package ralleza.office.dom.page;

import ralleza.office.graphics.Color2;

public class ThemeColors {
	/**
	 * Title, caption and tooltip are independent strings; nothing here ties them to one another or
	 * to the colours.
	 */
	private String title, caption, tooltip;
	/**
	 * Each side's border colour is kept separately, alongside background, text, shadow and
	 * highlight colours, and none is derived from another.
	 */
	private Color2 topBorderColor, backgroundColor, bottomBorderColor;
	private Color2 leftBorderColor, rightBorderColor, textColor;
	private Color2 shadowColor, highlightColor;

	public Color2 getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(Color2 color) {
		highlightColor = color;
	}

	public Color2 getTopBorderColor() {
		return topBorderColor;
	}

	public void setTopBorderColor(Color2 color) {
		topBorderColor = color;
	}

	public Color2 getRightBorderColor() {
		return rightBorderColor;
	}

	public void setRightBorderColor(Color2 color) {
		rightBorderColor = color;
	}

	public Color2 getShadowColor() {
		return shadowColor;
	}

	public void setShadowColor(Color2 color) {
		shadowColor = color;
	}

	public Color2 getBottomBorderColor() {
		return bottomBorderColor;
	}

	public void setBottomBorderColor(Color2 color) {
		bottomBorderColor = color;
	}

	public Color2 getTextColor() {
		return textColor;
	}

	public void setTextColor(Color2 color) {
		textColor = color;
	}

	public Color2 getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color2 color) {
		backgroundColor = color;
	}

	public Color2 getLeftBorderColor() {
		return leftBorderColor;
	}

	public void setLeftBorderColor(Color2 color) {
		leftBorderColor = color;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

}
