/*
 * Shifts a serial date by a number of calendar months and returns the new serial, keeping the time
 * of day.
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

/**
 * 返回表示某个日期的序列号，该日期代表指定日期 (start_date) 之前或之后的月份数。
 */
public class EdateFunction extends AbstractFunction implements Function {
	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> doubles = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);
		if (doubles.size() != 2) {
			throw new ArgumentCountException(2, doubles.size());
		}
		double startDate = doubles.get(0);
		// Months are truncated toward zero, so 2.9 moves two months and -1.5 moves back one.
		int month = doubles.get(1).intValue();

		GregorianCalendar gc = FunctionHelper.toCalendar(startDate);
		// Calendar.add keeps the day where it exists and otherwise clamps to the month's last day;
		// serial 4.5 (1900-01-03 12:00) plus one month gives 1900-02-03 12:00, serial 35.5.
		gc.add(Calendar.MONTH, month);
		double result = FunctionHelper.toSerialNumber(gc);

		return new FunctionResult(result);
	}

	@Override
	public String getName() {
		return "edate";
	}

	@Override
	public String getDescription() {
		return "返回表示某个日期的序列号，该日期代表指定日期 (start_date) 之前或之后的月份数。";
	}

	@Override
	public String getSyntax() {
		return "EDATE(start_date,months)";
	}

	@Override
	public String getExample() {
		return "=EDATE(DATE(2010,12,3),2)";
	}
}
