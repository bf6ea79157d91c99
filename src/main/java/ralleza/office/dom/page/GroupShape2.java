package ralleza.office.dom.page;

/**
 * Group shape of type 4; its copy is null.
 */
public class GroupShape2 extends BaseShape
{
  @Override
  public int getType()
  {
    return 4;
  }

  @Override
  public PageElement copy() {
    return null;
  }
}
