/*
 * Reads the range from start up to end of a RandomAccessFile through its own position. Each read
 * seeks first while holding a lock on the file, so several segment streams can share one file.
 * Closing leaves the file open.
 */
package ralleza.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 读取随机访问文件中 [start, end) 一段的输入流；关闭时不关闭文件
 */
public class RAFSegmentInputStream extends InputStream {
	private final RandomAccessFile raf;
	private long position;
	private final long end;

	public RAFSegmentInputStream(RandomAccessFile raf, long start, long end) {
		this.raf = raf;
		this.position = start;
		this.end = end;
	}

	@Override
	public int read() throws IOException {
		if (position >= end)
			return -1;
		// Seek and read must happen together under the lock, or another stream's seek could move
		// the pointer in between.
		synchronized (raf) {
			raf.seek(position);
			int b = raf.read();
			if (b != -1)
				position++;
			return b;
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		if (position >= end)
			return -1;
		// Caps the request at the bytes left: with position 90, end 100 and len 64, only 10 are
		// read.
		int n = (int) Math.min(len, end - position);
		synchronized (raf) {
			raf.seek(position);
			n = raf.read(b, off, n);
		}
		if (n > 0)
			position += n;
		return n;
	}

	@Override
	public int available() {
		// Capped at Integer.MAX_VALUE for segments over 2 GB.
		return (int) Math.min(Integer.MAX_VALUE, end - position);
	}
}
