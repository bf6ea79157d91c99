/*
 * Replaces a date field's result text with today's date and builds the field-code paragraph that
 * matches its numeric format. updateField finds the document range covered by this field's runs,
 * deletes it and inserts one run holding the new date text. getDateText computes the same text
 * without touching the document. Format 3 is built locally from Calendar with 年, 月 and 日 suffixes;
 * every other format is passed to DateText.formatToday. The public format field is read at each
 * call, so set it before updating or building the field code.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.util.DateText;

import java.util.Calendar;

public class DateField extends FieldBase {
  public DateField() {
    super(27);
  }

  /**
   * Both constructors pass 27 to the base; this one also sets the format that updateField,
   * getFieldParagraph and getDateText read.
   */
  public DateField(int format) {
    super(27);
    this.format = format;
  }

  @Override
  public void updateField(WPDocument doc, ActionContext undoInfo) {
    // Runs are matched by the root of their field, not by this object, so the range covers every
    // run whose field shares this field's root.
    FieldBase rootField = this.getRoot();
    long startOffset = -1;
    long endOffset = -1;

    // Walks sections, then paragraph children, then runs in document order, so the first match
    // gives the start offset and the last match's end offset gives the end; section children that
    // are not paragraphs are skipped.
    for (int k = 0; k < doc.getChildrenCount(); k++) {
      Section sect = doc.getSectElementAt(k);
      for (int i = 0; i < sect.getChildrenCount(); i++) {
        if (sect.getChildAt(i) instanceof Paragraph) {
          Paragraph para = (Paragraph) sect.getChildAt(i);
          for (int j = 0; j < para.getChildrenCount(); j++) {
            Run run = (Run) para.getChildAt(j);

            if (run.getRunProperties().getField() != null && run.getRunProperties().getField().getRoot() == rootField) {
              if (startOffset < 0) {
                startOffset = run.getOffset();
              }

              endOffset = run.getEndOffset();
            }
          }
        }
      }
    }

    // When no run matched, both offsets are still -1 and there is nothing to replace.
    if (startOffset < 0) {
      return;
    }

    // A missing undo context is replaced by one covering the same range deleted below, from the
    // start offset to one past the end offset.
    if (undoInfo == null) {
      undoInfo = new TextRangeCommand(startOffset, endOffset + 1, doc);
    }

    // 创建域结果文字
    Run resultRun = new Run();

    // Calendar.MONTH is zero-based, hence the +1: month index 0 with day 9 reads as the year
    // followed by 年1月9日.
    if (format == 3) {
      Calendar calendar = Calendar.getInstance();
      this.year = calendar.get(Calendar.YEAR);
      this.month = calendar.get(Calendar.MONTH) + 1;
      this.day = calendar.get(Calendar.DAY_OF_MONTH);
      this.dateText = year + "年" + month + "月" + day + "日";
    } else {
      this.dateText = DateText.formatToday(this.format);
    }

    resultRun.appendText(dateText, null);

    // The new run copies the attributes of the leaf at the old start, so the old formatting, and
    // any field reference carried in those attributes, survives the replacement.
    Element2 startChar = doc.getLeafElement(startOffset);

    if (startChar != null) {
      resultRun.getAttributes().copyFrom(startChar.getAttributes());
    }

    // The field seen here comes from the copied attributes, if any, and is marked updated only
    // while the delete and insert run.
    FieldBase field = resultRun.getRunProperties().getField();
    if (field != null) {
      field.setUpdated(true);
    }

    // 替换域内容
    doc.delete(startOffset, endOffset + 1, undoInfo);
    // The insert goes at the same start offset the delete just cleared, so the new run sits where
    // the old result began; both steps record into the same undo context.
    doc.insert(startOffset, startOffset, resultRun, undoInfo);
    if (field != null) {
      field.setUpdated(false);
    }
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

    // Formats 1 to 10 each write one date picture and run the base parser; format 0 or any other
    // value leaves the name run empty and unparsed.
    if (this.format == 1) {
      textRun.setText("Date\\@\"yyyy-M-d\"");
      super.parse(para);
    }

    if (this.format == 2) {
      textRun.setText("Date\\@\"yyyy-M-d H:mm\"");
      super.parse(para);
    }

    if (this.format == 3) {
      textRun.setText("Date\\@\"yyyy年M月d日\"");
      super.parse(para);
    }

    if (this.format == 4) {
      textRun.setText("Date\\@\"d-MMM-yy\"");
      super.parse(para);
    }

    if (this.format == 5) {
      textRun.setText("Date\\@\"MMMM-d\"");
      super.parse(para);
    }

    if (this.format == 6) {
      textRun.setText("Date\\@\"yyyy.M.d\"");
      super.parse(para);
    }

    if (this.format == 7) {
      textRun.setText("Date\\@\"yyyy-MM-dd\"");
      super.parse(para);
    }

    if (this.format == 8) {
      textRun.setText("Date\\@\"HH:mm\"");
      super.parse(para);
    }

    if (this.format == 9) {
      textRun.setText("Date\\@\"d/MM/yyyy\"");
      super.parse(para);
    }

    if (this.format == 10) {
      textRun.setText("Date\\@\"dd/MM/yyyy  HH:mm aaaa\"");
      super.parse(para);
    }

    return para;
  }

  /**
   * Computes and stores the text updateField would insert, without changing the document; year,
   * month and day are refreshed only on the format 3 path.
   */
  public String getDateText() {
    if (this.format == 3) {
      // This uses a fresh calendar, so format 3 returns today's date like the other formats,
      // which ask DateText for today's date.
      Calendar calendar = Calendar.getInstance();
      this.year = calendar.get(Calendar.YEAR);
      this.month = calendar.get(Calendar.MONTH) + 1;
      this.day = calendar.get(Calendar.DAY_OF_MONTH);
      this.dateText = year + "年" + month + "月" + day + "日";
    } else {
      this.dateText = DateText.formatToday(this.format);
    }

    return dateText;
  }

  /**
   * Value 3 selects the locally built text with year, month and day suffixes; any other value goes
   * to DateText.formatToday.
   */
  public int format = 0; // 0:默认的, 1~10:预设的日期时间格式

  /**
   * Year, month and day are set only when format 3 text is computed; otherwise they keep their
   * earlier values, or 0.
   */
  public int year;

  public int month;

  public int day;

  private String dateText = null;
}
