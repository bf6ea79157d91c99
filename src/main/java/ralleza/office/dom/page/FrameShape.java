package ralleza.office.dom.page;

/**
 * Frame shape of type 5; its copy is null.
 */
public class FrameShape extends BaseShape
{
  @Override
  public int getType()
  {
    return 5;
  }

  @Override
  public PageElement copy() {
    return null;
  }
}
