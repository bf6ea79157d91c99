/* Stand-in for the JAI codec library (not served by any registry here): TIFF encoding parameters. */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.util.Iterator;

public class TIFFEncodeParam implements ImageEncodeParam {

	public static final int COMPRESSION_NONE = 1;
	public static final int COMPRESSION_GROUP3_1D = 2;
	public static final int COMPRESSION_GROUP3_2D = 3;
	public static final int COMPRESSION_GROUP4 = 4;
	public static final int COMPRESSION_LZW = 5;
	public static final int COMPRESSION_JPEG_TTN2 = 7;
	public static final int COMPRESSION_PACKBITS = 32773;
	public static final int COMPRESSION_DEFLATE = 32946;

	private int compression = COMPRESSION_NONE;
	private Iterator<? extends RenderedImage> extraImages;
	private TIFFField[] extraFields;

	public int getCompression() {
		return compression;
	}

	/**
	 * Any int is stored here, unlike the JAI class, which rejects a value that is not one of its
	 * compression constants.
	 */
	public void setCompression(int compression) {
		this.compression = compression;
	}

	public Iterator<? extends RenderedImage> getExtraImages() {
		return extraImages;
	}

	/** Pages written after the one given to the encoder. */
	public void setExtraImages(Iterator<? extends RenderedImage> extraImages) {
		this.extraImages = extraImages;
	}

	public TIFFField[] getExtraFields() {
		return extraFields;
	}

	public void setExtraFields(TIFFField[] extraFields) {
		this.extraFields = extraFields;
	}
}
