/*
 * Returns the second, 0 to 59, of a serial number's time part.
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

public class SecondFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "second";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 1) {
			throw new ArgumentCountException(1, doubles.size());
		}
		// The fraction is kept and turned into whole milliseconds by truncation; SECOND(2.0003)
		// lands about 25,920 ms past midnight, at 00:00:25, so it returns 25, while a negative
		// serial raises RangeException.
		int sec = FunctionHelper.toCalendar(doubles.get(0)).get(Calendar.SECOND);

		return new FunctionResult(sec);
	}
}
