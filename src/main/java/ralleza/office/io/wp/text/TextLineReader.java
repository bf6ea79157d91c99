/*
 * Splits a character stream into lines and appends them as Runs to the caller's list. A line's
 * text becomes a Run holding one TextRun, and each '\n' adds a separate Run holding only a
 * CarriageReturnChar, so a blank line yields just a break Run. '\r' and other characters below
 * space are dropped.
 */
package ralleza.office.io.wp.text;

import ralleza.office.dom.wordprocessing.ControlChar.CarriageReturnChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.TextRun;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：读取段落
 */
public class TextLineReader {
  private List<Element2> items = new ArrayList<Element2>();

  public TextLineReader(List<Element2> items) {
    this.items = items;
  }

  public void readParagraphs(InputStreamReader reader) {
    Run r = new Run();
    r.getParagraphProperties().setVisible(false);
    // Reads in chunks of up to 1024 chars, and the StringBuffer carries a partial line across
    // chunk boundaries.
    char[] chars = new char[1024];
    try {
      int i = 0;
      StringBuffer buffer = new StringBuffer();
      int read;
      // The loop body runs once more for the -1 read, and the inner loop then does nothing because
      // read is negative.
      do {
        read = reader.read(chars);
        for (int i1 = 0; i1 < read; i1++) {
          if (chars[i1] == '\n') {
            if (buffer.length() > 0) {
              TextRun textRun = new TextRun();
              textRun.setText(buffer.toString());
              // After a break, r holds a break Run and is replaced; the very first line goes into
              // the initial Run built above.
              if (r.getLastChild() instanceof CarriageReturnChar) {
                r = new Run();
              }
              r.appendChild(textRun);
              items.add(r);
            } else if (r.getChildrenCount() > 0 && !(r.getLastChild() instanceof CarriageReturnChar)) {
              items.add(r);
            }
            r = new Run();
            r.appendChild(new CarriageReturnChar());
            items.add(r);
            buffer.delete(0, buffer.length());
          } else if (chars[i1] != '\r' && chars[i1] >= ' ') {
            buffer.append(chars[i1]);
          }
        }
      } while (read != -1);
      // Text after the last '\n' gets its own Run and a closing break Run. Example: "ab\ncd"
      // yields [Run(ab), Run(CR), Run(cd), Run(CR)].
      if (buffer.length() > 0) {
        TextRun textRun = new TextRun();
        textRun.setText(buffer.toString());
        Run run = new Run();
        run.appendChild(textRun);
        items.add(run);
        r = new Run();
        r.appendChild(new CarriageReturnChar());
        items.add(r);
        buffer.delete(0, buffer.length());
      }
      // A break Run is already in the list, so only a non-break r is added here.
      if (!(r.getLastChild() instanceof CarriageReturnChar)) {
        items.add(r);
      }
    } catch (IOException e) {
      // An IOException is printed and reading stops; items already appended stay in the list.
      e.printStackTrace();
    }
  }
}
