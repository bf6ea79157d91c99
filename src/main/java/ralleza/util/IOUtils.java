/*
 * Stream helpers built on a single 8 KB copy loop that reads until end of stream. None of the copy
 * or read helpers close the streams passed to them.
 */
package ralleza.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具
 */
public class IOUtils {
	private static final int BUFFER_SIZE = 8192;

	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			// ignored
		}
	}

	/**
	 * 复制输入流到输出流，返回复制的字节数
	 */
	public static int copy(InputStream in, OutputStream out) throws IOException {
		long count = copyLarge(in, out);
		// A count above Integer.MAX_VALUE is reported as -1 instead of wrapping to a negative
		// size; the data is still copied in full.
		return count > Integer.MAX_VALUE ? -1 : (int) count;
	}

	static long copyLarge(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long count = 0;
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static byte[] toByteArray(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	public static String toString(InputStream in, String encoding) throws IOException {
		return new String(toByteArray(in), encoding);
	}
}
