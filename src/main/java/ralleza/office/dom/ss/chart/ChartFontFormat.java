/*
 * Typed view of a chart font: four margins, an underline type, Latin and East Asian fonts, a size,
 * a colour, bold and italic flags, a line style and a fill, all kept in the attribute list passed
 * to the constructor. Getters fall back to fixed values, or to shared defaults such as
 * defaultSeriesColor, when a key is absent. Setters send the fallback case to updateValue and
 * other values to putValue. createGraphicsFont turns the stored fonts, size and style flags into a
 * GraphicsFont for drawing. createIndex and duplicate build further views, one over this list and
 * one over a new DefaultAttributeMap made from it.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

public class ChartFontFormat extends ChartFormatBase implements ChartConstants {

	public ChartFontFormat(DomNodeList attr) {
		super(attr);
	}

	/**
	 * All four margins share the fallback 0 and are stored as Float under consecutive keys
	 * 806355027 to 806355030.
	 */
	public float getLeftMargin() {
		Object value = getAttribute(806355027);
		if (value == null) {
			return 0;
		}
		return (Float) value;
	}

	public void setLeftMargin(float leftMargin) {
		if (leftMargin == 0f) {
			updateValue(Integer.valueOf(806355027), 0f);
		} else {
			putValue(806355027, leftMargin);
		}
	}

	public float getRightMargin() {
		Object value = getAttribute(806355028);
		if (value == null) {
			return 0;
		}
		return (Float) value;
	}

	public void setRightMargin(float rightMargin) {
		if (rightMargin == 0) {
			updateValue(Integer.valueOf(806355028), 0f);
		} else {
			putValue(806355028, rightMargin);
		}
	}

	public float getTopMargin() {
		Object value = getAttribute(806355029);
		if (value == null) {
			return 0;
		}
		return (Float) value;
	}

	public void setTopMargin(float topMargin) {
		if (topMargin == 0) {
			updateValue(Integer.valueOf(806355029), 0f);
		} else {
			putValue(806355029, topMargin);
		}
	}

	public float getBottomMargin() {
		Object value = getAttribute(806355030);
		if (value == null) {
			return 0;
		}
		return (Float) value;
	}

	public void setBottomMargin(float bottomMargin) {
		if (bottomMargin == 0) {
			updateValue(Integer.valueOf(806355030), 0f);
		} else {
			putValue(806355030, bottomMargin);
		}
	}

	/**
	 * Underline type falls back to 4, and a stored value must be a Byte for the cast to succeed.
	 */
	public byte getUnderlineType() {
		Object value = getAttribute(806355031);
		if (value == null) {
			return 4;
		}
		return (Byte) value;
	}

	public void setUnderlineType(byte underlineType) {
		if (underlineType == 4) {
			updateValue(Integer.valueOf(806355031), (byte) 4);
		} else {
			putValue(806355031, underlineType);
		}
	}

	/**
	 * Returns null when no Latin font is stored, so createGraphicsFont can hand GraphicsFont a
	 * null font.
	 */
	public UOFFont getFont() {
		Object value = getAttribute(806355032);
		if (value == null) {
			return null;
		}
		return (UOFFont) value;
	}

	public void setFont(UOFFont font) {
		if ("Times New Roman".equals(font)) {
			updateValue(Integer.valueOf(806355032), "Times New Roman");
		} else {
			putValue(806355032, font);
		}
	}

	public UOFFont getAsianFont() {
		Object value = getAttribute(806355033);
		if (value == null) {
			return null;
		}
		return (UOFFont) value;
	}

	public void setAsianFont(UOFFont font) {
		if ("宋体".equals(font)) {
			updateValue(Integer.valueOf(806355033), "宋体");
		} else {
			putValue(806355033, font);
		}
	}

	public Color2 getColor() {
		Object value = getAttribute(806355035);
		if (value == null) {
			return defaultSeriesColor;
		}
		return (Color2) value;
	}

	public void setColor(Color2 color) {
		if (defaultSeriesColor.equals(color)) {
			updateValue(Integer.valueOf(806355035), defaultSeriesColor);
		} else {
			putValue(806355035, color);
		}
	}

	public float getFontSize() {
		Object value = getAttribute(806355034);
		if (value == null) {
			return 12;
		}
		return (Float) value;
	}

	/**
	 * Any size within 0.1 of 12 is treated as the default: 11.95 goes to updateValue as exactly
	 * 12f, while 12.2 goes to putValue unchanged.
	 */
	public void setFontSize(float fontSize) {
		if (Math.abs(12 - fontSize) < 0.1) {
			updateValue(Integer.valueOf(806355034), 12f);
		} else {
			putValue(806355034, fontSize);
		}
	}

	public boolean isBold() {
		Object value = getAttribute(806355036);
		if (value == null) {
			return false;
		}
		return (Boolean) value;
	}

	/**
	 * Only true is put; false, the fallback, goes to updateValue.
	 */
	public void setBold(boolean bold) {
		if (!bold) {
			updateValue(Integer.valueOf(806355036), false);
		} else {
			putValue(806355036, bold);
		}
	}

	public boolean isItalic() {
		Object value = getAttribute(806355037);
		if (value == null) {
			return false;
		}
		return (Boolean) value;
	}

	public void setItalic(boolean italic) {
		if (!italic) {
			updateValue(Integer.valueOf(806355037), false);
		} else {
			putValue(806355037, italic);
		}
	}

	public LineStyle getFill() {
		Object value = getAttribute(806355038);
		if (value == null) {
			return defaultAxisFormat;
		}
		return (LineStyle) value;
	}

	/**
	 * Null selects the default: defaultAxisFormat goes to updateValue. Any non-null style,
	 * including defaultAxisFormat itself, goes to putValue.
	 */
	public void setFill(LineStyle fill) {
		if (fill == null) {
			updateValue(Integer.valueOf(806355038), defaultAxisFormat);
		} else {
			putValue(806355038, fill);
		}
	}

	/**
	 * Reads the same key 806355039 that setBorder writes, falling back to defaultAxisFill.
	 */
	public Fill getBorder3() {
		Object value = getAttribute(806355039);
		if (value == null) {
			return defaultAxisFill;
		}
		return (Fill) value;
	}

	public void setBorder(Fill border) {
		if (border == null) {
			updateValue(Integer.valueOf(806355039), defaultAxisFill);
		} else {
			putValue(806355039, border);
		}
	}

	/**
	 * Assigns a new DefaultAttributeMap to this group's own field when none exists, so later calls
	 * and this view reuse that list, then hands the list to a new ChartIndexFormat.
	 */
	public ChartIndexFormat createIndex() {
		if (attributes == null) {
			attributes = new DefaultAttributeMap();
		}
		return new ChartIndexFormat(attributes);
	}

	// fontType 1 selects the Latin font, any other value the East Asian font
	public GraphicsFont createGraphicsFont(int fontType) {
		UOFFont uofFont = getAsianFont();
		if (fontType == 1) {
			uofFont = getFont();
		}

		// The stored size, 12 by default, is multiplied by PageUnit.point2pixelRatio, so the
		// default font is 12 times that ratio in size.
		float size = getFontSize() * PageUnit.point2pixelRatio;
		GraphicsFont font = new GraphicsFont(uofFont, size);
		// Only bold and italic are copied onto the GraphicsFont; underline, colour and margins are
		// not applied here.
		font.setBold(isBold());
		font.setItalic(isItalic());

		return font;
	}

	@Override
	public AttributeGroup duplicate() {
		return new ChartFontFormat(new DefaultAttributeMap(attributes));
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object key) {
		return null;
	}

	/**
	 * Reports whether a value equals the fallback for its key. The key is parsed from its
	 * toString, so an Integer or a numeric String both work, and a non-numeric key throws
	 * NumberFormatException. A null value throws NullPointerException for the listed keys, and the
	 * margin and underline keys fall through to false.
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		switch (Integer.parseInt(key.toString())) {
		case 806355032:
			return value.equals("Times New Roman");
		case 806355033:
			return value.equals("宋体");
		case 806355034:
			return value.equals(12f);
		case 806355035:
			return value.equals(defaultSeriesColor);
		case 806355036:
			return value.equals(false);
		case 806355037:
			return value.equals(false);
		case 806355038:
			return value.equals(defaultAxisFormat);
		case 806355039:
			return value.equals(defaultAxisFill);
		}
		return false;
	}

	/**
	 * The range 806355027 to 806355047 also takes in 806355040, the ChartIndexFormat index, and
	 * 806355047, the ChartTextFormat visibility flag.
	 */
	@Override
	public boolean hasAttribute(Object key) {
		int intValue = (Integer) key;
		return intValue >= 806355027 && intValue <= 806355047;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
