/*
 * Stand-in for the JAI image I/O BMP plug-in (not served by any registry here): creates
 * BMPImageWriter.
 */
package com.sun.media.imageioimpl.plugins.bmp;

import java.util.Locale;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

public class BMPImageWriterSpi extends ImageWriterSpi {

	public BMPImageWriterSpi() {
		vendorName = "stubs";
		version = "1.0";
		names = new String[] { "bmp" };
		suffixes = new String[] { "bmp" };
		MIMETypes = new String[] { "image/bmp" };
		pluginClassName = BMPImageWriter.class.getName();
		outputTypes = new Class<?>[] { ImageOutputStream.class };
	}

	@Override
	public boolean canEncodeImage(ImageTypeSpecifier type) {
		// Every image type is accepted here, unlike the JAI spi, which rejects types it cannot
		// write; such an image fails later in write.
		return true;
	}

	@Override
	public ImageWriter createWriterInstance(Object extension) {
		return new BMPImageWriter(this);
	}

	@Override
	public String getDescription(Locale locale) {
		return "BMP writer";
	}
}
