/*
 * Returns the minute, 0 to 59, of a serial number's time part.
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

public class MinuteFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "minute";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 1) {
			throw new ArgumentCountException(1, doubles.size());
		}
		// The fraction is kept; MINUTE(2.0625) adds 5,400,000 ms, giving 01:30 and returning 30,
		// while a negative serial raises RangeException from toCalendar.
		int min = FunctionHelper.toCalendar(doubles.get(0)).get(Calendar.MINUTE);

		return new FunctionResult(min);
	}
}
