/*
 * Every coded setting goes through two helpers. name turns a code into text by indexing a name
 * table, and code turns text back by a case-insensitive search of the same table followed by a
 * number parse. The many public parse and format methods are one-line delegations pairing a helper
 * with a fixed table, so several aliases share each table and change together. Booleans and text
 * direction use fixed labels, the upload file filter maps between two parallel arrays, and control
 * type codes are named by a switch.
 */
package ralleza.office.dom.form;

import java.awt.geom.Point2D;

/**
 * Converts the coded form-control settings (bytes, booleans) to the text shown in the property
 * tables and written to the form files, and back. Each coded setting has a table of names indexed
 * by its code; parsing accepts a name in any letter case or the code itself, and text that is
 * neither gives the setting's first code.
 */
public class ValueConverter {
	/**
	 * Labels that toText writes for true and false.
	 */
	static final String YES = "是";
	static final String NO = "否";

	/** Horizontal alignment: 0 absolute, 1 left, 2 center, 3 right. */
	static final String[] H_ALIGN = { "absolute", "left", "center", "right" };
	/** Vertical alignment: 0 absolute, 1 top, 2 middle, 3 bottom. */
	static final String[] V_ALIGN = { "absolute", "top", "middle", "bottom" };
	/** Position of a container's children: 0 absolute, 1 relative (flow). */
	static final String[] POSITION = { "absolute", "relative" };
	/** Page layout: 0 absolute, 1 table. */
	static final String[] LAYOUT = { "absolute", "table" };
	/**
	 * A code in these tables is only the index of its name, so reordering or inserting an entry
	 * changes what already stored codes mean.
	 */
	static final String[] OUTPUT_STYLE = { "html", "applet" };
	static final String[] READING_ORDER = { "ltr", "rtl" };
	/** Measure unit of a form page: 0 point, 1 millimetre, 2 centimetre, 3 pixel, 4 inch. */
	static final String[] MEASURE_UNIT = { "pt", "mm", "cm", "px", "inch" };
	static final String[] SCROLLING = { "auto", "yes", "no" };
	static final String[] TARGET = { "_blank", "_self", "_parent", "_top" };
	/** List item symbol: 0 circle, 1 square, 2 disc (see ListElement.draw). */
	static final String[] ITEM_SYMBOL = { "circle", "square", "disc" };
	static final String[] BORDER_TYPE = { "none", "solid", "dashed", "dotted", "double" };
	static final String[] SHOW_STYLE = { "original", "stretch", "tile", "center" };
	static final String[] DISPLAY_TYPE = { "text", "image" };
	static final String[] BARCODE_TYPE = { "qrcode", "pdf417", "code128", "code39", "ean13", "datamatrix" };
	static final String[] DIGIT_MODE = { "none", "bottom", "top" };
	/** Date and time formats of a time field, by code. */
	static final String[] TIME_FORMAT = { "yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日", "HH时mm分ss秒" };
	static final String[] MATCH_TYPE = { "string", "int", "float", "date", "boolean" };
	/**
	 * Fourteen slots, of which only 12 and 13 are named in the static block; every other code
	 * formats as its digits and can only be parsed from digits.
	 */
	static final String[] GRAPH_TYPE = new String[14];
	/**
	 * FILE_TYPE and FILE_TYPE_NAME are parallel: the filter at index i is shown as the name at the
	 * same index, so both arrays must keep the same length and order.
	 */
	static final String[] FILE_TYPE = { "*.*", "*.jpg;*.jpeg;*.bmp;*.gif;*.png", "*.doc;*.uof", "*.xls", "*.pdf" };
	static final String[] FILE_TYPE_NAME = { "所有文件", "图片文件", "文字处理文件", "电子表格文件", "PDF文件" };
	static {
		GRAPH_TYPE[12] = "rectangle";
		GRAPH_TYPE[13] = "ellipse";
	}

	/**
	 * Falls back to the code's decimal text when the code is negative, past the end or names a
	 * null slot. Example: name(H_ALIGN, 2) gives "center", name(H_ALIGN, 7) gives "7",
	 * name(GRAPH_TYPE, 12) gives "rectangle".
	 */
	static String name(String[] names, int code) {
		return code >= 0 && code < names.length && names[code] != null ? names[code] : String.valueOf(code);
	}

	/**
	 * Trims the text, matches names ignoring case and returns the first matching index; otherwise
	 * parses the text as a byte, and null or unparsable text gives 0. Example: code(V_ALIGN, "
	 * Middle ") gives 2, "9" gives 9 though no name has that index, and "200" overflows a byte and
	 * gives 0.
	 */
	static byte code(String[] names, String text) {
		if (text == null)
			return 0;
		String t = text.trim();
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null && names[i].equalsIgnoreCase(t))
				return (byte) i;
		}
		try {
			// A parsed number is not checked against the table, so it can round-trip through name
			// as bare digits.
			return Byte.parseByte(t);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- booleans

	public static String toText(boolean b) {
		return b ? YES : NO;
	}

	/** "是" and "true" (any case) give true; any other text gives false. */
	public static Boolean parseBoolean(String text) {
		// Null is handled first because trim would throw on it.
		if (text == null)
			return Boolean.FALSE;
		String t = text.trim();
		return Boolean.valueOf(YES.equals(t) || "true".equalsIgnoreCase(t));
	}

	public static boolean toBoolean(String text) {
		// Unboxes the result of parseBoolean, which is never null, so null text gives false here
		// as well.
		return parseBoolean(text).booleanValue();
	}

	public static Boolean textToBoolean(String text) {
		return parseBoolean(text);
	}

	public static Boolean parseBooleanLabel(String text) {
		return parseBoolean(text);
	}

	/**
	 * Null counts as false and formats as the no label.
	 */
	public static String formatBoolean(Boolean b) {
		return toText(b != null && b.booleanValue());
	}

	public static String booleanToText(Boolean b) {
		return formatBoolean(b);
	}

	public static String booleanToString(Boolean b) {
		return formatBoolean(b);
	}

	public static String booleanLabel(Boolean b) {
		return formatBoolean(b);
	}

	/** Text direction of a button: true is vertical. */
	public static String directionLabel(Boolean vertical) {
		// Null counts as horizontal.
		return vertical != null && vertical.booleanValue() ? "竖排" : "横排";
	}

	public static Boolean parseDirection(String text) {
		// Unlike parseBoolean this does not trim; the vertical label, "vertical" or "true" (the
		// last two in any case) give true, and null or anything else gives false.
		return Boolean.valueOf("竖排".equals(text) || "vertical".equalsIgnoreCase(text) || "true".equalsIgnoreCase(text));
	}

	// ---- alignment

	public static byte parse(String text) {
		// This and the other horizontal alignment aliases all read H_ALIGN; a vertical name such
		// as "top" is not in it and gives 0.
		return code(H_ALIGN, text);
	}

	public static byte parseAlign(String text) {
		return code(H_ALIGN, text);
	}

	public static String formatAlign(byte align) {
		return name(H_ALIGN, align);
	}

	public static byte parseAlignment(String text) {
		return code(H_ALIGN, text);
	}

	public static String formatAlignment(byte align) {
		return name(H_ALIGN, align);
	}

	public static byte textToAlign(String text) {
		return code(H_ALIGN, text);
	}

	public static String alignToText(byte align) {
		return name(H_ALIGN, align);
	}

	public static String alignName(byte align) {
		return name(H_ALIGN, align);
	}

	public static String toAlignString(byte align) {
		return name(H_ALIGN, align);
	}

	public static String iframeAlign(byte align) {
		return name(H_ALIGN, align);
	}

	public static byte parseHorizontalAlign(String text) {
		return code(H_ALIGN, text);
	}

	public static byte parseHorizontalAlignment(String text) {
		return code(H_ALIGN, text);
	}

	public static byte toHorizontalAlign(String text) {
		return code(H_ALIGN, text);
	}

	public static String formatHorizontalAlign(byte align) {
		return name(H_ALIGN, align);
	}

	public static String fromHorizontalAlign(byte align) {
		return name(H_ALIGN, align);
	}

	public static String getHorizontalAlignName(byte align) {
		return name(H_ALIGN, align);
	}

	public static byte parseVAlign(String text) {
		// Vertical names are separate: "top" gives 1 here but 0 in the horizontal parsers, while
		// "absolute" is 0 in both.
		return code(V_ALIGN, text);
	}

	public static byte parseVerticalAlign(String text) {
		return code(V_ALIGN, text);
	}

	public static byte parseVerticalAlignment(String text) {
		return code(V_ALIGN, text);
	}

	public static byte toVerticalAlign(String text) {
		return code(V_ALIGN, text);
	}

	public static String vAlignToText(byte align) {
		return name(V_ALIGN, align);
	}

	public static String formatVerticalAlign(byte align) {
		return name(V_ALIGN, align);
	}

	public static String fromVerticalAlign(byte align) {
		return name(V_ALIGN, align);
	}

	public static String getVerticalAlignName(byte align) {
		return name(V_ALIGN, align);
	}

	/** Writes a byte code as its horizontal alignment name. */
	public static String toAttributeValue(byte align) {
		// Chosen for a byte argument, so (byte) 1 gives "left"; an int argument selects the match
		// type overload instead, where 1 gives "int", so the static type of the argument decides
		// the table.
		return name(H_ALIGN, align);
	}

	/** Writes a data field's match type code. */
	public static String toAttributeValue(int matchType) {
		// Example: 4 gives "boolean"; a code past the table, such as 5, gives "5".
		return name(MATCH_TYPE, matchType);
	}

	// ---- position of children

	public static byte parsePosition(String text) {
		// Example: "Relative" gives 1, while "flow" is neither a name nor a number and gives 0.
		return code(POSITION, text);
	}

	public static String formatPosition(byte position) {
		return name(POSITION, position);
	}

	public static byte parsePositionMethod(String text) {
		return code(POSITION, text);
	}

	public static String formatPositionMethod(byte position) {
		return name(POSITION, position);
	}

	public static byte toPositionMode(String text) {
		return code(POSITION, text);
	}

	public static String fromPositionMode(byte position) {
		return name(POSITION, position);
	}

	// ---- page settings

	public static byte parseLayout(String text) {
		return code(LAYOUT, text);
	}

	public static byte parseLayoutArch(String text) {
		return code(LAYOUT, text);
	}

	public static String formatLayout(byte layout) {
		return name(LAYOUT, layout);
	}

	public static String layoutToString(byte layout) {
		return name(LAYOUT, layout);
	}

	public static String toLayoutModeName(byte layout) {
		return name(LAYOUT, layout);
	}

	public static byte toLayoutMode(String text) {
		return code(LAYOUT, text);
	}

	public static byte parseOutputStyle(String text) {
		return code(OUTPUT_STYLE, text);
	}

	public static String formatOutputStyle(byte style) {
		return name(OUTPUT_STYLE, style);
	}

	public static String outputStyleToString(byte style) {
		return name(OUTPUT_STYLE, style);
	}

	public static byte parseReadingOrder(String text) {
		return code(READING_ORDER, text);
	}

	public static String readingOrderToString(byte order) {
		return name(READING_ORDER, order);
	}

	public static String formatReadingOrder(byte order) {
		return name(READING_ORDER, order);
	}

	public static byte parseMeasureUnit(String text) {
		// Example: "MM" gives 1 because matching ignores case; "inch" gives 4.
		return code(MEASURE_UNIT, text);
	}

	public static String measureUnitToString(byte unit) {
		return name(MEASURE_UNIT, unit);
	}

	public static String formatMeasureUnit(byte unit) {
		return name(MEASURE_UNIT, unit);
	}

	/**
	 * Reads READING_ORDER, as readingOrderToString does.
	 */
	public static String toDirectionName(byte order) {
		return name(READING_ORDER, order);
	}

	public static String toDisplayModeName(byte mode) {
		return name(OUTPUT_STYLE, mode);
	}

	/**
	 * Uses the OUTPUT_STYLE table, the same one parseOutputStyle uses.
	 */
	public static byte toDisplayMode(String text) {
		return code(OUTPUT_STYLE, text);
	}

	// ---- frames and links

	public static byte parseScrolling(String text) {
		return code(SCROLLING, text);
	}

	public static byte textToScrolling(String text) {
		return code(SCROLLING, text);
	}

	public static String formatScrolling(byte scrolling) {
		return name(SCROLLING, scrolling);
	}

	public static String scrollingToText(byte scrolling) {
		return name(SCROLLING, scrolling);
	}

	public static String scrollingName(byte scrolling) {
		return name(SCROLLING, scrolling);
	}

	public static byte parseTargetType(String text) {
		return code(TARGET, text);
	}

	public static byte parseTarget(String text) {
		return code(TARGET, text);
	}

	public static String formatTargetType(byte target) {
		return name(TARGET, target);
	}

	public static String targetName(byte target) {
		return name(TARGET, target);
	}

	// ---- lists

	public static byte parseItemSymbol(String text) {
		return code(ITEM_SYMBOL, text);
	}

	public static String formatItemSymbol(byte symbol) {
		return name(ITEM_SYMBOL, symbol);
	}

	public static byte parseListType(String text) {
		return code(ITEM_SYMBOL, text);
	}

	public static String listStyleName(byte symbol) {
		return name(ITEM_SYMBOL, symbol);
	}

	// ---- borders, images, shapes

	public static byte parseBorderType(String text) {
		return code(BORDER_TYPE, text);
	}

	public static String formatBorderType(byte type) {
		return name(BORDER_TYPE, type);
	}

	public static byte parseShowStyle(String text) {
		return code(SHOW_STYLE, text);
	}

	public static byte parseImageShowStyle(String text) {
		return code(SHOW_STYLE, text);
	}

	public static byte parseImageDisplayMode(String text) {
		return code(SHOW_STYLE, text);
	}

	public static String showStyleToString(byte style) {
		return name(SHOW_STYLE, style);
	}

	public static String formatImageShowStyle(byte style) {
		return name(SHOW_STYLE, style);
	}

	public static String formatImageDisplayMode(byte style) {
		return name(SHOW_STYLE, style);
	}

	public static int parseGraphType(String text) {
		// Only "rectangle" and "ellipse" parse by name, to 12 and 13; since code returns a byte,
		// numeric text above 127 gives 0.
		return code(GRAPH_TYPE, text);
	}

	public static String graphTypeToString(int type) {
		return name(GRAPH_TYPE, type);
	}

	public static String formatGraphType(int type) {
		return name(GRAPH_TYPE, type);
	}

	/** "(x,y)" to a point, as ControlFactory.parsePoint. */
	public static Point2D parsePoint(String text) {
		// Null becomes an empty string, and surrounding spaces are removed before
		// ControlFactory.parsePoint reads the text.
		return ControlFactory.parsePoint(text == null ? "" : text.trim());
	}

	// ---- component, barcode, upload, time fields, data fields

	public static byte parseDisplayType(String text) {
		return code(DISPLAY_TYPE, text);
	}

	public static String displayTypeLabel(byte type) {
		return name(DISPLAY_TYPE, type);
	}

	public static String formatDisplayType(byte type) {
		return name(DISPLAY_TYPE, type);
	}

	public static byte parseBarcodeType(String text) {
		return code(BARCODE_TYPE, text);
	}

	public static String barcodeTypeToString(byte type) {
		return name(BARCODE_TYPE, type);
	}

	public static String toBarcodeTypeName(byte type) {
		return name(BARCODE_TYPE, type);
	}

	public static byte parseDigitMode(String text) {
		return code(DIGIT_MODE, text);
	}

	public static String digitModeToString(byte mode) {
		return name(DIGIT_MODE, mode);
	}

	public static String toDigitModeName(byte mode) {
		return name(DIGIT_MODE, mode);
	}

	/** The file filter of an upload control, from its shown name or the filter itself. */
	public static String parseFileType(String text) {
		// Matches the shown name exactly, including case; unmatched text, null included, comes
		// back unchanged, so a filter string passes through as itself.
		for (int i = 0; i < FILE_TYPE_NAME.length; i++) {
			if (FILE_TYPE_NAME[i].equals(text))
				return FILE_TYPE[i];
		}
		return text;
	}

	public static String toFileTypeName(String fileType) {
		// Reverse of parseFileType: an exact filter match gives its shown name, and anything else,
		// null included, is returned as given.
		for (int i = 0; i < FILE_TYPE.length; i++) {
			if (FILE_TYPE[i].equals(fileType))
				return FILE_TYPE_NAME[i];
		}
		return fileType;
	}

	public static byte parseTimeFormat(String text) {
		// Matching ignores case, so "yyyy-mm-dd" selects code 3 even though its letter case
		// differs from the stored pattern.
		return code(TIME_FORMAT, text);
	}

	public static byte parseFormat(String text) {
		return code(TIME_FORMAT, text);
	}

	public static String timeFormatToString(byte format) {
		return name(TIME_FORMAT, format);
	}

	public static int parseMatchType(String text) {
		return code(MATCH_TYPE, text);
	}

	public static String formatMatchType(int type) {
		return name(MATCH_TYPE, type);
	}

	/** Display name of a control type code, as FormRoot.assignUniqueId names them. */
	public static String toTypeName(int type) {
		// Codes 12, 13 and 28 all give "Graph", and codes not listed, such as 19 or 27, come back
		// as their decimal text.
		switch (type) {
		case 1: return "Label";
		case 2: return "Text";
		case 3: return "MultText";
		case 4: return "CheckBox";
		case 5: return "RadioButton";
		case 6: return "List";
		case 7: return "ComboBox";
		case 8: return "Date";
		case 9: return "Time";
		case 10: return "Pic";
		case 11: return "Line";
		case 12: case 13: case 28: return "Graph";
		case 14: return "Table";
		case 15: return "Button";
		case 16: return "Browse";
		case 17: return "Link";
		case 18: return "Word";
		case 20: return "Zujian";
		case 21: return "Panel";
		case 22: return "Sign";
		case 23: return "Barcode";
		case 24: return "RTable";
		case 25: return "Row";
		case 26: return "Cell";
		case 29: return "Frame";
		case 30: return "RBlock";
		case 31: return "edf";
		case 32: return "ss";
		case 10000: return "Document";
		case 20000: return "Doc";
		default: return String.valueOf(type);
		}
	}
}
