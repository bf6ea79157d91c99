/*
 * Holds a symbol character, its font size and an argument run for an equation field, and moves
 * them between these members and a field-code paragraph. parse reads a paragraph whose first run
 * is exactly eq \o\ac(, whose second run gives the symbol and size, and whose third run wraps the
 * argument in one leading and one trailing character. getFieldParagraph builds such a paragraph
 * once, from the symbol, size and start run's text, and caches it. addRun, attachRun and detachRun
 * maintain the start and end runs that text comes from.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 公式域，如带圈字符
 */
public class EquationField extends FieldBase {
  /**
   * The default 'O' maps to kind 1 in getSymbolKind, the same as ○.
   */
  private char symbol = '\u004F';
  private Run argument = null;

  private boolean visible = false;

  // 符号的字号
  private float fontSize = 12f;

  public EquationField() {
    super(25);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public char getSymbol() {
    return symbol;
  }

  public void setSymbol(char symbol) {
    this.symbol = symbol;
  }

  public float getFontSize() {
    return fontSize;
  }

  public void setFontSize(float fontSize) {
    this.fontSize = fontSize;
  }

  @Override
  public void updateField(WPDocument doc, ActionContext undoInfo) {
  }

  @Override
  public void parse(Paragraph para) {
    if ("eq \\o\\ac(".equals(((Element2) para.getChildAt(0)).getText())) {

      Run symbolRun = (Run) para.getChildAt(1);
      // Size and character come from the second run; only its first character is kept.
      this.fontSize = symbolRun.getFontProperties().getSize();
      this.symbol = symbolRun.getText().charAt(0);

      Element2 e = (Element2) para.getChildAt(2);
      String argt = e.getText();
      this.argument = new Run();
      this.argument.getAttributes().copyFrom(e.getAttributes());

      TextRun textRun = new TextRun();
      // Drops the first and last characters, so a third run reading ,1) yields the argument 1;
      // text shorter than two characters makes substring throw.
      textRun.setText(argt.substring(1, argt.length() - 1));
      this.argument.addTextRun(textRun);
    }
  }

  Paragraph cachedParagraph = null;

  @Override
  public Paragraph getFieldParagraph() {
    // Built only on the first call; later changes to the symbol, font size or start run do not
    // reach the cached paragraph.
    if (cachedParagraph == null) {
      cachedParagraph = new Paragraph();

      // 第一个元素是域名
      Run run1 = new Run();
      cachedParagraph.insertChildAt(0, run1);

      // 域名
      TextRun textRun = new TextRun();
      run1.addTextRun(textRun);
      textRun.setText(this.getFieldName());
      textRun.appendString(" \\o\\ac(", null);

      Run run2 = new Run();
      run2.getFontProperties().setSize(fontSize);
      cachedParagraph.insertChildAt(1, run2);
      TextRun textRun2 = new TextRun();
      run2.addTextRun(textRun2);
      textRun2.setText(symbol + "");

      Run run3 = new Run();
      // The argument run is 70 percent of the symbol size, so the default 12 gives 8.4.
      run3.getFontProperties().setSize(fontSize * 0.7f);
      cachedParagraph.insertChildAt(2, run3);
      TextRun textRun3 = new TextRun();
      run3.addTextRun(textRun3);
      textRun3.setText("," + getStartRun().getText() + ")");

      // The base class parser handles the built paragraph; the override above is not called here.
      super.parse(cachedParagraph);
    }
    return cachedParagraph;
  }

  public Run getArgument() {
    return this.argument;
  }

  /**
   * Any character other than the four listed shapes falls back to kind 1, like ○ and O.
   */
  public int getSymbolKind() {
    char ec = this.getSymbol();
    if (ec == '○' || ec == 'O') {
      return 1;
    } else if ( ec == '□') {
      return 2;
    } else if ( ec == '△') {
      return 3;
    } else if ( ec == '◇') {
      return 4;
    }

    return 1;
  }

  public void setArgument(Run argument) {
    this.argument = argument;
  }

  /** Takes the run as one of the field's runs: the first as start, a later one as end. */
  public void addRun(Run run) {
    if (getStartRun() == null)
      setStartRun(run);
    else
      setEndRun(run);
  }

  public void attachRun(Run run) {
    addRun(run);
  }

  /** Lets the run go from the field's runs. */
  public void detachRun(Run run) {
    // If the run is the start, the end run takes its place, or null when it was also the end; with
    // start A and end B, detaching A leaves both pointing at B.
    if (getStartRun() == run)
      setStartRun(getEndRun() == run ? null : getEndRun());
    if (getEndRun() == run)
      setEndRun(null);
  }
}
