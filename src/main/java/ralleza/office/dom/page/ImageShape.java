/*
 * Image shape of type 3 wrapping an EmbedImage reference; getImage returns null until a reference
 * is set, and otherwise whatever the reference yields.
 */
package ralleza.office.dom.page;

import java.awt.image.RenderedImage;

import ralleza.office.dom.uof.EmbedImage;

public class ImageShape extends BaseShape
{
  private EmbedImage imageRef = null;

  public RenderedImage getImage() {
    if (this.imageRef == null)
      return null;
    return this.imageRef.getImage();
  }

  public EmbedImage getImageRef() {
    return this.imageRef;
  }

  public void setImageRef(EmbedImage imageRef) {
    this.imageRef = imageRef;
  }

  @Override
  public int getType()
  {
    return 3;
  }

  @Override
  public PageElement copy() {
    return null;
  }
}
