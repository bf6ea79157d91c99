package ralleza.office.dom.page;

/**
 * Placeholder shape of type 6; it has no parent copy.
 */
public class Placeholder extends BaseShape
{
  @Override
  public int getType()
  {
    return 6;
  }

  @Override
  public PageElement getParent2() {
    return null;
  }
}
