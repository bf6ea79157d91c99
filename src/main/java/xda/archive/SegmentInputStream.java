/*
 * Exposes a fixed-length run of the archive, starting at its pointer at construction, as an
 * InputStream. The stream keeps its own position and reseeks the shared StreamCodec before every
 * read, so other code can move the pointer between reads.
 */
package xda.archive;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从当前位置起读取归档文件中一段定长内容的输入流；关闭时归档文件定位到该段之后
 */
public class SegmentInputStream extends InputStream {
	private final StreamCodec file;
	private final long end;
	private long position;

	public SegmentInputStream(StreamCodec file, long length) throws IOException {
		this.file = file;
		this.position = file.getFilePointer();
		// end is absolute in the file; for example, a start of 100 and a length of 30 give 130.
		this.end = position + length;
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		int n = read(b, 0, 1);
		return n <= 0 ? -1 : b[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (position >= end)
			return -1;
		// The request is capped by what remains; with 10 bytes left and len 4096, n is 10, so a
		// read never crosses end.
		int n = (int) Math.min(len, end - position);
		file.seek(position);
		n = file.read(b, off, n);
		if (n > 0)
			position += n;
		return n;
	}

	@Override
	public int available() {
		return (int) Math.min(Integer.MAX_VALUE, end - position);
	}

	@Override
	public void close() throws IOException {
		// Jumps to end even when the segment was only partly read, so the next record starts right
		// after it.
		file.seek(end);
	}
}
