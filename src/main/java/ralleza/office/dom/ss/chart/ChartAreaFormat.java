/*
 * Typed accessors for a chart area's width, height, left and top offsets, chart type, subtype and
 * scale, each read from and written to the attribute list given to the constructor under its own
 * integer key. A getter returns a fixed fallback when its key is absent: 480 by 266 for size, 0
 * for both offsets, "column" and "column_clustered" for type and subtype, and 1 for scale. Most
 * setters pass a value matching that fallback to updateValue and any other value to putValue.
 * ChartModel wraps its single store in a new instance of this class for getArea and getBounds.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;

public class ChartAreaFormat extends ChartFormatBase implements ChartConstants {
	public ChartAreaFormat(DomNodeList attributes) {
		super(attributes);
	}

	/**
	 * The cast assumes any stored width is a Float; a value of another type throws
	 * ClassCastException.
	 */
	public float getWidth() {
		Object value = getAttribute(806354945);
		if (value == null) {
			return 480;
		}
		return (Float) value;
	}

	public void setWidth(float width) {
		if (width == 480) {
			updateValue(Integer.valueOf(806354945), 480f);
		} else {
			putValue(806354945, width);
		}
	}

	public String getChartType() {
		Object value = getAttribute(806355098);
		if (value == null) {
			return "column";
		}
		return (String) value;
	}

	public void setChartType(String chartType) {
		if (chartType == "column") {
			updateValue(Integer.valueOf(806355098), "column");
		} else {
			putValue(806355098, chartType);
		}
	}

	public String getChartSubtype() {
		Object value = getAttribute(806355099);
		if (value == null) {
			return "column_clustered";
		}
		return (String) value;
	}

	public void setChartSubtype(String chartSubtype) {
		if (chartSubtype == "column_clustered") {
			updateValue(Integer.valueOf(806355099), "column_clustered");
		} else {
			putValue(806355099, chartSubtype);
		}
	}

	public float getHeight() {
		Object value = getAttribute(806354946);
		if (value == null) {
			return 266;
		}
		return (Float) value;
	}

	public void setHeight(float height) {
		if (height == 266) {
			updateValue(Integer.valueOf(806354946), 266f);
		} else {
			putValue(806354946, height);
		}
	}

	public float getLeft() {
		Object value = getAttribute(806354947);
		if (value == null) {
			return 0;
		}
		return (Float) value;
	}

	public void setLeft(float left) {
		if (left == 0) {
			updateValue(Integer.valueOf(806354947), 0f);
		} else {
			putValue(806354947, left);
		}
	}

	public float getTop() {
		Object value = getAttribute(806354948);
		if (value == null) {
			return 0;
		}
		return (Float) value;
	}

	public void setTop(float top) {
		if (top == 0) {
			updateValue(Integer.valueOf(806354948), 0f);
		} else {
			putValue(806354948, top);
		}
	}

	/**
	 * The fallback is 1 rather than 0, unlike the left and top offsets.
	 */
	public byte getScale() {
		Object value = getAttribute(806354949);
		if (value == null) {
			return (byte) 1;
		}
		return (Byte) value;
	}

	/**
	 * A requested scale of 0 is passed to updateValue as 1, the same value getScale falls back to;
	 * every other byte goes to putValue unchanged.
	 */
	public void setScale(byte scale) {
		if (scale == 0) {
			updateValue(Integer.valueOf(806354949), (byte) 1);
		} else {
			putValue(806354949, scale);
		}
	}

	@Override
	public AttributeGroup duplicate() {
		return null;
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object key) {
		return null;
	}

	@Override
	public boolean validateValue(Object key, Object value) {
		return false;
	}

	/**
	 * Claims every Integer key from 806354944 through 806355102 inclusive. That span also covers
	 * the keys used by ChartFontFormat, ChartIndexFormat, ChartTextFormat and ChartNameFormat. A
	 * key that is not an Integer throws ClassCastException.
	 */
	@Override
	public boolean hasAttribute(Object key) {
		int intValue = (Integer) key;
		return intValue >= 806354944 && intValue <= 806355102;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}
}
