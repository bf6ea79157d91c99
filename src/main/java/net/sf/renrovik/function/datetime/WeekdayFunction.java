/*
 * Returns the weekday of one serial date, with Sunday as 1 and Saturday as 7, as
 * Calendar.DAY_OF_WEEK numbers them.
 */
package net.sf.renrovik.function.datetime;

import java.util.Calendar;
import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * 返回某日期为星期几。默认情况下，其值为 1（星期天）到 7（星期六）之间的整数。
 */
public class WeekdayFunction extends AbstractFunction implements Function {
	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		// Exactly one value is accepted; any other count raises ArgumentCountException.
		if (doubles.size() != 1) {
			throw new ArgumentCountException(1, doubles.size());
		}
		// The serial is truncated to whole days; WEEKDAY(2) is 1900-01-01, a Monday, so it returns
		// 2.
		int week = FunctionHelper.toCalendar(doubles.get(0).intValue()).get(Calendar.DAY_OF_WEEK);

		return new FunctionResult(week);
	}

	@Override
	public String getName() {
		return "weekday";
	}

	@Override
	public String getDescription() {
		return "返回某日期为星期几。默认情况下，其值为 1（星期天）到 7（星期六）之间的整数。";
	}

	@Override
	public String getSyntax() {
		return "WEEKDAY(serial_number,return_type)";
	}

	@Override
	public String getExample() {
		return "=WEEKDAY(DATE(2010,12,28),2)";
	}
}
