/*
 * Declares the seekable byte operations a concrete carrier supplies, and builds little-endian int,
 * short, long and length-prefixed UTF-8 string codecs on top of them. Instance methods work on the
 * carrier itself at its pointer. The static packed methods apply the same encoding to plain
 * InputStream and OutputStream objects, so they pair with SegmentInputStream and
 * CountingOutputStream. Every read helper throws EOFException on a short read rather than
 * returning a partial value.
 */
package xda.archive;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 可定位读写的字节源，数值按小端序（低字节在前）编码；另含流上的数值与字符串编码
 */
public abstract class StreamCodec {

	public abstract int read() throws IOException;

	public abstract int read(byte[] b, int off, int len) throws IOException;

	public abstract void write(byte[] b, int off, int len) throws IOException;

	public abstract void seek(long pos) throws IOException;

	public abstract long getFilePointer() throws IOException;

	public abstract long length() throws IOException;

	public abstract void close() throws IOException;

	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	public void writeByte(int v) throws IOException {
		write(new byte[] { (byte) v }, 0, 1);
	}

	public void writeInt(int v) throws IOException {
		write(new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) }, 0, 4);
	}

	public void readFully(byte[] b) throws IOException {
		int n = 0;
		// The loop is needed because one read may return fewer bytes than asked for.
		while (n < b.length) {
			int r = read(b, n, b.length - n);
			if (r < 0)
				throw new EOFException();
			n += r;
		}
	}

	public byte readByte() throws IOException {
		int b = read();
		if (b < 0)
			throw new EOFException();
		return (byte) b;
	}

	public int readUnsignedShort() throws IOException {
		byte[] b = new byte[2];
		readFully(b);
		// Low byte first: bytes 0x34 0x12 give 0x1234, always in the range 0 to 65535.
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8;
	}

	public int readInt() throws IOException {
		byte[] b = new byte[4];
		readFully(b);
		// The result is signed, so bytes FF FF FF FF give -1.
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}

	public long readLong() throws IOException {
		byte[] b = new byte[8];
		readFully(b);
		long v = 0;
		// Walks from the last byte down, so that byte ends up highest; bytes 01 00 00 00 00 00 00
		// 00 give 1.
		for (int i = 7; i >= 0; i--)
			v = v << 8 | (b[i] & 0xFF);
		return v;
	}

	private static long readLE(InputStream in, int bytes) throws IOException {
		long v = 0;
		for (int i = 0; i < bytes; i++) {
			int b = in.read();
			if (b < 0)
				throw new EOFException();
			// The cast to long comes before the shift, so byte 0x80 at i=3 gives 0x80000000L and
			// not a sign-extended int.
			v |= (long) b << (8 * i);
		}
		return v;
	}

	public static int readPackedShort(InputStream in) throws IOException {
		return (int) readLE(in, 2);
	}

	public static int readPackedInt(InputStream in) throws IOException {
		// The cast keeps the low 32 bits, so a packed 0xFFFFFFFF reads as -1.
		return (int) readLE(in, 4);
	}

	public static long readPackedLong(InputStream in) throws IOException {
		return readLE(in, 8);
	}

	/** 长度（4字节）后接UTF-8字节 */
	public static String readPackedString(InputStream in) throws IOException {
		int len = readPackedInt(in);
		// A negative length read from the stream makes this allocation throw
		// NegativeArraySizeException.
		byte[] b = new byte[len];
		int n = 0;
		while (n < len) {
			int r = in.read(b, n, len - n);
			if (r < 0)
				throw new EOFException();
			n += r;
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	public static void writePackedInt(int v, OutputStream out) throws IOException {
		out.write(new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) });
	}

	public static void writePackedString(String s, OutputStream out) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		// The prefix counts UTF-8 bytes rather than chars, so "é" is written with length 2.
		writePackedInt(b.length, out);
		out.write(b);
	}
}
