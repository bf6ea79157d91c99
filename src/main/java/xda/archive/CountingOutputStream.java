/*
 * Adapts a StreamCodec to OutputStream, so stream-based writers such as writePackedString can
 * write into the archive at its current pointer while a byte count is kept.
 */
package xda.archive;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入归档文件并统计写入字节数的输出流；关闭时不关闭归档文件
 */
public class CountingOutputStream extends OutputStream {
	private final StreamCodec file;
	private long size;

	public CountingOutputStream(StreamCodec file) {
		this.file = file;
	}

	@Override
	public void write(int b) throws IOException {
		file.writeByte(b);
		size++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
		// len is added in full because StreamCodec.write returns nothing; any failure arrives as
		// an exception instead.
		size += len;
	}

	/** 已写入的字节数 */
	public long getSize() {
		return size;
	}

	@Override
	public void close() {
		// the archive file stays open
	}
}
