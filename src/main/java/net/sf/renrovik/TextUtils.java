/*
 * Static helpers for argument text: dropping one character, trimming, removing a pair of quotes,
 * and recognising and unwrapping a cell value wrapped in the start and end control characters.
 * Each method except isCellValue hands null back unchanged.
 */
package net.sf.renrovik;

/**
 * 函数参数文本的处理.
 */
public final class TextUtils {

	private TextUtils() {
	}

	/**
	 * 删除字符串中所有的字符c.
	 */
	public static String removeChar(String s, char c) {
		// Returns the same instance when c does not occur, so no copy is built in the common case.
		if (s == null || s.indexOf(c) < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != c) {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 去掉首尾的空白及控制字符(包括单元格值的包裹符).
	 */
	public static String trimWhitespace(String s) {
		// String.trim strips every char up to U+0020 at either end, and that range includes the
		// two wrapping control characters.
		return s == null ? null : s.trim();
	}

	/**
	 * 去掉包围字符串的一对引号 quote, 没有成对的引号时原样返回.
	 */
	public static String unquote(String s, char quote) {
		// Length 2 is needed so that a lone quote is not taken as both ends; two quotes alone give
		// the empty string.
		if (s != null && s.length() >= 2 && s.charAt(0) == quote && s.charAt(s.length() - 1) == quote) {
			return s.substring(1, s.length() - 1);
		}
		return s;
	}

	/**
	 * 是否为单元格的值(由 {@link EvalSymbols#VALUE_START} 与 {@link EvalSymbols#VALUE_END} 包裹).
	 * 它的内容不是数字(文本, 空单元格)时, 调用者忽略它.
	 */
	public static boolean isCellValue(String s) {
		return s != null && s.length() >= 2 && s.charAt(0) == EvalSymbols.VALUE_START
				&& s.charAt(s.length() - 1) == EvalSymbols.VALUE_END;
	}

	/**
	 * 取出单元格的值的内容.
	 */
	public static String parseLiteral(String s) {
		// A string that is not wrapped is returned as is, so this is safe to call on any operand
		// text.
		return isCellValue(s) ? s.substring(1, s.length() - 1) : s;
	}
}
