package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;

/**
 * A piece of a sentence (text run, shape ...). Inline objects name their type, copy and range
 * copy under their own words; this class joins those to the node's.
 */
public abstract class InlineObject extends AbstractWPNode {

  /** The type code of the object; text by default. */
  public int getElementType() {
    // Subclasses of other kinds override this value.
    return 40;
  }

  @Override
  public int getType() {
    return getElementType();
  }

  /** The sentence (or other node) that holds this object. */
  public Element2 findParentNode() {
    return (Element2) getParent();
  }

  /** A copy of this object when it overlaps [from, to), else null. */
  public Element2 findNodeAt(long from, long to, ClipboardData data) {
    // Same overlap rule as the holders: a start equal to the end offset still counts.
    if (to <= getOffset() || from > getEndOffset())
      return null;
    if (data != null)
      data.appendText(getText());
    return deepCopy();
  }

  @Override
  public Element2 extractRange(long start, long end, ClipboardData data) {
    return findNodeAt(start, end, data);
  }

  @Override
  public Element2 copyRange(long start, long end, ClipboardData data) {
    return extractRange(start, end, data);
  }

  @Override
  public Element2 deepCopy() {
    // copy, copyRange and extractRange all end up here, so each result is a clone.
    return (Element2) clone();
  }

  @Override
  public Element2 copy() {
    return deepCopy();
  }

  /** Whether the object may join a neighbour of the same kind. */
  public boolean isMergeable() {
    return true;
  }

  public String getDisplayName() {
    return getTypeName();
  }
}
