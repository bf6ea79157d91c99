/*
 * String conversions shared across the code: numbers and number arrays to and from separated text,
 * fixed date formats, Base64, random identifiers, and matching helpers for search keys. Number
 * output goes through getStrValue, which rounds half up and strips trailing zeros. Date parsing
 * tries a fixed list of patterns in order. A new SimpleDateFormat is built on each call, so no
 * formatter is shared between threads.
 */
package ralleza.util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * 字符串工具：数值与字符串、数组与字符串、日期与字符串的转换
 */
public class StringTool {
	/** 数值转字符串时默认保留的小数位数 */
	private static final int DEFAULT_SCALE = 3;

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	private static final String DATE_TIME_WITHOUT_T_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	/** 解析日期时依次尝试的格式 */
	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd'T'HH:mm:ss.SSS", DATE_TIME_PATTERN,
			DATE_TIME_WITHOUT_T_PATTERN, DATE_PATTERN };

	private static final Random RANDOM = new Random();
	private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * 是否为空或只含空白（含全角空格）
	 */
	public static boolean isAllBlank(String s) {
		if (s == null)
			return true;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Character.isSpaceChar also accepts space separators such as the no-break space
			// U+00A0, which isWhitespace rejects.
			if (!Character.isWhitespace(c) && !Character.isSpaceChar(c))
				return false;
		}
		return true;
	}

	/**
	 * 数值转字符串，保留默认位数的小数并去掉末尾的0
	 */
	public static String getStrValue(double value) {
		return getStrValue(value, DEFAULT_SCALE);
	}

	/**
	 * 数值转字符串，至多保留scale位小数并去掉末尾的0
	 */
	public static String getStrValue(double value, int scale) {
		// NaN and the infinities are written as 0 instead of reaching BigDecimal, which would
		// throw.
		if (Double.isNaN(value) || Double.isInfinite(value))
			return "0";
		// Going through Double.toString keeps the shortest decimal form, so rounding applies to
		// the printed digits and not the binary expansion. For example, 2.34567 at scale 3 becomes
		// 2.346, and 1.5 stays 1.5 after stripping.
		BigDecimal d = new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP);
		d = d.stripTrailingZeros();
		// A value that rounds to zero, such as 0.0004 at scale 3, is always written as 0.
		if (d.signum() == 0)
			return "0";
		// toPlainString avoids exponent form, so 1000, which strips to 1E+3, prints as 1000.
		return d.toPlainString();
	}

	/** 整数补足5位 */
	public static String get5StrValue(int value) {
		return String.format("%05d", value);
	}

	/** 整数补足6位 */
	public static String get6StrValue(int value) {
		return String.format("%06d", value);
	}

	public static String floatArrayToStr(float[] values) {
		return floatArrayToStr(values, true);
	}

	/**
	 * 浮点数组转为以空格分隔的字符串
	 * 
	 * @param round 是否按默认位数舍入
	 */
	public static String floatArrayToStr(float[] values, boolean round) {
		if (values == null)
			return null;
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				buf.append(' ');
			// Floats widen to double before rounding, so 0.1f is first seen as 0.10000000149011612
			// and then rounds to 0.1 at scale 3.
			buf.append(round ? getStrValue(values[i]) : String.valueOf(values[i]));
		}
		return buf.toString();
	}

	/**
	 * 双精度数组转字符串
	 * 
	 * @param values 数组
	 * @param round 是否按scale舍入
	 * @param scale 小数位数
	 */
	public static String doubleArrayToStr(double[] values, boolean round, int scale) {
		if (values == null)
			return null;
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				buf.append(' ');
			buf.append(round ? getStrValue(values[i], scale) : String.valueOf(values[i]));
		}
		return buf.toString();
	}

	public static String intArrayToStr(int[] values) {
		if (values == null)
			return null;
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				buf.append(' ');
			buf.append(values[i]);
		}
		return buf.toString();
	}

	private static String[] splitNumbers(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		if (t.length() == 0)
			return new String[0];
		// Runs of spaces, tabs and commas count as one separator, so "1, 2,,3" gives three items.
		// trim removes only whitespace, so a leading comma yields an empty first item, which the
		// parsers reject with NumberFormatException.
		return t.split("[\\s,]+");
	}

	/**
	 * 解析以空格或逗号分隔的浮点数组
	 */
	public static float[] getFloatArray(String s) {
		String[] parts = splitNumbers(s);
		if (parts == null)
			return null;
		float[] ret = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
			ret[i] = Float.parseFloat(parts[i]);
		return ret;
	}

	/**
	 * 解析以空格或逗号分隔的整数数组
	 */
	public static int[] getIntegerArray(String s) {
		String[] parts = splitNumbers(s);
		if (parts == null)
			return null;
		int[] ret = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			ret[i] = Integer.parseInt(parts[i]);
		return ret;
	}

	public static String join(String[] items, String separator) {
		if (items == null)
			return null;
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				buf.append(separator);
			buf.append(items[i]);
		}
		return buf.toString();
	}

	public static String bytesToBase64Str(byte[] data) {
		return Base64.encodeToString(data, false);
	}

	public static byte[] base64StrToBytes(String s) {
		return Base64.decodeFast(s);
	}

	/** 生成不含连字符的GUID */
	public static String getGuidStr() {
		// The result is 32 uppercase hex characters taken from a random UUID.
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	/** 生成指定长度的随机字母串 */
	public static String getRandomString(int length) {
		StringBuilder buf = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			buf.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
		return buf.toString();
	}

	/**
	 * 解析日期，依次尝试日期时间（含或不含T）与日期格式
	 * 
	 * @throws IllegalArgumentException 无法解析时
	 */
	public static Date getDateFromString(String s) {
		if (s == null)
			throw new IllegalArgumentException("date is null");
		String t = s.trim();
		// Patterns go from most to least specific. SimpleDateFormat.parse accepts a match on a
		// prefix, so the date-only pattern would also match the start of a full timestamp, and
		// that is why it comes last.
		for (String pattern : PARSE_PATTERNS) {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			try {
				return f.parse(t);
			} catch (ParseException e) {
				// try next
			}
		}
		throw new IllegalArgumentException("Unparseable date: " + s);
	}

	/** 日期时间，形如 2001-02-03T04:05:06 */
	public static String getStringFromDate(Date date) {
		return new SimpleDateFormat(DATE_TIME_PATTERN).format(date);
	}

	/** 不带T的日期时间，形如 2001-02-03 04:05:06 */
	public static String getStringFromDateWithout(Date date) {
		return new SimpleDateFormat(DATE_TIME_WITHOUT_T_PATTERN).format(date);
	}

	/** 日期，形如 2001-02-03 */
	public static String getDateStrFromDate(Date date) {
		return new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/** 当前日期，形如 2001-02-03 */
	public static String getCurrentDateString() {
		return getDateStrFromDate(new Date());
	}

	/**
	 * 将查找关键字规整为查找用的文本：不区分大小写时转为小写，整词查找时去掉首尾空白
	 */
	public static String toRawText(String text, boolean wholeWord, boolean caseSensitive)
			throws UnsupportedEncodingException {
		if (text == null)
			return null;
		String ret = caseSensitive ? text : text.toLowerCase();
		return wholeWord ? ret.trim() : ret;
	}

	/**
	 * 关键字的前部若恰为文本的末尾，返回该前部（最长者），否则返回空串
	 */
	public static String getFrontPartOf(String key, String text) {
		// Starts from the longest candidate, which is one shorter than the key, so the whole key
		// is never returned. For key abcd and text xxab, n runs 3 then 2 and returns ab.
		for (int n = Math.min(key.length() - 1, text.length()); n > 0; n--) {
			if (text.endsWith(key.substring(0, n)))
				return key.substring(0, n);
		}
		return "";
	}

	/**
	 * 关键字的后部若恰为文本的开头，返回该后部（最长者），否则返回空串
	 */
	public static String getBackPartOf(String key, String text) {
		// Mirror of getFrontPartOf: for key abcd and text cdxx, n runs 3 then 2 and returns cd. A
		// key of length 0 or 1 skips the loop and gives the empty string.
		for (int n = Math.min(key.length() - 1, text.length()); n > 0; n--) {
			if (text.startsWith(key.substring(key.length() - n)))
				return key.substring(key.length() - n);
		}
		return "";
	}
}
