/*
 * Text shape of type 1 whose formatting views are built fresh from the shape's attributes on each
 * call, and whose id is the length of its text.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;

public class TextShape extends BaseShape
{
  private String text = "";

  public TextShape()
  {
  }

  public CharFormat getTextBody()
  {
    return new CharFormat(getAttributes());
  }

  public FontAttributes getTextStyle() {
    return new FontAttributes(getAttributes());
  }

  public String getText4() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

  /**
   * Falls back to Color2.DEFAULT when the font context taken from the char format is null.
   */
  public Color2 getTextColor()
  {
    CharFormat textBody = getTextBody();
    if (textBody != null) {
      FontAttributes fontAttr = textBody.createContext();
      if (fontAttr != null) {
        return fontAttr.getColor();
      }
    }
    return Color2.DEFAULT;
  }

  @Override
  public int getType()
  {
    return 1;
  }

  @Override
  public long getId() {
    // Example: text "abc" gives id 3, and the initial empty text gives 0.
    if ("".equals(this.text)) {
      return 0L;
    }
    return this.text.length();
  }

  @Override
  public PageElement copy() {
    return null;
  }
}
