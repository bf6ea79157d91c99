/*
 * Returns the calendar year of one serial date.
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

public class YearFunction extends AbstractFunction implements Function {
	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {

		List<Double> ints = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);

		if (ints.size() != 1) {
			throw new ArgumentCountException(1, ints.size());
		}
		// The serial is truncated to whole days; YEAR(23) is 1900-01-22, giving 1900, while
		// serials 0 and 1 fall in 1899, and a negative serial raises RangeException.
		int year = FunctionHelper.toCalendar(ints.get(0).intValue()).get(Calendar.YEAR);
		// Stored through the double constructor, for example as 1900.0.
		return new FunctionResult(year);
	}

	@Override
	public String getName() {
		return "year";
	}

	@Override
	public String getDescription() {
		return "返回某日期对应的年份。";
	}

	@Override
	public String getSyntax() {
		return "YEAR(Serial_number)";
	}

	@Override
	public String getExample() {
		return "=YEAR(23)";
	}
}
