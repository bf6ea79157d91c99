/*
 * Maps a source image through an inverse affine transform to fill device rasters, tiling the image
 * in both directions. createContext picks bilinear or nearest sampling from the rendering hints
 * and builds an ImagePaintContext. The base constructor inverts the transform and splits each step
 * into an integer part and a 31-bit fixed-point fraction. getRaster finds the source point of the
 * top-left device pixel and hands it, with those steps, to fillRaster, which walks the source
 * using additions only. Output rasters come from single-slot weak-reference caches shared by every
 * context under the class lock, and go back to them on dispose.
 */
package ralleza.office.graphics;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;

/*
 *本类为渲染输出类的模板抽象类，负责java对象的内存管理优化。在逐个输出像素点的基础上，增加了双线性插值的功能计算；
 *本类为抽象类，不能被实例化，真正的渲染输出被交给了继承于本类的实现类来处理。
 *该类实现了PaintContext接口，主要是实现了dispose（）、getColorModel()，getRaster()，
 *而fetchRaster()和fillRaster()两个抽象方法交给子类来处理。
 */
abstract class TransformPaintContext implements PaintContext {
	/**
	 * Shared 24-bit model built from three colour masks and no alpha mask; normalizeModel returns
	 * this exact instance for any equal model, so the raster cache can match it by identity.
	 */
	public static ColorModel ARGB_COLOR_MODEL = new DirectColorModel(24,
			16711680, 65280, 255);
	/**
	 * The platform default RGB model, kept as the second identity key for the raster cache.
	 */
	public static ColorModel DEFAULT_COLOR_MODEL = ColorModel
			.getRGBdefault();
	ColorModel colorModel;
	int width;
	int height;
	/**
	 * Destination bounds width; single-row requests are widened to it so one buffer serves every
	 * row of the area.
	 */
	int minWidth;
	/**
	 * Output raster handed back by getRaster; it is reused across calls while at least as large as
	 * the request, and is passed to recycleRaster on dispose.
	 */
	WritableRaster buffer;
	double translateX;
	double translateY;
	/**
	 * Inverse-transform factors, each wrapped into [0, source size) by wrapCoordinate, so one step
	 * never crosses more than one tile.
	 */
	double invScaleX;
	double invShearY;
	double invShearX;
	double invScaleY;
	/**
	 * Integer parts of the wrapped factors, paired with fraction parts scaled up to
	 * Integer.MAX_VALUE; fillRaster adds these pairs per pixel instead of multiplying.
	 */
	int fixedScaleX;
	int fixedShearY;
	int fracScaleX;
	int fracShearY;
	int fixedShearX;
	int fixedScaleY;
	int fracShearX;
	int fracScaleY;
	/**
	 * Single-slot weak caches: each holds at most one spare raster, which the garbage collector
	 * may still reclaim.
	 */
	private static WeakReference<Raster> cachedArgbRaster;
	private static WeakReference<Raster> cachedDefaultRaster;
	private static WeakReference<Raster> cachedRaster;

	public static PaintContext createContext(BufferedImage sourceImage,
			AffineTransform xform, RenderingHints hints, Rectangle bounds) {
		WritableRaster raster = sourceImage.getRaster();
		ColorModel colorModel = sourceImage.getColorModel();
		int minWidth = bounds.width;
		// An explicit interpolation hint decides, and any value except nearest neighbour enables
		// bilinear sampling; without that hint, only the quality rendering hint enables it.
		Object interpolation = hints.get(RenderingHints.KEY_INTERPOLATION);
		boolean useInterpolation = interpolation == null ? hints
				.get(RenderingHints.KEY_RENDERING) == RenderingHints.VALUE_RENDER_QUALITY
				: interpolation != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
		return new ImagePaintContext(raster, colorModel, xform, minWidth,
				useInterpolation);
	}

	/**
	 * True only for an IndexColorModel whose map has 256 entries or fewer.
	 */
	public static boolean isIndexedModel(ColorModel destCM) {
		if (destCM instanceof IndexColorModel) {
			IndexColorModel dstICM = (IndexColorModel) destCM;
			if (dstICM.getMapSize() <= 256) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDirectModel(ColorModel destCM) {
		if (destCM instanceof DirectColorModel) {
			DirectColorModel dstDCM = (DirectColorModel) destCM;
			// Alpha may be absent (mask zero); the red, green and blue masks must each be one of
			// the values isValidMask lists.
			if (isValidMask(dstDCM.getAlphaMask(), true)
					&& isValidMask(dstDCM.getRedMask(), false)
					&& isValidMask(dstDCM.getGreenMask(), false)
					&& isValidMask(dstDCM.getBlueMask(), false)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts exactly four mask values, plus zero when needSameBits is true.
	 */
	public static boolean isValidMask(int mask, boolean needSameBits) {
		if (needSameBits && mask == 0) {
			return true;
		}
		return mask == 255 || mask == 65280 || mask == 16711680
				|| mask == -16777216;
	}

	public static ColorModel normalizeModel(ColorModel model) {
		// Collapses any model equal to one of the shared models onto that shared instance, so the
		// == checks in obtainRaster and recycleRaster find the cache; other models pass through
		// unchanged and are never cached.
		if (ARGB_COLOR_MODEL != model && !ARGB_COLOR_MODEL.equals(model)) {
			if (DEFAULT_COLOR_MODEL == model
					|| DEFAULT_COLOR_MODEL.equals(model))
				return DEFAULT_COLOR_MODEL;
			else
				return model;
		} else
			return ARGB_COLOR_MODEL;
	}

	TransformPaintContext(ColorModel colorModel, AffineTransform xform,
			int srcW, int srcH, int dstW) {
		this.colorModel = normalizeModel(colorModel);
		this.width = srcW;
		this.height = srcH;
		this.minWidth = dstW;
		// The stored factors belong to the inverse, which maps device pixels back to source
		// pixels; a non-invertible transform falls back to a zero scale, so every device pixel
		// samples source point (0, 0).
		try {
			xform = xform.createInverse();
		} catch (NoninvertibleTransformException e) {
			xform.setToScale(0.0D, 0.0D);
		}
		// Wrapping keeps each factor non-negative and below the source size, with x terms wrapped
		// by width and y terms by height. E.g. scaleX 2.5 on a 100-pixel-wide source stays 2.5,
		// giving fixedScaleX 2 and fracScaleX 1073741823, while -1.5 becomes 98.5.
		this.invScaleX = wrapCoordinate(xform.getScaleX(), srcW);
		this.invShearY = wrapCoordinate(xform.getShearY(), srcH);
		this.invShearX = wrapCoordinate(xform.getShearX(), srcW);
		this.invScaleY = wrapCoordinate(xform.getScaleY(), srcH);
		this.translateX = xform.getTranslateX();
		this.translateY = xform.getTranslateY();
		this.fixedScaleX = ((int) this.invScaleX);
		this.fixedShearY = ((int) this.invShearY);
		this.fracScaleX = toFixedFraction(this.invScaleX);
		this.fracShearY = toFixedFraction(this.invShearY);
		this.fixedShearX = ((int) this.invShearX);
		this.fixedScaleY = ((int) this.invScaleY);
		this.fracShearX = toFixedFraction(this.invShearX);
		this.fracScaleY = toFixedFraction(this.invScaleY);
	}

	/**
	 * Scales the fractional part of a to the range 0 to Integer.MAX_VALUE; non-negative input
	 * gives a non-negative result, which fillRaster relies on to detect carries by the sign.
	 */
	static int toFixedFraction(double a) {
		return (int) (a % 1.0D * 2147483647.0D);
	}

	/**
	 * Returns v modulo w in [0, w). The extra check catches rounding: for v = -1e-18 and w = 100,
	 * t + w rounds to exactly 100.0 and is mapped to 0.
	 */
	static double wrapCoordinate(double v, double w) {
		double t = v % w;
		if (t < 0.0D) {
			t += w;
			if (t >= w)
				t = 0.0D;
		}
		return t;
	}

	public void dispose() {
		recycleRaster(this.colorModel, this.buffer);
	}

	public ColorModel getColorModel() {
		return this.colorModel;
	}

	public Raster getRaster(int x, int y, int w, int h) {
		// A new raster is fetched only when the current one is missing or too small; a larger
		// buffer is returned as is, so callers read just the requested w by h corner.
		if ((this.buffer == null) || (this.buffer.getWidth() < w)
				|| (this.buffer.getHeight() < h)) {
			this.buffer = fetchRaster(h == 1 ? Math.max(w, this.minWidth) : w, h);
		}
		// Source point of device pixel (x, y) under the inverse transform, wrapped into the
		// source; because x and y are integers, the wrapped factors give the same point modulo the
		// source size.
		double saveY = translateX + x * invScaleX + y * invShearX;
		double dX = wrapCoordinate(saveY, width);
		saveY = translateY + x * invShearY + y * invScaleY;
		double dY = wrapCoordinate(saveY, height);
		// Column steps are (scaleX, shearY) and row steps are (shearX, scaleY), each passed as an
		// integer part plus a fraction.
		fillRaster((int) dX, (int) dY, toFixedFraction(dX),
				toFixedFraction(dY), w, h, width, height, fixedScaleX,
				fracScaleX, fixedShearY, fracShearY, fixedShearX, fracShearX,
				fixedScaleY, fracScaleY);
		return this.buffer;
	}

	public abstract WritableRaster fetchRaster(int w, int h);

	public abstract void fillRaster(int x, int y,
			int fracX, int fracY, int w, int h,
			int srcW, int srcH, int stepXi, int stepXf,
			int stepYi, int stepYf, int biasXi, int biasXf,
			int biasYi, int biasYf);

	/**
	 * Blends four ARGB samples ordered top-left, top-right, bottom-left, bottom-right. The 31-bit
	 * fractions are cut to 12-bit weights, so the four coefficients sum to 4096 * 4096 = 2^24.
	 */
	public static int bilinearInterpolate(int rgb[],
			int xFrac, int yFrac) {
		int b = xFrac>>>19;
		int a = yFrac>>>19;
		// Channel sums may exceed Integer.MAX_VALUE but stay below 2^32 (at most 255 * 2^24 +
		// 2^23), so the final >>> 24 reads them as unsigned; adding 2^23 first rounds to nearest.
		int alpha = 0, red = 0, green = 0, blue = 0;
		// Weights per sample: rgb[0] gets (4096-a0)(4096-b0), rgb[1] (4096-a0)b0, rgb[2]
		// a0(4096-b0) and rgb[3] a0*b0. With xFrac 0, b0 is 0 and only rgb[0] and rgb[2] count.
		for (int ytab = 0; ytab < 4; ytab++) {
			int color = rgb[ytab];
			// the x weight alternates on every sample, the y weight on every second one
			b = (4096-b);

			if ((ytab & 1) == 0) {
				a = (4096-a);
			}

			// add into the pixel according to proportions
			int coef = a * b;
			if (coef != 0) {
				alpha += (color >>> 24) * coef;
				red += ((color >>> 16) & 0xff) * coef;
				green += ((color >>> 8) & 0xff) * coef;
				blue += (color & 0xff) * coef;
			}
		}

		// normalize results to the correct range
		return ((((alpha + (1 << 23)) >>> 24) << 24)
				| (((red + (1 << 23)) >>> 24) << 16)
				| (((green + (1 << 23)) >>> 24) << 8)
				| ((blue + (1 << 23)) >>> 24));
	}

	/**
	 * Returns a raster of at least w by h. For one of the two shared models it gives the cached
	 * spare if that is big enough, taking it out of its slot so no two contexts share it.
	 * Otherwise it builds a new raster compatible with srcRas, or with cm when srcRas is null.
	 */
	static synchronized WritableRaster obtainRaster(ColorModel cm, Raster srcRas, int w, int h)
	  {
	    WritableRaster ras = null;
	    if (ARGB_COLOR_MODEL == cm)
	    {
	      if (cachedArgbRaster != null)
	      {
	        ras = (WritableRaster)cachedArgbRaster.get();
	        if ((ras != null) && (ras.getWidth() >= w) && (ras.getHeight() >= h))
	        {
	          cachedArgbRaster = null;
	          return ras;
	        }
	      }
	      // Small requests get a 32 by 32 raster so the spare can later serve any small request.
	      if ((w <= 32) && (h <= 32))
	        w = h = 32;
	    }
	    else if (DEFAULT_COLOR_MODEL == cm)
	    {
	      if (cachedDefaultRaster != null)
	      {
	        ras = (WritableRaster)cachedDefaultRaster.get();
	        if ((ras != null) && (ras.getWidth() >= w) && (ras.getHeight() >= h))
	        {
	          cachedDefaultRaster = null;
	          return ras;
	        }
	      }
	      if ((w <= 32) && (h <= 32))
	        w = h = 32;
	    }
	    if (srcRas != null)
	      ras = srcRas.createCompatibleWritableRaster(w, h);
	    else
	      ras = cm.createCompatibleWritableRaster(w, h);
	    return ras;
	  }

	/**
	 * Keeps raster as the one spare for its model, replacing any earlier spare; rasters of other
	 * models are dropped and null is ignored.
	 */
	static synchronized void recycleRaster(ColorModel cm, Raster raster)
	  {
	    if (raster == null)
	      return;
	    if (ARGB_COLOR_MODEL == cm)
	    {
	      cachedArgbRaster = new WeakReference<Raster>(raster);
	    }
	    else if (DEFAULT_COLOR_MODEL == cm)
	    {
	      cachedDefaultRaster = new WeakReference<Raster>(raster);
	    }
	  }

	/**
	 * Same single-slot scheme without a model key; srcRas must be non-null because a fresh raster
	 * is always built from it.
	 */
	static synchronized WritableRaster obtainCachedRaster(Raster srcRas, int w, int h)
	  {
	    WritableRaster ras = null;
	    if (cachedRaster != null)
	    {
	      ras = (WritableRaster)cachedRaster.get();
	      if ((ras != null) && (ras.getWidth() >= w) && (ras.getHeight() >= h))
	      {
	        cachedRaster = null;
	        return ras;
	      }
	    }
	    if ((w <= 32) && (h <= 32))
	      w = h = 32;
	    return srcRas.createCompatibleWritableRaster(w, h);
	  }

	/**
	 * Replaces the model-free spare with raster; null is ignored.
	 */
	static synchronized void recycleCachedRaster(Raster raster)
	  {
	    if (raster == null)
	      return;
	    cachedRaster = new WeakReference<Raster>(raster);
	  }

	/**
	 * Paints from a whole source raster, which also serves as the tile for wrapping.
	 */
	static class ImagePaintContext extends TransformPaintContext {
		WritableRaster source;
		/**
		 * Chosen once by createContext from the rendering hints.
		 */
		boolean bilinear;

		public ImagePaintContext(WritableRaster source,
				ColorModel colorModel, AffineTransform xform, int dstW,
				boolean useInterpolation) {
			super(colorModel, xform, source.getWidth(), source.getHeight(),
					dstW);
			this.source = source;
			this.bilinear = useInterpolation;
		}

		public WritableRaster fetchRaster(int w, int h) {
			return TransformPaintContext.obtainRaster(colorModel, this.source,
					w, h);
		}

		public void fillRaster(int saveX, int saveY, int fracX8,
				int fracY8, int w, int h, int srcW, int srcH,
				int stepXi, int stepXf, int stepYi, int stepYf, int biasXi,
				int biasXf, int biasYi, int biasYf) {
			Object pixel = null;
			int x = saveX;
			int y = saveY;
			int fracX = fracX8;
			int fracY = fracY8;
			WritableRaster sourceTile = this.source;
			WritableRaster destTile = this.buffer;
			// One four-entry sample array per call, reused for every pixel; pixel is likewise
			// reused as the data-element buffer.
			int[] rgb = bilinear ? new int[4] : null;
			for (int i = 0; i < h; i++) {
				// Row start positions are copied so that the row steps below advance from this
				// row's origin, not from the end of the row.
				int tx = x;
				int ty = y;
				int tfracX = fracX;
				int tfracY = fracY;
				for (int j = 0; j < w; j++) {
					// positions beyond the source raster get a fixed pixel
					if ((tx < sourceTile.getWidth())
							&& (ty < sourceTile.getHeight())) {
						pixel = sourceTile.getDataElements(tx, ty, pixel);
						if (bilinear) {
							// Right and lower neighbours wrap to column or row 0 at the edge,
							// matching the tiling.
							int sx1 = tx + 1;
							if (sx1 >= srcW) {
								sx1 = 0;
							}
							int sy1 = ty + 1;
							if (sy1 >= srcH) {
								sy1 = 0;
							}
							rgb[0] = colorModel.getRGB(pixel);
							pixel = sourceTile.getDataElements(sx1, ty, pixel);
							rgb[1] = colorModel.getRGB(pixel);
							pixel = sourceTile.getDataElements(tx, sy1, pixel);
							rgb[2] = colorModel.getRGB(pixel);
							pixel = sourceTile.getDataElements(sx1, sy1, pixel);
							rgb[3] = colorModel.getRGB(pixel);
							int pixel8 = bilinearInterpolate(rgb, tfracX,
									tfracY);
							// Converts the blended ARGB value back to a data element of the colour
							// model before storing it.
							pixel = colorModel.getDataElements(pixel8, pixel);
						}
						destTile.setDataElements(j, i, pixel);
					} else {
						destTile.setDataElements(j, i,
								new byte[] { -1, -1, -1 });
					}
					// Fractions stay below 2^31 and each step adds less than that, so a sum
					// reaching 2^31 turns negative; masking clears the sign bit and the carry
					// moves one source pixel on.
					tfracX += stepXf;
					if (tfracX < 0.0D) {
						tfracX &= 2147483647;
						tx++;
					}
					tx += stepXi;
					// A position below srcW plus an integer step below srcW plus a carry stays
					// under 2 * srcW, so one subtraction rewraps it.
					if (tx >= srcW) {
						tx -= srcW;
					}
					tfracY += stepYf;
					if (tfracY < 0.0D) {
						tfracY &= 2147483647;
						ty++;
					}
					ty += stepYi;
					if (ty >= srcH) {
						ty -= srcH;
					}
				}
				// The row advance uses the shear-x and scale-y pairs with the same carry and wrap
				// rules.
				fracX += biasXf;
				if (fracX < 0.0D) {
					fracX &= 2147483647;
					x++;
				}
				x += biasXi;
				if (x >= srcW) {
					x -= srcW;
				}
				fracY += biasYf;
				if (fracY < 0.0D) {
					fracY &= 2147483647;
					y++;
				}
				y += biasYi;
				if (y >= srcH) {
					y -= srcH;
				}
			}
		}
	}
}
