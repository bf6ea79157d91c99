/*
 * Returns the hour, 0 to 23, of a serial number's time part.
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

public class HourFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "hour";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 1) {
			throw new ArgumentCountException(1, doubles.size());
		}
		// The whole serial is passed without truncation, so its fraction survives; HOUR(2.75)
		// becomes 1900-01-01 18:00 and returns 18, while a negative serial raises RangeException.
		int hour = FunctionHelper.toCalendar(doubles.get(0)).get(Calendar.HOUR_OF_DAY);

		return new FunctionResult(hour);
	}
}
