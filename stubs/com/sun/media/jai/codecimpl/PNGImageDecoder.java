/*
 * Stand-in for the JAI codec library (not served by any registry here): decodes a PNG through
 * javax.imageio and gives its physical size (the pHYs chunk) as the image properties
 * "x_pixels_per_unit", "y_pixels_per_unit" (Integer) and "pixel_units" ("Meters" or "Unknown").
 */
package com.sun.media.jai.codecimpl;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

import com.sun.media.jai.codec.ImageReaderDecoder;
import com.sun.media.jai.codec.PNGDecodeParam;

public class PNGImageDecoder extends ImageReaderDecoder {

	public PNGImageDecoder(InputStream input, PNGDecodeParam param) throws IOException {
		super("png", ImageIO.createImageInputStream(input));
	}

	@Override
	public RenderedImage decodeAsRenderedImage(int page) throws IOException {
		// A page other than 0 throws IndexOutOfBoundsException here, while JAI's decoder throws
		// IOException.
		BufferedImage img = reader.read(page);
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		IIOMetadata meta = reader.getImageMetadata(page);
		Node root = meta.getAsTree("javax_imageio_png_1.0");
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if ("pHYs".equals(n.getNodeName())) {
				props.put("x_pixels_per_unit", Integer.valueOf(attr(n, "pixelsPerUnitXAxis")));
				props.put("y_pixels_per_unit", Integer.valueOf(attr(n, "pixelsPerUnitYAxis")));
				props.put("pixel_units", "meter".equals(attr(n, "unitSpecifier")) ? "Meters" : "Unknown");
			}
		}
		return new BufferedImage(img.getColorModel(), img.getRaster(), img.isAlphaPremultiplied(), props);
	}

	private static String attr(Node n, String name) {
		return n.getAttributes().getNamedItem(name).getNodeValue();
	}
}
