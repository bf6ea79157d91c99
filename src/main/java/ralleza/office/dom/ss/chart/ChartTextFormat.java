/*
 * Typed view of chart text, kept under consecutive keys 806355047 through 806355054 of the list
 * passed in: a visibility flag, Latin and East Asian fonts, size, colour, bold, italic and a
 * line-style fill. Getters fall back to visible, no font, size 12, defaultSeriesColor, not bold,
 * not italic and defaultTitleFormat. Setters send the fallback case to updateValue and other
 * values to putValue. createRange opens a CharFormat over the same list, and duplicate wraps that
 * list again.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;

public class ChartTextFormat extends ChartFormatBase implements ChartConstants {

	public ChartTextFormat(DomNodeList attr) {
		super(attr);
	}

	/**
	 * Key 806355047 also lies inside ChartFontFormat's hasAttribute range, and ChartModel builds
	 * both views over one store.
	 */
	public boolean isVisible() {
		Object value = super.getAttribute(806355047);
		if (value == null) {
			return true;
		}
		return (Boolean) value;
	}

	/**
	 * The fallback here is true, so true goes to updateValue and only false is put.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			updateValue(Integer.valueOf(806355047), true);
		} else {
			putValue(806355047, visible);
		}
	}

	public UOFFont getFont() {
		Object value = getAttribute(806355048);
		if (value == null) {
			return null;
		}
		return (UOFFont) value;
	}

	public void setFont(UOFFont font) {
		if ("Times New Roman".equals(font)) {
			updateValue(Integer.valueOf(806355048), "Times New Roman");
		} else {
			putValue(806355048, font);
		}
	}

	public UOFFont getEastAsiaFont() {
		Object value = getAttribute(806355049);
		if (value == null) {
			return null;
		}
		return (UOFFont) value;
	}

	public void setEastAsiaFont(UOFFont font) {
		if ("宋体".equals(font)) {
			updateValue(Integer.valueOf(806355049), "宋体");
		} else {
			putValue(806355049, font);
		}
	}

	public Color2 getColor() {
		Object value = getAttribute(806355051);
		if (value == null) {
			return defaultSeriesColor;
		}
		return (Color2) value;
	}

	public void setColor(Color2 color) {
		if (defaultSeriesColor.equals(color)) {
			updateValue(Integer.valueOf(806355051), defaultSeriesColor);
		} else {
			putValue(806355051, color);
		}
	}

	/**
	 * Size sits at 806355050 and colour at 806355051, the same order as ChartFontFormat's
	 * 806355034 and 806355035.
	 */
	public float getFontSize() {
		Object value = getAttribute(806355050);
		if (value == null) {
			return 12;
		}
		return (Float) value;
	}

	/**
	 * For example, 12.05 is within 0.1 of 12 and goes to updateValue as 12f, while 13 is put as
	 * 13.
	 */
	public void setFontSize(float fontSize) {
		if (Math.abs(12 - fontSize) < 0.1) {
			updateValue(Integer.valueOf(806355050), 12f);
		} else {
			putValue(806355050, fontSize);
		}
	}

	public boolean isBold() {
		Object value = getAttribute(806355052);
		if (value == null) {
			return false;
		}
		return (Boolean) value;
	}

	public void setBold(boolean bold) {
		if (!bold) {
			updateValue(Integer.valueOf(806355052), false);
		} else {
			putValue(806355052, bold);
		}
	}

	public boolean isItalic() {
		Object value = getAttribute(806355053);
		if (value == null) {
			return false;
		}
		return (Boolean) value;
	}

	public void setItalic(boolean italic) {
		if (!italic) {
			updateValue(Integer.valueOf(806355053), false);
		} else {
			putValue(806355053, italic);
		}
	}

	/**
	 * Falls back to defaultTitleFormat, not the defaultAxisFormat that ChartFontFormat uses.
	 */
	public LineStyle getFill() {
		Object value = getAttribute(806355054);
		if (value == null) {
			return defaultTitleFormat;
		}
		return (LineStyle) value;
	}

	public void setFill(LineStyle fill) {
		if (fill == null) {
			updateValue(Integer.valueOf(806355054), defaultTitleFormat);
		} else {
			putValue(806355054, fill);
		}
	}

	public CharFormat createRange() {
		return new CharFormat(attributes);
	}

	/**
	 * Wraps the same list object rather than a new DefaultAttributeMap.
	 */
	@Override
	public AttributeGroup duplicate() {
		return new ChartTextFormat(attributes);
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
	 * Every key from 806355047 to 806355054 is covered. For size only a Float exactly 12 matches,
	 * so 12.05f gives false here even though setFontSize treats it as 12. A null value throws
	 * NullPointerException.
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		switch (Integer.parseInt(key.toString())) {
		case 806355047:
			return value.equals(true);
		case 806355048:
			return value.equals("Times New Roman");
		case 806355049:
			return value.equals("宋体");
		case 806355050:
			return value.equals(12f);
		case 806355051:
			return value.equals(defaultSeriesColor);
		case 806355052:
			return value.equals(false);
		case 806355053:
			return value.equals(false);
		case 806355054:
			return value.equals(defaultTitleFormat);
		}
		return false;
	}

	/**
	 * Claims exactly the eight keys this class reads; a key that is not an Integer throws
	 * ClassCastException.
	 */
	@Override
	public boolean hasAttribute(Object key) {
		int intValue = (Integer) key;
		return intValue >= 806355047 && intValue <= 806355054;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

}
