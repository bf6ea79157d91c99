/*
 * Stand-in for the JAI image I/O BMP plug-in (not served by any registry here): reads a BMP by
 * handing on to the BMP reader of javax.imageio.
 */
package com.sun.media.imageioimpl.plugins.bmp;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public class BMPImageReader extends ImageReader {

	private final ImageReader delegate = ImageIO.getImageReadersByFormatName("bmp").next();

	public BMPImageReader(ImageReaderSpi originator) {
		super(originator);
	}

	@Override
	public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
		super.setInput(input, seekForwardOnly, ignoreMetadata);
		delegate.setInput(input, seekForwardOnly, ignoreMetadata);
	}

	/** Reads the BMP header of the input; throws IOException when it is no BMP. */
	public void readHeader() throws IOException {
		delegate.getWidth(0);
	}

	@Override
	public int getNumImages(boolean allowSearch) throws IOException {
		return delegate.getNumImages(allowSearch);
	}

	@Override
	public int getWidth(int imageIndex) throws IOException {
		return delegate.getWidth(imageIndex);
	}

	@Override
	public int getHeight(int imageIndex) throws IOException {
		return delegate.getHeight(imageIndex);
	}

	@Override
	public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
		return delegate.getImageTypes(imageIndex);
	}

	@Override
	public IIOMetadata getStreamMetadata() throws IOException {
		return delegate.getStreamMetadata();
	}

	@Override
	public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
		return delegate.getImageMetadata(imageIndex);
	}

	@Override
	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
		return delegate.read(imageIndex, param);
	}
}
