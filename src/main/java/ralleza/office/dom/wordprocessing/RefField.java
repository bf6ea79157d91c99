/*
 * A field that points at a bookmark by name. getParagraph builds the code "Ref <name>", adding "
 * \h" when hyperlink is set, and parse reads the name and flag back from such text. updateField
 * finds the span of runs belonging to this field's root and replaces it with one run holding the
 * bookmark owner's text.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.office.dom.uof.ItemList;

/**
 * 引用域
 */
public class RefField extends FieldBase {

  public String getBookmarkName() {
    return bookmarkName;
  }

  public void setBookmarkName(String bookmarkName) {
    this.bookmarkName = bookmarkName;
  }

  private String bookmarkName = null;
  private boolean hyperlink = true;

  @Override
  public boolean isHyperlink() {
    return hyperlink;
  }

  public void setHyperlink(boolean hyperlink) {
    this.hyperlink = hyperlink;
  }

  public RefField() {
    super(1);
  }

  @Override
  public void updateField(WPDocument doc, ActionContext ac) {
    FieldBase fb = getRoot();

    long off1 = -1, off2 = -1;
    // Scans every paragraph of every section. off1 ends as the offset of the first run whose field
    // root is this field's root, and off2 as the end offset of the last such run; both stay -1
    // when none match.
    for (int i = 0; i < doc.getChildrenCount(); i++) {
      Section section = doc.getSectElementAt(i);
      for (int j = 0; j < section.getChildrenCount(); j++) {
        if (section.getChildAt(j) instanceof Paragraph) {
          Paragraph para = (Paragraph) section.getChildAt(j);
          for (int k = 0; k < para.getChildrenCount(); k++) {
            Run run = (Run) para.getChildAt(k);
            if (run.getParagraphProperties().getField() == null) continue;
            if (run.getParagraphProperties().getField().getRoot() != fb) continue;
            if (off1 < 0) {
              off1 = run.getOffset();
            }
            off2 = run.getEndOffset();
          }
        }
      }
    }
    if (ac == null) {
      // Without a caller's context, a new command covers the field span from off1 to off2 + 1.
      ac = new TextRangeCommand(off1, off2 + 1, doc);
    }
    ItemList bmks = doc.getBMarkContainer();
    // Returns before touching the document when there is no bookmark container; otherwise
    // bookmarkName is the lookup key.
    if (bmks == null) return;
    Bookmark bmk = (Bookmark) bmks.findByKey(bookmarkName);
    String bmk_value = bmk.getOwnerRef().getText();
    Run run = new Run();
    run.appendText(bmk_value);

    // The leaf at the old start lends its attributes to the new run, so the result keeps the
    // original formatting.
    Element2 node = doc.getLeafElement(off1);
    if (node != null) //沿用原位置的属性
      run.getAttributes().mergeAttributes(node.getAttributes());
    FieldBase field = run.getParagraphProperties().getField();
    field.setVisible(true);
    // The delete comes before the insert, so the new run lands at off1 where the old span began.
    // The new run's field is visible only during these two calls.
    doc.delete(off1, (off2 + 1), ac);
    doc.insert(off1, off1, run, ac);
    field.setVisible(false);
  }

  @Override
  public Paragraph getParagraph() {
    Paragraph para = super.getParagraph();
    if (para == null) {
      para = new Paragraph();
      Run run = new Run();
      para.insertChildAt(0, run);
      TextRun textRun = new TextRun();
      run.appendChild(textRun);
      textRun.setText(buildFieldCode());
      super.parse(para);
    }
    return para;
  }

  /**
   * @return 域代码
   */
  private String buildFieldCode() {
    // For bookmarkName "bn10" with hyperlink set, this yields "Ref bn10 \h".
    String s = "Ref " + bookmarkName;
    if (hyperlink)
      s += " \\h";
    return s;
  }

  @Override
  public void parse(Paragraph para) {
    String s = para.getText(); // Ref 书签 \\h
    if (s.startsWith(" ")) {
      s = s.substring(1);
    }
    // Expects at least two space-separated tokens. Token 1 becomes the name unless it starts with
    // a quote, in which case the name is left as it was. For example, "Ref bn10 \h" gives bn10
    // with hyperlink true.
    String[] ss = s.split(" ");
    if (!ss[1].startsWith("\""))
      bookmarkName = ss[1];
    hyperlink = s.indexOf("\\h") > 0;
  }

  @Override
  public String getTargetName() {
    return bookmarkName;
  }

  /** The name of the bookmark that the field refers to. */
  public String getReference() {
    return getLinkTarget();
  }
}
