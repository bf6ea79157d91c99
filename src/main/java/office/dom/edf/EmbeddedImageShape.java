/*
 * Holds and paints an image object of an Edf document with up to three image references: the main
 * image, an alternate and a mask. updateRef replaces each reference with the owner document's
 * image, read from the data package entry at that image's path. paintWithOptions draws the main
 * image under the object's transform, draws the alternate in one context mode, and then strokes an
 * optional border. Painting changes the context's transform, clip, colour and stroke settings.
 * Each exit after the first change restores the caller's clip, and also the transform where it was
 * changed. The bookmark accessors read and write the main image.
 */
package office.dom.edf;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.DocumentApi;
import ralleza.office.callback.Invalidatable;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Edf文档内嵌图片对象
 */
public class EmbeddedImageShape extends EdfShape2 implements DocumentApi.PageEditor, Invalidatable {


  protected static final Log LOG = LogFactory.getLog(EmbeddedImageShape.class);

  /**
   * 引用图片内容
   */
  /**
   * Called when an image that this shape asked for has loaded. The shape keeps nothing drawn from
   * its image, so the next paint simply draws the loaded one.
   */
  @Override
  public void invalidate() {
  }

  /**
   * Main image. When it is null, painting draws only the object outline and the border, and the
   * thin-line shortcut is skipped.
   */
  private EmbedImage image = null;
  /**
   * 变体图片
   */
  private EmbedImage alternateImage = null;

  /**
   * Mask image. updateRef refreshes it in the same way as the other two images.
   */
  private EmbedImage maskImage = null;

  public EmbedImage getImage() {
    return image;
  }

  public void setImage(EmbedImage image) {
    this.image = image;
  }

  public EmbedImage getMaskImage() {
    return maskImage;
  }

  public void setMaskImage(EmbedImage maskImage) {
    this.maskImage = maskImage;
  }


  public EmbedImage getAlternateImage() {
    return alternateImage;
  }


  public void setAlternateImage(EmbedImage alternateImage) {
    this.alternateImage = alternateImage;
  }

  @Override
  public int getLevel() {
    return 3;
  }

  /**
   * Each image that is present is re-resolved: the entry at its path in this document's data
   * package is read and passed to owner.getEmbedImageByStream. If the main image gets no copy, the
   * method returns false at once and leaves all three references unchanged. A missing copy for the
   * alternate or the mask keeps the old reference and still returns true. An IOException from
   * readEntry propagates.
   */
  @Override
  public boolean updateRef(UofDocument owner) throws IOException {
    super.updateRef(owner);
    if (getImage() != null) {
      EmbedImage copy = null;
      String path = getImage().getPath();
      copy = owner.getEmbedImageByStream(getEdfDocument().getDataPackage()
          .readEntry(path));

      if (copy == null) {
        return false;
      }
      copy.setFormat(copy.getFormat());
      copy.setSourceFormat(copy.getSourceFormat());
      this.setImage(copy);
      getParent();
    }

    if (getAlternateImage() != null) {
      EmbedImage copy = null;
      String path = getAlternateImage().getPath();
      copy = owner.getEmbedImageByStream(getEdfDocument().getDataPackage()
          .readEntry(path));
      if (copy != null) {
        copy.setFormat(copy.getFormat());
        copy.setSourceFormat(copy.getSourceFormat());
        this.setAlternateImage(copy);
      }
    }

    if (getMaskImage() != null) {
      EmbedImage copy = null;
      String path = getMaskImage().getPath();
      copy = owner.getEmbedImageByStream(getEdfDocument().getDataPackage()
          .readEntry(path));
      if (copy != null) {
        copy.setFormat(copy.getFormat());
        copy.setSourceFormat(copy.getSourceFormat());
        this.setMaskImage(copy);
      }
    }

    return true;
  }


  @Override
  public void paintWithOptions(GraphicsContext g2d, IRectangle clip,
                               Invalidatable callback) {
    // The document's hide-image or hide-object flag skips all drawing, before any context state is
    // touched.
    if (getEdfDocument() != null
        && (getEdfDocument().getEDFDocAttribute().isImageHidden() || getEdfDocument()
        .getEDFDocAttribute().isObjectHidden())) {
      return;
    }

    Shape callerClip = g2d.getClip();
    // When the context reports alpha 128, the frame colour and a 0.353 line width are set and
    // drawing is clipped to the box from 0,0 to the shape width and height. The caller's clip
    // saved just above undoes this on every later exit.
    if (g2d.getAlpha() == 128) {
      g2d.setForeground(Color2.FRAME_COLOR);
      g2d.setLineWidth(0.353f);
      g2d.clipRect(0, 0, getShapeWidth(), getShapeHeight());
    }


    // 宽或高过小时以图片颜色画一条线代替
    if ((getShapeWidth() < .5f || getShapeHeight() < .5f) && image != null && image.isUniformColor()) {
      g2d.setForeground(image.getPixelColor());
      // Worked example: width 0.4, height 10 and point scale 10 give a line width of 0.4*10/2 = 2
      // and a rectangle at x 0.2 with width 0.2. Only the width branch runs when both sides are
      // thin.
      if (getShapeWidth() < .5f) {
        g2d.setLineWidth(getShapeWidth() * getEdfDocument().getPointScale() / 2);
        g2d.drawRectangle(getShapeWidth() / 2, 0, getShapeWidth() / 2, getShapeHeight());
      } else if (getShapeHeight() < .5f) {
        g2d.setLineWidth(getShapeHeight() * getEdfDocument().getPointScale() / 2);
        g2d.drawRectangle(0, getShapeHeight() / 2, getShapeWidth(), getShapeHeight() / 2);
      }
      g2d.setClip(callerClip);
      return;
    }

    ObjectProperties properties = this.getProperties();
    int alpha = properties.getAlpha();
    // With a property alpha below 1 nothing more is drawn, including the border. Only the clip is
    // restored here.
    if (alpha < 1) {
      g2d.setClip(callerClip);
      return;
    }

    AffineTransform originTransform1 = g2d.getTransform();
    Shape c = g2d.getClip();
    Shape objectShape = this.getShape();

    // The object's own shape is filled only when the current clip wholly contains its bounds.
    if (objectShape != null && c != null && c.contains(objectShape.getBounds2D())) {
      g2d.fill(objectShape);
    }
    AffineTransform trans = properties.getTransform();
    if (getImage() != null) {
      if (trans != null) {
        /**
         * 变换矩阵与原始宽高相差很小时按实际缩放比例取插值后的图片
         */
        if (Math.abs(trans.getScaleX() - this.getShapeWidth()) < 0.1f
            && Math.abs(trans.getScaleY() - this.getShapeHeight()) < 0.1f) {

          // The interpolated path runs only when the transform's scale factors are within 0.1 of
          // the shape width and height. sx and sy combine that scale with the context's scale, for
          // example 50 * 2 = 100. getScaledImage is given an empty two-slot array, and afterwards
          // the transform is scaled by 1/size[0] and 1/size[1] before the returned image is drawn
          // with an identity transform.
          int[] size = new int[2];
          double sx = trans.getScaleX() * g2d.getScaleX();
          double sy = trans.getScaleY() * g2d.getScaleY();
          g2d.setTransform(trans);
          RenderedImage image = getImage().getScaledImage(sx, sy, size,
              callback);
          if (image != null) {
            g2d.scaleBy(1d / size[0],
                1d / size[1]);
            // The render hint read here is restored after the draw, so the alpha passed to
            // setFontStyle affects only this image.
            int fontStyle = g2d.getRenderHint();
            g2d.setFontStyle(alpha);
            g2d.drawRenderedImage(image, new AffineTransform());
            g2d.setFontStyle(fontStyle);
          }
        } else {
          g2d.setTransform(trans);
          getImage().draw(g2d, callback);
        }
      } else {
        // With no transform, the variant subclass draws the image stretched by the shape width and
        // height, while this class draws it under the current transform.
        if (this instanceof EmbeddedImageShapeVariant) {
          g2d.setTransform(AffineTransform.getScaleInstance(getShapeWidth(), getShapeHeight()));
        }
        getImage().draw(g2d, callback);
      }
      // When the context reports alpha 64, the alternate image is drawn as well, or the main image
      // a second time if there is no alternate.
      if (g2d.getAlpha() == 64) {
        if (this.getAlternateImage() != null) {
          this.getAlternateImage().draw(g2d, callback);
        } else {
          getImage().draw(g2d, callback);
        }
      }
    }

    // The border is stroked under the transform that was current when paintWithOptions started.
    g2d.setTransform(originTransform1);
    Border border = properties.getRefObject();

    if (border != null) {
      border.setCornerScale(getEdfDocument().getPixelScale());

      // The outline is built from getBounds(), so the context is first shifted back by the shape's
      // x and y.
      g2d.translate(-getX(), -getY());
      float lineWidth = border.getOutlineWidth();
      float phase = border.getDashPhase();
      float[] array = border.getDashArray();

      // A border narrower than 0.001 draws nothing. The transform and clip are restored before
      // this return.
      if (lineWidth < 0.001F) {
        g2d.setTransform(originTransform1);
        g2d.setClip(callerClip);

        return;
      }

      g2d.setLineWidth(lineWidth);
      g2d.setForeground(border.getColor());

      // The dash phase is applied only to borders with no corner width or height, while the dash
      // array is applied whenever it exists.
      if (border.getCornerWidth() == 0 && border.getCornerHeight() == 0) {
        if (phase > 0F) {
          g2d.setDashPhase(phase);
        }
      }
      if (array != null) {
        g2d.setDashArray(array);
      }
      g2d.stroke(border.createOutline(getBounds()));
      // The dash state is cleared so that later drawing on this context is solid.
      g2d.setDashPhase(0);
      g2d.setDashArray(null);

    }

    g2d.setTransform(originTransform1);
    g2d.setClip(callerClip);

  }

  /**
   * Each level of index adds "--". For example, index 2 prefixes "----". The line ends with CRLF,
   * and it notes either the image identity, "sign" when the properties have a definition, or
   * "null".
   */
  @Override
  public String getReport(int index) {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < index; i++) {
      sb.append("--");
    }

    sb.append(this.getClass().getSimpleName() + this.hashCode() + ": "
        + this.getIdentifier() + " [" + this.getStartPosition() + "~"
        + this.getLength() + "] ");

    if (this.getImage() != null) {
      sb.append("ref Image[" + getImage().getIdentifier() + "] "
          + getImage().hashCode() + ":"
          + getImage().getData().hashCode() + "\r\n");
    } else if (this.getProperties()
        .getDefinition() != null) {
      sb.append("ref is sign \r\n");
    } else {
      sb.append("ref is null \r\n");
    }
    return sb.toString();
  }

  /**
   * The bookmark must be an EmbedImage, or the cast throws ClassCastException.
   */
  @Override
  public void setBookmark(DocumentApi.Bookmark bookmark) {
    this.setImage((EmbedImage) bookmark);
  }

  @Override
  public DocumentApi.Bookmark getBookmark() {
    return this.getImage();
  }

  @Override
  public IRectangle toBounds(Stamp stamp) {
    return new RectangleF(getX(), getY(), getShapeWidth(), getShapeHeight());
  }

  /**
   * The point is made relative to the shape's position before hitTest is called. Any hit gives 98,
   * and no hit gives 13.
   */
  @Override
  public int hitTestPoint(float x, float y) {
    if (hitTest(x - getX(), y - getY()) != null) {
      return 98;
    }
    return 13;
  }

  @Override
  public void applyScale(double scale) {
    super.applyScale(scale);
  }
}
