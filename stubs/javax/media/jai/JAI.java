/*
 * Stand-in for JAI (not served by any registry here): runs the operations that the project names,
 * "fileload", "filestore", "bandcombine" and "binarize", at once over java.awt.image and
 * javax.imageio.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	/** "fileload": reads the image file named by the parameter. */
	public static RenderedOp create(String opName, Object param) {
		return create(opName, new ParameterBlock().add(param), null);
	}

	/** "filestore": writes the source to the file param1 in the format param2. */
	public static RenderedOp create(String opName, RenderedImage src, Object param1, Object param2) {
		return create(opName, new ParameterBlock().addSource(src).add(param1).add(param2), null);
	}

	public static RenderedOp create(String opName, ParameterBlock args) {
		return create(opName, args, null);
	}

	/**
	 * The hints are ignored here; JAI applies them, an image layout for one.
	 */
	public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
		try {
			if ("fileload".equalsIgnoreCase(opName)) {
				String path = String.valueOf(args.getObjectParameter(0));
				BufferedImage img = ImageIO.read(new File(path));
				if (img == null) {
					throw new IllegalArgumentException("Unsupported image file: " + path);
				}
				return new RenderedOp(img);
			}
			if ("filestore".equalsIgnoreCase(opName)) {
				RenderedImage src = args.getRenderedSource(0);
				String path = String.valueOf(args.getObjectParameter(0));
				String format = args.getNumParameters() > 1 ? String.valueOf(args.getObjectParameter(1)) : "tiff";
				if (!ImageIO.write(src, format, new File(path))) {
					throw new IllegalArgumentException("No writer for " + format);
				}
				return new RenderedOp(src);
			}
			if ("bandcombine".equalsIgnoreCase(opName)) {
				return new RenderedOp(bandCombine(args.getRenderedSource(0), (double[][]) args.getObjectParameter(0)));
			}
			if ("binarize".equalsIgnoreCase(opName)) {
				return new RenderedOp(binarize(args.getRenderedSource(0), args.getDoubleParameter(0)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		throw new IllegalArgumentException("Unsupported operation: " + opName);
	}

	/** Each output band is a row of the matrix: the sum of its weights times the source bands, plus its last entry. */
	private static BufferedImage bandCombine(RenderedImage src, double[][] matrix) {
		Raster in = src.getData();
		int bands = in.getNumBands();
		for (double[] row : matrix) {
			if (row.length != bands + 1) {
				throw new IllegalArgumentException("bandcombine: the matrix needs " + (bands + 1) + " columns");
			}
		}
		int outBands = matrix.length;
		// JAI takes any number of matrix rows; this stub takes only one or three.
		if (outBands != 1 && outBands != 3) {
			throw new IllegalArgumentException("bandcombine: one or three output bands");
		}
		int w = in.getWidth(), h = in.getHeight();
		// The output is always 8-bit, clamped to 0..255, where JAI keeps the source's data type.
		WritableRaster out = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, w, h, outBands, null);
		double[] px = new double[bands];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				in.getPixel(in.getMinX() + x, in.getMinY() + y, px);
				for (int b = 0; b < outBands; b++) {
					double v = matrix[b][bands];
					for (int i = 0; i < bands; i++) {
						v += matrix[b][i] * px[i];
					}
					out.setSample(x, y, b, (int) Math.max(0, Math.min(255, Math.round(v))));
				}
			}
		}
		ColorSpace cs = ColorSpace.getInstance(outBands == 1 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
		ComponentColorModel cm = new ComponentColorModel(cs, false, false, ComponentColorModel.OPAQUE, DataBuffer.TYPE_BYTE);
		return new BufferedImage(cm, out, false, null);
	}

	/** A one-band source becomes a bilevel image: samples at or above the threshold are 1, the rest 0. */
	private static BufferedImage binarize(RenderedImage src, double threshold) {
		Raster in = src.getData();
		if (in.getNumBands() != 1) {
			throw new IllegalArgumentException("binarize: the source must have one band");
		}
		int w = in.getWidth(), h = in.getHeight();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		WritableRaster r = out.getRaster();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				r.setSample(x, y, 0, in.getSampleDouble(in.getMinX() + x, in.getMinY() + y, 0) >= threshold ? 1 : 0);
			}
		}
		return out;
	}
}
