/*
 * Maps enum names read from UOF files to byte codes and back, with one name table per property and
 * the code being the table index. Parsing goes through code, which trims, ignores case and falls
 * back to 0. Formatting goes through name, which gives null outside the table. Major and minor
 * tick types share one table, and getTypes lists the header and footer codes.
 */
package ralleza.office.dom.spreadsheet;

/**
 * 电子表格与图表中枚举值在 UOF 文件中的名称与模型中的代码（byte）之间的转换。
 * 每组名称按代码顺序排列：代码即名称的下标。
 */
public final class ChartValues {

	private ChartValues() {
	}

	/** 页眉页脚位置。 */
	private static final String[] HEADER_FOOTER = { "header-left", "header-center",
			"header-right", "footer-left", "footer-center", "footer-right" };

	/** 数字格式分类。 */
	private static final String[] CATEGORY = { "general", "number", "currency", "accounting",
			"date", "time", "percentage", "fraction", "scientific", "text", "special", "custom" };

	/** 单元格数据类型。 */
	private static final String[] DATA_TYPE = { "text", "number", "boolean", "date", "time",
			"percentage", "currency", "fraction", "scientific" };

	/** 批注打印方式。 */
	private static final String[] COMMENT_PRINT = { "none", "sheet-end", "as-displayed" };

	/** 错误单元格打印方式。 */
	private static final String[] ERROR_PRINT = { "displayed", "blank", "dash", "na" };

	/**
	 * The vertical and horizontal tables both hold center at code 1.
	 */
	private static final String[] VERTICAL = { "top", "center", "bottom" };

	private static final String[] HORIZONTAL = { "left", "center", "right" };

	/** 图表文字方向。 */
	private static final String[] TEXT_DIRECTION = { "horizontal", "vertical" };

	/** 坐标轴主、次刻度线类型。 */
	private static final String[] TICK_TYPE = { "none", "inside", "outside", "cross" };

	/** 刻度线标志（刻度标签位置）。 */
	private static final String[] TICK_LABEL = { "none", "next-to-axis", "high", "low" };

	/** 坐标轴数字格式码。 */
	private static final String[] FORMAT_CODE = { "General", "0", "0.00", "#,##0", "#,##0.00",
			"0%", "0.00%", "0.00E+00", "@" };

	/** 图例位置。 */
	private static final String[] LEGEND_POSITION = { "bottom", "corner", "top", "right", "left" };

	/** 坐标轴显示单位。 */
	private static final String[] DISPLAY_UNIT = { "none", "hundreds", "thousands",
			"ten-thousands", "hundred-thousands", "millions", "ten-millions", "hundred-millions",
			"billions", "trillions" };

	/** 数据系列产生在行或列。 */
	private static final String[] ROW_COL = { "row", "col" };

	/** 图表类型，按渲染器编号（从0开始）。 */
	private static final String[] CHART_TYPE = { "column", "bar", "line", "pie" };

	/**
	 * The name's code, ignoring case; an unknown or null name gives the first code, 0.
	 */
	private static byte code(String[] names, String name) {
		// Trimmed before matching, so " Right " in LEGEND_POSITION gives 3. An unknown name such
		// as middle gives 0, bottom, which cannot be told apart from a real bottom.
		if (name != null) {
			name = name.trim();
			for (int i = 0; i < names.length; i++) {
				// Linear scan where the first match wins; with equalsIgnoreCase, general in
				// FORMAT_CODE matches General, code 0, and 0.00e+00 gives 7.
				if (names[i].equalsIgnoreCase(name)) {
					return (byte) i;
				}
			}
		}
		return 0;
	}

	/**
	 * The code's name; null for a code outside the list.
	 */
	private static String name(String[] names, int code) {
		// A negative byte, or one past the end such as 6 for HEADER_FOOTER, yields null rather
		// than an exception.
		return code >= 0 && code < names.length ? names[code] : null;
	}

	/** 所有页眉页脚位置代码，升序。 */
	public static byte[] getTypes() {
		// Six entries, codes 0 to 5 in table order; a byte counter is enough because the table is
		// short.
		byte[] types = new byte[HEADER_FOOTER.length];
		for (byte i = 0; i < types.length; i++) {
			types[i] = i;
		}
		return types;
	}

	/**
	 * Codes run from header-left at 0 to footer-right at 5.
	 */
	public static byte parseHeaderFooterType(String name) {
		return code(HEADER_FOOTER, name);
	}

	public static String formatHeaderFooterType(byte type) {
		return name(HEADER_FOOTER, type);
	}

	public static byte parseCategory(String name) {
		return code(CATEGORY, name);
	}

	public static String formatCategory(byte category) {
		return name(CATEGORY, category);
	}

	public static byte parseDataType(String name) {
		return code(DATA_TYPE, name);
	}

	/**
	 * Named unlike the other format methods but works the same way: 2 gives boolean.
	 */
	public static String dataTypeName(byte type) {
		return name(DATA_TYPE, type);
	}

	public static byte parseCommentPrintMode(String name) {
		return code(COMMENT_PRINT, name);
	}

	public static String formatCommentPrintMode(byte mode) {
		return name(COMMENT_PRINT, mode);
	}

	public static byte parseErrorPrintMode(String name) {
		return code(ERROR_PRINT, name);
	}

	public static String formatErrorPrintMode(byte mode) {
		return name(ERROR_PRINT, mode);
	}

	public static byte parseVerticalAlignment(String name) {
		return code(VERTICAL, name);
	}

	public static String formatVerticalAlignment(byte alignment) {
		return name(VERTICAL, alignment);
	}

	public static byte parseHorizontalAlignment(String name) {
		return code(HORIZONTAL, name);
	}

	public static String formatHorizontalAlignment(byte alignment) {
		return name(HORIZONTAL, alignment);
	}

	public static byte parseTextDirection(String name) {
		return code(TEXT_DIRECTION, name);
	}

	public static String textDirectionToString(byte direction) {
		return name(TEXT_DIRECTION, direction);
	}

	/**
	 * Uses the same table as minor ticks, so both get the same codes; outside is 2.
	 */
	public static byte parseMajorTickType(String name) {
		return code(TICK_TYPE, name);
	}

	public static String majorTickTypeToString(byte type) {
		return name(TICK_TYPE, type);
	}

	public static byte parseMinorTickType(String name) {
		return code(TICK_TYPE, name);
	}

	public static String minorTickTypeToString(byte type) {
		return name(TICK_TYPE, type);
	}

	public static byte parseTickMarkLabel(String name) {
		return code(TICK_LABEL, name);
	}

	public static String tickMarkLabelToString(byte label) {
		return name(TICK_LABEL, label);
	}

	/**
	 * Matches number format strings rather than names, so an unrecognised format such as 0.000
	 * falls back to General.
	 */
	public static byte parseFormatCode(String code) {
		return code(FORMAT_CODE, code);
	}

	public static String formatCodeToString(byte code) {
		return name(FORMAT_CODE, code);
	}

	public static byte parseLegendPosition(String name) {
		return code(LEGEND_POSITION, name);
	}

	public static String formatLegendPosition(byte position) {
		return name(LEGEND_POSITION, position);
	}

	public static byte parseDisplayUnit(String name) {
		return code(DISPLAY_UNIT, name);
	}

	public static String displayUnitToString(byte unit) {
		return name(DISPLAY_UNIT, unit);
	}

	/**
	 * row gives 0 and col gives 1; any other text also gives 0.
	 */
	public static byte parseRowColMode(String name) {
		return code(ROW_COL, name);
	}

	public static String formatRowColMode(byte mode) {
		return name(ROW_COL, mode);
	}

	/**
	 * The renderer number of a series' chart type, as SampleCharts numbers its samples; an unknown
	 * type draws as a column chart.
	 */
	public static byte toChartType(String type) {
		return code(CHART_TYPE, type);
	}
}
