/*
 * Checks whether bytes are Base64 text, optionally wrapped in PEM armour, and if so returns the
 * bare Base64 characters.
 */
package ccit.security.cert;

/**
 * Title: 编码识别类
 * Description: 识别Base64（含PEM）编码的数据
 */
public class EncodingUtil {

	/**
	 * 若数据是Base64文本（可带PEM首尾行与空白），返回去掉首尾行与空白后的Base64字符；否则返回null
	 */
	public static byte[] extractBase64(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String text;
		try {
			// ISO-8859-1 maps every byte to one char, so any input becomes text of the same
			// length.
			text = new String(data, "ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		for (String line : text.split("\r\n|\r|\n")) {
			String l = line.trim();
			// Lines starting with five dashes, the PEM BEGIN and END lines, are dropped whole.
			if (l.startsWith("-----")) {
				continue;
			}
			for (int i = 0; i < l.length(); i++) {
				char c = l.charAt(i);
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
						|| c == '+' || c == '/' || c == '=') {
					sb.append(c);
				} else if (c != ' ' && c != '\t') {
					// Any other character rejects the whole input; spaces and tabs inside a line
					// are skipped.
					return null;
				}
			}
		}
		// Collected length must be a positive multiple of 4. For example, "QUJD" is accepted,
		// while "QUJ" returns null.
		if (sb.length() == 0 || sb.length() % 4 != 0) {
			return null;
		}
		return sb.toString().getBytes();
	}
}
