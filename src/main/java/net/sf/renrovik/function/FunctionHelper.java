/*
 * Turns delimited argument text into lists of numbers, booleans or strings, and converts between
 * calendars and day serial numbers in which serial 2 is 1900-01-01 at midnight and the fraction is
 * the time of day. The list parsers share one pattern: each token is trimmed, checked against the
 * missing-value marker, then converted, so the caller's default decides whether a skipped argument
 * still counts. toSerialNumber undoes toCalendar on the day part and keeps the time only to the
 * second, with daysBetween supplying the whole-day gap.
 */
package net.sf.renrovik.function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.sf.renrovik.EvalSymbols;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.TextUtils;
import net.sf.renrovik.Tokenizer;
import net.sf.renrovik.error.evaluation.RangeException;
import net.sf.renrovik.error.value.ValueException;

/**
 * Function辅助函数
 */
public class FunctionHelper {

    /** 每天的毫秒数 */
    private static final long MILLIS_PER_DAY = 60 * 60 * 24 * 1000;

    /**
     * 拆分data为Double
     * 
     * @param data 待拆分的字符串
     * @param delimiter 分割符
     * @param misString 缺省参数对应的默认值
     * @return 返回拆分完的数值
     */
    public static List<Double> parseDoubles(String data, char delimiter, Double misString) throws ParseException2 {

        ArrayList<Double> list = new ArrayList<Double>();
        Tokenizer tokenizer = new Tokenizer(data, delimiter);

        while (tokenizer.hasMoreTokens()) {

            // 获取一个分段
            String token = tokenizer.nextToken();

            // 移除双引号及空白符
            String stripped = TextUtils.removeChar(token, '\"');
            // Quotes are removed anywhere in the token, not only at the ends, so "3" and 3 both
            // parse as 3.0.
            stripped = TextUtils.trimWhitespace(stripped);

            // 处理缺省参数标记
            if (stripped.equalsIgnoreCase(EvalSymbols.MISSING_VALUE)) {
                // With a null default a skipped argument vanishes from the list and shrinks the
                // count that callers check; each date function here that parses arguments passes
                // 0.0, so a skipped argument counts and reads as zero.
                if (misString != null) {
                    list.add(misString);
                }
                continue;
            }

            // 转为double
            list.add(parseDouble(stripped));
        }

        return list;
    }

    /**
     * 字符串转Double(包括布尔)
     * 
     * @param s 字符串
     *            false被转为0.0,而true被转为1.0
     * @return double
     */
    public static double parseDouble(String s) throws ValueException {

        double d = 0.0;
        // TRUE and FALSE are matched ignoring case before number parsing, so true gives 1.0;
        // anything else goes to Double.valueOf, which also accepts forms such as 1e3.
        if ("FALSE".equalsIgnoreCase(s)) {
            d = 0.0;
        } else if ("TRUE".equalsIgnoreCase(s)) {
            d = 1.0;
        } else {
            try {
                d = Double.valueOf(s);
            } catch (Exception e) {
                // Any parse failure, including a null input, is rethrown as ValueException with
                // the original exception as its cause.
                throw new ValueException(e.getMessage(), e);
            }
        }

        return d;
    }

    /**
     * 拆分字符串为Boolean
     * 
     * @param data 字符串
     * @param delimiter 分割符
     * @param misString 缺省参数表示的布尔值：false或true
     * @param except 为true时跳过无法识别的值，否则抛出异常
     * @return 拆分完的布尔
     */
    public static List<Boolean> parseBooleans(
            String data,
            char delimiter,
            Boolean misString,
            boolean except) throws ParseException2 {

        ArrayList<Boolean> list = new ArrayList<Boolean>();
        Tokenizer tokenizer = new Tokenizer(data, delimiter);

        while (tokenizer.hasMoreTokens()) {

            // 获取一个分段
            String token = tokenizer.nextToken();

            // 移除双引号及空白
            String stripped = TextUtils.removeChar(token, '\"');
            stripped = TextUtils.trimWhitespace(stripped);

            // 处理缺省参数标记
            if (stripped.equalsIgnoreCase(EvalSymbols.MISSING_VALUE)) {
                // Same rule as for numbers: the default is added only when it is non-null.
                if (misString != null) {
                    list.add(misString);
                }
                continue;
            }

            // 生成布尔
            try {
                list.add(parseBoolean(stripped));
            } catch (ValueException ve) {
                // With except true an unrecognised token is dropped silently, so the list may be
                // shorter than the token count; otherwise the first bad token ends parsing.
                if (except) {
                    continue;
                } else {
                    throw ve;
                }
            }
        }

        return list;
    }

    /**
     * 字符串转为布尔
     * 
     * @param s 字符串
     * @return 布尔
     * @exception net.sf.renrovik.error.value.ValueException 数据异常:不认识的true/false
     */
    public static boolean parseBoolean(String s) throws ValueException {
        boolean b = false;
        if (s == null) {
            return b;
        }

        // Numbers are tried first, and any value other than zero is true, so 0 and 0.0 give false
        // while 2 or -1 give true; only non-numbers fall back to the words TRUE and FALSE.
        try {
            // 尝试数字转换
            b = (Double.valueOf(s).doubleValue() != 0.0);
        } catch (Exception e1) {
            // 尝试字符串TRUE/FALSE
            if (s.equalsIgnoreCase("FALSE")) {
                b = false;
            } else if (s.equalsIgnoreCase("TRUE")) {
                b = true;
            } else {
                throw new ValueException("无法测试给定数据的逻辑值:" + s);
            }
        }

        return b;
    }

    /**
     * 拆分字符串为string
     * 
     * @param data 字符串
     * @param delimiter 分割符
     * @param misString 缺省参数对应的默认值
     * @return 返回拆分完的字符串
     */
    public static List<String> parseStrings(String data, char delimiter, String misString) throws ParseException2 {
        // Unlike the numeric parsers, this one only trims whitespace, so double quotes stay part
        // of each string.
        ArrayList<String> list = new ArrayList<String>();
        Tokenizer tokenizer = new Tokenizer(data, delimiter);

        while (tokenizer.hasMoreTokens()) {
            // 获取一个分片
            String token = tokenizer.nextToken();

            // 移除空白
            String stripped = TextUtils.trimWhitespace(token);

            // 处理缺省参数标记
            if (stripped.equalsIgnoreCase(EvalSymbols.MISSING_VALUE)) {
                if (misString != null) {
                    list.add(misString);
                }
                continue;
            }

            // 正常的string
            list.add(stripped);
        }

        return list;
    }

    /**
     * 序列号转为Calendar。序列号不能为负值，整数部分是天数，
     * 小数部分按一天中的比例表示时间，例如 0.5 表示 12:00。
     */
    public static GregorianCalendar toCalendar(double serialNumber) throws RangeException {
        // Negative serials are rejected; serial 0 still works and lands on 1899-12-30.
        if (serialNumber < 0.0) {
            throw new RangeException("天数不能小于0");
        }
        GregorianCalendar gc = new GregorianCalendar(1900, 0, 1);

        // 日期部分
        int numDays = (int) serialNumber;
        gc.add(Calendar.DAY_OF_YEAR, numDays - 2); // 序列号2对应1900-01-01

        // 小数部分(时间)
        double fraction = serialNumber - numDays;
        if (fraction > 0.0) {
            // The fraction is below one, so the product stays under a day of milliseconds and fits
            // an int; for example, 2.5 adds 43,200,000 ms, giving 1900-01-01 12:00.
            int millis = (int) (MILLIS_PER_DAY * fraction);
            gc.add(Calendar.MILLISECOND, millis);
        }

        return gc;
    }

    /**
     * Calendar转序列号
     */
    public static double toSerialNumber(GregorianCalendar gc) {
        GregorianCalendar base = new GregorianCalendar(1900, 0, 1);
        int dayDiffs = daysBetween(gc, base);
        // daysBetween returns only a size, so the sign is restored here; 1899-12-30 is two days
        // before the base, giving -2 + 2 = 0.
        if (gc.before(base)) {
            dayDiffs = -dayDiffs;
        }
        // Only hour, minute and second feed the fraction, so milliseconds are dropped; 1900-01-03
        // 12:30 gives 2 + 2 + 0.5208 = 4.5208.
        double fractionPart = toFractionOfDay(gc.get(Calendar.HOUR_OF_DAY), gc.get(Calendar.MINUTE), gc.get(Calendar.SECOND));
        return dayDiffs + 2 + fractionPart; // 1900-01-01对应序列号2
    }

    /**
     * 时分秒转为“天”的百分比
     */
    public static double toFractionOfDay(int hour, int minute, int seconds) {
        double ret = (hour * 60.0 + minute);
        ret = ret * 60 + seconds;
        // For example, 13:41:32 is 49,292 seconds, giving 0.5705; inputs are not range-checked, so
        // minute 90 contributes 0.0625.
        ret = ret * 1000 / MILLIS_PER_DAY;
        return ret;
    }

    /**
     * 两个时刻之间的天数
     */
    private static int daysBetween(Calendar c1, Calendar c2) {
        // Both instances are cleared to midnight before year, month and day are set, so the
        // difference stays in whole days.
        Calendar dateSt = Calendar.getInstance();
        dateSt.clear();
        dateSt.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));
        Calendar dateEd = Calendar.getInstance();
        dateEd.clear();
        dateEd.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));
        // Swapping makes the difference non-negative, so the result is always zero or more.
        if (dateSt.after(dateEd)) {
            Calendar t = dateSt;
            dateSt = dateEd;
            dateEd = t;
        }

        long date2 = dateEd.getTimeInMillis();
        // Integer division can undercount when a daylight-saving change makes the span shorter
        // than whole 24-hour days, and the stepping below corrects this.
        int sum = (int) ((date2 - dateSt.getTimeInMillis()) / (MILLIS_PER_DAY));

        dateSt.add(Calendar.DAY_OF_YEAR, sum); // 按毫秒差估算天数，之后逐日校正
        long date1 = dateSt.getTimeInMillis();
        if (date1 == date2) {
            return sum;
        } else {
            // Steps one day at a time toward the end date, counting each step, until the instants
            // match exactly.
            int add = (date1 < date2) ? 1 : -1;
            do {
                dateSt.add(Calendar.DAY_OF_MONTH, add);
                sum += add;
            } while (dateSt.getTimeInMillis() != date2);

            return sum;
        }
    }
}
