/*
 * Wraps a chart attribute store with typed accessors for eight fixed keys. Font size, border and
 * fill fall back to defaults from the base types when unset. validateValue tells a writer which
 * border or fill values equal those defaults.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.AttributeGroup;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.graphics.Color2;

/**
 * 图表区的字体、边框与填充，保存在键 806354950 至 806354957 下：西文字体、东亚字体、字号、颜色、
 * 粗体、斜体、边框、填充。
 */
public class ChartPlotFormat extends ChartFormatBase implements ChartConstants {

	public ChartPlotFormat(DomNodeList store) {
		super(store);
	}

	public UOFFont getWesternFont() {
		// No default applies here, so an unset font reads as null.
		return (UOFFont) getAttribute(806354950);
	}

	public void setWesternFont(UOFFont font) {
		putValue(806354950, font);
	}

	public UOFFont getEastAsianFont() {
		return (UOFFont) getAttribute(806354951);
	}

	public void setEastAsianFont(UOFFont font) {
		putValue(806354951, font);
	}

	public float getFontSize() {
		Object value = getAttribute(806354952);
		// An unset size gives defaultFontSize rather than 0.
		return value == null ? defaultFontSize : (Float) value;
	}

	public void setFontSize(float size) {
		putValue(806354952, size);
	}

	public Color2 getColor() {
		return (Color2) getAttribute(806354953);
	}

	public void setColor(Color2 color) {
		putValue(806354953, color);
	}

	public boolean isBold() {
		Object value = getAttribute(806354954);
		return value == null ? false : (Boolean) value;
	}

	public void setBold(boolean bold) {
		putValue(806354954, bold);
	}

	public boolean isItalic() {
		Object value = getAttribute(806354955);
		return value == null ? false : (Boolean) value;
	}

	public void setItalic(boolean italic) {
		putValue(806354955, italic);
	}

	public LineStyle getBorderLine() {
		Object value = getAttribute(806354956);
		// getBorderLine and setBorder use the same key despite their different names.
		return value == null ? defaultLayout : (LineStyle) value;
	}

	public void setBorder(LineStyle border) {
		putValue(806354956, border);
	}

	public Fill getFill() {
		Object value = getAttribute(806354957);
		return value == null ? defaultLayoutFill : (Fill) value;
	}

	public void setFill(Fill fill) {
		putValue(806354957, fill);
	}

	@Override
	public AttributeGroup duplicate() {
		// Built over the same attributes object, so it reads the same keys.
		return new ChartPlotFormat(attributes);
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
	 * True when the value is the default for its key, so it need not be written.
	 */
	@Override
	public boolean validateValue(Object key, Object value) {
		// The key must be an Integer; a non-Integer key throws ClassCastException.
		switch ((Integer) key) {
		case 806354956:
			return defaultLayout.equals(value);
		case 806354957:
			return defaultLayoutFill.equals(value);
		}
		// Other keys, including font size, never count as default, even when equal to
		// defaultFontSize.
		return false;
	}

	@Override
	public boolean hasAttribute(Object key) {
		int intValue = (Integer) key;
		// Inclusive range of eight keys in all; 806354958 is outside.
		return intValue >= 806354950 && intValue <= 806354957;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Never throws CloneNotSupportedException; it returns duplicate.
		return duplicate();
	}
}
