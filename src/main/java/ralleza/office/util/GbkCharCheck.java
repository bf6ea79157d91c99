/*
 * Tests whether a byte pair falls in the lead-byte and trail-byte ranges of a GB2312, GBK or Big5
 * double-byte character, masking each byte with 255 so signed Java bytes compare as 0 to 255.
 */
package ralleza.office.util;

public class GbkCharCheck {
	
	public static boolean isGb2312Char(byte byte0, byte byte1) {
		int i = byte0 & 255, j = byte1 & 255;
		return i >= 161 && i <= 247 && j >= 161 && j <= 254;
	}

	public static boolean isGbkChar(byte b1, byte b2) {
		int i = b1 & 255, j = b2 & 255;
		return i >= 129 && i <= 254 && (j >= 64 && j <= 126 || j >= 128 && j <= 254);
	}
	
	public static boolean isBig5Char(byte byte0, byte byte1) {
		int i = byte0 & 255, j = byte1 & 255;
		return i >= 161 && i <= 249 && (j >= 64 && j <= 126 || j >= 161 && j <= 254);
	}
}
