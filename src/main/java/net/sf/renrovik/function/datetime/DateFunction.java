/*
 * Implements date(year, month, day). Three numbers, each truncated to an int, become a calendar
 * set to midnight and then a serial number via FunctionHelper, so DATE(1900,1,3) yields 4.0.
 */
package net.sf.renrovik.function.datetime;

import java.util.GregorianCalendar;
import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.evaluation.RangeException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * 为存储于计算机时钟中的日期时间代码返回指定日期（以 1900年1月1日 开始的序列号）。
 */
public class DateFunction extends AbstractFunction implements Function {

    @Override
    public String getName() {
        return "date";
    }

    @Override
    public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
        List<Double> ints = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
        // A skipped argument becomes 0.0 and still counts, so only the number of slots is checked
        // here.
        if (ints.size() != 3) {
            throw new ArgumentCountException(3, ints.size());
        }

        int y = ints.get(0).intValue();
        if (y < 0 || y > 10000) {
            throw new RangeException("年份超出规定范围[0,10000]");
        }

        // 小于1900的年份加上1900
        if (y <= 1899) {
            y += 1900;
        }
        int m = ints.get(1).intValue();
        int d = ints.get(2).intValue();

        // Calendar months start at zero, hence m - 1; the calendar is lenient by default, so month
        // 13 rolls into January of the next year.
        GregorianCalendar date = new GregorianCalendar(y, m - 1, d);
        double ret = FunctionHelper.toSerialNumber(date);

        return new FunctionResult(ret);
    }

    @Override
    public String getDescription() {
        return "返回代表特定日期的序列号。";
    }

    @Override
    public String getSyntax() {
        return "DATE(year,month,day)";
    }

    @Override
    public String getExample() {
        return "=DATE(2008,08,23)";
    }
}
