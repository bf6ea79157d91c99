/*
 * Renders each log record as one text line of timestamp, source method, source class and raw
 * message, separated by "--" and ended with CRLF. A stack trace follows when a throwable is
 * attached. A single buffer is reused across calls.
 */
package ralleza.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Gives each log entry timestamp.
 */
public class TimestampLogFormatter extends Formatter {
  StringBuffer buf = new StringBuffer();

  @Override
  public String format(LogRecord record) {
    // Clearing first keeps the previous record's text out of this entry.
    buf.delete(0, buf.length());

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(record.getMillis());
    buf.append(StringTool.getStringFromDate(cal.getTime()));
    buf.append("--");
    buf.append(record.getSourceMethodName());
    buf.append("--");
    buf.append(record.getSourceClassName());
    buf.append("--");
    buf.append(record.getMessage());
    buf.append("\r\n");
    if (record.getThrown() != null) {
      StringWriter sw = new StringWriter();
      // The trace comes after the CRLF, so it starts on its own line.
      record.getThrown().printStackTrace(new PrintWriter(sw));
      buf.append(sw.toString());
    }

    return buf.toString();
  }

}
