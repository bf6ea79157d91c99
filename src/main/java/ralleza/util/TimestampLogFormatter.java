package ralleza.util;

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

    return buf.toString();
  }

}
