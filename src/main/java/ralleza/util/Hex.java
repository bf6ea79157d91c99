/*
 * Encodes bytes as lowercase hexadecimal, two characters per byte, high nibble first.
 */
package ralleza.util;

/**
 * 十六进制编解码
 */
public class Hex {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static char[] encodeHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask drops the sign bits of negative bytes.
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
			out[2 * i + 1] = DIGITS[data[i] & 0x0F];
		}
		return out;
	}
}
