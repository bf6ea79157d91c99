/*
 * Stores a file path with a numeric format and offers it two ways. As a field-code paragraph, it
 * writes FileNamePath followed by the quoted path, a switch picked by format 1 to 7, and
 * MERGEFORMAT, then passes the paragraph to the base parser. As text, getFormatted applies the
 * matching case or width change to the path. updateField does nothing, so callers get the display
 * text from getFormatted.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

/**
 * 文档文件路径域
 */
public class FileNamePathField extends FieldBase {
  public FileNamePathField() {
    super(28);
  }

  /**
   * A null filePath makes getFormatted throw for formats 2 to 7, while format 1 returns null.
   */
  public FileNamePathField(int format, String filePath) {
    super(28);
    this.format = format;
    this.filePath = filePath;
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

    // Only formats 1 to 7 fill and parse the name run; any other value returns the paragraph with
    // an empty first run.
    if (this.format == 1) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 2) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "Upper " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 3) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "Lower " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 4) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "FirstCap " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 5) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "Caps " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 6) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "SBCHAR " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    if (this.format == 7) {
      textRun.setText("FileNamePath\"" + filePath + "\"" + "\\*" + "DBCHAR " + "\\*" + "MERGEFORMAT");
      super.parse(para);
    }

    return para;
  }

  public int format = 1;

  private String filePath = "";

  /**
   * 获得经过格式化的文件路径
   */
  private String formatted = null;

  /**
   * Each call recomputes formatted from filePath; for an unknown format the previous result,
   * initially null, is returned.
   */
  public String getFormatted() {

    if (format == 1) {
      formatted = filePath;

    }

    else if (format == 2) {
      formatted = filePath.toUpperCase();

    }

    else if (format == 3) {
      formatted = filePath.toLowerCase();

    }

    else if (format == 4) {
      // An empty path stays empty.
      formatted = filePath.isEmpty() ? filePath
          : filePath.substring(0, 1).toUpperCase() + filePath.substring(1);

    }

    else if (format == 5) {
      // Raises a lowercase ASCII letter only where flag is set: at the start, after a space, or
      // after a character outside 1 to 125. For example, c:\my docs becomes C:\my Docs, because
      // the colon and backslash keep flag false until the space.
      boolean flag = true;
      StringBuffer buf = new StringBuffer();

      for (int i = 0; i < filePath.length(); i++) {
        char ch = filePath.charAt(i);
        if (ch == ' ') {
          flag = true;
        }

        if (flag) {
          if (filePath.charAt(i) >= 97 && filePath.charAt(i) <= 122) {
            buf.append((char) (ch - 32));

            flag = false;
          } else {
            buf.append(ch);

            flag = ch == ' ' || ch <= 0 || ch >= 126;
          }

        } else {
          buf.append(ch);

          char pingyin = filePath.charAt(i);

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
      char[] chars = filePath.toCharArray();
      for (int n = 0; n < chars.length; n++) {
        // A space becomes 12288 and other characters below 127 gain 65248, so / (47) becomes
        // 65295.
        if (chars[n] == 32) {
          chars[n] = 12288;
        } else if (chars[n] < 127) {
          chars[n] += 65248;
        }
      }
      formatted = new String(chars);
    }

    else if (format == 7) {
      char[] chars = filePath.toCharArray();
      for (int n = 0; n < chars.length; n++) {
        // Undoes format 6: 12288 goes back to 32, and 65281 to 65374 go back to 33 to 126, so
        // 65295 returns to / (47).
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
