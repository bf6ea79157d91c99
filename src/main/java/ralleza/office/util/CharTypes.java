package ralleza.office.util;

/**
 * Character classes used for font choice.
 */
public class CharTypes {

	/** Whether the character is a CJK ideograph or CJK punctuation / full-width form. */
	public static boolean isChineseChar(char c) {
		Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
		// && binds tighter than ||, so the U+2018 to U+201D curly-quote range applies only to the
		// General Punctuation block.
		return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| b == Character.UnicodeBlock.GENERAL_PUNCTUATION && c >= '\u2018' && c <= '\u201D';
	}
}
