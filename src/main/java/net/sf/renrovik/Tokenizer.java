/*
 * Splits a parameter string on a single delimiter and keeps empty tokens, e.g. "a,,b," gives "a",
 * "", "b" and "" (four tokens, the last after the trailing delimiter).
 */
package net.sf.renrovik;

/**
 * 按分隔符拆分函数参数. 空串或null没有分段; 相邻的分隔符之间是空的分段.
 */
public class Tokenizer {

	private final String data;

	private final char delimiter;

	/** 下一分段的开始位置, 大于data长度时已无分段 */
	private int position;

	public Tokenizer(String data, char delimiter) {
		this.data = data;
		this.delimiter = delimiter;
		// Starting one past the end makes hasMoreTokens false at once, so null or empty input
		// gives no token rather than one empty token.
		this.position = (data == null || data.isEmpty()) ? 1 : 0;
	}

	public boolean hasMoreTokens() {
		return data != null && position <= data.length();
	}

	public String nextToken() {
		if (!hasMoreTokens()) {
			throw new java.util.NoSuchElementException();
		}
		int end = data.indexOf(delimiter, position);
		if (end < 0) {
			end = data.length();
		}
		String token = data.substring(position, end);
		// Skips the delimiter; after the last token this becomes length + 1, which ends the
		// iteration.
		position = end + 1;
		return token;
	}
}
