package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.history.ActionContext;

import java.util.List;

/**
 * A paragraph: a block whose children are its runs (sentences). Its attribute list holds the
 * paragraph formatting and the character formatting that its runs inherit.
 */
public class Paragraph extends AbstractWPNode {

  private String label;

  /** A new paragraph holds its paragraph mark: a run that ends with a carriage return. */
  public Paragraph() {
    // The constructor always leaves a run holding the mark as child 0. Split and both copy methods
    // remove that run first and take the runs of another paragraph instead.
    ensureEndMark(null);
  }

  @Override
  public int getType() {
    // The type code returned for every paragraph node.
    return 20;
  }

  /** The paragraph formatting kept in this paragraph's attribute list. */
  public ParagraphAttribute getParagraphFormat() {
    // A new view on each call; nothing is cached here, so setters called on the result write into
    // this paragraph's attribute list.
    return new ParagraphAttribute(getAttributes());
  }

  public ParagraphAttribute getParagraphAttributes() {
    return getParagraphFormat();
  }

  public ParagraphAttribute getParagraphProperties() {
    return getParagraphFormat();
  }

  /** The character formatting that the runs of this paragraph inherit. */
  public CharFormat getCharFormat() {
    CharFormat format = new CharFormat(getAttributes());
    format.setContainer(this);
    return format;
  }

  public CharFormat getRunProperties() {
    return getCharFormat();
  }

  public CharFormat copyAttributes() {
    return getCharFormat();
  }

  public CharFormat getTextFormat() {
    return getCharFormat();
  }

  public FontAttributes getFontAttributes() {
    return new FontAttributes(getAttributes());
  }

  public FontAttributes getFontProperties() {
    return getFontAttributes();
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setOutlineLevel(int level) {
    getParagraphFormat().setOutlineLevel(level);
  }

  /** The list level of the paragraph. */
  public void setIndentLevel(int level) {
    // The cast to byte keeps only the low 8 bits: level 130 is stored as -126.
    getParagraphFormat().setListLevel((byte) level);
  }

  /** The index of the list entry style (the list level) of the paragraph. */
  public void setStyleIndex(int index) {
    // Writes the same list-level key as setIndentLevel.
    getParagraphFormat().setListLevel((byte) index);
  }

  /** The outline depth of the paragraph. */
  public void setDepth(int depth) {
    // Writes the same key as setOutlineLevel.
    getParagraphFormat().setOutlineLevel(depth);
  }

  public void insertRun(int index, Element2 run) {
    // An index at or past the end appends, so callers may pass the child count or any larger
    // value.
    if (index >= getChildrenCount())
      appendChild(run);
    else
      insertChildAt(index, run);
    // Any change of children leaves the known length stale, so it is marked for recomputation.
    setLengthDirty(true);
  }

  public void insertAt(int index, Element2 run) {
    insertRun(index, run);
  }

  /** Adds the run at the end of the text, before the paragraph mark. */
  public void appendRun(Element2 run) {
    // The run holding the mark stays last. With three runs, the last holding the mark, the new run
    // goes to index 2.
    insertRun(hasEndMark() ? getChildrenCount() - 1 : getChildrenCount(), run);
  }

  /** Whether the last run ends with the paragraph mark (or the section break). */
  private boolean hasEndMark() {
    DocumentNode last = getLastChild();
    // Only the last child of the last run is checked; a mark anywhere else does not count.
    return last != null && (last.getLastChild() instanceof ControlChar.CarriageReturnChar
        || last.getLastChild() instanceof ControlChar.SectionBreakChar);
  }

  /** The run at the absolute offset. */
  public Run findRunAt(long offset) {
    return getLeafAt(offset);
  }

  public Run getLeafAt(long offset) {
    Element2 node = getChildByOffset(offset);
    // Null when the child at the offset is not a Run.
    return node instanceof Run ? (Run) node : null;
  }

  /** The last run, made when the paragraph has none. */
  private Run lastRun(ActionContext ctx) {
    // Reuses the last child only when it is a run. Otherwise a new run is appended, even when
    // earlier children are runs.
    if (getLastChild() instanceof Run)
      return (Run) getLastChild();
    Run run = new Run();
    addChild(run, ctx);
    return run;
  }

  /** Makes the paragraph end with a paragraph mark. */
  public void ensureEndMark(ActionContext ctx) {
    lastRun(ctx).addStartMark(ctx);
  }

  /** Makes the paragraph end with the section break of the section that it closes. */
  public void setTail(Section section, ActionContext ctx) {
    lastRun(ctx).addEndMark(ctx);
  }

  public void appendText(String text, ActionContext ctx) {
    // The text goes to the last run, which is made when the paragraph has none.
    lastRun(ctx).appendText(text, ctx);
    setLengthDirty(true);
  }

  /**
   * Inserts at the absolute offset: the runs of a paragraph, a run, or an inline object (into the
   * run at the offset). A paragraph that ends with its mark breaks this one at the offset.
   */
  public void insertAt(long offset, Element2 element, ActionContext ctx) {
    if (element instanceof Paragraph) {
      Paragraph source = (Paragraph) element;
      // A source ending with its mark brings its own break. This paragraph is split at the offset,
      // and the source runs go after the head part, so the head ends with the source's mark. The
      // split-off tail keeps the old remainder and its mark.
      boolean breaks = source.hasEndMark();
      if (breaks)
        split(offset, ctx);
      // Without a mark, the source runs go inline at the offset, and the run there is split first.
      int index = breaks ? getChildrenCount() : runIndexAt(offset, ctx);
      // Runs are taken from the front one at a time, so their order is kept; the source ends up
      // empty.
      while (source.getChildrenCount() > 0) {
        Element2 run = (Element2) source.getChildAt(0);
        source.removeChild(run, ctx);
        insertChild(index++, run, ctx);
      }
    } else if (element instanceof Run) {
      insertChild(runIndexAt(offset, ctx), element, ctx);
    } else {
      // When no run lies at the offset, the object goes into the last run.
      Run run = getLeafAt(offset);
      if (run == null)
        run = lastRun(ctx);
      // A negative index puts the object at the end of the run.
      int index = run.findChildIndex(offset);
      run.insertChild(index < 0 ? run.getChildrenCount() : index, element, ctx);
    }
    setLengthDirty(true);
  }

  /** The index at which a run inserted at the offset goes; the run there is split first. */
  private int runIndexAt(long offset, ActionContext ctx) {
    Run run = getLeafAt(offset);
    // No run at the offset: offsets at or before the paragraph start map to 0, any other offset to
    // the end.
    if (run == null)
      return offset <= getOffset() ? 0 : getChildrenCount();
    int index = getChildIndex(run);
    // Only an offset inside the run splits it. For a run starting at 10, offset 10 gives its own
    // index and offset 12 gives the index after it.
    if (offset > run.getOffset()) {
      run.split(offset, ctx);
      return index + 1;
    }
    return index;
  }

  /**
   * Splits the paragraph at the absolute offset: the runs from the offset on move to a new
   * paragraph with the same attributes, which is put after this one.
   */
  @Override
  public Element2[] split(long offset, ActionContext ctx) {
    int index = runIndexAt(offset, ctx);
    Paragraph tail = new Paragraph();
    // Drops the run holding the mark that the constructor made. The moved runs include this
    // paragraph's last run, which holds the mark when there is one.
    tail.removeChildAt(0);
    // The tail starts from a copy of this paragraph's attributes.
    tail.getAttributes().putAll(getAttributes().copy());
    while (getChildrenCount() > index) {
      Element2 run = (Element2) getChildAt(index);
      removeChild(run, ctx);
      tail.addChild(run, ctx);
    }
    // A detached paragraph still splits; the tail is then only returned, not placed in any parent.
    if (getParent() != null)
      getParent().insertChild(getIndex() + 1, tail, ctx);
    setLengthDirty(true);
    // Head first, tail second.
    return new Element2[] {this, tail};
  }

  /** Absolute offset of the first match of text at or after offset, or -1. */
  public long searchOffset(String text, long offset, boolean matchCase) {
    String own = getText();
    // Both strings are lower-cased with the default locale.
    if (!matchCase) {
      own = own.toLowerCase();
      text = text.toLowerCase();
    }
    // The absolute offset becomes an index into this paragraph's text, clamped at 0. A paragraph
    // at 100 with offset 105 searches from index 5.
    int from = (int) Math.max(0, offset - getOffset());
    int at = own.indexOf(text, from);
    // A match index is turned back into an absolute offset.
    return at < 0 ? -1 : getOffset() + at;
  }

  /**
   * The last match of text that ends before offset, or null. With a list, every such match is
   * added to it (the last first) and the earliest one is returned.
   */
  public long[] searchBackward(String text, long offset, List<long[]> results, byte type) {
    String own = getText();
    // Only text before the offset counts. A paragraph at 100 with text of length 20 and offset 110
    // gives to = 10.
    int to = (int) Math.min(own.length(), offset - getOffset());
    // A match must end by to, so it starts at to minus the text length at the latest. With to = 10
    // and text of 3, the start is 7 at most.
    int at = to < text.length() ? -1 : own.lastIndexOf(text, to - text.length());
    long[] found = null;
    while (at >= 0) {
      // Each hit is an absolute [start, end) pair.
      found = new long[] {getOffset() + at, getOffset() + at + text.length()};
      // Without a list, the last match is enough.
      if (results == null)
        break;
      results.add(found);
      // Searching again from at - 1 also finds overlapping matches; a match at index 0 ends the
      // loop.
      at = at == 0 ? -1 : own.lastIndexOf(text, at - 1);
    }
    return found;
  }

  /** Puts the shape into the anchored object at the offset. */
  public void insertObject(long offset, Shape2 shape, ActionContext ctx) {
    Run run = getLeafAt(offset);
    InlineObject leaf = run == null ? null : run.getLeafAt(offset);
    // Only an anchor char that has an anchor takes the shape. At any other offset, nothing
    // changes.
    if (leaf instanceof ControlChar.AnchorChar && ((ControlChar.AnchorChar) leaf).getAnchor() != null)
      ((ControlChar.AnchorChar) leaf).getAnchor().setEmbedGraph(shape);
  }

  /** Adds this paragraph when it is a heading (outline level above 0). */
  public void collectHeadings(List<Paragraph> list) {
    // Level 0, which is also what an unset level reads as, never counts as a heading.
    if (getParagraphFormat().getOutlineLevel() > 0)
      list.add(this);
  }

  /** Adds the fields of the runs of this paragraph. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void collectFields(List list) {
    for (int i = 0; i < getChildrenCount(); i++) {
      DocumentNode child = getChildAt(i);
      if (child instanceof Run) {
        // Only runs are looked at. A field shared by several runs is listed once.
        FieldBase field = ((Run) child).getParagraphProperties().getField();
        if (field != null && !list.contains(field))
          list.add(field);
      }
    }
  }

  /** The runs that overlap [start, end), split first where the range starts and ends inside one. */
  private java.util.List<Run> runsIn(long start, long end, ActionContext ctx) {
    java.util.List<Run> runs = new java.util.ArrayList<Run>();
    for (int i = 0; i < getChildrenCount(); i++) {
      DocumentNode child = getChildAt(i);
      if (child instanceof Run) {
        Run run = (Run) child;
        if (run.getEndOffset() >= start && run.getOffset() < end) {
          // Splitting at start and then at end leaves the middle piece; the last part of the first
          // split is the piece from start on.
          Element2[] parts = run.split(start, ctx);
          run = (Run) parts[parts.length - 1];
          run.split(end, ctx);
          runs.add(run);
          // The splits add siblings, so the index is read again. The piece after end comes next
          // and is skipped because it starts at end.
          i = getChildIndex(run);
        }
      }
    }
    return runs;
  }

  /** Adds the attributes to the runs in the range, keeping their other values. */
  public void addRangeAttributes(long start, long end, DomNodeList props, ActionContext ctx) {
    for (Run run : runsIn(start, end, ctx))
      run.updateAttributes(start, end, props, false, ctx);
  }

  public void addAttrRange(long start, long end, DomNodeList props, ActionContext ctx) {
    addRangeAttributes(start, end, props, ctx);
  }

  public void applyAttrRange(long start, long end, DomNodeList props, ActionContext ctx) {
    setRangeAttributes(start, end, props, ctx);
  }

  /** Adds the attributes to the runs in the range and joins the runs that became alike. */
  public void applyAttrAndMerge(long start, long end, DomNodeList props, ActionContext ctx) {
    addRangeAttributes(start, end, props, ctx);
    mergeAdjacent(ctx);
  }

  /** Drops the given attributes from the runs in the range. */
  public void removeAttrRange(long start, long end, DomNodeList props, ActionContext ctx) {
    for (Run run : runsIn(start, end, ctx))
      run.setAttributes(start, end, props, ctx);
  }

  /** Drops all attributes of the runs in the range. */
  public void clearAttributes(long start, long end, ActionContext ctx) {
    for (Run run : runsIn(start, end, ctx))
      run.clearAttributes(start, end, ctx);
  }

  public void setAttrRange(long start, long end, DomNodeList props, boolean reset, ActionContext ctx) {
    // Applies to the paragraph first, then to its runs.
    applyStyle(start, end, props, reset, ctx);
  }

  public void setChildAttrRange(long start, long end, DomNodeList props, boolean reset, ActionContext ctx) {
    applyRunStyle(start, end, props, reset, ctx);
  }

  public void setParagraphAttr(long start, long end, DomNodeList props, boolean reset, ActionContext ctx) {
    applyParagraphStyle(start, end, props, reset, ctx);
  }

  /** Sets the attributes of the runs in the range. */
  public void setRangeAttributes(long start, long end, DomNodeList props, ActionContext ctx) {
    for (Run run : runsIn(start, end, ctx))
      run.changeAttributes(start, end, props, false, ctx);
  }

  /** Replaces the attributes of the runs in the range by the given ones. */
  public void resetRangeAttributes(long start, long end, DomNodeList props, ActionContext ctx) {
    for (Run run : runsIn(start, end, ctx))
      run.changeAttributes(start, end, props, true, ctx);
  }

  public void applyRunStyle(long start, long end, DomNodeList props, boolean reset, ActionContext ctx) {
    for (Run run : runsIn(start, end, ctx))
      run.changeAttributes(start, end, props, reset, ctx);
  }

  /** Applies the attributes to the paragraph itself; reset drops its former values first. */
  public void applyParagraphStyle(long start, long end, DomNodeList props, boolean reset, ActionContext ctx) {
    ParagraphAttribute format = getParagraphFormat();
    // Reset clears the whole list, which also holds the character formatting that the runs
    // inherit.
    if (reset)
      getAttributes().clear();
    format.mergeAttributes(props);
  }

  public void applyStyle(long start, long end, DomNodeList props, boolean reset, ActionContext ctx) {
    // Paragraph first, so with reset the list is cleared before the runs get the values.
    applyParagraphStyle(start, end, props, reset, ctx);
    applyRunStyle(start, end, props, reset, ctx);
  }

  public void replaceAttributes(DomNodeList props, ActionContext ctx) {
    getAttributes().replace(props);
  }

  @Override
  public Element2 copy() {
    Paragraph copied = new Paragraph();
    // Drops the constructor's mark run; the copied runs bring their own.
    copied.removeChildAt(0);
    copied.getAttributes().putAll(getAttributes().copy());
    copied.label = label;
    for (int i = 0; i < getChildrenCount(); i++)
      copied.appendChild(((Element2) getChildAt(i)).copy());
    return copied;
  }

  @Override
  public Element2 copyRange(long start, long end, ClipboardData cbData) {
    // Nothing is copied when the range ends at or before the paragraph start or starts past its
    // end.
    if (end <= getOffset() || start > getEndOffset())
      return null;
    // A range that takes the paragraph mark hands the paragraph on whole, so that the break is
    // pasted with it; the runs of a range inside the paragraph hand themselves on.
    boolean whole = cbData != null && end > getEndOffset() && !cbData.isModified()
        && !cbData.isPlainText() && !cbData.isRichText();
    // While the flag is set, a nested paragraph's copyRange computes whole as false and does not
    // add itself to cbData.
    if (whole)
      cbData.setModified(true);
    Paragraph copied = new Paragraph();
    copied.removeChildAt(0);
    copied.getAttributes().putAll(getAttributes().copy());
    for (int i = 0; i < getChildrenCount(); i++) {
      Element2 child = (Element2) getChildAt(i);
      // Children wholly outside the range are skipped; a child ending exactly at start is still
      // asked.
      if (child.getEndOffset() < start || child.getOffset() >= end)
        continue;
      Element2 part = child.copyRange(start, end, cbData);
      if (part != null)
        copied.appendChild(part);
    }
    // The flag is cleared before this paragraph is added, so the next paragraph of the range can
    // add itself too.
    if (whole) {
      cbData.setModified(false);
      cbData.addElement(copied);
    }
    return copied;
  }
}
