/*
 * Reads just enough of an image file to learn its format, pixel size, bits per pixel and, when the
 * file records it, its resolution in dots per inch. The caller sets a RandomAccessFile with
 * setInput and then calls check. check resets every result, picks the format from the first two
 * bytes and hands off to one per-format reader, which seeks through the header and fills the
 * fields. The getters report the last check. Any IOException, including reading past the end,
 * makes check give false.
 */
package ralleza.office.util;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the header of an image file without decoding the pixels: format, size, bits per pixel
 * and, where the file records it, the resolution. Knows JPEG, GIF, PNG, BMP and TIFF.
 */
public class ImageHeader {
	public static final int FORMAT_JPEG = 0;
	public static final int FORMAT_GIF = 1;
	public static final int FORMAT_PNG = 2;
	public static final int FORMAT_BMP = 3;
	public static final int FORMAT_TIFF = 4;
	/**
	 * Indexed by the FORMAT_ constants, so this order must match their values.
	 */
	private static final String[] NAMES = { "jpg", "gif", "png", "bmp", "tiff" };

	private RandomAccessFile in;
	private int format = -1;
	private int width;
	private int height;
	private int bitsPerPixel;
	/**
	 * -1 means not recorded, and stays so unless the file's unit can be turned into inches.
	 */
	private int physicalWidthDpi = -1;
	private int physicalHeightDpi = -1;

	public void setInput(RandomAccessFile in) {
		this.in = in;
	}

	private boolean determineImageNumber;

	/** Kept for the caller; the formats read here hold one image each as far as this reader goes. */
	public void setDetermineImageNumber(boolean b) {
		this.determineImageNumber = b;
	}

	private boolean collectComments;

	/** Kept for the caller; comments are not collected. */
	public void setCollectComments(boolean b) {
		this.collectComments = b;
	}

	/**
	 * Reads the header from the start of the input. Gives false when the format is not known or
	 * the header is cut short.
	 */
	public boolean check() {
		// Reset first so that a failed check after a successful one leaves no stale values.
		format = -1;
		width = height = bitsPerPixel = 0;
		physicalWidthDpi = physicalHeightDpi = -1;
		try {
			in.seek(0);
			int b1 = in.read(), b2 = in.read();
			// JPEG starts FF D8, PNG starts 0x89 then 'P', GIF "GI", BMP "BM", and TIFF "II"
			// (little-endian) or "MM" (big-endian).
			if (b1 == 0xFF && b2 == 0xD8) {
				return checkJpeg();
			}
			if (b1 == 0x89 && b2 == 'P') {
				return checkPng();
			}
			if (b1 == 'G' && b2 == 'I') {
				return checkGif();
			}
			if (b1 == 'B' && b2 == 'M') {
				return checkBmp();
			}
			if ((b1 == 'I' && b2 == 'I') || (b1 == 'M' && b2 == 'M')) {
				return checkTiff(b1 == 'I');
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	private int u16be() throws IOException {
		return in.readUnsignedShort();
	}

	private int u16le() throws IOException {
		int a = in.read(), b = in.read();
		// If either byte is -1 at end of file, the OR is negative, so a short file throws rather
		// than giving a wrong value.
		if ((a | b) < 0) throw new IOException("short header");
		return a | b << 8;
	}

	private long u32le() throws IOException {
		long a = u16le(), b = u16le();
		// The low half comes first: bytes 01 00 00 00 give 1.
		return a | b << 16;
	}

	private boolean checkJpeg() throws IOException {
		while (true) {
			int marker = in.read();
			// Fill bytes 0xFF before a marker are skipped.
			while (marker == 0xFF) {
				marker = in.read();
			}
			if (marker < 0) {
				return false;
			}
			// End-of-image or start-of-scan before any frame header means there is no size to
			// read.
			if (marker == 0xD9 || marker == 0xDA) {
				return false;
			}
			int len = u16be();
			// The segment length counts its own two bytes, hence the -2; every branch that does
			// not return seeks here, so each loop starts at a marker.
			long next = in.getFilePointer() + len - 2;
			if (marker == 0xE0 && len >= 16) {
				byte[] id = new byte[5];
				in.readFully(id);
				if (id[0] == 'J' && id[1] == 'F' && id[2] == 'I' && id[3] == 'F' && id[4] == 0) {
					in.skipBytes(2);
					int units = in.read();
					int xd = u16be(), yd = u16be();
					// JFIF unit 1 is dots per inch and 2 is dots per centimetre: 118 × 2.54 =
					// 299.72, which rounds to 300; unit 0 leaves -1.
					if (units == 1) {
						physicalWidthDpi = xd;
						physicalHeightDpi = yd;
					} else if (units == 2) {
						physicalWidthDpi = Math.round(xd * 2.54f);
						physicalHeightDpi = Math.round(yd * 2.54f);
					}
				}
			} else if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
				int precision = in.read();
				height = u16be();
				width = u16be();
				int components = in.read();
				bitsPerPixel = precision * components;
				format = FORMAT_JPEG;
				return width > 0 && height > 0;
			}
			in.seek(next);
		}
	}

	private boolean checkPng() throws IOException {
		// Skips the 8-byte signature; each chunk is length, type, data and a 4-byte CRC, hence
		// next = data start + len + 4.
		in.seek(8);
		while (true) {
			long len = in.readInt() & 0xffffffffL;
			int type = in.readInt();
			long next = in.getFilePointer() + len + 4;
			if (type == 0x49484452) { // IHDR
				width = in.readInt();
				height = in.readInt();
				int depth = in.read();
				int colorType = in.read();
				// Colour type 2 has three channels, 4 has two, 6 has four and the rest have one:
				// depth 8 with type 6 gives 32.
				int channels = colorType == 2 ? 3 : colorType == 4 ? 2 : colorType == 6 ? 4 : 1;
				bitsPerPixel = depth * channels;
				format = FORMAT_PNG;
			} else if (type == 0x70485973) { // pHYs
				long ppuX = in.readInt() & 0xffffffffL, ppuY = in.readInt() & 0xffffffffL;
				// Unit 1 is pixels per metre: 11811 × 0.0254 = 299.99, which rounds to 300.
				if (in.read() == 1) {
					physicalWidthDpi = Math.round(ppuX * 0.0254f);
					physicalHeightDpi = Math.round(ppuY * 0.0254f);
				}
			} else if (type == 0x49444154 || type == 0x49454E44) { // IDAT, IEND
				// Stops at image data or the end, so a pHYs chunk placed after IDAT is not read.
				break;
			}
			in.seek(next);
		}
		return format == FORMAT_PNG && width > 0 && height > 0;
	}

	private boolean checkGif() throws IOException {
		// Past the 6-byte signature lie the little-endian width and height; the packed byte's low
		// three bits plus one give bits per pixel: 0xF7 gives 8.
		in.seek(6);
		width = u16le();
		height = u16le();
		int flags = in.read();
		bitsPerPixel = (flags & 7) + 1;
		format = FORMAT_GIF;
		return width > 0 && height > 0;
	}

	private boolean checkBmp() throws IOException {
		// Skips the 14-byte file header; an info header of size 12 has 16-bit width and height,
		// and every other size is read with 32-bit fields.
		in.seek(14);
		long headerSize = u32le();
		if (headerSize == 12) {
			width = u16le();
			height = u16le();
			in.skipBytes(2);
			bitsPerPixel = u16le();
		} else {
			width = (int) u32le();
			// A negative height marks rows stored top-down, so only its magnitude is kept.
			height = Math.abs((int) u32le());
			in.skipBytes(2);
			bitsPerPixel = u16le();
			// Skips the compression and image-size fields to reach pixels per metre.
			in.skipBytes(8);
			long xppm = u32le(), yppm = u32le();
			if (xppm > 0 && yppm > 0) {
				physicalWidthDpi = Math.round(xppm * 0.0254f);
				physicalHeightDpi = Math.round(yppm * 0.0254f);
			}
		}
		format = FORMAT_BMP;
		return width > 0 && height > 0;
	}

	/**
	 * Byte order for tu16 and tu32; checkTiff sets it before any TIFF read.
	 */
	private boolean little;

	private int tu16() throws IOException {
		return little ? u16le() : u16be();
	}

	private long tu32() throws IOException {
		return little ? u32le() : in.readInt() & 0xffffffffL;
	}

	private boolean checkTiff(boolean le) throws IOException {
		little = le;
		// The number 42 follows the byte-order mark, and then comes the offset of the first IFD.
		if (tu16() != 42) {
			return false;
		}
		in.seek(tu32());
		int count = tu16();
		int samples = 1, bitsPerSample = 1, unit = 2;
		double xres = -1, yres = -1;
		// Each entry is 12 bytes: tag, type, count and a 4-byte value field; a SHORT (type 3) with
		// count up to 2 sits inline, so its first short is read, and the seek to entry + 12
		// realigns whatever was read.
		for (int i = 0; i < count; i++) {
			long entry = in.getFilePointer();
			int tag = tu16(), type = tu16();
			long n = tu32();
			long value = type == 3 && n <= 2 ? tu16() : tu32();
			switch (tag) {
			case 256: width = (int) value; break;
			case 257: height = (int) value; break;
			// With more than two samples the field is an offset, and the first value is used: RGB
			// 8,8,8 gives 8, and with 3 samples, 24.
			case 258: bitsPerSample = (int) (n <= 2 ? value : readShortAt(value)); break;
			case 277: samples = (int) value; break;
			// Rationals lie elsewhere; entry + 8 is the value field holding their offset.
			case 282: xres = rational(entry + 8); break;
			case 283: yres = rational(entry + 8); break;
			case 296: unit = (int) value; break;
			default:
			}
			in.seek(entry + 12);
		}
		bitsPerPixel = samples * bitsPerSample;
		// Unit 1 has no absolute measure, 2 is inches (the default) and 3 is centimetres: 118.11 ×
		// 2.54 is about 300.
		if (xres > 0 && yres > 0 && unit != 1) {
			double f = unit == 3 ? 2.54 : 1;
			physicalWidthDpi = (int) Math.round(xres * f);
			physicalHeightDpi = (int) Math.round(yres * f);
		}
		format = FORMAT_TIFF;
		return width > 0 && height > 0;
	}

	/**
	 * Goes back to the saved pointer so the entry loop continues where it was.
	 */
	private long readShortAt(long offset) throws IOException {
		long back = in.getFilePointer();
		in.seek(offset);
		long v = tu16();
		in.seek(back);
		return v;
	}

	private double rational(long valueField) throws IOException {
		long back = in.getFilePointer();
		in.seek(valueField);
		in.seek(tu32());
		long num = tu32(), den = tu32();
		in.seek(back);
		// A zero denominator gives -1, which checkTiff treats as no resolution.
		return den == 0 ? -1 : (double) num / den;
	}

	/** One of the FORMAT_ constants, -1 before a successful check. */
	public int getFormat() {
		return format;
	}

	/** The usual file extension of the format: jpg, gif, png, bmp, tiff. */
	public String getFormatName() {
		return format < 0 ? null : NAMES[format];
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getBitsPerPixel() {
		return bitsPerPixel;
	}

	/** The horizontal resolution in dots per inch, -1 when the file does not record it. */
	public int getPhysicalWidthDpi() {
		return physicalWidthDpi;
	}

	public int getPhysicalHeightDpi() {
		return physicalHeightDpi;
	}
}
