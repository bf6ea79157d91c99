package ralleza.office.graphics;

/**
 * A colour of the document model: alpha and red, green, blue (a fourth component, extra, for
 * CMYK) and the colour space.
 * Colours are read from and written as "#RRGGBB" (or "#AARRGGBB") text.
 */
public class Color2 implements ralleza.office.DocumentApi.PaintStyle {

	public static final Color2 BLACK = new Color2(255, 0, 0, 0);
	public static final Color2 WHITE = new Color2(255, 255, 255, 255);
	public static final Color2 RED = new Color2(255, 255, 0, 0);
	public static final Color2 GREEN = new Color2(255, 0, 128, 0);
	public static final Color2 BLUE = new Color2(255, 0, 0, 255);
	public static final Color2 YELLOW = new Color2(255, 255, 255, 0);
	public static final Color2 ORANGE = new Color2(255, 255, 165, 0);
	public static final Color2 BROWN = new Color2(255, 165, 42, 42);
	public static final Color2 GRAY = new Color2(255, 128, 128, 128);
	public static final Color2 LIGHT_GRAY = new Color2(255, 192, 192, 192);

	/** The automatic colour: black, written as "auto". */
	public static final Color2 AUTO = new Color2(255, 0, 0, 0);
	/**
	 * This is the same instance as AUTO, so it also writes "auto".
	 */
	public static final Color2 AUTO_COLOR = AUTO;
	/** No colour: fully transparent. */
	public static final Color2 NONE = new Color2(0, 255, 255, 255);

	public static final Color2 DEFAULT = BLACK;
	public static final Color2 DEFAULT_COLOR = BLACK;
	public static final Color2 DEFAULT_TEXT = BLACK;
	public static final Color2 DEFAULT_TEXT_COLOR = BLACK;
	public static final Color2 DEFAULT_OUTLINE = BLACK;
	public static final Color2 DEFAULT_BACKGROUND = WHITE;
	public static final Color2 DEFAULT_FILL = WHITE;
	public static final Color2 INITIAL_FILL = WHITE;
	public static final Color2 DEFAULT_END_COLOR = WHITE;
	public static final Color2 DEFAULT_LINK = BLUE;
	public static final Color2 DEFAULT_ORIENTATION = WHITE;
	public static final Color2 DEFAULT_SCALE = WHITE;
	public static final Color2 DEFAULT_PAPER_TYPE = WHITE;
	public static final Color2 PRIMARY = RED;
	public static final Color2 ERROR_TEXT = RED;
	public static final Color2 FOREGROUND = BLACK;
	public static final Color2 FOREGROUND_COLOR = BLACK;
	public static final Color2 BACKGROUND = WHITE;
	public static final Color2 BACKGROUND_COLOR = WHITE;
	public static final Color2 PAGE = WHITE;
	public static final Color2 TEXT = BLACK;
	public static final Color2 TEXT_COLOR = BLACK;
	public static final Color2 FIELD_TEXT = BLACK;
	public static final Color2 LINK = BLUE;
	public static final Color2 LINE_COLOR = BLACK;
	public static final Color2 OUTLINE_COLOR = BLACK;
	public static final Color2 PATH_COLOR = BLUE;
	public static final Color2 FRAME_COLOR = BLACK;
	public static final Color2 FILL_COLOR = WHITE;
	public static final Color2 POLYGON_COLOR = GREEN;
	public static final Color2 MASK_COLOR = BLACK;
	public static final Color2 BUTTON_COLOR = LIGHT_GRAY;
	public static final Color2 BORDER = GRAY;
	public static final Color2 BORDER_FACE = LIGHT_GRAY;
	public static final Color2 BORDER_LIGHT = new Color2(255, 227, 227, 227);
	public static final Color2 BORDER_HIGHLIGHT = WHITE;
	public static final Color2 BORDER_SHADOW = GRAY;

	/**
	 * Alpha is opaque by default, so the no-argument constructor gives opaque black.
	 */
	public int alpha = 255;
	public int red;
	public int green;
	public int blue;
	/** The fourth component (black) of a CMYK colour. */
	public int extra;
	private ColorSpace colorSpace;

	public Color2() {
	}

	public Color2(int alpha, int red, int green, int blue) {
		this.alpha = alpha;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public static Color2 create(int alpha, int red, int green, int blue) {
		return new Color2(alpha, red, green, blue);
	}

	public static Color2 fromRgb(int red, int green, int blue) {
		return new Color2(255, red, green, blue);
	}

	public static Color2 fromRGB(int red, int green, int blue) {
		return fromRgb(red, green, blue);
	}

	public static Color2 fromColor(java.awt.Color c) {
		if (c == null) {
			return null;
		}
		return new Color2(c.getAlpha(), c.getRed(), c.getGreen(), c.getBlue());
	}

	/** A colour from its packed 0xRRGGBB value; a negative value means automatic. */
	public static Color2 fromCode(int rgb) {
		// Only the low 24 bits are read, and alpha is always 255: 0x336699 gives red 0x33, green
		// 0x66, blue 0x99.
		if (rgb < 0) {
			return AUTO;
		}
		return new Color2(255, (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff);
	}

	public static Color2 fromIndex(int rgb) {
		return fromCode(rgb);
	}

	public static Color2 fromHex(String text) {
		return parseColor(text);
	}

	public static Color2 fromString(String text) {
		return parseColor(text);
	}

	public static Color2 parse(String text) {
		return parseColor(text);
	}

	public static Color2 decode(String text) {
		return parseColor(text);
	}

	public static Color2 decodeColor(String text) {
		return parseColor(text);
	}

	/**
	 * Parses "#RRGGBB", "#AARRGGBB", "#RGB", "auto", "none", "r,g,b" (or "r g b"), the bracketed
	 * forms "[R r g b]", "[G g]", "[AR a r g b]", "RRGGBB" and a decimal packed RGB value of another length.
	 * Null or empty text gives null.
	 * @throws NumberFormatException when the text is none of these
	 */
	public static Color2 parseColor(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (s.length() == 0) {
			return null;
		}
		if ("auto".equalsIgnoreCase(s)) {
			return AUTO;
		}
		if ("none".equalsIgnoreCase(s) || "transparent".equalsIgnoreCase(s)) {
			return NONE;
		}
		if (s.startsWith("#")) {
			String hex = s.substring(1);
			if (hex.length() == 3) {
				// Each digit is doubled: "#abc" becomes "aabbcc".
				hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
			}
			// The text is parsed as a long so that eight digits with a high alpha fit: "#FF336699"
			// is 4281558681, above int range. Non-hex text throws NumberFormatException here,
			// before the length check.
			long v = Long.parseLong(hex, 16);
			if (hex.length() == 8) {
				// "#80FF0000" gives alpha 128, red 255, green and blue 0.
				return new Color2((int) (v >> 24) & 0xff, (int) (v >> 16) & 0xff, (int) (v >> 8) & 0xff, (int) v & 0xff);
			}
			if (hex.length() != 6) {
				throw new NumberFormatException("Not a colour: " + text);
			}
			// Six hex digits always give a non-negative int, so this never yields AUTO.
			return fromCode((int) v);
		}
		if (s.startsWith("[") && s.endsWith("]")) {
			// Splitting an empty body still gives one element, so "[]" reaches the throw below
			// rather than an index error.
			String[] t = s.substring(1, s.length() - 1).trim().split("\\s+");
			if ("R".equals(t[0]) && t.length == 4) {
				return fromRgb(Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]));
			}
			if ("G".equals(t[0]) && t.length == 2) {
				int g = Integer.parseInt(t[1]);
				return fromRgb(g, g, g);
			}
			if ("AR".equals(t[0]) && t.length == 5) {
				return create(Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]));
			}
			throw new NumberFormatException("Not a colour: " + text);
		}
		// Commas and runs of whitespace both separate parts: "255, 128 0" gives three parts.
		// Components are not range-checked.
		String[] parts = s.split("[,\\s]+");
		if (parts.length == 3) {
			return fromRgb(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		}
		// Six hex digits without "#" are read as hex, so "123456" is 0x123456. Any other length is
		// read as decimal, and a negative value such as "-1" gives AUTO.
		if (parts.length == 1 && s.matches("[0-9a-fA-F]{6}")) {
			return fromCode(Integer.parseInt(s, 16));
		}
		return fromCode(Integer.parseInt(s));
	}

	/** The text of a colour as parseColor reads it; null gives "". */
	public static String format(Color2 c) {
		return c == null ? "" : c.toColorString();
	}

	public static String toDisplayString(Color2 c) {
		return c == null ? "无" : c.toColorString();
	}

	public ColorSpace getColorSpace() {
		return colorSpace;
	}

	public void setColorSpace(ColorSpace colorSpace) {
		this.colorSpace = colorSpace;
	}

	/** The packed 0xAARRGGBB value. */
	public int getRGB() {
		// Alpha 255 lands in the sign bit, so opaque colours give a negative int, which fromCode
		// would read as automatic. Components above 255 keep only their low byte: 300 becomes 44.
		return (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff);
	}

	/** The text of the colour as parseColor reads it back. */
	public String getValue() {
		return toColorString();
	}

	public java.awt.Color toColor() {
		return new java.awt.Color(red & 0xff, green & 0xff, blue & 0xff, alpha & 0xff);
	}

	/** "#RRGGBB", the form the HTML writers put into CSS. */
	public String getHex() {
		// Alpha is dropped: NONE writes "#FFFFFF", the same text as opaque white.
		return String.format("#%02X%02X%02X", red & 0xff, green & 0xff, blue & 0xff);
	}

	public String getHexString() {
		return getHex();
	}

	public String toHexString() {
		return getHex();
	}

	/** "#RRGGBB", or "#AARRGGBB" for a colour that is not opaque, as parseColor reads it back. */
	public String toHex() {
		if ((alpha & 0xff) != 255) {
			return String.format("#%02X%02X%02X%02X", alpha & 0xff, red & 0xff, green & 0xff, blue & 0xff);
		}
		return getHex();
	}

	public String getHexValue() {
		return getHex();
	}

	public String toCssString() {
		return getHex();
	}

	/** "auto" for the automatic colour, else its hex text with alpha (toHex). */
	public String toColorString() {
		// This compares identity, not equals. AUTO and BLACK have equal components and compare
		// equal, but only the AUTO instance writes "auto"; BLACK writes "#000000".
		return this == AUTO ? "auto" : toHex();
	}

	public String toValueString() {
		return toColorString();
	}

	public String toUofString() {
		return toColorString();
	}

	public String toAttributeValue() {
		return toColorString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Color2)) {
			return false;
		}
		Color2 c = (Color2) o;
		// The colour space is not compared. Extra is compared, though no constructor or parser
		// sets it.
		return alpha == c.alpha && red == c.red && green == c.green && blue == c.blue && extra == c.extra;
	}

	@Override
	public int hashCode() {
		// Fields that are equal give equal masked values, so this hash agrees with equals.
		return getRGB() * 31 + extra;
	}

	@Override
	public String toString() {
		return toColorString();
	}
}
