/*
 * Drawing element of type 2 whose text starts as a fixed label until setText replaces it.
 */
package ralleza.office.dom.page;

public class Drawing extends BaseShape
{
  private String text = "图形";

  public Drawing()
  {
  }

  @Override
  public int getType()
  {
    return 2;
  }

  public String getText3() {
    return this.text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public PageElement copy()
  {
    return null;
  }
}
