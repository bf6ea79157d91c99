/*
 * Sheet settings stored as attributes: measure and length units, gridline and header display, page
 * size, and the protection, edit, print, select and sort permissions. Each getter returns a fixed
 * default when the attribute is absent. Each setter sends that same default through updateValue
 * and any other value through putValue. Dimension2 is a plain holder of a count and a scale used
 * as the page size value.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeSet;

/**
 * 用于描述一个工作表的属性。
 */
public class SheetProperties extends AttributeSet implements SheetSetup {

	public SheetProperties(DomNodeList owner) {
		super(owner);
	}

	/**
	 * 返回工作表的度量单位。
	 * 
	 * @return byte
	 */
	public byte getMeasureUnit() {
		Object value = getAttribute(Integer.valueOf(1610940417));
		// Defaults when absent are: measure unit 0, gridlines and headers off, page size
		// DEFAULT_PAGE_SIZE, not protected, editing, printing and selecting allowed, sorting off,
		// and length unit 2. A stored value must be of the cast type or the getter throws
		// ClassCastException.
		return value == null ? 0 : (Byte) value;
	}

	/**
	 * 设置工作表的度量单位。
	 * 
	 * @param unit
	 */
	public void setMeasureUnit(byte unit) {
		if (unit == 0) {
			// Example: setMeasureUnit(0) goes through updateValue with 0, while setMeasureUnit(3)
			// stores 3 through putValue; getMeasureUnit then reads 0 or 3.
			updateValue(Integer.valueOf(1610940417), Byte.valueOf((byte) 0));
		} else {
			putValue(Integer.valueOf(1610940417), Byte.valueOf(unit));
		}
	}

	/**
	 * 获得是否显示网格线。
	 * 
	 * @return boolean
	 */
	public boolean isShowGridlines() {
		Object value = getAttribute(Integer.valueOf(1610940418));
		return value == null ? false : (Boolean) value;
	}

	/**
	 * 设置是否显示网格线。
	 * 
	 * @param value
	 */
	public void setShowGridlines(boolean value) {
		if (value == false) {
			updateValue(Integer.valueOf(1610940418), Boolean.valueOf(false));
		} else {
			putValue(Integer.valueOf(1610940418), Boolean.valueOf(value));
		}
	}

	/**
	 * 获得是否显示行列号标题。
	 * 
	 * @return boolean
	 */
	public boolean isShowHeaders() {
		Object value = getAttribute(Integer.valueOf(1610940419));
		return value == null ? false : (Boolean) value;
	}

	/**
	 * 设置是否显示行列号标题。
	 * 
	 * @param value
	 */
	public void setShowHeaders(boolean value) {
		if (value == false) {
			updateValue(Integer.valueOf(1610940419), Boolean.valueOf(false));
		} else {
			putValue(Integer.valueOf(1610940419), Boolean.valueOf(value));
		}
	}

	/**
	 * 获取工作表对应打印纸张的大小设置。
	 * 
	 * @return Dimension2
	 */
	public Dimension2 getPageSize() {
		Object value = getAttribute(Integer.valueOf(1610940420));
		return value == null ? DEFAULT_PAGE_SIZE : (Dimension2) value;
	}

	/**
	 * 设置工作表对应打印纸张的大小。
	 * 
	 * @param value
	 */
	public void setPageSize(Dimension2 value) {
		// Page size is checked by reference, so an equal but distinct Dimension2 goes through
		// putValue rather than updateValue.
		if (value == DEFAULT_PAGE_SIZE) {
			updateValue(Integer.valueOf(1610940420), DEFAULT_PAGE_SIZE);
		} else {
			putValue(Integer.valueOf(1610940420), value);
		}
	}

	/**
	 * 获得工作表内容是否被保护。
	 * 
	 * @return boolean
	 */
	public boolean isProtected() {
		Object value = getAttribute(Integer.valueOf(1610940422));
		return value == null ? false : (Boolean) value;
	}

	/**
	 * 设置工作表内容是否被保护。
	 * 
	 * @param value
	 */
	public void setProtected(boolean value) {
		if (value == false) {
			updateValue(Integer.valueOf(1610940422), Boolean.valueOf(false));
		} else {
			putValue(Integer.valueOf(1610940422), Boolean.valueOf(value));
		}
	}

	/**
	 * 获得工作表内容是否允许编辑，默认允许
	 * 
	 * @return boolean
	 */
	public boolean isEnabled() {
		Object value = getAttribute(Integer.valueOf(1610940423));
		return value == null ? true : (Boolean) value;
	}

	/**
	 * 设置工作表内容是否允许编辑
	 * 
	 * @param value
	 */
	public void setEnabled(boolean value) {
		// The default here is true, so the branches are the reverse of the false-default setters:
		// true goes to updateValue and false to putValue.
		if (value == true) {
			updateValue(Integer.valueOf(1610940423), Boolean.valueOf(true));
		} else {
			putValue(Integer.valueOf(1610940423), Boolean.valueOf(value));
		}
	}

	/**
	 * 设置工作表内容是否允许打印
	 * 
	 * @param value
	 */
	public void setPrintable(boolean value) {
		// This uses the same inverted pattern as setEnabled: printing is allowed by default, so
		// only false takes the putValue branch.
		if (value == true) {
			updateValue(Integer.valueOf(1610940424), Boolean.valueOf(true));
		} else {
			putValue(Integer.valueOf(1610940424), Boolean.valueOf(value));
		}
	}

	/**
	 * 获得工作表内容是否允许打印，默认允许
	 * 
	 * @return boolean
	 */
	public boolean isPrintable() {
		Object value = getAttribute(Integer.valueOf(1610940424));
		return value == null ? true : (Boolean) value;
	}

	/**
	 * 设置工作表内容是否允许选取
	 * 
	 * @param value
	 */
	public void setSelectable(boolean value) {
		// Selection also defaults to allowed, so true goes to updateValue.
		if (value == true) {
			updateValue(Integer.valueOf(1610940425), Boolean.valueOf(true));
		} else {
			putValue(Integer.valueOf(1610940425), Boolean.valueOf(value));
		}
	}

	/**
	 * 获得工作表内容是否允许选取，默认允许
	 * 
	 * @return boolean
	 */
	public boolean isSelectable() {
		Object value = getAttribute(Integer.valueOf(1610940425));
		return value == null ? true : (Boolean) value;
	}

	/**
	 * 设置工作表内容是否可以排序
	 * 
	 * @param value
	 */
	public void setSortable(boolean value) {
		// Sorting defaults to false, unlike the other permissions, so false is the value routed to
		// updateValue.
		if (value == false) {
			updateValue(Integer.valueOf(1610940426), Boolean.valueOf(false));
		} else {
			putValue(Integer.valueOf(1610940426), Boolean.valueOf(value));
		}
	}

	/**
	 * 获得工作表内容是否可以排序，默认false
	 * 
	 * @return boolean
	 */
	public boolean isSortable() {
		Object value = getAttribute(Integer.valueOf(1610940426));
		return value == null ? false : (Boolean) value;
	}

	/**
	 * 获得文档使用的长度单位，默认为2（磅）。
	 * 
	 * @return byte
	 */
	public byte getLengthUnit() {
		Object value = getAttribute(Integer.valueOf(1610940427));
		// An absent unit reads as 2, which is also the value setLengthUnit routes to updateValue.
		return value == null ? 2 : (Byte) value;
	}

	/**
	 * 设置文档使用的长度单位。
	 * 
	 * @param unit
	 */
	public void setLengthUnit(byte unit) {
		if (unit == 2) {
			updateValue(Integer.valueOf(1610940427), Byte.valueOf((byte) 2));
		} else {
			putValue(Integer.valueOf(1610940427), Byte.valueOf(unit));
		}
	}

	/**
	 * 用于表示页面大小的内部类。
	 * 
	 */
	public static class Dimension2 {

		private int count;

		private double scale;

		public int getCount() {
			return count;
		}

		public void setCount(int value) {
			count = value;
		}

		public double getScale() {
			return scale;
		}

		public void setScale(double scale) {
			this.scale = scale;
		}

	}

	@Override
	public AttributeSet duplicate() {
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
	public boolean validateValue(Object key, Object val) {
		return false;
	}

	@Override
	public boolean hasAttribute(Object key) {
		return false;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return duplicate();
	}

}
