/*
 * Stores a file name with a numeric format and offers it two ways: as a field-code paragraph and
 * as formatted display text. getFieldParagraph writes FileName with the quoted name, a case or
 * width switch picked by format 1 to 7, and MERGEFORMAT, then hands the paragraph to the base
 * parser. getFormatted applies the matching transformation to the name itself. updateField leaves
 * the document untouched, so display text comes from getFormatted on demand.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 文档文件名域
 */
public class FileNameField extends FieldBase {

  public FileNameField() {
    super(10);
  }

  /**
   * A null fileName makes getFormatted throw for formats 2 to 7, while format 1 returns null.
   */
  public FileNameField(int format, String fileName) {
    super(10);
    this.format = format;
    this.fileName = fileName;
  }

  @Override
  public void updateField(WPDocument doc, ActionContext undoInfo) {

    return;
  }

  /**
   * 获得域代码所在的段落
   */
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

    // Formats outside 1 to 7 leave the first run's text empty and skip parsing.
    if (this.format == 1) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 2) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "Upper " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 3) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "Lower " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 4) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "FirstCap " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 5) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "Caps " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 6) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "SBCHAR " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 7) {
      textRun.setText("FileName\"" + fileName + "\"" + "\\*" + "DBCHAR " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    return para;
  }

  public int format = 1;

  private String fileName = "";

  /**
   * 获得经过格式化的文件名
   */
  private String formatted = null;

  /**
   * Recomputes formatted from fileName on each call; a format outside 1 to 7 returns whatever the
   * previous call stored, null at first.
   */
  public String getFormatted() {

    if (format == 1) {
      formatted = fileName;

    }

    else if (format == 2) {
      formatted = fileName.toUpperCase();

    }

    else if (format == 3) {
      formatted = fileName.toLowerCase();

    }

    else if (format == 4) {
      // An empty file name stays empty.
      formatted = fileName.isEmpty() ? fileName
          : fileName.substring(0, 1).toUpperCase() + fileName.substring(1);

    }

    else if (format == 5) {
      // flag marks a word start: it begins true and is set again after a space or any character
      // outside 1 to 125, and only a lowercase ASCII letter in that position is raised. For
      // example, ab中cd becomes Ab中Cd and my file becomes My File.
      boolean flag = true;
      StringBuffer buf = new StringBuffer();

      for (int i = 0; i < fileName.length(); i++) {
        char ch = fileName.charAt(i);
        if (ch == ' ') {
          flag = true;
        }

        if (flag) {
          if (fileName.charAt(i) >= 97 && fileName.charAt(i) <= 122) {
            buf.append((char) (ch - 32));

            flag = false;
          } else {
            buf.append(ch);

            flag = ch == ' ' || ch <= 0 || ch >= 126;
          }

        } else {
          buf.append(ch);

          char pingyin = fileName.charAt(i);

          if (pingyin > 0 && pingyin < 126) {
            flag = false;
          } else {
            flag = true;
          }
        }
      }

      formatted = buf.toString();

    }

    else if (format == 6) {
      char[] chars = fileName.toCharArray();
      for (int n = 0; n < chars.length; n++) {
        // A space becomes 12288 and every other character below 127 moves up by 65248, so a (97)
        // becomes 65345; characters from 127 up stay as they are.
        if (chars[n] == 32) {
          chars[n] = 12288;
        } else if (chars[n] < 127) {
          chars[n] += 65248;
        }
      }
      formatted = new String(chars);
    }

    else if (format == 7) {
      char[] chars = fileName.toCharArray();
      for (int n = 0; n < chars.length; n++) {
        // Reverses format 6: 12288 becomes a space, and 65281 through 65374 move down by 65248 to
        // 33 through 126, so 65345 returns to a (97).
        if (chars[n] == 12288) {
          chars[n] = 32;
        } else if (chars[n] > 65280 && chars[n] < 65375) {
          chars[n] -= 65248;
        }
      }
      formatted = new String(chars);
    }

    return formatted;
  }

}
