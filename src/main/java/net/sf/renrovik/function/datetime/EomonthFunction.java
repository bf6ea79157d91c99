/*
 * Returns the serial of the last day of the month that lies a given number of months from a start
 * date.
 */
package net.sf.renrovik.function.datetime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

public class EomonthFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "eomonth";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 2) {
			throw new ArgumentCountException(2, doubles.size());
		}
		double startDate = doubles.get(0);
		int month = doubles.get(1).intValue();

		GregorianCalendar gc = FunctionHelper.toCalendar(startDate);
		// Moving one month further, setting day 1 and stepping back a day lands on the last day
		// whatever the month's length; start serial 4 with 0 months goes to 1900-02-03, then
		// 1900-02-01, then 1900-01-31, serial 32.
		gc.add(Calendar.MONTH, month + 1);
		gc.set(Calendar.DAY_OF_MONTH, 1);
		gc.add(Calendar.DAY_OF_MONTH, -1);
		double result = FunctionHelper.toSerialNumber(gc);

		return new FunctionResult(result);
	}
}
