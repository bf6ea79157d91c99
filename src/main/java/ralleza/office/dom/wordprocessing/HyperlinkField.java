/*
 * Holds the target of a hyperlink field and reports it through isLinkable and getLinkTarget.
 * getFieldParagraph writes HYPERLINK \l followed by the quoted target and runs the base parser,
 * while the overriding parse reads the target back from a paragraph's text. updateField does
 * nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 超链接域
 */
public class HyperlinkField extends FieldBase {
  public HyperlinkField() {
    super(21);
  }

  @Override
  public Paragraph getFieldParagraph() {
    Paragraph para = super.getFieldParagraph();

    if (para == null) {
      para = new Paragraph();
    }

    // 第一个元素是域名
    Run run1 = new Run();
    para.insertChildAt(0, run1);

    // 域名
    TextRun textRun = new TextRun();
    run1.addTextRun(textRun);
    textRun.setText("hyperlink".toUpperCase() + " \\l \"" + this.target + "\"");
    super.parse(para);
    return para;
  }

  @Override
  public void updateField(WPDocument doc, ActionContext undoInfo) {
  }

  public String getTarget() {
    return target;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  @Override
  public void parse(Paragraph para) {
    String s = para.getText();
    // Takes the text between the first and last double quote, so HYPERLINK \l "top" gives top;
    // text with fewer than two quotes makes substring throw.
    target = s.substring(s.indexOf("\"") + 1, s.lastIndexOf("\""));
  }

  private String target = null;

  @Override
  public boolean isLinkable() {
    return true;
  }

  @Override
  public String getLinkTarget() {
    return this.target;
  }

}
