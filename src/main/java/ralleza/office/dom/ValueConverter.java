/*
 * Converts setting names to byte codes and back through fixed string tables, in which a code is
 * simply the index of its name. The private helpers code and name carry the lookups for every
 * table, and most public methods are aliases that hand the same table to them, so two methods with
 * different names can give identical results. parseStyleType and parseLineType first try an exact,
 * case-sensitive match against a word-processing table, then fall back to the general lookup.
 * parseDistance and formatDistance turn length text into millimetres and back.
 */
package ralleza.office.dom;

import java.util.Locale;

/**
 * The names of document settings in the file formats and their codes. The form settings are
 * those of ralleza.office.dom.form.ValueConverter; this class adds the drawing, anchoring,
 * style, line and unit names. A code is the index of its name in the table; parsing ignores
 * case and gives the first code (0) for a name the table lacks, formatting gives the first name
 * for a code out of range.
 */
public class ValueConverter extends ralleza.office.dom.form.ValueConverter {
	/**
	 * Each code is its name's index in these tables, so reordering or inserting a name changes the
	 * codes already stored for every later name; adding at the end keeps them.
	 */
	static final String[] ANCHOR_TYPES = { "inline", "normal" };
	static final String[] WRAP_TYPES = { "none", "square", "tight", "through", "top-bottom", "behind-text",
			"in-front-of-text" };
	static final String[] WRAP_SIDES = { "both", "left", "right", "largest" };
	static final String[] FOLLOW_MODES = { "none", "move", "move-resize" };
	static final String[] HORIZONTAL_RELATIVE = { "margin", "page", "column", "char", "paragraph", "left-margin",
			"right-margin", "inside-margin", "outside-margin" };
	static final String[] VERTICAL_RELATIVE = { "margin", "page", "paragraph", "line", "top-margin", "bottom-margin",
			"inside-margin", "outside-margin" };
	static final String[] FLIPS = { "none", "x", "y", "xy" };
	static final String[] STYLE_TYPES = { "default", "custom", "auto" };
	static final String[] DOCX_STYLE_TYPES = { "paragraph", "character", "table", "numbering" };
	static final String[] LINE_STYLES = { "none", "single", "double", "thick", "dotted", "dashed", "dot-dash",
			"dot-dot-dash", "wave", "double-wave" };
	static final String[] DOCX_LINE_TYPES = { "none", "single", "double", "thick", "dotted", "dash", "dotDash",
			"dotDotDash", "wave", "wavyDouble", "words" };
	/**
	 * This table runs parallel to LINE_STYLES, index for index, so a line-style code picks its CSS
	 * equivalent: code 3 (thick) gives "solid" and code 9 (double-wave) gives "double".
	 */
	static final String[] CSS_BORDER_STYLES = { "none", "solid", "double", "solid", "dotted", "dashed", "dashed",
			"dotted", "solid", "double" };
	static final String[] DASH_STYLES = { "solid", "round-dot", "square-dot", "dash", "dash-dot", "long-dash",
			"long-dash-dot", "long-dash-dot-dot" };
	static final String[] LENGTH_UNITS = { "cm", "mm", "pt", "inch", "pica", "px", "twip", "emu", "char", "line" };
	static final String[] LINE_CAPS = { "Butt", "Round", "Square" };
	static final String[] ORIENTATIONS = { "portrait", "landscape" };
	static final String[] VERIFY_KINDS = { "none", "password", "certificate", "signature" };
	static final String[] VISIBILITIES = { "visible", "hidden", "print-only", "screen-only" };
	static final String[] FIELD_TYPES = { "文本", "段落", "表格", "图片", "图形", "标题", "对象" };

	/**
	 * Trims the name and compares it ignoring case, so " Square " finds index 1 of WRAP_SIDES...
	 * no, index 1 of WRAP_TYPES; the cast to byte holds because every table has fewer than 128
	 * names.
	 */
	static byte code(String[] names, String name) {
		if (name != null) {
			String n = name.trim();
			for (int i = 0; i < names.length; i++) {
				if (names[i].equalsIgnoreCase(n)) {
					return (byte) i;
				}
			}
		}
		// A null name or one the table lacks falls through to 0, the same code as the table's
		// first name, so an unknown name cannot be told apart from the first one.
		return 0;
	}

	/**
	 * A negative code or one past the end gives the first name instead of throwing: name(FLIPS, 7)
	 * returns "none".
	 */
	static String name(String[] names, int code) {
		return code >= 0 && code < names.length ? names[code] : names[0];
	}

	public static byte parseAnchorType(String s) {
		return code(ANCHOR_TYPES, s);
	}

	public static String anchorTypeToString(int code) {
		return name(ANCHOR_TYPES, code);
	}

	public static byte parseWrapType(String s) {
		return code(WRAP_TYPES, s);
	}

	public static String wrapTypeToString(int code) {
		return name(WRAP_TYPES, code);
	}

	/**
	 * Wrap mode and wrap type share WRAP_TYPES, so both spellings of the method give the same
	 * codes.
	 */
	public static byte parseWrapMode(String s) {
		return parseWrapType(s);
	}

	public static String wrapModeToString(int code) {
		return wrapTypeToString(code);
	}

	public static byte parseWrapSide(String s) {
		return code(WRAP_SIDES, s);
	}

	public static String wrapSideToString(int code) {
		return name(WRAP_SIDES, code);
	}

	public static byte parseWrapText(String s) {
		return parseWrapSide(s);
	}

	public static String wrapTextToString(int code) {
		return wrapSideToString(code);
	}

	public static byte parseFollowMode(String s) {
		return code(FOLLOW_MODES, s);
	}

	public static String followModeToString(int code) {
		return name(FOLLOW_MODES, code);
	}

	public static byte parseHorizontalRelative(String s) {
		return code(HORIZONTAL_RELATIVE, s);
	}

	public static String horizontalRelativeToString(int code) {
		return name(HORIZONTAL_RELATIVE, code);
	}

	public static byte parseHorizontalRelativeTo(String s) {
		return parseHorizontalRelative(s);
	}

	public static String formatHorizontalRelativeTo(int code) {
		return horizontalRelativeToString(code);
	}

	public static byte parseVerticalRelative(String s) {
		return code(VERTICAL_RELATIVE, s);
	}

	public static String verticalRelativeToString(int code) {
		return name(VERTICAL_RELATIVE, code);
	}

	public static byte parseVerticalRelativeTo(String s) {
		return parseVerticalRelative(s);
	}

	public static String formatVerticalRelativeTo(int code) {
		return verticalRelativeToString(code);
	}

	public static byte parseFlip(String s) {
		return code(FLIPS, s);
	}

	public static String formatFlip(int code) {
		return name(FLIPS, code);
	}

	public static byte parseFlipDirection(String s) {
		return parseFlip(s);
	}

	public static String formatFlipDirection(int code) {
		return formatFlip(code);
	}

	/** Style types of UOF (default, custom, auto); the word-processing names are accepted too. */
	public static byte parseStyleType(String s) {
		// The word-processing names must match exactly, case included; "table" gives 2 here, while
		// "Table" misses and goes on to the general lookup below.
		for (int i = 0; i < DOCX_STYLE_TYPES.length; i++) {
			if (DOCX_STYLE_TYPES[i].equals(s)) {
				return (byte) i;
			}
		}
		// A name in neither table, or null, ends here with 0, the "default" code.
		return code(STYLE_TYPES, s);
	}

	public static String formatStyleType(int code) {
		return name(STYLE_TYPES, code);
	}

	public static String styleTypeToString(int code) {
		return formatStyleType(code);
	}

	public static byte parseLineStyle(String s) {
		return code(LINE_STYLES, s);
	}

	public static String lineStyleToString(int code) {
		return name(LINE_STYLES, code);
	}

	public static byte parseLineType(String s) {
		// An exact word-processing name gives its index in DOCX_LINE_TYPES, which matches
		// LINE_STYLES for the first ten entries: "dotDash" gives 6, the code of "dot-dash";
		// "words" gives 10, which LINE_STYLES has no name for, so lineStyleToString(10) returns
		// "none".
		for (int i = 0; i < DOCX_LINE_TYPES.length; i++) {
			if (DOCX_LINE_TYPES[i].equals(s)) {
				return (byte) i;
			}
		}
		// Anything else, such as "Dotted" or "double-wave", is looked up in LINE_STYLES ignoring
		// case.
		return parseLineStyle(s);
	}

	public static byte fromName(String s) {
		return parseLineStyle(s);
	}

	public static String getName(int code) {
		return lineStyleToString(code);
	}

	/** The CSS border style that draws a line style. */
	public static String toCssBorderStyle(int code) {
		// Out-of-range codes go through name as well, so they draw as "none".
		return name(CSS_BORDER_STYLES, code);
	}

	public static String toName(int code) {
		return formatStyleType(code);
	}

	public static byte parseDashStyle(String s) {
		return code(DASH_STYLES, s);
	}

	public static String dashStyleToString(int code) {
		return name(DASH_STYLES, code);
	}

	public static byte parseLengthUnit(String s) {
		return code(LENGTH_UNITS, s);
	}

	public static String lengthUnitToString(int code) {
		return name(LENGTH_UNITS, code);
	}

	public static byte parseMetricUnit(String s) {
		return parseLengthUnit(s);
	}

	public static String metricUnitToString(int code) {
		return lengthUnitToString(code);
	}

	public static byte parseLineCap(String s) {
		return code(LINE_CAPS, s);
	}

	public static String formatLineCap(int code) {
		return name(LINE_CAPS, code);
	}

	public static byte parseCapStyle(String s) {
		return parseLineCap(s);
	}

	public static String toCapStyle(int code) {
		return formatLineCap(code);
	}

	public static String toLineCap(int code) {
		return formatLineCap(code);
	}

	public static byte parseMode(String s) {
		return parseLineCap(s);
	}

	public static byte parseOrientation(String s) {
		return code(ORIENTATIONS, s);
	}

	public static byte toOrientation(String s) {
		return parseOrientation(s);
	}

	public static byte parseVerifyKind(String s) {
		return code(VERIFY_KINDS, s);
	}

	public static String verifyKindToString(int code) {
		return name(VERIFY_KINDS, code);
	}

	/** The visibility code of its name. */
	public static byte convert(String s) {
		return code(VISIBILITIES, s);
	}

	/** The name of a field or content type; the default text of a field. */
	public static String formatTypeName(int code) {
		return name(FIELD_TYPES, code);
	}

	public static String getDefaultText(int code) {
		return formatTypeName(code);
	}

	/** A code as text (the number itself). */
	public static String format(int code) {
		return String.valueOf(code);
	}

	/**
	 * A distance such as "12.5", "12.5mm", "1in" or "10pt", in millimetres; a bare number is
	 * millimetres already.
	 * @throws NumberFormatException when the number part is not a number
	 */
	public static float parseDistance(String s) {
		// s must not be null, since trim is called on it at once; lowercasing with Locale.ROOT
		// lets "MM" or "PT" match whatever the default locale is.
		String t = s.trim().toLowerCase(Locale.ROOT);
		float factor = 1f;
		// Only these two-letter suffixes are recognised; the trailing trim below lets "12.5 mm"
		// parse, since "12.5 " remains after the suffix is cut.
		if (t.endsWith("mm")) {
			t = t.substring(0, t.length() - 2);
		} else if (t.endsWith("cm")) {
			t = t.substring(0, t.length() - 2);
			factor = 10f;
		} else if (t.endsWith("in")) {
			t = t.substring(0, t.length() - 2);
			// An inch is 25.4 mm, so "1in" gives 25.4.
			factor = 25.4f;
		} else if (t.endsWith("pt")) {
			t = t.substring(0, t.length() - 2);
			// A point is 1/72 inch, so "10pt" gives 10 × 25.4 / 72, about 3.528 mm.
			factor = 25.4f / 72f;
		}
		// A bare number keeps factor 1 and counts as millimetres; text with any other suffix, such
		// as "px", reaches parseFloat and throws NumberFormatException.
		return Float.parseFloat(t.trim()) * factor;
	}

	/** A distance in millimetres as text. */
	public static String formatDistance(float mm) {
		// A whole value prints without a fraction, 12.0 becoming "12", while 12.5 keeps Float's
		// own text "12.5".
		return mm == Math.rint(mm) ? String.valueOf((long) mm) : String.valueOf(mm);
	}
}
