package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.history.ActionContext;

/**
 * A header or footer of a section: a holder of paragraphs and tables. Its kind is the slot of
 * the section (1 even, 2 odd, 3 first page header; 4 even, 5 odd, 6 first page footer).
 */
public class HeaderFooter extends AbstractWPNode implements ChildVisitor {

  private final int kind;

  private Section section;

  public HeaderFooter(int kind) {
    this.kind = kind;
  }

  public void setSection(Section section) {
    this.section = section;
  }

  @Override
  public UofDocument getDocument() {
    if (section != null)
      return section.getDocument();
    return super.getDocument();
  }

  /** 2 (header) for the kinds 1 to 3, 3 (footer) for the others. */
  @Override
  public int getType() {
    // Any kind up to 3, including 0 from the no-argument constructor, counts as a header.
    return kind <= 3 ? 2 : 3;
  }

  /** Replaces the content by the paragraph. */
  public void setContent(Paragraph paragraph, ActionContext ctx) {
    // Removing at index 0 each time works because the remaining children shift down after each
    // removal.
    while (getChildrenCount() > 0)
      removeChild(0, ctx);
    addChild(paragraph, ctx);
    setLengthDirty(true);
  }

  /** Puts a child that left this holder (an undone removal) back under it. */
  public void registerParagraph(Paragraph paragraph) {
    // Only the parent link is set here; the paragraph is not appended as a child.
    paragraph.setParent(this);
  }

  public void registerTable(Table table) {
    table.setParent(this);
  }

  @Override
  public Element2 copy() {
    // The section link is not copied, so a copy's getDocument falls back to the inherited lookup.
    HeaderFooter copied = new HeaderFooter(kind);
    copied.getAttributes().putAll(getAttributes().copy());
    for (int i = 0; i < getChildrenCount(); i++)
      copied.appendChild(((Element2) getChildAt(i)).copy());
    return copied;
  }

  @Override
  public Element2 copyRange(long start, long end, ClipboardData cbData) {
    // No overlap when the range ends at or before the start; a range that starts exactly at the
    // end offset still counts.
    if (end <= getOffset() || start > getEndOffset())
      return null;
    // The range copy carries only the children, not the holder's attributes.
    HeaderFooter copied = new HeaderFooter(kind);
    for (int i = 0; i < getChildrenCount(); i++) {
      Element2 part = ((Element2) getChildAt(i)).copyRange(start, end, cbData);
      if (part != null)
        copied.appendChild(part);
    }
    return copied;
  }

  public HeaderFooter() {
    this(0);
  }
}
