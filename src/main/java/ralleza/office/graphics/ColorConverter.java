package ralleza.office.graphics;

/**
 * Colours of word-processing documents: hex values and the names of the text highlight colours.
 */
public class ColorConverter {

	/**
	 * A null value gives null. Surrounding spaces are ignored, and "auto" in any letter case gives
	 * the automatic colour.
	 */
	public static Color2 fromHex(String hex) {
		if (hex == null) {
			return null;
		}
		String s = hex.trim();
		if ("auto".equalsIgnoreCase(s)) {
			return Color2.AUTO;
		}
		// A missing leading '#' is added, so "FF0000" and "#FF0000" parse alike.
		return Color2.parseColor(s.startsWith("#") ? s : "#" + s);
	}

	/** The colour of a highlight name ("yellow", "darkBlue" ...); "none" and unknown names give null. */
	public static Color2 fromHighlightName(String name) {
		if (name == null) {
			return null;
		}
		// Names must match in letter case exactly, so "DarkBlue" gives null.
		switch (name) {
		case "black": return Color2.fromCode(0x000000);
		case "blue": return Color2.fromCode(0x0000FF);
		case "cyan": return Color2.fromCode(0x00FFFF);
		case "green": return Color2.fromCode(0x00FF00);
		case "magenta": return Color2.fromCode(0xFF00FF);
		case "red": return Color2.fromCode(0xFF0000);
		case "yellow": return Color2.fromCode(0xFFFF00);
		case "white": return Color2.fromCode(0xFFFFFF);
		case "darkBlue": return Color2.fromCode(0x000080);
		case "darkCyan": return Color2.fromCode(0x008080);
		case "darkGreen": return Color2.fromCode(0x008000);
		case "darkMagenta": return Color2.fromCode(0x800080);
		case "darkRed": return Color2.fromCode(0x800000);
		case "darkYellow": return Color2.fromCode(0x808000);
		case "darkGray": return Color2.fromCode(0x808080);
		case "lightGray": return Color2.fromCode(0xC0C0C0);
		default: return null;
		}
	}
}
