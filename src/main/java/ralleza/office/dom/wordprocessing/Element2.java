package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.history.ActionContext;

/**
 * A node of the word-processing tree: it has an absolute offset and a length in the whole text
 * (see {@link AbstractWPNode}, which implements it).
 */
public interface Element2 extends DocumentNode {

  int getType();

  String getTypeName();

  /** The type code under its other name. */
  default int getTypeCode() {
    // Overriding both this and getType so that each calls the other recurses forever. LeafNode
    // reverses the direction, so it declares getTypeCode abstract.
    return getType();
  }

  long getOffset();

  long getEndOffset();

  long getLength2();

  /** The length under its other name. */
  default long getLength() {
    // The same caution holds for getLength and getLength2; LeafNode overrides both, with
    // getLength2 delegating to getLength.
    return getLength2();
  }

  String getText();

  DocumentModel getVDocument();

  Element2 getRootNode();

  int findChildIndex(long offset);

  Element2 getChildByOffset(long offset);

  boolean canMergeWith(Element2 anotherElement);

  void mergeChild(Element2 anotherElement, ActionContext ctx);

  void mergeAdjacent(ActionContext ctx);

  void deleteRange(long start, long end, ActionContext ctx);

  Element2[] split(long offset, ActionContext ctx);

  void fireEvent(ModelEvent event);

  boolean containsContent();

  Element2 copy();

  Element2 copyRange(long start, long end, ClipboardData cbData);

  /** The range copy under its other name. */
  default Element2 copyInRange(long start, long end, ClipboardData cbData) {
    // This default and copyRange must not both delegate to each other; LeafNode makes copyInRange
    // abstract for that reason.
    return copyRange(start, end, cbData);
  }

  /** The part of this node in [start, end), as a node of its own. */
  default Element2 extractRange(long start, long end, ClipboardData cbData) {
    return copyRange(start, end, cbData);
  }

  /** A copy of this node with copies of all its children. */
  default Element2 deepCopy() {
    return copy();
  }

  /** The node that a clipboard hands out for this element: a copy, so the source stays intact. */
  default Element2 getNode() {
    // Every call returns a new copy.
    return copy();
  }
}
