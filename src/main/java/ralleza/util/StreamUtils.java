/*
 * Copies between streams and files through FileUtils and IOUtils; each method closes only the
 * stream it opened itself.
 */
package ralleza.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * 流与文件之间的存取工具
 */
public class StreamUtils {

	/**
	 * 将输入流的内容存入文件（输入流不关闭）
	 * 
	 * @throws UncheckedIOException 读写失败时
	 */
	public static void store(InputStream in, File file) {
		try {
			OutputStream out = FileUtils.openOutputStream(file);
			try {
				IOUtils.copy(in, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// An IOException from opening, copying or closing is rethrown unchecked.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 将文件内容写入输出流（输出流不关闭）
	 */
	public static void copy(File file, OutputStream out) throws IOException {
		InputStream in = FileUtils.openInputStream(file);
		try {
			IOUtils.copy(in, out);
		} finally {
			in.close();
		}
	}
}
