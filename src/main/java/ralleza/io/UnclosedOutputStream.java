/*
 * Wraps a stream that the caller keeps owning: close only flushes, so the wrapped stream stays
 * open and usable.
 */
package ralleza.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 关闭时只刷新、不关闭所包装的输出流
 */
public class UnclosedOutputStream extends FilterOutputStream {

	public UnclosedOutputStream(OutputStream out) {
		super(out);
	}

	/** 所包装的输出流 */
	public OutputStream original() {
		return out;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Passes the array through in one call rather than FilterOutputStream's per-byte writes.
		out.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}
