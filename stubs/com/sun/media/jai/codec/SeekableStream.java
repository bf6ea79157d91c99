/*
 * Stand-in for the JAI codec library (not served by any registry here): a small working replacement
 * over java.io, holding only the members that the project calls.
 */
package com.sun.media.jai.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** An input stream that can seek to any byte of its source. */
public abstract class SeekableStream extends InputStream {

	/** Moves the read position to {@code pos}, counted from the start of the source. */
	public abstract void seek(long pos) throws IOException;

	/** The current read position. */
	public abstract long getFilePointer() throws IOException;

	/** Reads one signed byte; throws EOFException at the end of the source. */
	public final byte readByte() throws IOException {
		int b = read();
		if (b < 0) {
			throw new EOFException();
		}
		return (byte) b;
	}
}
