/*
 * Guesses a stream's text encoding after reading all of it into memory, and leaves the stream
 * open. A UTF-8 or UTF-16 byte order mark decides at once; otherwise the bytes are checked as
 * UTF-8 sequences, and pure ASCII or any malformed byte gives null.
 */
package ralleza.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * 文本字符集识别：按字节序标记识别UTF-8/UTF-16，无标记时检查是否为合法的UTF-8；无法确定时返回null
 */
public class CharsetDetector {

	public String detect(InputStream in) throws IOException {
		byte[] data = IOUtils.toByteArray(in);
		if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF)
			return "UTF-8";
		if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF)
			return "UTF-16BE";
		if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE)
			return "UTF-16LE";
		boolean ascii = true;
		int i = 0;
		while (i < data.length) {
			int b = data[i] & 0xFF;
			int follow;
			if (b < 0x80) {
				i++;
				continue;
			} else if (b >= 0xC2 && b <= 0xDF) {
				follow = 1;
			} else if (b >= 0xE0 && b <= 0xEF) {
				follow = 2;
			} else if (b >= 0xF0 && b <= 0xF4) {
				follow = 3;
			} else {
				return null;
			}
			ascii = false;
			// Each continuation byte must match 10xxxxxx; a sequence cut off by the end of the
			// data also yields null.
			for (int k = 1; k <= follow; k++) {
				if (i + k >= data.length || (data[i + k] & 0xC0) != 0x80)
					return null;
			}
			i += follow + 1;
		}
		return ascii ? null : "UTF-8";
	}
}
