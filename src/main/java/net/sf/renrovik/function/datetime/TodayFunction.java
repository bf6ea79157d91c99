/*
 * Returns the current date as a serial number, without its time part.
 */
package net.sf.renrovik.function.datetime;

import java.util.GregorianCalendar;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

public class TodayFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "today";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(System.currentTimeMillis());

		double result = FunctionHelper.toSerialNumber(gc);

		// The cast drops the time fraction, and the int widens back to a double, so a serial of
		// 40000.625 is stored as 40000.0.
		return new FunctionResult((int) result);
	}
}
