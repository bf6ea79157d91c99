package ralleza.office.dom.page;

/**
 * Codes of the presentation enumerations and their UOF text: placeholder types, predefined
 * sounds, animation effect tags, text send modes, transition effects and speeds. A code is the
 * index of its text in the table; text that is not in a table gives that table's "none" code.
 */
public final class ElementTypes {

	/** Placeholder type that marks "no placeholder". */
	public static final byte NO_PLACEHOLDER = 22;

	/**
	 * Index 0 is null, so no text ever parses to 0 and code 0 formats to null. The table has 22
	 * entries, so NO_PLACEHOLDER is one past the last index and also formats to null.
	 */
	private static final String[] PLACEHOLDERS = { null, "title", "text", "subtitle", "date", "number",
			"footer", "header", "notes", "handout", "object", "chart", "table", "clip_art",
			"organization_chart", "media_clip", "graphics", "outline", "centertitle", "vertical_text",
			"vertical_title", "vertical_subtitle" };

	private static final String[] SOUNDS = { "applause", "arrow", "bomb", "breeze", "camera",
			"cash_register", "chime", "click", "coin", "drum_roll", "explosion", "hammer", "laser", "push",
			"suction", "typewriter", "voltage", "whoosh", "wind", "stop_previous" };

	private static final String[] ANIMATION_TAGS = { "演:百叶窗", "演:出现", "演:盒状", "演:阶梯状", "演:轮子",
			"演:棋盘", "演:闪烁一次", "演:十字形扩展", "演:随机效果", "演:圆形扩展", "演:擦除", "演:飞入", "演:缓慢进入",
			"演:菱形", "演:劈裂", "演:切入", "演:扇形展开", "演:随机线条", "演:向内溶解", "演:其他", "演:飞出", "演:缓慢移出",
			"演:切出", "演:向外溶解", "演:消失", "演:缩放", "演:更改线条颜色", "演:更改字形", "演:陀螺旋", "演:更改填充颜色",
			"演:更改字号", "演:更改字体颜色", "演:透明" };

	private static final String[] SEND_MODES = { "all_at_once", "by_word", "by_letter" };

	private static final String[] EFFECTS = { "none", "random", "blinds_horizontal", "blinds_vertical",
			"box_in", "box_out", "checkerboard_across", "checkerboard_down", "cover_down", "cover_left",
			"cover_right", "cover_up", "cut", "dissolve", "fade_through_black", "push_down", "push_left",
			"push_right", "push_up", "random_bars_horizontal", "random_bars_vertical", "split_in",
			"split_out", "strips_left_down", "strips_left_up", "strips_right_down", "strips_right_up",
			"uncover_down", "uncover_left", "uncover_right", "uncover_up", "wipe_down", "wipe_left",
			"wipe_right", "wipe_up" };

	private static final String[] SPEEDS = { "slow", "middle", "fast" };

	private ElementTypes() {
	}

	/**
	 * Exact, case-sensitive match. Null entries are skipped, so null text finds nothing and gives
	 * -1.
	 */
	private static int indexOf(String[] table, String text) {
		for (int i = 0; i < table.length; i++) {
			if (table[i] != null && table[i].equals(text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Out-of-range codes, including the -1 that the parse methods return, give null rather than
	 * throwing.
	 */
	private static String textOf(String[] table, int code) {
		return code >= 0 && code < table.length ? table[code] : null;
	}

	/** Placeholder code of the text; unknown text gives NO_PLACEHOLDER. */
	public static byte typeOf(String text) {
		int i = indexOf(PLACEHOLDERS, text);
		return i < 0 ? NO_PLACEHOLDER : (byte) i;
	}

	/** Text of a placeholder code; null for NO_PLACEHOLDER or an unknown code. */
	public static String toAlignmentString(int code) {
		return textOf(PLACEHOLDERS, code);
	}

	public static String placeholderTypeToString(int code) {
		return toAlignmentString(code);
	}

	public static String getTypeName(int code) {
		return toAlignmentString(code);
	}

	/** Predefined sound code; -1 (no predefined sound) for unknown text. */
	public static byte parseSound(String text) {
		// A code is a table index, so reordering or inserting an entry renumbers every code after
		// it. The -1 for a miss survives the cast to byte.
		return (byte) indexOf(SOUNDS, text);
	}

	public static String soundToString(int code) {
		return textOf(SOUNDS, code);
	}

	public static byte parseElementType(String text) {
		return parseSound(text);
	}

	public static String formatElementType(int code) {
		return soundToString(code);
	}

	/** Animation kind of an effect element name; -1 for an unknown name. */
	public static byte toKind(String tagName) {
		// ANIMATION_TAGS holds 33 names, so every index fits in a byte.
		return (byte) indexOf(ANIMATION_TAGS, tagName);
	}

	public static String toTagName(int kind) {
		return textOf(ANIMATION_TAGS, kind);
	}

	/** Text send mode; -1 (none) for unknown text. */
	public static byte parseSendMode(String text) {
		return (byte) indexOf(SEND_MODES, text);
	}

	/** Transition effect; unknown text gives 0, "none". */
	public static int parseEffect(String text) {
		// Math.max turns a miss (-1) into 0, so unknown text and "none" parse the same.
		return Math.max(indexOf(EFFECTS, text), 0);
	}

	public static String formatEffect(int code) {
		return textOf(EFFECTS, code);
	}

	/** Transition speed; unknown text gives 1, "middle". */
	public static int parseSpeed(String text) {
		int i = indexOf(SPEEDS, text);
		return i < 0 ? 1 : i;
	}

	public static String formatSpeed(int code) {
		return textOf(SPEEDS, code);
	}
}
