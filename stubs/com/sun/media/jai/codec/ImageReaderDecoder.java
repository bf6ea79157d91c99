/*
 * Stand-in for the JAI codec library (not served by any registry here): a decoder that hands on to
 * the javax.imageio reader of a format (TIFF, PNG, JPEG, BMP, GIF).
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageReaderDecoder implements ImageDecoder {

	protected final ImageReader reader;

	public ImageReaderDecoder(String format, ImageInputStream input) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format.toLowerCase());
		if (!readers.hasNext()) {
			throw new IOException("No decoder for " + format);
		}
		this.reader = readers.next();
		this.reader.setInput(input);
	}

	@Override
	public int getNumPages() throws IOException {
		return reader.getNumImages(true);
	}

	@Override
	public RenderedImage decodeAsRenderedImage() throws IOException {
		return decodeAsRenderedImage(0);
	}

	@Override
	public RenderedImage decodeAsRenderedImage(int page) throws IOException {
		return reader.read(page);
	}
}
