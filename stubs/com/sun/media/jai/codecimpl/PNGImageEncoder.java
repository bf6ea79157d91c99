/*
 * Stand-in for the JAI codec library (not served by any registry here): encodes a PNG through
 * javax.imageio, writing the physical dimension of its parameters as a pHYs chunk.
 */
package com.sun.media.jai.codecimpl;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGEncodeParam;

public class PNGImageEncoder implements ImageEncoder {

	private final OutputStream out;
	private final PNGEncodeParam param;

	public PNGImageEncoder(OutputStream out, PNGEncodeParam param) {
		this.out = out;
		this.param = param;
	}

	@Override
	public void encode(RenderedImage im) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(im), null);
		int[] dim = param == null ? null : param.getPhysicalDimension();
		if (dim != null) {
			IIOMetadataNode phys = new IIOMetadataNode("pHYs");
			phys.setAttribute("pixelsPerUnitXAxis", String.valueOf(dim[0]));
			phys.setAttribute("pixelsPerUnitYAxis", String.valueOf(dim[1]));
			// Any unit other than 1 is written as unknown here; JAI writes the given unit as it
			// is.
			phys.setAttribute("unitSpecifier", dim[2] == 1 ? "meter" : "unknown");
			IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
			root.appendChild(phys);
			meta.mergeTree("javax_imageio_png_1.0", root);
		}
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.write(new IIOImage(im, null, meta));
		} finally {
			writer.dispose();
			ios.close();
		}
	}
}
