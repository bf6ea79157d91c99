package ralleza.office.dom.page;

/**
 * Group shape of type 4; it has no parent copy.
 */
public class GroupShape2 extends BaseShape
{
  @Override
  public int getType()
  {
    return 4;
  }

  @Override
  public PageElement getParent2() {
    return null;
  }
}
