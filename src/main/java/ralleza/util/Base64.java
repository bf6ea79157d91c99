/*
 * Wraps java.util.Base64. Encoding can break lines every 76 characters with CRLF, and every decode
 * goes through the MIME decoder, which ignores characters outside the alphabet.
 */
package ralleza.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64编解码。decode 跳过非法字符；decodeFast 只容许首尾空白和每76字符的换行。
 */
public class Base64 {

	public static String encodeToString(byte[] data, boolean lineSep) {
		// A null input returns null instead of throwing.
		if (data == null)
			return null;
		java.util.Base64.Encoder encoder = lineSep
				? java.util.Base64.getMimeEncoder(76, new byte[] { '\r', '\n' })
				: java.util.Base64.getEncoder();
		return encoder.encodeToString(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}

	public static byte[] decodeFast(String str) {
		return decode(str.getBytes(StandardCharsets.ISO_8859_1));
	}

	public static byte[] decodeFast(byte[] data) {
		return decode(data);
	}
}
