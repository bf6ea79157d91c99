/*
 * Stand-in for the JAI image I/O BMP plug-in (not served by any registry here): tells a BMP by its
 * "BM" signature and creates BMPImageReader.
 */
package com.sun.media.imageioimpl.plugins.bmp;

import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class BMPImageReaderSpi extends ImageReaderSpi {

	public BMPImageReaderSpi() {
		vendorName = "stubs";
		version = "1.0";
		names = new String[] { "bmp" };
		suffixes = new String[] { "bmp" };
		MIMETypes = new String[] { "image/bmp" };
		pluginClassName = BMPImageReader.class.getName();
		inputTypes = new Class<?>[] { ImageInputStream.class };
	}

	@Override
	public boolean canDecodeInput(Object source) throws IOException {
		if (!(source instanceof ImageInputStream)) {
			return false;
		}
		ImageInputStream in = (ImageInputStream) source;
		in.mark();
		try {
			return in.read() == 'B' && in.read() == 'M';
		} finally {
			in.reset();
		}
	}

	@Override
	public ImageReader createReaderInstance(Object extension) {
		return new BMPImageReader(this);
	}

	@Override
	public String getDescription(Locale locale) {
		return "BMP reader";
	}
}
