package ralleza.office.dom.wordprocessing;

/**
 * A node that holds paragraphs and tables (section, cell, header/footer, note container ...).
 * Each holder names the append and the look-up under its own words; they all come down to
 * appending a child and finding the child at an absolute offset, which these defaults do.
 */
public interface ChildVisitor {

  String getReport(int level);

  String getStatusReport(int level);

  /**
   * All of these defaults cast this to AbstractWPNode, so an implementer that is not one throws
   * ClassCastException.
   */
  default void addChild(Paragraph p) {
    ((AbstractWPNode) this).appendChild(p);
  }

  default void addChild(Table t) {
    ((AbstractWPNode) this).appendChild(t);
  }

  default void addParagraph(Paragraph p) {
    addChild(p);
  }

  default void addTable(Table t) {
    addChild(t);
  }

  default void visit(Table t) {
    addTable(t);
  }

  default void visitParagraph(Paragraph p) {
    addParagraph(p);
  }

  default void visitTable(Table t) {
    addTable(t);
  }

  default void appendParagraph(Paragraph p) {
    addParagraph(p);
  }

  default void appendTable(Table t) {
    addTable(t);
  }

  default void appendNote(Paragraph p) {
    addParagraph(p);
  }

  default void appendDrawing(Table t) {
    addTable(t);
  }

  default void addNode(Paragraph p) {
    addParagraph(p);
  }

  default void addElement(Table t) {
    addTable(t);
  }

  /** The direct child at the absolute offset, or null. */
  default Element2 locateChild(long offset) {
    return ((AbstractWPNode) this).getChildByOffset(offset);
  }

  default Element2 getNodeAt(long offset) {
    return locateChild(offset);
  }

  default Element2 getElementAt(long offset) {
    return locateChild(offset);
  }

  default Element2 getChildAtOffset(long offset) {
    return locateChild(offset);
  }

  default Element2 findElement(long offset) {
    return locateChild(offset);
  }

  /** The paragraph at the absolute offset, looking into tables and nested holders. */
  default Paragraph getParagraphAt(long offset) {
    // Returns null when nothing sits at the offset or the child found there is not a paragraph.
    Element2 child = locateChild(offset);
    if (child instanceof Table)
      return ((Table) child).findParagraphAt(offset);
    // The child != this check stops endless recursion if the look-up hands back the holder itself.
    if (child instanceof ChildVisitor && child != this)
      return ((ChildVisitor) child).getParagraphAt(offset);
    return child instanceof Paragraph ? (Paragraph) child : null;
  }

  default Paragraph getParagraph(long offset) {
    return getParagraphAt(offset);
  }

  default Paragraph locateParagraph(long offset) {
    return getParagraphAt(offset);
  }

  default Paragraph getNoteAtOffset(long offset) {
    return getParagraphAt(offset);
  }

  /** The element that holds the revision marks of this holder; none by default. */
  default Element2 getRevisionElement() {
    // Holders with revision marks override this; callers must allow for null.
    return null;
  }
}
