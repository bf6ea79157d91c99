package ralleza.office.dom.fill;

import java.util.Locale;

/**
 * The names of fill settings in the document formats and their codes.
 * <ul>
 * <li>picture position (UOF 图:位置): tile 0, center 4, stretch 8;</li>
 * <li>pattern (UOF): "ptn001" to "ptn048", the LineArt numbers; pattern shading of
 * word-processing documents: "pctN" dot screens and the stripe and cross names;</li>
 * <li>gradient seed type (UOF 图:种子类型): linear 0, radar 1, oval 2, square 3, rectangle 4;</li>
 * <li>gradient map type (OFD MapType): Direct 0, Repeat 1, Reflect 2.</li>
 * </ul>
 */
public class FillUtil {
	private static final String[] TILE = { "tile", "center", "stretch" };
	/**
	 * TILE_CODES[i] is the code of TILE[i], so the two arrays must stay in step.
	 */
	private static final int[] TILE_CODES = { 0, 4, 8 };
	private static final String[] SEED = { "linear", "radar", "oval", "square", "rectangle" };
	private static final String[] MAP = { "Direct", "Repeat", "Reflect" };
	/** The stripe names in LineArt order, from 25 on. */
	private static final String[] STRIPES = { "thinHorzStripe", "thinVertStripe", "thinReverseDiagStripe",
			"thinDiagStripe", "thinHorzCross", "thinDiagCross", "horzStripe", "vertStripe", "reverseDiagStripe",
			"diagStripe", "horzCross", "diagCross" };

	/** Unknown names give the stretch code 8. */
	public static int parseTileMode(String name) {
		for (int i = 0; i < TILE.length; i++) {
			// equalsIgnoreCase with a null name gives false, so a null name also gives 8.
			if (TILE[i].equalsIgnoreCase(name)) {
				return TILE_CODES[i];
			}
		}
		return 8;
	}

	public static String formatTileMode(int code) {
		for (int i = 0; i < TILE_CODES.length; i++) {
			if (TILE_CODES[i] == code) {
				return TILE[i];
			}
		}
		// Unknown codes give "stretch", the same default that parseTileMode uses.
		return "stretch";
	}

	/** "ptn012" gives 12; anything else gives 1. */
	public static int parsePatternType(String name) {
		if (name != null && name.toLowerCase(Locale.ROOT).startsWith("ptn")) {
			try {
				int n = Integer.parseInt(name.substring(3));
				// Numbers outside 1 to LineArt.COUNT give 1, like unreadable ones.
				if (n >= 1 && n <= LineArt.COUNT) {
					return n;
				}
			} catch (NumberFormatException e) {
				// falls through to pattern 1
			}
		}
		return 1;
	}

	public static String formatPatternType(int index) {
		// The number is padded to three digits: 7 gives "ptn007" and 1234 gives "ptn1234".
		return String.format(Locale.ROOT, "ptn%03d", index);
	}

	/**
	 * The LineArt number of a shading pattern name: "pctN" (N percent) gives the dot screen of
	 * that density, the stripe and cross names give the line patterns; unknown names give 1.
	 */
	public static int parsePattern(String name) {
		if (name == null) {
			return 1;
		}
		// The "pct" prefix is matched case-sensitively, unlike "ptn" in parsePatternType.
		if (name.startsWith("pct")) {
			try {
				int pct = Integer.parseInt(name.substring(3));
				// The percent is scaled onto 1 to 24: pct50 gives round(12.5) = 13, pct5 gives 1,
				// and pct100 gives 25, which is clamped to 24.
				return Math.max(1, Math.min(24, Math.round(pct * 25f / 100f)));
			} catch (NumberFormatException e) {
				return 1;
			}
		}
		for (int i = 0; i < STRIPES.length; i++) {
			if (STRIPES[i].equals(name)) {
				// The stripe numbers follow the dot screens: thinHorzStripe is 25 and diagCross is
				// 36.
				return 25 + i;
			}
		}
		return 1;
	}

	public static int patternFromName(String name) {
		return parsePattern(name);
	}

	/** Unknown names give linear (0). */
	public static int parseSeedType(String name) {
		for (int i = 0; i < SEED.length; i++) {
			if (SEED[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		return 0;
	}

	public static byte parseGradientType(String name) {
		return (byte) parseSeedType(name);
	}

	public static String formatSeedType(byte code) {
		// Codes outside the table give linear.
		return code >= 0 && code < SEED.length ? SEED[code] : SEED[0];
	}

	public static String formatGradientType(byte code) {
		return formatSeedType(code);
	}

	/** Unknown names give Direct (0). */
	public static byte parseMapType(String name) {
		for (int i = 0; i < MAP.length; i++) {
			if (MAP[i].equalsIgnoreCase(name)) {
				return (byte) i;
			}
		}
		return 0;
	}

	public static String formatMapType(byte code) {
		return code >= 0 && code < MAP.length ? MAP[code] : MAP[0];
	}

	public static String toMapTypeName(byte code) {
		return formatMapType(code);
	}
}
