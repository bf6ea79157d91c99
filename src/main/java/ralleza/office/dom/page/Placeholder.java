package ralleza.office.dom.page;

/**
 * Placeholder shape of type 6; its copy is null.
 */
public class Placeholder extends BaseShape
{
  @Override
  public int getType()
  {
    return 6;
  }

  @Override
  public PageElement copy() {
    return null;
  }
}
