/*
 * Returns the month number for one serial date.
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
 * 返回以序列号表示的某日期的月份。月份是介于 1 到 12 之间的整数。
 */
public class MonthFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "month";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 1) {
			throw new ArgumentCountException(1, doubles.size());
		}
		// The serial is truncated to whole days, and Calendar months start at zero, hence + 1;
		// MONTH(11) is 1900-01-10, giving 1, and MONTH(40) is 1900-02-08, giving 2.
		int month = FunctionHelper.toCalendar(doubles.get(0).intValue()).get(Calendar.MONTH) + 1;

		// Stored through the double constructor, for example as 2.0.
		return new FunctionResult(month);
	}

	@Override
	public String getDescription() {
		return "返回某一指定日期中的月份，其值为介于1到12之间的整数。";
	}

	@Override
	public String getSyntax() {
		return "MONTH(Serial_number)";
	}

	@Override
	public String getExample() {
		return "=MONTH(11)";
	}
}
