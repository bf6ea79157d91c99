/*
 * Stand-in for the JAI codec library (not served by any registry here): finds the decoder of a
 * stream by its leading bytes and creates decoders and encoders over javax.imageio.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStreamImpl;

import com.sun.media.jai.codecimpl.TIFFImageEncoder;

public final class ImageCodec {

	private ImageCodec() {
	}

	/** The names of the decoders that can read the stream (at most one here); the position is kept. */
	public static String[] getDecoderNames(SeekableStream src) throws IOException {
		long pos = src.getFilePointer();
		byte[] head = new byte[8];
		int n = 0, r;
		while (n < head.length && (r = src.read(head, n, head.length - n)) > 0) {
			n += r;
		}
		src.seek(pos);
		List<String> names = new ArrayList<String>();
		if (n >= 4 && ((head[0] == 'I' && head[1] == 'I' && head[2] == 42 && head[3] == 0)
				|| (head[0] == 'M' && head[1] == 'M' && head[2] == 0 && head[3] == 42))) {
			names.add("tiff");
		} else if (n >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
			names.add("png");
		} else if (n >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
			names.add("jpeg");
		} else if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
			names.add("bmp");
		} else if (n >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
			names.add("gif");
		}
		return names.toArray(new String[names.size()]);
	}

	public static ImageDecoder createImageDecoder(String name, SeekableStream src, ImageDecodeParam param) throws IOException {
		// The decode param is ignored; JAI passes it to the decoder.
		return new ImageReaderDecoder(name, new SeekableInput(src));
	}

	public static ImageEncoder createImageEncoder(String name, OutputStream dst, ImageEncodeParam param) throws IOException {
		// Only TIFF gets an encoder here; JAI also encodes BMP, JPEG, PNG and PNM.
		if (!"tiff".equalsIgnoreCase(name)) {
			throw new IOException("No encoder for " + name);
		}
		return new TIFFImageEncoder(dst, (TIFFEncodeParam) param);
	}

	/** An image input stream that reads a seekable stream from its current position on. */
	private static final class SeekableInput extends ImageInputStreamImpl {

		private final SeekableStream src;
		private final long base;

		SeekableInput(SeekableStream src) throws IOException {
			this.src = src;
			this.base = src.getFilePointer();
		}

		@Override
		public int read() throws IOException {
			bitOffset = 0;
			int b = src.read();
			if (b >= 0) {
				streamPos++;
			}
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			bitOffset = 0;
			int n = src.read(b, off, len);
			if (n > 0) {
				streamPos += n;
			}
			return n;
		}

		@Override
		public void seek(long pos) throws IOException {
			super.seek(pos);
			src.seek(base + pos);
		}
	}
}
