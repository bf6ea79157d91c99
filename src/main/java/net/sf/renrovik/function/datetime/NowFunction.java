/*
 * Returns the current date and time as a serial number, using the JVM's default time zone and
 * calendar.
 */
package net.sf.renrovik.function.datetime;

import java.util.GregorianCalendar;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * 返回当前日期和时间所对应的序列号
 */
public class NowFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "now";
	}

	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		// The argument text is never read, so arguments are ignored rather than counted.
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(System.currentTimeMillis());

		// The fraction carries hours, minutes and seconds; the current instant's milliseconds are
		// dropped by toSerialNumber.
		double result = FunctionHelper.toSerialNumber(gc);

		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回当前日期和时间所对应的序列号。";
	}

	@Override
	public String getSyntax() {
		return "NOW()";
	}

	@Override
	public String getExample() {
		return "=NOW()";
	}
}
