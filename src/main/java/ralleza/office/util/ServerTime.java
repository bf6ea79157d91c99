/*
 * Fetches a time string from a configured HTTP page and turns it into milliseconds or a Calendar
 * by parsing it as "yyyy-MM-dd HH:mm:ss". One lazily created instance keeps the URL and the query
 * parameter. With no URL the local clock is formatted instead, and a response that does not parse
 * falls back to local time.
 */
package ralleza.office.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServerTime {
  private String param = "1";
  private String serverUrl = "http://203.0.113.18:8080/WebApplet/pages/getServerTime.jsp";

  public static ServerTime getInstance() {
    if (instance == null) {
      instance = new ServerTime();
    }
    return instance;
  }

  private ServerTime() {
  }

  private static ServerTime instance = null;

  public void setServer(String url, String param) {
    this.serverUrl = url;
    this.param = param;
  }

  /**
   * Each response line is kept with a trailing newline; an IOException is printed and null is
   * returned.
   */
  public String fetchServerTime() {
    if (serverUrl == null) {
      SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      return simpleDate.format(new Date());
    }
    String url = serverUrl;
    try {
      if (param != null) {
        // The parameter is appended as it stands, e.g. param "1" adds "?param=1".
        url = url + "?param=" + param;
      }
      URL pageUrl = new URL(url);
      URLConnection con = pageUrl.openConnection();
      con.connect();
      BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
      String line;
      String result = "";
      while ((line = reader.readLine()) != null) {
        result += line + "\n";
      }
      return result;

    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  public long getTimeMillis() {
    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = new Date();
    try {
      // parse(String) reads from the start and ignores trailing text such as the final newline; on
      // a ParseException the local current time created above is kept.
      date = simpleDate.parse(fetchServerTime());
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }

  public Calendar getServerCalendar() {
    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Calendar date = Calendar.getInstance();
    try {
      date.setTime(simpleDate.parse(fetchServerTime()));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date;

  }

  public String getSettingValue(String var) {
    // Names match case-insensitively; "trial_end" gives a fixed string, and "current_time" gives
    // the raw fetched text including its trailing newline.
    if ("trial_end".equalsIgnoreCase(var)) {
      return "1404140851000";
    } else if ("current_time".equalsIgnoreCase(var)) {
      return fetchServerTime();
    } else {
      return "unknown name";
    }
  }
}
