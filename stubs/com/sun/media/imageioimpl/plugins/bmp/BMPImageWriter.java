/*
 * Stand-in for the JAI image I/O BMP plug-in (not served by any registry here): writes a BMP
 * through the BMP writer of javax.imageio, then sets the resolution of its BMPMetadata in the
 * header (biXPelsPerMeter and biYPelsPerMeter, bytes 38 to 45).
 */
package com.sun.media.imageioimpl.plugins.bmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataFormatImpl;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Node;

public class BMPImageWriter extends ImageWriter {

	public BMPImageWriter(ImageWriterSpi originator) {
		super(originator);
	}

	@Override
	public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
		return null;
	}

	@Override
	public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
		return new BMPMetadata();
	}

	@Override
	public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
		return null;
	}

	/** A BMPMetadata with the resolution of the given metadata's standard tree (pixel size in mm). */
	@Override
	public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
		BMPMetadata meta = new BMPMetadata();
		if (inData != null && inData.isStandardMetadataFormatSupported()) {
			Node root = inData.getAsTree(IIOMetadataFormatImpl.standardMetadataFormatName);
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if ("Dimension".equals(n.getNodeName())) {
					for (Node d = n.getFirstChild(); d != null; d = d.getNextSibling()) {
						Node v = d.getAttributes().getNamedItem("value");
						if (v == null) {
							continue;
						}
						int ppm = (int) Math.round(1000 / Double.parseDouble(v.getNodeValue()));
						if ("HorizontalPixelSize".equals(d.getNodeName())) {
							meta.xPixelsPerMeter = ppm;
						} else if ("VerticalPixelSize".equals(d.getNodeName())) {
							meta.yPixelsPerMeter = ppm;
						}
					}
				}
			}
		}
		return meta;
	}

	/**
	 * The ImageWriteParam and the stream metadata are ignored here, so a compression type set in
	 * the param has no effect, unlike the JAI writer, which honours it.
	 */
	@Override
	public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (!ImageIO.write(image.getRenderedImage(), "bmp", buf)) {
			throw new IOException("The image can't be written as BMP");
		}
		byte[] bmp = buf.toByteArray();
		IIOMetadata meta = image.getMetadata();
		if (meta instanceof BMPMetadata) {
			putInt(bmp, 38, ((BMPMetadata) meta).xPixelsPerMeter);
			putInt(bmp, 42, ((BMPMetadata) meta).yPixelsPerMeter);
		}
		((ImageOutputStream) getOutput()).write(bmp);
	}

	private static void putInt(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (v >>> (8 * i));
		}
	}
}
