/*
 * Converts between Date values and spreadsheet serial day numbers on the 1900, 1904 and 1999
 * bases, reads single calendar fields, and turns Excel date-format patterns into SimpleDateFormat
 * patterns. Serials are split into whole days, added by calendar arithmetic, and a fraction of a
 * day, added as milliseconds. The reverse direction counts whole days with daysBetween and adds
 * the time of day as a share of 86,400,000 ms. Calendar work uses the default time zone, and
 * formatChineseDate parses text and passes the Date to toChineseDate.
 */
package ralleza.office.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DateUtil {
	private DateUtil() {
		//禁止实例化
		throw new AssertionError();
	}
	/**
	 * 将excel日期数字化为时间，基准日1900年1月1日
	 * @param serial
	 * @return
	 */
	public static Date fromExcel1900(double serial) {
		// The whole part is added as days after subtracting 2, so serial 2 gives the base day
		// itself and serial 3 the next day, the inverse of toExcel1900Serial.
		GregorianCalendar g = new GregorianCalendar(1900, 0, 1, 0, 0, 0);
		int v = (int)serial;
		g.add(Calendar.DATE, v - 2);
		double mod = serial - v;
		// (int) truncates toward zero, so for -1.5 the whole part is -1 and the fraction -0.5
		// fails this test, leaving whole days only.
		if (mod > 0) {
			// 0.25 of a day is 0.25 × 86,400,000 = 21,600,000 ms, which is 06:00; the cast drops
			// any sub-millisecond remainder.
			g.add(Calendar.MILLISECOND, (int)(mod * 24 * 60 * 60 * 1000));
		}
		return g.getTime();
	}
	
	/**
	 * 将excel日期数字化为时间，基准日1904年1月1日
	 * @param serial excel日期数字化
	 * @return
	 */
	public static Date fromExcel1904(double serial) {
		GregorianCalendar g = new GregorianCalendar(1904, 0, 1, 0, 0, 0);
		int v = (int)serial;
		// No offset here: serial 0 is the base day itself and 1.5 is the next day at 12:00,
		// matching toExcel1904Serial.
		g.add(Calendar.DATE, v);
		double mod = serial - v;
		if (mod > 0) {
			g.add(Calendar.MILLISECOND, (int)(mod * 24 * 60 * 60 * 1000));
		}
		return g.getTime();
	}
	
	/**
	 * 将1999系统日期数字化为时间，基准日1999年12月30日
	 * @param serial excel日期数字化
	 * @return
	 */
	public static Date fromSerial1999(double serial) {
		GregorianCalendar g = new GregorianCalendar(1999, 11, 30, 0, 0, 0);
		int v = (int)serial;
		g.add(Calendar.DATE, v);
		double mod = serial - v;
		if (mod > 0) {
			g.add(Calendar.MILLISECOND, (int)(mod * 24 * 60 * 60 * 1000));
		}
		return g.getTime();
	}
	
	/**
	 * 获得某个日期的年份 
	 * @param date 日期
	 * @return
	 */
	public static int getYear(Date date) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(date);
		return g.get(Calendar.YEAR);
	}
	
	/**
	 * 获得某个日期的月份
	 * @param date 日期
	 * @return 
	 */
	public static int getMonth(Date date) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(date);
		// Calendar.MONTH is zero-based: January returns 0 and December 11.
		return g.get(Calendar.MONTH);
	}
	
	/**
	 * 获得某个日期的日期
	 * @param date 日期
	 * @return
	 */
	public static int getDayOfMonth(Date date) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(date);
		return g.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 获得某个时间的大时
	 * @param date 时间
	 * @return
	 */
	public static int getHourOfDay(Date date) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(date);
		return g.get(Calendar.HOUR_OF_DAY);
	}
	/**
	 * 获得某个时间分钟数
	 * @param date 时间
	 * @return
	 */
	public static int getMinute(Date date) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(date);
		return g.get(Calendar.MINUTE);
	}
	
	/**
	 * 获得某个时间秒钟数
	 * @param date 时间
	 * @return
	 */
	public static int getSecond(Date date) {
		GregorianCalendar g = new GregorianCalendar();
		g.setTime(date);
		return g.get(Calendar.SECOND);
	}
	
	/**
	 * 将时间小时数与12比较
	 * @param d 时间
	 * @return -1时间小时数小于12，0时间小时数等于12，1时间小时数大于12
	 */
	public static int compareHourToNoon(Date d) {
	    GregorianCalendar dt = new GregorianCalendar();
	    dt.setTime(d);
	    // Only the hour is compared, so 12:00 through 12:59 yields 0, 11:59 gives -1 and 13:00
	    // gives 1.
	    return Integer.valueOf(dt.get(Calendar.HOUR_OF_DAY)).compareTo(Integer.valueOf(12));
	}
	
	
	/**
	 * 根据指定的模式将日期或者时间格式化
	 * @param date 时间
	 * @param pattern excel格式模式
	 * @return 
	 */
	public static String formatDate(Date date, String pattern) {
		Locale l = Locale.US;
		// US locale keeps names in English unless the pattern is made only of E letters, a weekday
		// name, which uses the default locale.
		if (pattern.matches("^E+$")) {
			l = Locale.getDefault();
		}
		String s = new SimpleDateFormat(pattern, l).format(date);
		// The locale is compared by reference with the two constants; then a pattern under four
		// characters, such as E, has its first 星期 removed from the weekday text, while EEEE keeps
		// it.
		if ((l == Locale.CHINA || l == Locale.CHINESE) && pattern.length() < 4) {
			s = s.replaceFirst("星期", "");
		}
		return s;
	}
	
	private static final Pattern dayPattern = Pattern.compile("([d]{3,})", Pattern.CASE_INSENSITIVE);
	/**
	 * An A or P followed by any run of M, / or P, ignoring case, so AM/PM, A/P and am/pm each
	 * match as one marker.
	 */
	private static final Pattern meridiemPattern = Pattern.compile("((A|P)[M/P]*)", Pattern.CASE_INSENSITIVE);
	/**
	 * 将excel格式的日期或时间模式转化为Java格式
	 * @param pattern excel格式模式
	 * @return
	 */
	public static DateFormat parseExcelFormat(String pattern) {
		pattern = pattern.replaceAll("\\\\-", "-");
		pattern = pattern.replaceAll("\\\\,", ",");
		pattern = pattern.replaceAll("\\\\ ", " ");
		pattern = pattern.replaceAll(";@", "");
		boolean am_pm = false;
		Matcher matcher = meridiemPattern.matcher(pattern);
		// Every marker becomes @ and am_pm switches hours to the 12-hour form; the loop rematches
		// the rewritten pattern until nothing matches.
		while (matcher.find()) {
			pattern = matcher.replaceAll("@");
			am_pm = true;
			matcher = meridiemPattern.matcher(pattern);
		}
		
		pattern = pattern.replaceAll("@", "a");
		matcher = dayPattern.matcher(pattern);
		if (matcher.find()) {
			// Runs are replaced with the first run's text upper-cased and turned into E, so dddd
			// becomes EEEE.
			pattern = matcher.replaceAll(matcher.group(0).toUpperCase().replaceAll("D", "E"));
		}
		StringBuffer s = new StringBuffer();
		// Excel uses m for both month and minute; mm is true while an m means month, an h switches
		// it to minute, and s or any other letter switches it back.
		boolean mm = true;
		char[] cs = pattern.toCharArray();
		// Positions in s of the M letters written since the last letter other than m or h; a later
		// s turns them into minutes.
		List<Integer> tocHourList = new ArrayList<Integer>();
		for (char c : cs) {
			if (c == 'h' || c == 'H') {
				mm = false;
				if (am_pm) {
					s.append('h');
				} else {
					s.append('H');
				}
			} else if (c == 'm') {
				if (mm) {
					s.append('M');
					tocHourList.add(s.length() - 1);
				} else {
					s.append('m');
				}
			} else if (c == 's' || c == 'S') {
				s.append('s');
				mm = true;
				// When seconds follow, earlier months become minutes: in mm:ss both m first become
				// M at positions 0 and 1 and this loop rewrites them, while yyyy-mm-dd keeps MM
				// because d clears the list first.
				for (int i = 0; i < tocHourList.size(); i++) {
					int idx = tocHourList.get(i);
					if (s.charAt(idx) == 'M') {
						s.replace(idx, idx + 1, "m");
					}
				}
				tocHourList.clear();
			} else if (Character.isLetter(c)) {
				mm = true;
				tocHourList.clear();
				if (c == 'y' || c == 'Y') {
					s.append('y');
				} else if (c == 'd' || c == 'D') {
					s.append('d');
				} else {
					s.append(c);
				}
			} else {
				s.append(c);
			}
		}
		// For example h:mm AM/PM ends as h:mm a with the 12-hour h, and h:mm without a marker
		// becomes H:mm.
		pattern = s.toString();
		
		DateFormat fmt = null;
		// Built with the default locale; a pattern it rejects is printed and null is returned, so
		// callers must handle null.
		try {
			fmt = new SimpleDateFormat(pattern);
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
		return fmt;
	}
	/**
	 * Built once with the default locale and time zone and reused by the three current methods
	 * below.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public static String currentDate () {   
        return dateFormat.format(new Date());   
    }  
    
    public static String currentTime () {   
        return timeFormat.format(new Date());   
    } 
    public static String currentDateTime () {   
        Date dd = new Date();   
        return dateTimeFormat.format(dd);   
    } 
	
	/**
	 * 将日期转成1900基准日期
	 * @param d
	 * @return
	 */
	public static double toExcel1900Serial(Date d) {
		if (d == null) {
			throw new NullPointerException();
		}
		// Both calendars given to daysBetween are at midnight, so only whole days count and the
		// time enters through the fraction; before the base the count is negated, so one day
		// earlier at 06:00 gives 2 - 1 + 0.25 = 1.25.
		final GregorianCalendar g1900= new GregorianCalendar(1900,0,1,0,0,0);
		final GregorianCalendar date=new GregorianCalendar();
		date.setTime(d);
		// Adds 2 for the same 1900 leap-year offset used when reading, then adds the time of day
		// as a fraction. For example, 1900-01-01 00:00 gives 2 + 0 + 0 = 2.
		return 2+(date.before(g1900)?-1:1)*daysBetween(g1900,new GregorianCalendar(date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH)))+
		(date.get(Calendar.HOUR_OF_DAY)*60*60*1000+date.get(Calendar.MINUTE)*
		60*1000+date.get(Calendar.SECOND)*1000+date.get(Calendar.MILLISECOND))/(24d*60d*60d*1000d);
	}

	/**
	 * 将日期转成1904基准日期
	 * @param d
	 * @return
	 */
	public static double toExcel1904Serial(Date d) {
		if (d == null) {
			throw new NullPointerException();
		}
		
		final GregorianCalendar g1904= new GregorianCalendar(1904,0,1,0,0,0);
		final GregorianCalendar date=new GregorianCalendar();
		date.setTime(d);
		// For example 18:00 on the base day gives 0 + 0.75 = 0.75; no constant is added, matching
		// fromExcel1904.
		return (date.before(g1904)?-1:1)*daysBetween(g1904,new GregorianCalendar(date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH)))+
		(date.get(Calendar.HOUR_OF_DAY)*60*60*1000+date.get(Calendar.MINUTE)*
		60*1000+date.get(Calendar.SECOND)*1000+date.get(Calendar.MILLISECOND))/(24d*60d*60d*1000d);
	}

	/**
	 * Orders the arguments, so the result is never negative and callers supply the sign, then
	 * estimates days from the millisecond gap and corrects the estimate by stepping a clone of the
	 * earlier calendar.
	 */
	private static int daysBetween(GregorianCalendar d1, GregorianCalendar d2) {
		GregorianCalendar date1 = d1, date2 = d2;
		if (d1.after(d2)) {
			date1 = d2;
			date2 = d1;
		}
		long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
		long days = 1000 * 60 * 60 * 24;
		int impreciseDays = (int)(diff / days);
		Calendar temp = (Calendar)date1.clone();
		temp.add(Calendar.DAY_OF_YEAR, impreciseDays);
		long time = temp.getTimeInMillis();
		if (time == date2.getTimeInMillis()) {
			return impreciseDays;
		}
		// Day steps keep wall-clock time, so a 47-hour gap across a daylight-saving change
		// estimates 1 and one forward step reaches 2; the loop ends only on an exact match, so
		// both calendars need the same time of day.
		int mod = time < date2.getTimeInMillis() ? 1 : -1;
		while (true) {
			temp.add(Calendar.DAY_OF_MONTH, mod);
			impreciseDays += mod;
			time = temp.getTimeInMillis();
			if (time == date2.getTimeInMillis()) {
				return impreciseDays;
			}
		}
	}
	
	
	
	/**
	 * Returns curDate's epoch milliseconds with a date or time from the text applied, or -1 for
	 * null text or text with neither - nor :; non-numeric parts throw NumberFormatException.
	 */
	public static long parseDateTimeMillis(String dateTime, Date curDate) {
		if (dateTime == null) {
			return -1;
		}
		long timeMillis = -1;
		Calendar c = Calendar.getInstance();
		c.setTime(curDate);
		if (dateTime.contains("-")) {
			String[] date = dateTime.split("-");
			// Calendar months are zero-based, so the month is reduced by one: "2020-1-5" sets
			// January 5. The time of day from curDate is kept.
			c.set(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1,
					Integer.valueOf(date[2]));
			timeMillis = c.getTimeInMillis();
		} else if (dateTime.contains(":")) {
			String[] time = dateTime.split(":");
			// Only hour and minute change, so 8:30 gives curDate's day at 08:30 with curDate's
			// seconds and milliseconds.
			c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(time[0]));
			c.set(Calendar.MINUTE, Integer.valueOf(time[1]));
			timeMillis = c.getTimeInMillis();
		}
		return timeMillis;
	}
	
	/**
	 * Renders the year digit by digit and the month and day in counting form, for example month 12
	 * as 十二, day 05 as 五 and day 30 as 三十.
	 */
	private static String toChineseDate(Date date) {
		String dateStr = (new SimpleDateFormat("yyyyMMdd")).format(date);
		String[] chs = new String[8];
		// Each digit fills one of the eight slots in chs, so the formatted text must be exactly
		// eight digits.
		for (int i = 0; i < dateStr.length(); i++) {
			char c = dateStr.charAt(i);
			int ch = Integer.parseInt(Character.toString(c));
			switch (ch) {
			case 0:
				chs[i] = "〇";
				break;
			case 1:
				chs[i] = "一";
				break;
			case 2:
				chs[i] = "二";
				break;
			case 3:
				chs[i] = "三";
				break;
			case 4:
				chs[i] = "四";
				break;
			case 5:
				chs[i] = "五";
				break;
			case 6:
				chs[i] = "六";
				break;
			case 7:
				chs[i] = "七";
				break;
			case 8:
				chs[i] = "八";
				break;
			case 9:
				chs[i] = "九";
				break;
			}
		}
		List<String> data = new ArrayList<String>();
		// Joins four year digits, 年, two month digits, 月, two day digits and 日, so the month and
		// day can be cut out between the markers.
		for (int i = 0; i < 8; i++) {
			if (i < 4) {
				data.add(chs[i]);
			} else if (i == 4) {
				data.add("年");
				data.add(chs[i]);
			} else if (i == 5) {
				data.add(chs[i]);
			} else if (i == 6) {
				data.add("月");
				data.add(chs[i]);
			} else if (i == 7) {
				data.add(chs[i]);
				data.add("日");
			}
		}
		String chDate = "";
		for (String str : data) {
			chDate += str;
		}
		int index_y = chDate.indexOf("年");
		int index_m = chDate.indexOf("月");
		String sub_m = chDate.substring(index_y + 1, index_m);
		String sub_d = chDate.substring(index_m + 1, chDate.length() - 1);
		String sl = sub_m.substring(0, 1);
		String sr = sub_m.substring(1);
		String y = "";
		// A leading 〇 is dropped (05 becomes 五) and 10, 11 and 12 become 十, 十一 and 十二; days below
		// also take 二十 and 三十 forms, such as 25 as 二十五.
		if ("〇".equals(sl)) {
			y = sr;
		} else if ("一".equals(sl) && "〇".equals(sr)) {
			y += "十";
		} else if ("一".equals(sl) && !"〇".equals(sr)) {
			y += "十" + sr;
		}
		String u = "";
		String dl = sub_d.substring(0, 1);
		String dr = sub_d.substring(1);
		if ("〇".equals(dl)) {
			u = dr;
		} else if ("一".equals(dl) && "〇".equals(dr)) {
			u = "十";
		} else if ("一".equals(dl) && !"〇".equals(dr)) {
			u = "十" + dr;
		} else if ("二".equals(dl) && "〇".equals(dr)) {
			u = dl + "十";
		} else if ("二".equals(dl) && !"〇".equals(dr)) {
			u = dl + "十" + dr;
		} else if ("三".equals(dl) && "〇".equals(dr)) {
			u = dl + "十";
		} else if ("三".equals(dl) && !"〇".equals(dr)) {
			u = dl + "十" + dr;
		}
		chDate = chDate.substring(0, index_y) + "年" + y + "月" + u + "日";
		return chDate;
	}
	
	/**
	 * format to chinese date.
	 * @param valueStr
	 * @param format
	 * @return
	 */
	public static String formatChineseDate(String valueStr, String format) {
		String strReturn = valueStr;
		// Defaults to yyyyMMdd for a null or empty pattern; text the pattern cannot parse comes
		// back unchanged instead of throwing.
		if (format == null || "".equals(format)) {
			format = "yyyyMMdd";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			strReturn = toChineseDate(sdf.parse(valueStr));

		} catch (ParseException e) {
			strReturn = valueStr;
		}
		return strReturn;
	}
}
