package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;

/**
 * A node without children that stands for one position of the text (a break, a tab, an
 * anchored object ...). Leaves name their type code and range copy under their own words.
 */
public abstract class LeafNode extends InlineObject {

  /** The text that the leaf stands for. */
  public abstract String asString();

  @Override
  public abstract int getTypeCode();

  @Override
  public abstract Element2 copyInRange(long start, long end, ClipboardData clip);

  @Override
  public int getType() {
    return getTypeCode();
  }

  @Override
  public Element2 copyRange(long start, long end, ClipboardData clip) {
    return copyInRange(start, end, clip);
  }

  @Override
  public long getLength() {
    // A leaf always takes exactly one position of the text.
    return 1L;
  }

  @Override
  public long getLength2() {
    return getLength();
  }

  @Override
  public String getText() {
    // Returns the whole text whatever range is asked for.
    return asString();
  }

  public boolean isInline() {
    return false;
  }

  public boolean isBlock() {
    return false;
  }

  public boolean isDeletable() {
    return true;
  }

  public boolean isVisible() {
    return true;
  }

  public String describe() {
    return getTypeName();
  }
}
