/*
 * Reads a file in order through a RandomAccessFile opened read-only, so mark and reset are plain
 * seeks with no read limit. The delete flag is only stored for the caller, and close never deletes
 * the file.
 */
package ralleza.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 读取文件的输入流，支持 mark/reset；可标明文件在用后应删除
 */
public class RandomAccessFileInputStream extends InputStream {
	private final File file;
	private final boolean delete;
	private final RandomAccessFile raf;
	private long mark;

	/**
	 * @param file 文件
	 * @param delete 文件用后是否应删除（由使用者处理）
	 */
	public RandomAccessFileInputStream(File file, boolean delete) throws IOException {
		this.file = file;
		this.delete = delete;
		this.raf = new RandomAccessFile(file, "r");
	}

	public File getFile() {
		return file;
	}

	public boolean isDelete() {
		return delete;
	}

	@Override
	public int read() throws IOException {
		return raf.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return raf.read(b, off, len);
	}

	@Override
	public long skip(long n) throws IOException {
		long pos = raf.getFilePointer();
		// A negative n skips nothing, and the target stops at the file length: 5 bytes before the
		// end, skip(100) returns 5.
		long target = Math.min(raf.length(), pos + Math.max(0, n));
		raf.seek(target);
		return target - pos;
	}

	@Override
	public int available() throws IOException {
		// Bytes from the pointer to the end, capped for files over 2 GB.
		return (int) Math.min(Integer.MAX_VALUE, raf.length() - raf.getFilePointer());
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public synchronized void mark(int readlimit) {
		try {
			// readlimit is ignored because any earlier position can be sought; if the pointer
			// can't be read, the mark falls back to the file start.
			mark = raf.getFilePointer();
		} catch (IOException e) {
			mark = 0;
		}
	}

	@Override
	public synchronized void reset() throws IOException {
		// Without an earlier mark this returns to offset 0.
		raf.seek(mark);
	}

	@Override
	public void close() throws IOException {
		raf.close();
	}
}
