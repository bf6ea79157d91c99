package ralleza.office.dom.page;

/**
 * Frame shape of type 5; it has no parent copy.
 */
public class FrameShape extends BaseShape
{
  @Override
  public int getType()
  {
    return 5;
  }

  @Override
  public PageElement getParent2() {
    return null;
  }
}
