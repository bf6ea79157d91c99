/*
 * Defines the fill kinds used to paint areas: solid color, picture, pattern, two-color gradient,
 * multi-stop linear and radial gradients, and a tile drawn from vector content. A caller gets a
 * fill from a static factory or a subclass constructor and then calls fillRect or fillPath with a
 * GraphicsContext. Most kinds build a java.awt.Paint in getPaint, set it on the context and fill,
 * and several save and restore the context's clip, paint or transform around that work. getType
 * gives each nested kind its own code from 0 to 6. The base class also holds a per-size image
 * cache, a scale pair, a name and a map of string attributes that every kind shares.
 */
package ralleza.office.dom.fill;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import office.dom.edf.EdfContainer2;
import ralleza.office.DocumentApi;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GradientMode;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.ImagePaint;
import ralleza.office.graphics.LinearGradientPaint;
import ralleza.office.graphics.PageUnit;
import ralleza.office.graphics.PaintProvider;
import ralleza.office.graphics.RadialGradientPaint;
import ralleza.office.util.RectangleUtils;
import ralleza.util.AWTTools;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填充
 */
public abstract class Fill implements PaintProvider, Cloneable {
    /**
     * One SolidFill instance returned to every caller of getDefaultFill, so calling setColor,
     * setScale or setAttribute on it changes what all those callers see.
     */
    public static final Fill DEFAULT	   = createSolid(Color2.DEFAULT_FILL);

    /**
     * initImageCache runs while this field is still null, so each instance starts with its own
     * empty HashMap. The keys are the size passed to getImage.
     */
    private Map<Integer, BufferedImage>         imageCache   = initImageCache();
    /**
     * Multipliers for the tile cell size; both start at 1, which leaves the size unchanged. Among
     * the nested kinds only PictureFill.getPaint reads them.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * 设置填充的缩放比例
     */
    public void setScale(float scaleX, float scaleY) {
        // No range check is made, so zero or negative values pass straight into the tile size that
        // PictureFill.getPaint builds.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * 返回填充的类别
     * @return int
     */
    public abstract int      getType();

    /**
     * Called from the field initialiser before any constructor body runs. The null check means a
     * later call returns the existing map instead of replacing it.
     */
    private Map<Integer, BufferedImage> initImageCache() {
        if (imageCache == null) {
            imageCache = new HashMap<Integer, BufferedImage>();
        }
        return imageCache;
    }

    /**
     * 创建默认的填充
     * @return Fill
     */
    public static Fill createDefault() {
        // Unlike DEFAULT, this returns a new instance on every call and uses INITIAL_FILL rather
        // than DEFAULT_FILL, so the caller can change it without affecting other users.
        return new SolidFill(Color2.INITIAL_FILL);
    }

    /** The shared default fill (DEFAULT). */
    public static Fill getDefaultFill() {
        return DEFAULT;
    }

    /**
     * 创建实心填充
     * @param color Color2
     * @return Fill
     */
    public static Fill createSolid(Color2 color) {
        return new SolidFill(color);
    }

    /**
     * 创建图片填充
     * @param picture EmbedImage
     * @return Fill
     */
    public static Fill createPicture(EmbedImage picture) {
        return new PictureFill(picture);
    }

    /**
     * 创建图案填充
     * @return Fill
     */
    public static Fill createPattern() {
        // The pattern starts null, so fillRect and fillPath return without drawing until
        // setPattern is called, and getPaint throws a NullPointerException when it dereferences
        // the pattern.
        return new PatternFill(null);
    }

    /**
     * 创建渐变填充
     * @return Fill
     */
    public static Fill createGradient() {
        // The new GradientFill has null start and end colors, angle 90 and type 0. Type 0 matches
        // no case in fillPath, so nothing is painted until setType chooses a value from 1 to 5.
        return new GradientFill();
    }

    public static Fill createLinearGradient() {
        // Colors, positions and both points start null. They must be supplied before getPaint or
        // fillPath, which read them without null checks.
        return new LinearGradientFill();
    }

    public static Fill createRadialGradient() {
        // Colors, positions, center and focus start null, and mapUnit starts at 0. They must be
        // set before getPaint or fillPath.
        return new RadialGradientFill();
    }

    /**
     * Base version ignores alpha and returns getPaint. RadialGradientFill overrides it to scale
     * its geometry by alpha.
     */
    public Paint getPaintAt(float alpha) {
        return getPaint();
    }

    private String name = null;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 用填充的方式，填入一个区域
     * @param gc GraphicsContext
     * @param rect IRectangle
     */
    public abstract void fillRect(GraphicsContext gc, IRectangle rect);

    /**
     * 用填充的方式，填入一个区域
     * @param gc GraphicsContext
     * @param rect GeneralPath
     */
    public abstract void fillPath(GraphicsContext gc, GeneralPath rect);

    /**
     * Images are cached per size, so each size is built once per instance. A null from
     * createImage is stored, but get() returns null again on the next call, so a null result is
     * rebuilt every time.
     */
    public BufferedImage getImage(int size) {
        BufferedImage value = imageCache.get(size);
        if (value == null) {
            value = createImage(size);
            imageCache.put(size, value);
        }
        return value;
    }

    /**
     * Fallback for kinds that do not build a preview image: it writes the class name to standard
     * error and returns null. None of the nested kinds override it, so getImage yields null for
     * each of them.
     */
    public BufferedImage createImage(int size) {
        System.err.println(this.getClass().getSimpleName() + "createImage(int type)方法要求子类自己实现!!!");
        return null;
    }

    public abstract String getDescription();

    /**
     * Created on the first setAttribute call. While it is null, getAttribute reports every name as
     * absent.
     */
    private Map<String, String> attributes = null;

    /** Sets a named text attribute of the fill; a null value removes it. */
    public void setAttribute(String name, String value) {
        if (attributes == null) {
            attributes = new HashMap<String, String>();
        }
        if (value == null) {
            // Removing a name that was never set leaves the map unchanged, so a null value on a
            // fresh fill only creates an empty map.
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public String getAttribute(String name) {
        return attributes == null ? null : attributes.get(name);
    }

    /**
     * Same lookup as getAttribute; returns null for an unknown name or when no attribute was ever
     * set.
     */
    public String getAttributeValue(String name) {
        return getAttribute(name);
    }

    /** The description is made from the fill's settings; a set text is kept as the attribute "description". */
    public void setDescription(String value) {
        setAttribute("description", value);
    }

    /**
     * 纯色填充
     */
    public static class SolidFill extends Fill {
        /**
         * May hold null. fillRect and fillPath pass it to setColorEntry unchanged, while getPaint
         * calls toColor on it and so needs it non-null.
         */
        private Color2 color;

        public SolidFill(Color2 color) {
            this.color = color;
        }

        public Color2 getColor() {
            return this.color;
        }

        public void setColor(Color2 color) {
            this.color = color;
        }

        public int getType() {
            return 0;
        }

        public void fillRect(GraphicsContext gc, IRectangle r) {
            // The color stays set on gc after the call; this kind restores neither the color nor
            // the paint.
            gc.setColorEntry(this.color);
            gc.fillRectShape(AWTTools.getRectangle2D(r));
        }

		public String getDescription() {
			return "颜色填充:" + Color2.toDisplayString(getColor());
        }

        public void fillPath(GraphicsContext gc, GeneralPath rect) {
            gc.setColorEntry(this.color);
            gc.fillPath(rect);
        }

        /**
         * A new Color is made on every call, so a later setColor takes effect at the next
         * getPaint.
         */
        public Paint getPaint() {
            return color.toColor();
        }
    }

    /**
     * 位图填充
     */
    public static class PictureFill extends Fill {
        /**
         * Every drawing method and getPaint dereferences this without a null check, so it must be
         * set before the fill is drawn.
         */
        private EmbedImage picture;
        private String       imageName;
        private String       imageType;
        /**
         * Chooses the drawing path. 0 fills with a repeating ImagePaint, 4 draws the image once at
         * a position taken from the offsets, and 8 scales the whole image onto the target bounds.
         * Any other value draws nothing. The default is 8.
         */
        private byte             tileMode = 8;
        /**
         * In tile mode 0 the two offsets are the width and height of one image cell. In mode 4
         * they are subtracted from the area size to place the image.
         */
        private float        offsetX;
        private float        offsetY;

        public PictureFill(EmbedImage picture) {
            this.picture = picture;
        }

        public PictureFill(EmbedImage picture, byte tileMode) {
            this.picture = picture;
            this.tileMode = tileMode;
        }

        public EmbedImage getPicture() {
            return this.picture;
        }

        public void setPicture(EmbedImage picture) {
            this.picture = picture;
        }

        public String getImageName() {
            return this.imageName;
        }

        public void setImageName(String name) {
            this.imageName = name;
        }

        public String getImageType() {
            return this.imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public int getTileMode() {
            return this.tileMode;
        }

        public void setTileMode(int tileMode) {
            // The int is narrowed to a byte, so values outside -128 to 127 wrap around; for
            // example, 260 is stored as 4.
            this.tileMode = (byte) tileMode;
        }

        public int getType() {
            return 1;
        }

        public String getDescription() {
            return "图片填充";
        }

        /**
         * Nothing is drawn unless getImage returns a BufferedImage. A null picture fails on the
         * first call.
         */
        public void fillRect(GraphicsContext gc, IRectangle r) {
            EmbedImage p = this.getPicture();
            RenderedImage image = p.getImage();
            if (image instanceof BufferedImage) {
                BufferedImage bimage = (BufferedImage) image;
                // Mode 0 here uses the raw offsets as the cell size, without the scaleX and scaleY
                // factors that getPaint applies.
                if (this.tileMode == 0) {
                    gc.setPaint(new ImagePaint(bimage, new Rectangle2D.Float(0, 0, this.offsetX, offsetY)));
                    gc.fillRectShape(AWTTools.getRectangle2D(r));
                } else if (tileMode == 4) {
                    float x = this.offsetX;
                    float y = this.offsetY;
                    // The existing clip is saved so that the temporary clip, which is the target
                    // truncated to whole units, can be undone after the image is drawn.
                    Shape clip = gc.getClip();
                    gc.clipPath(new GeneralPath(new Rectangle2D.Float((float) (int) r.getX(), (float) (int) r.getY(), (float) (int) r.getWidth(), (float) (int) r.getHeight())));
                    // The image's top-left corner is moved in by half the space left after the
                    // offsets. A target at x 10 with width 100 and offsetX 40 places the image at
                    // 10 + (100 - 40) / 2 = 40.
                    gc.drawImage(bimage, (int) (r.getX() + (r.getWidth() - x) / 2),
                                 (int) (r.getY() + (r.getHeight() - y) / 2));
                    gc.setClip(clip);
                } else if (this.tileMode == 8) {
                    // Stretches the whole source image, from 0,0 to the EmbedImage's stored width
                    // and height, onto the target's corners truncated to int.
                    gc.drawImageRegion(bimage, (int) r.getLeft(), (int) r.getTop(),
                    				(int) r.getRight(), (int) r.getBottom(),
                    				0, 0, p.getImageWidth(), p.getImageHeight());
                }
            }
        }

        public void fillPath(GraphicsContext gc, GeneralPath rect) {
            // The caller's paint is saved because mode 0 replaces it; it is restored at the end
            // whichever mode ran.
            Paint saveP = gc.getPaint();
            EmbedImage p = this.getPicture();
            RenderedImage image = p.getImage();
            if (this.tileMode == 0) {
                // Mode 0 saves the transform before drawing and sets it back afterwards. Mode 0
                // does not require a BufferedImage here, but getPaint casts the image to
                // BufferedImage.
                AffineTransform at = gc.getTransform();
                gc.setPaint(this.getPaint());
                gc.fillPath(rect);
                gc.setTransform(at);
            } else if (this.tileMode == 4) {
                if (image instanceof BufferedImage) {
                    BufferedImage bimage = (BufferedImage) image;
                    float x = this.offsetX;
                    float y = this.offsetY;
                    Shape clip = gc.getClip();
                    // Clipping to the path keeps the image inside a non-rectangular shape. The
                    // bounding box below only decides where the image is placed.
                    gc.clipPath(rect);

                    // getBounds gives the path's integer bounding box, so the centring works in
                    // whole units.
                    Rectangle area = rect.getBounds();
                    gc.drawImage(bimage, (int) (area.getX() +
                                                      (area.getWidth() - x) / 2),
                                 (int) (area.getY() +
                                        (area.getHeight() - y) / 2));
                    gc.setClip(clip);
                }
            } else if (tileMode == 8) {
                if (image instanceof BufferedImage) {
                    BufferedImage bimage = (BufferedImage) image;
                	// The source region uses the size stored in the EmbedImage, not the pixel size
                	// of the BufferedImage itself.
                	int width = p.getImageWidth();
                	int height = p.getImageHeight();
                	Shape clip = gc.getClip();
                    gc.clipPath(rect);

                    Rectangle area = rect.getBounds();
                    // The destination runs from the bounds origin to the origin plus the size,
                    // which is the far corner of the bounding box.
                    gc.drawImageRegion(bimage, (int) area.getX(), (int) area.getY(),
                    				(int) (area.getWidth() + area.getX()),
                    				(int) (area.getHeight() + area.getY()),
                    				0, 0, width, height);
                    gc.setClip(clip);
                }
            }
            gc.setPaint(saveP);

        }

        public float getOffsetX() {
            return this.offsetX;
        }

        public void setOffsetX(float offsetX) {
            this.offsetX = offsetX;
        }

        public float getOffsetY() {
            return this.offsetY;
        }

        public void setOffsetY(float offsetY) {
            this.offsetY = offsetY;
        }

        /**
         * Only tile mode 0 yields a paint. Every other mode returns null. The tile cell is the
         * offset multiplied by the fill scale: offsetX=20 with scaleX=1.5 gives a 30-wide cell.
         * The cast throws ClassCastException if getImage returns a RenderedImage that is not a
         * BufferedImage.
         */
        public Paint getPaint() {
            BufferedImage image = (BufferedImage) this.getPicture().getImage();
            if (this.tileMode == 0) {
                return new ImagePaint(image,
                                      new Rectangle2D.Float(0, 0, offsetX * scaleX, offsetY * scaleY));
            }
            return null;

        }

    }

    /**
     * 图案填充
     */
    public static class PatternFill extends Fill {
        /**
         * When this is null, fillRect and fillPath return without drawing anything.
         */
        private LineArt pattern;
        /**
         * Handed to the pattern's createImage together with backColor, in the order back color
         * first and then fore color.
         */
        private Color2            foreColor;
        private Color2            backColor;

        public PatternFill(LineArt pattern) {
            this.pattern = pattern;
        }

        public PatternFill(LineArt pattern, Color2 foreColor, Color2 backColor) {
            this(pattern);
            this.foreColor = foreColor;
            this.backColor = backColor;
        }

        public Color2 getBackColor() {
            return this.backColor;
        }

        public void setBackColor(Color2 backColor) {
            this.backColor = backColor;
        }

        public void setForeColor(Color2 foreColor) {
            this.foreColor = foreColor;
        }

        public void setPattern(LineArt pattern) {
            this.pattern = pattern;
        }

        public int getType() {
            return 2;
        }

        public void fillRect(GraphicsContext gc, IRectangle r) {
            if (this.pattern == null) {
                return;
            }
            // getPaint builds a new pattern image on every call, so nothing is cached between
            // fills.
            gc.setPaint(getPaint());
            gc.fillRectangle(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }

        public void fillPath(GraphicsContext gc, GeneralPath rect) {
            if (this.pattern == null) {
                return;
            }
            gc.setPaint(getPaint());
            gc.fillPath(rect);
        }

        public String getDescription() {
			return "图案填充";
        }

        public Paint getPaint() {
            // The anchor rectangle starts at 0,0 and has the image's own pixel size. The cell
            // therefore does not follow the position of the filled area and is not scaled by
            // scaleX or scaleY.
            BufferedImage image = pattern.createImage(backColor, foreColor);
            return new ImagePaint(image, new Rectangle(0, 0, image.getWidth(),
                    image.getHeight()));
        }

		public Color2 getForeColor() {
			return foreColor;
		}

		public LineArt getPattern() {
			return pattern;
		}

    }

    /**
     * 渐变填充
     */
    public static class GradientFill extends Fill {
        /**
         * Both colors must be set before fillPath draws type 1 or 3, which call toColor on them,
         * and before any of the alpha getters or setters is used.
         */
        private Color2     startColor;
        private Color2     endColor;
        /**
         * startPointOf and endPointOf give positions only for 0, 45, 90 and 315, and leave both
         * points at 0,0 for any other angle. fillSplitGradient draws only for 0, 45 and 90.
         */
        private int        angle   = 90;
        private int        boundary = 100;
        /**
         * Selects the fillPath branch from 1 to 5. Values outside that range match no case and
         * leave the area unpainted.
         */
        private byte       type;
        private int        seedX;
        private int        seedY;

        public int getBoundary() {
            return this.boundary;
        }

        public void setBoundary(int boundary) {
            this.boundary = boundary;
        }

        public int getAngle() {
            return angle;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public int getEndAlpha() {
            // Converts the 0 to 255 alpha to a percentage with integer division, which rounds
            // down; alpha 128 gives 12800 / 255 = 50.
            return this.endColor.alpha * 100 / 255;
        }

        public void setEndAlpha(int endAlpha) {
            // Writes into the endColor object itself, so any other holder of that Color2 sees the
            // change. The conversion rounds down: setEndAlpha(50) stores 127, which getEndAlpha
            // then reads as 49.
            this.endColor.alpha = endAlpha * 255 / 100;
        }

        public Color2 getEndColor() {
            return endColor;
        }

        public void setEndColor(Color2 endColor) {
            this.endColor = endColor;
        }

        public byte getGradientType() {
            return this.type;
        }

        public void setType(int type) {
            // Narrowed to a byte, so only the low 8 bits of the argument are kept.
            this.type = (byte) type;
        }

        public int getSeedX() {
            return this.seedX;
        }

        public void setSeedX(int seedX) {
            this.seedX = seedX;
        }

        /**
         * The seed's y position. It is separate from getEndAlpha, which reads
         * endColor.
         */
        public int getSeedY() {
            return this.seedY;
        }

        public void setSeedY(int seedY) {
            this.seedY = seedY;
        }

        /**
         * Reads startColor's alpha as a percentage. It is separate from the raw seedX field
         * returned by getSeedX. Throws if startColor is null.
         */
        public int getStartAlpha() {
            return this.startColor.alpha * 100 / 255;
        }

        public void setStartAlpha(int startAlpha) {
            // Uses the same rounding-down conversion as setEndAlpha and likewise changes the
            // shared startColor object.
            this.startColor.alpha = startAlpha * 255 / 100;
        }

        public Color2 getStartColor() {
            return startColor;
        }

        public void setStartColor(Color2 startColor) {
            this.startColor = startColor;
        }

        /**
         * Works on the path's integer bounding box. Angles 0 and 90 start at the top centre, 45 at
         * the top-left corner and 315 at the top-right corner. A box at 10,20 of size 100x50 with
         * angle 0 starts at 60,20. Angle 90 truncates the centre x to an int, while angle 0 keeps
         * any half unit.
         */
        public Point2D startPointOf(GeneralPath rect) {
            Rectangle r = rect.getBounds();
            double x = 0;
            double y = 0;
            if (angle == 0) {
                x = r.getCenterX();
                y = r.getY();
            } else if (angle == 90) {
                x = (int) r.getCenterX();
                y = (int) r.getY();
            } else if (angle == 45) {
                x = r.getX();
                y = r.getY();
            } else if (angle == 315) {
                x = r.getMaxX();
                y = r.getY();
            }
            return new Point2D.Double(x, y);
        }

        /**
         * Gives the point that pairs with startPointOf. For the 100x50 box at 10,20, angle 0 ends
         * at the bottom centre 60,70, which makes a vertical gradient, and angle 90 ends at the
         * top-right corner 110,20. Angles 45 and 315 use extents built from the short side, the
         * long side and the diagonal, with separate formulas for wide and tall boxes.
         */
        public Point2D endPointOf(GeneralPath rect) {
            Rectangle r = rect.getBounds();
            // An empty box has a zero diagonal, so the ratios below become NaN for 45 and 315.
            // Angles 0 and 90 do not use them.
            double diagonal = Math.sqrt(Math.pow(r.getWidth(), 2) + Math.pow(r.getHeight(), 2));
            double side1 = 0;
            double side2 = 0;
            if (r.getWidth() >= r.getHeight()) {
                side1 = r.getHeight();
                side2 = r.getWidth();
            } else {
                side1 = r.getWidth();
                side2 = r.getHeight();
            }
            // Math.sin is applied to the plain ratio of short side to diagonal. For a 100x50 box
            // the diagonal is about 111.8, alpha is sin(0.447), about 0.432, trapezoid is about
            // 0.387, extent1 is about 19.3 and extent2 about 38.7.
            double alpha = Math.sin(side1 / diagonal);
            double trapezoid = alpha * r.getWidth() / diagonal;
            double extent1 = side1 * trapezoid;
            double extent2 = side2 * trapezoid;
            double x = 0;
            double y = 0;

            if (angle == 0) {
                x = (int) r.getCenterX();
                y = (int) r.getMaxY();
            } else if (angle == 90) {
                x = (int) r.getMaxX();
                y = (int) r.getY();
            } else if (angle == 45) {
                if (r.getWidth() >= r.getHeight()) {
                    x = r.getX() + 2 * extent1;
                    y = r.getY() + 2 * extent2;
                } else {
                    x = r.getX() + 2 * r.getWidth() - extent1;
                    y = r.getY() + 2 * (r.getWidth() - extent1) * alpha;
                }
            } else if (angle == 315) {
                if (r.getWidth() >= r.getHeight()) {
                    x = r.getMaxX() - 2 * extent1;
                    y = r.getY() + 2 * extent2;
                } else {
                    x = r.getX() - r.getWidth() + extent1;
                    y = r.getY() + 2 * (r.getWidth() - extent1) * alpha;
                }

            }
            return new Point2D.Double(x, y);
        }

        public int getType() {
            return 3;
        }

        public String getDescription() {
            return "渐变填充";
        }

        /**
         * Builds a closed four-corner path so that rectangles go through fillPath and get the same
         * saving and restoring of clip and paint.
         */
        public void fillRect(GraphicsContext gc, IRectangle r) {
            GeneralPath path = new GeneralPath();
            path.moveTo(r.getLeft(), r.getTop());
            path.lineTo(r.getRight(), r.getTop());
            path.lineTo(r.getRight(), r.getBottom());
            path.lineTo(r.getLeft(), r.getBottom());
            path.closePath();
            this.fillPath(gc, path);
        }

        public void fillPath(GraphicsContext gc, GeneralPath rect) {
            // The clip and paint are saved before the branch because the helpers set a
            // GradientPaint on gc. Both are put back whichever branch ran.
            Shape clip = gc.getClip();
            Paint paint = gc.getPaint();
            switch (this.type) {
                case 1:
                    fillSingleGradient(gc, rect);
                    break;
                case 2:
                    fillReverseGradient(gc, rect);
                    break;
                case 3:
                    fillSplitGradient(gc, rect);
                    break;
                case 4:
                    fillReverseSplitGradient(gc, rect);
                    break;
                case 5:
                    fillSpinGradient(gc, rect);
                    break;
                default:
            }
            gc.setPaint(paint);
            gc.setClip(clip);
        }

        private void fillReverseSplitGradient(GraphicsContext gc, GeneralPath rect) {
        }

        private void fillReverseGradient(GraphicsContext gc, GeneralPath rect) {
        }

        /**
         * 填充分割渐变
         * @param gc GraphicsContext
         * @param rect GeneralPath
         */
        private void fillSplitGradient(GraphicsContext gc, GeneralPath rect) {
            // Draws two mirrored halves. The first runs from the start color to the end color up
            // to the middle, and the second from the end color back to the start color, so the
            // start color sits at both outer edges. Each second half begins one unit before the
            // middle, so the two fills overlap by one unit.
            GradientPaint paint = null;
            // Uses the float bounds converted to an IRectangle. The gradient anchors are truncated
            // to int, but the half sizes stay as floats.
            IRectangle area = RectangleUtils.toIRectangle(rect.getBounds2D());
            GeneralPath path = new GeneralPath();

            if (angle == 0) {
                // Angle 0 splits the area along y, with both paint ends on the left edge so the
                // color changes only vertically. For top 0 and height 80, the first half covers 0
                // to 40 and the second half starts at 39.
                paint = new GradientPaint((int) area.getLeft(),
                              (int) area.getTop(),
                              this.getStartColor().toColor(),
                              (int) area.getLeft(),
                              (int) area.getTop() + area.getHeight() / 2f,
                              this.getEndColor().toColor(), false);
                gc.setPaint(paint);
                path.moveTo(area.getLeft(), area.getTop());
                path.lineTo(area.getRight(), area.getTop());
                path.lineTo(area.getRight(), area.getTop() +
                            area.getHeight() / 2f);
                path.lineTo(area.getLeft(), area.getTop() +
                            area.getHeight() / 2f);
                path.closePath();
                gc.fillPath(path);

                paint = new GradientPaint((int) area.getLeft(),
                                          (int) area.getTop() +
                                          area.getHeight() / 2f,
                                          this.getEndColor().toColor(),
                                          (int) area.getLeft(),
                                          (int) area.getBottom(),
                                          this.getStartColor().toColor(), false);
                gc.setPaint(paint);
                path.reset();
                path.moveTo(area.getLeft(),
                            area.getTop() + area.getHeight() / 2f - 1);
                path.lineTo(area.getRight(),
                            area.getTop() + area.getHeight() / 2f - 1);
                path.lineTo(area.getRight(), area.getBottom());
                path.lineTo(area.getLeft(), area.getBottom());
                path.closePath();
                gc.fillPath(path);
            }
            if (angle == 90) {
                // Angle 90 makes the same split along x: the left half goes from start to end and
                // the right half from end to start.
                paint = new GradientPaint((int) area.getLeft(),
                                          (int) area.getTop(),
                                          this.getStartColor().toColor(),
                                          (int) area.getLeft() +
                                          area.getWidth() / 2f,
                                          (int) area.getTop(),
                                          this.getEndColor().toColor(), false);
                gc.setPaint(paint);
                path.moveTo(area.getLeft(), area.getTop());
                path.lineTo(area.getLeft() + area.getWidth() / 2f,
                            area.getTop());
                path.lineTo(area.getLeft() + area.getWidth() / 2f,
                            area.getBottom());
                path.lineTo(area.getLeft(), area.getBottom());
                path.closePath();
                gc.fillPath(path);

                paint = new GradientPaint((int) area.getLeft() +
                                          area.getWidth() / 2f,
                                          (int) area.getTop(),
                                          this.getEndColor().toColor(),
                                          (int) area.getRight(),
                                          (int) area.getTop(),
                                          this.getStartColor().toColor(), false);
                gc.setPaint(paint);
                path.reset();
                path.moveTo(area.getLeft() + area.getWidth() / 2f - 1,
                            area.getTop());
                path.lineTo(area.getRight(), area.getTop());
                path.lineTo(area.getRight(), area.getBottom());
                path.lineTo(area.getLeft() + area.getWidth() / 2f - 1,
                            area.getBottom());
                path.closePath();
                gc.fillPath(path);
            }
            if (angle == 45) {
                // At angle 45 the first paint runs diagonally from the top-left corner to the
                // centre. Both halves are still cut vertically at half the width, as for angle 90,
                // and the second half uses a horizontal paint.
                paint = new GradientPaint((int) area.getLeft(),
                                          (int) area.getTop(),
                                          this.getStartColor().toColor(),
                                          (int) area.getLeft() +
                                          area.getWidth() / 2f,
                                          (int) area.getTop() +
                                          area.getHeight() / 2f,
                                          this.getEndColor().toColor(), false);
                gc.setPaint(paint);
                path.moveTo(area.getLeft(), area.getTop());
                path.lineTo(area.getLeft() + area.getWidth() / 2f,
                            area.getTop());
                path.lineTo(area.getLeft() + area.getWidth() / 2f,
                            area.getBottom());
                path.lineTo(area.getLeft(), area.getBottom());
                path.closePath();
                gc.fillPath(path);

                paint = new GradientPaint((int) area.getLeft() +
                                          area.getWidth() / 2f,
                                          (int) area.getTop(),
                                          this.getEndColor().toColor(),
                                          (int) area.getRight(),
                                          (int) area.getTop(),
                                          this.getStartColor().toColor(), false);
                gc.setPaint(paint);
                path.reset();
                path.moveTo(area.getLeft() + area.getWidth() / 2f - 1,
                            area.getTop());
                path.lineTo(area.getRight(), area.getTop());
                path.lineTo(area.getRight(), area.getBottom());
                path.lineTo(area.getLeft() + area.getWidth() / 2f - 1,
                            area.getBottom());
                path.closePath();
                gc.fillPath(path);
            }
            if (angle == 135) {
            }
        }

        private void fillSpinGradient(GraphicsContext gc, GeneralPath rect) {

        }

        /**
         * 填充单向渐变
         * @param gc GraphicsContext
         * @param rect GeneralPath
         */
        private void fillSingleGradient(GraphicsContext gc,
                                        GeneralPath rect) {
            // The start and end points come from startPointOf and endPointOf on the same path and
            // are truncated to int. The acyclic GradientPaint holds the two end colors beyond
            // those points.
            GradientPaint paint = null;
            Point2D p1 = this.startPointOf(rect);
            double x1 = p1.getX();
            double y1 = p1.getY();
            p1 = this.endPointOf(rect);
            double x2 = p1.getX();
            double y2 = p1.getY();
            paint = new GradientPaint( (int) x1, (int) y1, this.getStartColor().toColor(),
                                      (int) x2, (int) y2, this.getEndColor().toColor(),
                                      false);
            gc.setPaint(paint);
            gc.fillPath(rect);
        }

        /**
         * Returns null. This kind paints inside fillPath instead, so callers that use only
         * getPaint receive no paint from it.
         */
        public Paint getPaint() {
            return null;
        }
    }

    /**
     * 横式、纵式渐变填充的定义
     *
     */
    public static class LinearGradientFill extends Fill implements DocumentApi.PathElement {

        public String getDescription() {
            return "版式轴向渐变";
        }

        public int getType() {
            return 4;
        }

        /**
         * Fills with the gradient paint alone. The extend strips and the band clip that fillPath
         * adds are not applied here.
         */
        public void fillRect(GraphicsContext gc, IRectangle r) {
            gc.setPaint(this.getPaint());
            gc.fillRectShape(AWTTools.getRectangle2D(r));
        }

        public void fillPath(GraphicsContext gc, GeneralPath rect) {
            // r is the path's integer bounding box. The extend strips are laid out along x only,
            // using the start and end x, and each spans the full box height.
            Rectangle r = rect.getBounds();
            // Bit 2 of extend: when the end point lies left of the box's right edge, the strip
            // from endPoint.x to that edge is filled with the last color. For a box from x 0 to
            // 200 and an end x of 150, x 150 to 200 is filled. The strip uses fillRectangle, so it
            // is not cut to the path.
            if ((this.getExtend() & 2) == 2) {
                if (this.getEndPoint().getX() < r.getMaxX()) {
                    gc.setPaint((Paint) this.getLastColor().toColor());
                    gc.fillRectangle(this.getEndPoint().getX(), r.getMinY(),
                                r.getMaxX() - this.getEndPoint().getX(),
                                r.getHeight());
                }
            }
            // Bit 1 does the same on the left: the strip from the box's left edge to startPoint.x
            // gets the first color.
            if ((this.getExtend() & 1) == 1) {
                if (this.getStartPoint().getX() > r.getMinX()) {
                    gc.setPaint((Paint) this.getFirstColor().toColor());
                    gc.fillRectangle(r.getMinX(), r.getMinY(),
                                this.getStartPoint().getX() - r.getMinX(),
                                r.getHeight());
                }
            }
            Shape clip = gc.getClip();
            // The band is clipped only when gc has no clip.
            if (clip == null) {
                // The band reaches from the start x to the end x over the box height. With both
                // extend bits set and both points inside the box, the two solid strips and this
                // band together cover the whole box width.
                gc.clipPath(new GeneralPath(new Rectangle2D.Double(this.getStartPoint().
                        getX(), r.getMinY(), this.getEndPoint().getX() -
                        this.getStartPoint().getX(), r.getHeight())));
            }
            gc.setPaint(this.getPaint());
            gc.fillPath(rect);
            // Puts back the clip saved above, which is null when this method added the band clip.
            // The paint is left as the gradient.
            gc.setClip(clip);
        }

        /**
         * Built from colors on the first getPaint and never rebuilt, so colors added after that
         * call are not drawn.
         */
        private Color[] colorCache = null;

        private Color[] buildColors() {
            if (colorCache == null) {
                colorCache = new Color[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    colorCache[i] = (colors.get(i)).toColor();
                }
            }
            return colorCache;
        }

        private float[] offsetCache = null;

        /**
         * Normalises positions in place and then caches them. A negative first entry becomes 0, a
         * negative last entry becomes 1, and runs of negative entries between two non-negative
         * ones are filled in linearly. Positions must have been added, because a null list fails
         * at size().
         */
        private float[] buildOffsets() {
            if (offsetCache == null) {
                int f0o = 0; // first offset occur
                float f0 = 0.0f;
                // Worked trace: [-1, -1, 0.5, -1, 1] becomes [0, 0.25, 0.5, 0.75, 1]. The first
                // entry is set to 0, then 0.5 fills index 1 using a step of 0.25, and then 1 fills
                // index 3 using a step of 0.25.
                for (int i = 0; i < positions.size(); i++) {
                    float pos = (positions.get(i));
                    if (pos < 0) {
                        if (i == 0) {
                            positions.set(0, 0.0f);
                            f0o = 0;
                            f0 = 0.0f;
                        } else if (i == positions.size() - 1) {
                            positions.set(positions.size() - 1, 1.0f);
                        }
                    } else {
                        if (f0o < i - 1) {
                            float step = (pos - f0) / (i - f0o);
                            for (int j = f0o; j < i; j++) {
                                positions.set(j, f0 + (j - f0o) * step);
                            }
                        }
                        f0o = i;
                        f0 = pos;
                    }
                }
                // re-adjuste.
                float last = 0.0f;
                boolean valid = true;
                // Each entry is compared with zero, and if any is below it the whole list is
                // respaced evenly. [0, -1, -1] becomes [0, -1, 1] after the first pass and so ends
                // as [0, 0.5, 1].
                for (int i = 0; i < positions.size(); i++) {
                    if ((positions.get(i)) < last) {
                        valid = false;
                        break;
                    }
                }
                if (!valid) {
                    // Even spacing puts entry i at i / (n - 1), so four entries get 0, 1/3, 2/3
                    // and 1.
                    float step = 1.0f / (positions.size() - 1);
                    for (int i = 0; i < positions.size(); i++) {
                        positions.set(i, step * i);
                    }
                }

                // The list itself was changed, so getPositions afterwards returns the normalised
                // values. The array is never rebuilt.
                this.offsetCache = new float[positions.size()];
                for (int i = 0; i < positions.size(); i++) {
                    offsetCache[i] = (positions.get(i));
                }
            }
            return this.offsetCache;
        }

        /**
         * Entry i of colors is paired with entry i of positions when the two cached arrays are
         * handed to LinearGradientPaint.
         */
        private List<Color2> colors;
        private List<Float> positions;
        /**
         * The gradient axis. getPaint reads both points without null checks, and fillPath uses
         * their x values for the extend strips and the band clip.
         */
        private Point2D              startPoint;
        private Point2D              endPoint;
        /**
         * In getPaint, 1 selects REPEAT and 2 selects REFLECT. Any other value leaves NO_CYCLE.
         */
        private byte                 mode = 0;
        /**
         * Extend 0 together with an angle of -1 (the default) forces a gradient with no
         * cycling, whatever the mode is.
         */
        private byte                 extend = 0;
        private float                angle = -1f;

        public LinearGradientFill() {

        }

        public List<Color2> getColors() {
            return colors;
        }

        /**
         * A color added after the first getPaint does not reach drawing, because colorCache has
         * already been built.
         */
        public void addColor(Color2 color) {
            if (this.colors == null) {
                colors = new ArrayList<Color2>(2);
            }
            this.colors.add(color);
        }

        public Point2D getEndPoint() {
            return this.endPoint;
        }

        public void setEndPoint(Point2D endPoint) {
            this.endPoint = endPoint;
        }

        public byte getExtend() {
            return extend;
        }

        public void setExtend(byte extend) {
            this.extend = extend;
        }

        public byte getMode() {
            return mode;
        }

        public void setMode(byte mode) {
            this.mode = mode;
        }

        public float getAngle() {
            return angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public List<Float> getPositions() {
            return positions;
        }

        /**
         * Negative values are accepted here and are replaced by buildOffsets.
         */
        public void addPosition(float position) {
            if (this.positions == null) {
                this.positions = new ArrayList<Float>(2);
            }
            this.positions.add(position);
        }

        public Point2D getStartPoint() {
            return this.startPoint;
        }

        public void setStartPoint(Point2D startPoint) {
            this.startPoint = startPoint;
        }

        // some helper methods.
        public Color2 getFirstColor() {
            // Returns null when no color was added. In that case fillPath fails on toColor if the
            // matching extend bit is set.
            if (this.colors == null) {
                return null;
            }
            return this.colors.get(0);
        }

        public Color2 getLastColor() {
            if (this.colors == null) {
                return null;
            }
            return this.colors.get(this.colors.size() - 1);
        }

        /**
         * Creates a new LinearGradientPaint on every call. Only the offset and color arrays are
         * reused between calls.
         */
        public Paint getPaint() {
            float offsets[] = this.buildOffsets();
            Color colors[] = this.buildColors();
            GradientMode.CycleMethod cycleMode = GradientMode.NO_CYCLE;
            if (this.mode == 2) {
                cycleMode = GradientMode.REFLECT;
            }
            if (this.mode == 1) {
                cycleMode = GradientMode.REPEAT;
            }

            if (this.extend == 0 && this.angle == -1.0F) {
                cycleMode = GradientMode.NO_CYCLE;
            }
            // startPoint and endPoint must be set; they are read without null checks and narrowed
            // to float.
            float x1 = (float) startPoint.getX();
            float y1 = (float) startPoint.getY();
            float x2 = (float) endPoint.getX();
            float y2 = (float) endPoint.getY();

            return new LinearGradientPaint(x1, y1, x2, y2, offsets, colors,
                                           cycleMode, this.angle, this.
                    extend);
        }
    }

    public static class RadialGradientFill extends Fill implements DocumentApi.TextElement {

        public String getDescription() {
            return "版式径向渐变";
        }

        public int getType() {
            return 5;
        }

        /**
         * Paints the gradient alone, without the extend fills or the elliptical clip that fillPath
         * uses.
         */
        public void fillRect(GraphicsContext gc, IRectangle r) {
            gc.setPaint(this.getPaint());
            gc.fillRectShape(AWTTools.getRectangle2D(r));
        }

        /**
         * Flip bit 2 first fills the whole path in the last color. Bit 1 fills a disc around
         * the center with radiusStart in the first color. After that, the gradient is drawn
         * through an elliptical clip around the focus point, and the earlier clip is restored at
         * the end.
         */
        public void fillPath(GraphicsContext gc,
                             GeneralPath rect) {
            if ((this.getExtend() & 2) == 2) {
                gc.setPaint((Paint) this.getLastColor().toColor());
                gc.fillPath(rect);
            }
            if ((this.getExtend() & 1) == 1) {
                gc.setPaint((Paint) this.getFirstColor().toColor());
                // The disc's box is the center minus radiusStart, with a side of twice
                // radiusStart. A center of 50,50 and radiusStart 10 give an oval at 40,40 of size
                // 20x20.
                gc.fillOval(this.getCenterPoint().getX() -
                            this.getRadiusStart(),
                            this.getCenterPoint().getY() -
                            this.getRadiusStart(), this.getRadiusStart() * 2,
                            this.getRadiusStart() * 2);
            }

            gc.setPaint(this.getPaint());

            // Saved after the extend fills, which draw under the caller's clip, so only the
            // gradient fill is limited to the ellipse.
            Shape clip = gc.getClip();

            // Create an elliptical clip region
            GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
            // The ellipse is centred on the focus point, not on the center point, and uses the
            // outer radius. Focus 60,50 with radius 30 gives a circle spanning x 30 to 90.
            path.append(new Ellipse2D.Double(this.getFocusPoint().getX() -
                                             this.getRadius(),
                                             this.getFocusPoint().getY() -
                                             this.getRadius(),
                                             this.getRadius() * 2,
                                             this.getRadius() * 2), false);

            // Clip using the elliptical region and fill
            gc.clipPath(path);
            gc.fillPath(rect);

            gc.setClip(clip);
        }

        /**
         * Same one-time cache as in LinearGradientFill: it is filled on the first getPaint or
         * getPaintAt and ignores colors added later.
         */
        private Color[] colorCache = null;

        private Color[] buildColors() {
            if (colorCache == null) {
                colorCache = new Color[colors.size()];
                for (int i = 0; i < colors.size(); i++) {
                    colorCache[i] = (this.colors.get(i)).toColor();
                }
            }
            return colorCache;
        }

        private float[] offsetCache = null;

        /**
         * Same in-place normalisation as LinearGradientFill.buildOffsets, writing boxed Float
         * values back into positions.
         */
        private float[] buildOffsets() {
            if (offsetCache == null) {
                int f0o = 0; // first offset occur
                float f0 = 0.0f;
                for (int i = 0; i < positions.size(); i++) {
                    float pos = positions.get(i).floatValue();
                    if (pos < 0) {
                        if (i == 0) {
                            positions.set(0, new Float(0.0f));
                            f0o = 0;
                            f0 = 0.0f;
                        } else if (i == positions.size() - 1) {
                            positions.set(positions.size() - 1,
                                          new Float(1.0f));
                        }
                    } else {
                        if (f0o < i - 1) {
                            float step = (pos - f0) / (i - f0o);
                            for (int j = f0o; j < i; j++) {
                                positions.set(j, new Float(f0 + (j - f0o) * step));
                            }
                        }
                        f0o = i;
                        f0 = pos;
                    }
                }
                // re-adjuste.
                float last = 0.0f;
                boolean valid = true;
                for (int i = 0; i < positions.size(); i++) {
                    if ( positions.get(i).floatValue() < last) {
                        valid = false;
                        break;
                    }
                }
                if (!valid) {
                    float step = 1.0f / (positions.size() - 1);
                    for (int i = 0; i < positions.size(); i++) {
                        positions.set(i, new Float(step * i));
                    }
                }

                this.offsetCache = new float[positions.size()];
                for (int i = 0; i < positions.size(); i++) {
                    offsetCache[i] = positions.get(i).floatValue();
                }
            }
            return this.offsetCache;
        }

        private List<Color2> colors;
        private List<Float> positions;
        /**
         * Centre of the start circle. Together with radiusStart it goes to RadialGradientPaint and
         * places the bit-1 disc in fillPath.
         */
        private Point2D centerPoint;
        private float radiusStart;
        /**
         * The focus point and radius define the outer circle of the paint and also the elliptical
         * clip in fillPath.
         */
        private Point2D  focusPoint;
        private float radius;
        /**
         * 1 selects REPEAT and 2 selects REFLECT; any other value leaves NO_CYCLE.
         */
        private byte                 mode;
        private byte                 extend;
        /**
         * The map unit defaults to 0, unlike the -1 default angle in LinearGradientFill. So the
         * rule that forces no cycling when extend is 0 and the map unit is -1 applies only after
         * setMapUnit(-1).
         */
        private float                mapUnit;
        /**
         * Both default to 0 and are only passed on to RadialGradientPaint.
         */
        private float				 eccentricity, angle;

        public RadialGradientFill() {
        }

        public List<Color2> getColors() {
            return colors;
        }

        public void addColor(Color2 color) {
            if (this.colors == null) {
                colors = new ArrayList<Color2>(2);
            }
            this.colors.add(color);
        }

        public Point2D getFocusPoint() {
            return this.focusPoint;
        }

        public void setFocusPoint(Point2D focusPoint) {
            this.focusPoint = focusPoint;
        }

        public float getRadius() {
            return this.radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public byte getExtend() {
            return extend;
        }

        public void setExtend(byte extend) {
            this.extend = extend;
        }

        public byte getMode() {
            return mode;
        }

        public void setMode(byte mode) {
            this.mode = mode;
        }

        public float getMapUnit() {
            return mapUnit;
        }

        public void setMapUnit(float mapUnit) {
            this.mapUnit = mapUnit;
        }

        public List<Float> getPositions() {
            return positions;
        }

        /**
         * Negative values are accepted and are filled in by buildOffsets.
         */
        public void addPosition(float position) {
            if (this.positions == null) {
                this.positions = new ArrayList<Float>(2);
            }
            this.positions.add(position);
        }

        public Point2D getCenterPoint() {
            return this.centerPoint;
        }

        public void setCenterPoint(Point2D centerPoint) {
            this.centerPoint = centerPoint;
        }

        public float getRadiusStart() {
            return this.radiusStart;
        }

        public void setRadiusStart(float radiusStart) {
            this.radiusStart = radiusStart;
        }

        // some helper methods.
        public Color2 getFirstColor() {
            // Returns null when no color was added, and the bit-1 branch of fillPath then fails on
            // toColor.
            if (this.colors == null) {
                return null;
            }
            return this.colors.get(0);
        }

        public Color2 getLastColor() {
            if (this.colors == null) {
                return null;
            }
            return this.colors.get(this.colors.size() - 1);
        }

        public float getAngle() {
            return angle;
        }

        public void setAngle(float angle) {
            this.angle = angle;
        }

        public float getEccentricity() {
            return eccentricity;
        }

        public void setEccentricity(float eccentricity) {
            this.eccentricity = eccentricity;
        }

        /**
         * Creates a new paint on every call and passes the stored center and focus objects. The
         * same DEFAULT_SPACE constant is used each time.
         */
        public Paint getPaint() {
            float offsets[] = this.buildOffsets();
            Color colors[] = this.buildColors();
            GradientMode.CycleMethod cycleMode = GradientMode.NO_CYCLE;
            if (this.mode == 2) {
                cycleMode = GradientMode.REFLECT;
            }
            if (this.mode == 1) {
                cycleMode = GradientMode.REPEAT;
            }

            if (this.extend == 0 && this.mapUnit == -1.0F) {
                cycleMode = GradientMode.NO_CYCLE;
            }
            return new RadialGradientPaint(getCenterPoint(),
                                           this.getRadiusStart(),
                                           getFocusPoint(),
                                           this.getRadius(),
                                           this.eccentricity, this.angle,
                                           offsets,
                                           colors,
                                           cycleMode,
                                           this.mapUnit,
                                           RadialGradientPaint.DEFAULT_SPACE,
                                           this.extend
                );

        }

        /**
         * Positions, radii and the map unit are multiplied by alpha, so alpha works as a uniform
         * scale about the origin. The eccentricity, the angle and the color stops are not scaled. alpha=2
         * turns center (10,5) with radius 3 into (20,10) with radius 6.
         */
        public Paint getPaintAt(float alpha) {
            float offsets[] = this.buildOffsets();
            Color colors[] = this.buildColors();
            GradientMode.CycleMethod cycleMode = GradientMode.NO_CYCLE;
            if (this.mode == 2) {
                cycleMode = GradientMode.REFLECT;
            } else if (this.mode == 1) {
                cycleMode = GradientMode.REPEAT;
            }

            if (this.extend == 0 && this.mapUnit == -1.0F) {
                cycleMode = GradientMode.NO_CYCLE;
            }

            // Both points must be set; they are read without null checks before being scaled.
            Point2D p1 = this.getCenterPoint();
            Point2D p2 = this.getFocusPoint();
            return new RadialGradientPaint(new Point2D.Double(p1.getX() * alpha,
                                           p1.getY() * alpha),
                                           this.getRadiusStart() * alpha,
                                           new Point2D.Double(p2.getX() * alpha,
                                           p2.getY() * alpha),
                                           this.getRadius() * alpha,
                                           this.eccentricity, this.angle,
                                           offsets,
                                           colors,
                                           cycleMode,
                                           this.mapUnit * alpha,
                                           RadialGradientPaint.DEFAULT_SPACE,
                                           this.extend
                );
        }
    }

    public static class VectorFill extends Fill implements Invalidatable,
            DocumentApi.ImageElement {

        /**
         * Vector content drawn once into renderCache. renderTile and copy both dereference it, so
         * it must be set before either is called.
         */
        private EdfContainer2 vectorSource;
        /**
         * Tile size in fill units. renderTile multiplies width and height by the page-unit ratio
         * to get the pixel size, while getPaint uses them unscaled as the tile rectangle.
         */
        private float                width;
        private float                height;
        /**
         * The x and y steps start at -1 and are passed to ImagePaint unchanged.
         */
        private float                xStep = -1.0f;
        private float                yStep = -1.0f;
        /**
         * Passed unchanged to ImagePaint as its mode argument.
         */
        private byte             mode;
        /**
         * Passed to ImagePaint as it is. copy shares this same AffineTransform object with the
         * original.
         */
        private AffineTransform      transform;
        /**
         * Only the value 1 makes getPaint use translateX and translateY as the tile origin; any
         * other value anchors the tile at 0,0.
         */
        private byte             relativeTo = 0;
        private float                translateX;
        private float                translateY;

        /**
         * Cleared only by invalidate. Setters such as setWidth or setVectorSource do not clear it,
         * so their changes reach drawing only after invalidate.
         */
        private BufferedImage        renderCache = null;

        /**
         * Wraps renderCache and is built on the first getPaint; invalidate clears it as well.
         */
        private Paint                paintCache  = null;

        public VectorFill() {

        }


        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        public void setTranslateY(float translateY) {
            this.translateY = translateY;
        }

        public String getDescription() {
			return "版式矢量填充";
        }

        public int getType() {
            return 6;
        }

        public void fillRect(GraphicsContext gc, IRectangle r) {
            gc.setPaint(this.getPaint());
            gc.fillRectShape(AWTTools.getRectangle2D(r));
        }

        public void fillPath(GraphicsContext gc, GeneralPath rect) {
            gc.setPaint(this.getPaint());
            gc.fillPath(rect);
        }

        public EdfContainer2 getVectorSource() {
            return vectorSource;
        }

        public void setVectorSource(EdfContainer2 container) {
            this.vectorSource = container;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public byte getMode() {
            return mode;
        }

        public void setMode(byte mode) {
            this.mode = mode;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getXStep() {
            return xStep;
        }

        public void setXStep(float xStep) {
            this.xStep = xStep;
        }

        public float getYStep() {
            return yStep;
        }

        public void setYStep(float yStep) {
            this.yStep = yStep;
        }

        public void setTransform(AffineTransform transform) {
            this.transform = transform;
        }

        public AffineTransform getTransform() {
            return transform;
        }

        /**
         * The pixel size is width and height times PageUnit.getTransformRatio(5, 2), truncated and
         * then raised to at least 1, because BufferedImage rejects a zero dimension. A width of
         * 0.2 with a ratio of 3 truncates to 0 and is stored as 1.
         */
        public BufferedImage renderTile() {
            if (renderCache == null) {
                float scale = PageUnit.getTransformRatio(5, 2);
                int dpix = (int) (getWidth() * scale);
                int dpiy = (int) (getHeight() * scale);
                if (dpix == 0) {
                    dpix = 1;
                }
                if (dpiy == 0) {
                    dpiy = 1;
                }
                renderCache = new BufferedImage(dpix, dpiy,
                                                BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = renderCache.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                   RenderingHints.VALUE_ANTIALIAS_ON);
                GraphicsContext gc = new Graphics2DCanvas(g);
                gc.setAlpha(32);
                // The canvas is scaled by the same ratio that set the pixel size of the image.
                gc.scaleBy(scale, scale);
                this.vectorSource.paintWithOptions(gc,
                    new RectangleF(0, 0, dpix, dpiy), this);
            }
            return renderCache;
        }

        public Paint getPaint() {
            if (paintCache == null) {
                BufferedImage image = this.renderTile();
                // The tile origin stays at 0,0 unless relativeTo is 1.
                float offsetx = 0;
                float offsety = 0;
                if (this.getRelativeTo() == 1) {
                    offsetx = this.translateX;
                    offsety = this.translateY;
                }

                // The rectangle carries the unscaled width and height, while the image has the
                // scaled pixel size from renderTile.
                this.paintCache = new ImagePaint(image,
                                                 new Rectangle2D.Float(offsetx, offsety,
                        getWidth(), getHeight()),
                                                 this.getXStep(),
                                                 this.getYStep(),
                                                 this.getMode(),
                                                 this.getTransform()
                        );
            }
            return this.paintCache;
        }

        public void setRelativeTo(byte relativeTo) {
            this.relativeTo = relativeTo;
        }

        public byte getRelativeTo() {
            return this.relativeTo;
        }

        /**
         * Renders the new tile at once and only then drops the paint, so the next getPaint wraps
         * the fresh image without rendering again. It reads the current vectorSource, width and
         * height.
         */
        public void invalidate() {
            renderCache = null;
            this.renderTile();
            paintCache = null;
        }

        public VectorFill copy() {
            VectorFill copy = null;
            try {
                // Object.clone already copies every field, so the copy shares the base image
                // cache, the attribute map, renderCache, paintCache and the transform with the
                // original. Only vectorSource is replaced by its own clone, and it must be
                // non-null.
                copy = (VectorFill)super.clone();
                copy.vectorSource = vectorSource.clone();
                copy.width = this.width;
                copy.height = this.height;
                copy.xStep = this.xStep;
                copy.yStep = this.yStep;
                copy.mode = this.mode;
                copy.transform = this.transform;
                copy.relativeTo = this.relativeTo;
                copy.translateX = this.translateX;
                copy.translateY = this.translateY;
            } catch (CloneNotSupportedException ex) {
            }
            return copy;
        }

        /**
         * Delegates to copy, so cloning gives the same partly deep copy. Among the nested kinds
         * only VectorFill exposes a public clone.
         */
        public Object clone() throws CloneNotSupportedException {
            return this.copy();
        }
    }

    /**
     * Base hook that ignores its input. No nested kind overrides setProperty, getProperty or
     * getAlias, so each returns or does nothing for every kind.
     */
    public void setProperty(String key, String value) {
    }

    public String getProperty(String key) {
        return null;
    }

    public String getAlias(String key) {
        return null;
    }

    /**
     * Fallback for PaintProvider that the base getPaintAt calls. Every nested kind overrides it.
     */
    public Paint getPaint() {
        return null;
    }
}
