/*
 * Stand-in for the JAI codec library (not served by any registry here): encodes one or more pages
 * as a TIFF through javax.imageio, with the compression and the extra fields of its parameters.
 */
package com.sun.media.jai.codecimpl;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

/**
 * Encodes through the javax.imageio TIFF writer rather than an encoder of its own. Of the
 * parameters it uses only the compression, the extra images and the extra fields, so other
 * settings of JAI's TIFFEncodeParam, such as tiling, have no effect here.
 */
public class TIFFImageEncoder implements ImageEncoder {

	private final OutputStream out;
	private final TIFFEncodeParam param;

	public TIFFImageEncoder(OutputStream out, TIFFEncodeParam param) {
		this.out = out;
		this.param = param == null ? new TIFFEncodeParam() : param;
	}

	@Override
	public void encode(RenderedImage im) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageWriteParam wp = writer.getDefaultWriteParam();
		String type = compressionType(param.getCompression());
		if (type != null) {
			wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			wp.setCompressionType(type);
		}
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(ios);
			writer.prepareWriteSequence(null);
			writer.writeToSequence(page(writer, im, wp), wp);
			Iterator<? extends RenderedImage> extra = param.getExtraImages();
			while (extra != null && extra.hasNext()) {
				writer.writeToSequence(page(writer, extra.next(), wp), wp);
			}
			writer.endWriteSequence();
		} finally {
			writer.dispose();
			ios.close();
		}
	}

	private IIOImage page(ImageWriter writer, RenderedImage im, ImageWriteParam wp) throws IIOInvalidTreeException {
		IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(im), wp);
		TIFFField[] fields = param.getExtraFields();
		if (fields != null && fields.length > 0) {
			TIFFDirectory dir = TIFFDirectory.createFromMetadata(meta);
			for (TIFFField f : fields) {
				TIFFTag tag = BaselineTIFFTagSet.getInstance().getTag(f.getTag());
				if (tag == null) {
					tag = new TIFFTag("Tag" + f.getTag(), f.getTag(), 1 << f.getType());
				}
				dir.addTIFFField(new javax.imageio.plugins.tiff.TIFFField(tag, f.getType(), f.getCount(), data(f)));
			}
			meta = dir.getAsMetadata();
		}
		return new IIOImage(im, null, meta);
	}

	/** The field's values, cut to its count (a rational field holds count pairs). */
	private static Object data(TIFFField f) {
		Object d = f.getData();
		if (d instanceof long[][] && ((long[][]) d).length > f.getCount()) {
			return java.util.Arrays.copyOf((long[][]) d, f.getCount());
		}
		return d;
	}

	private static String compressionType(int compression) {
		switch (compression) {
		case TIFFEncodeParam.COMPRESSION_GROUP3_1D:
			return "CCITT RLE";
		case TIFFEncodeParam.COMPRESSION_GROUP3_2D:
			return "CCITT T.4";
		case TIFFEncodeParam.COMPRESSION_GROUP4:
			return "CCITT T.6";
		case TIFFEncodeParam.COMPRESSION_LZW:
			return "LZW";
		case TIFFEncodeParam.COMPRESSION_JPEG_TTN2:
			return "JPEG";
		case TIFFEncodeParam.COMPRESSION_PACKBITS:
			return "PackBits";
		case TIFFEncodeParam.COMPRESSION_DEFLATE:
			return "Deflate";
		default:
			return null;
		}
	}
}
