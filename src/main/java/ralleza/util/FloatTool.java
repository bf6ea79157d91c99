/*
 * Parses a float list from text split on a literal separator.
 */
package ralleza.util;

/**
 * 浮点数工具
 */
public class FloatTool {

	/**
	 * 按分隔符解析浮点数组，空项跳过
	 */
	public static float[] parseArray(String s, String separator) {
		if (s == null)
			return null;
		String[] parts = s.trim().split(java.util.regex.Pattern.quote(separator));
		float[] values = new float[parts.length];
		int n = 0;
		for (String p : parts) {
			p = p.trim();
			if (p.length() > 0)
				values[n++] = Float.parseFloat(p);
		}
		// Blank items leave n short, so the array is trimmed; for "1,,2" with "," the result is
		// {1, 2}.
		if (n == values.length)
			return values;
		float[] ret = new float[n];
		System.arraycopy(values, 0, ret, 0, n);
		return ret;
	}
}
