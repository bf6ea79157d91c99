/*
 * Fixed set of five format categories built as a type-safe enumeration. The private constructor
 * lets only the constants below exist, and each constant is an anonymous subclass that overrides
 * getFormats with its own pattern list. VALUES keeps them in code order 1 to 5, and fromLabel
 * searches that array by label.
 */
package ralleza.office.dom.ss.format;

import java.io.Serializable;

/**
 * 表示数字的格式种类。<br>
 * 包括：数字格式、字符串格式、日期格式、时间格式、日期时间格式等<br>
 * 
 */
public class NumberFormatCategory implements Serializable {
	private static final long serialVersionUID = -1306956672276374684L;

	private NumberFormatCategory(int code, String label) {
		this.code = code;
		this.label = label;
	}

	private int code;
	private String label;

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The base version returns null. Every constant overrides it and builds a new array on each
	 * call, so a caller may change the result without affecting later calls.
	 */
	public String[] getFormats() {
		return null;
	}

	/**
	 * 数字格式种类
	 */
	public static final NumberFormatCategory NUMBER = new NumberFormatCategory(1, "数字") {
		private static final long serialVersionUID = -7096887169990890730L;

		public String[] getFormats() {
			return new String[] { "#", "#.0", "#.00", "#.000" };
		}
	};

	/**
	 * 字符串格式种类
	 */
	public static final NumberFormatCategory STRING = new NumberFormatCategory(2, "字符串") {
		private static final long serialVersionUID = 1L;

		public String[] getFormats() {
			return new String[] {};
		}
	};

	/**
	 * 日期格式种类
	 */
	public static final NumberFormatCategory DATE = new NumberFormatCategory(3, "日期") {
		private static final long serialVersionUID = 1L;

		public String[] getFormats() {
			return new String[] { "yyyy-MM-dd", "yyyy年MM月dd日", "yyyy/MM/dd", "yy-MM-dd", "yy年MM月dd日", "yy/MM/dd", };
		}
	};

	/**
	 * 时间格式种类
	 */
	public static final NumberFormatCategory TIME = new NumberFormatCategory(4, "时间") {
		private static final long serialVersionUID = 1L;

		public String[] getFormats() {
			return new String[] { "HH:mm:ss", "HH:mm:ss", "HH:mm:ssS", "kk:mm:ss", };
		}
	};

	/**
	 * 日期时间格式种类
	 */
	public static final NumberFormatCategory DATE_TIME = new NumberFormatCategory(5, "日期时间") {
		private static final long serialVersionUID = 1L;

		public String[] getFormats() {
			return new String[] { "yyyy-MM-dd", "yyyy年MM月dd日", "yyyy/MM/dd", "yy-MM-dd", "yy年MM月dd日", "yy/MM/dd", };
		}
	};

	/**
	 * fromLabel searches only this array, so a new constant must be listed here to be found by
	 * label.
	 */
	public static final NumberFormatCategory[] VALUES = new NumberFormatCategory[] { NUMBER, STRING, DATE, TIME,
			DATE_TIME };

	/**
	 * 根据名称查找格式种类，找不到时返回null
	 */
	public static NumberFormatCategory fromLabel(String label) {
		if (label == null) {
			return null;
		}
		for (NumberFormatCategory c : VALUES) {
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Returns the label, so a category prints as, for example, 数字.
	 */
	public String toString() {
		return label;
	}

}
