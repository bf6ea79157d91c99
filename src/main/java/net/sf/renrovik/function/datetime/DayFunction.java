/*
 * Returns the day of the month for one serial number.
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
 * 返回以序列号表示的某日期的天数
 */
public class DayFunction extends AbstractFunction implements Function {
	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 1) {
			throw new ArgumentCountException(1, doubles.size());
		}
		// The serial is truncated to whole days before conversion, and a negative one raises
		// RangeException; DAY(23) maps to 1900-01-22 and returns 22.
		int day = FunctionHelper.toCalendar(doubles.get(0).intValue()).get(Calendar.DAY_OF_MONTH);

		// The int widens to the double constructor, so the stored value is 22.0 rather than 22.
		return new FunctionResult(day);
	}

	@Override
	public String getName() {
		return "day";
	}

	@Override
	public String getDescription() {
		return "返回某一指定日期中的天数，用整数 1 到 31 表示。";
	}

	@Override
	public String getSyntax() {
		return "DAY(Serial_number)";
	}

	@Override
	public String getExample() {
		return "=DAY(23)";
	}
}
