/*
 * Accepts every write and drops the bytes; flush and close keep OutputStream's empty defaults.
 */
package ralleza.io;

import java.io.OutputStream;

/**
 * 丢弃写入内容的输出流
 */
public class DoNothingOutputStream extends OutputStream {

	@Override
	public void write(int b) {
	}

	@Override
	public void write(byte[] b, int off, int len) {
	}
}
