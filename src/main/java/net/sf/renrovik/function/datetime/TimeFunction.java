/*
 * Converts hour, minute and second counts into a fraction of a day, so TIME(13,41,32) returns
 * about 0.5705.
 */
package net.sf.renrovik.function.datetime;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.evaluation.RangeException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

public class TimeFunction extends AbstractFunction implements Function {
	@Override
	public FunctionResult evaluate(EvalContext context, String data) throws ParseException2 {
		List<Double> ints = FunctionHelper.parseDoubles(data, SEPARATOR, 0.0d);

		// A skipped slot reads as 0.0 and still counts toward the three.
		if (ints.size() != 3) {
			throw new ArgumentCountException(3, ints.size());
		}
		// 小时数(0-32767)
		int hour = ints.get(0).intValue();
		// Each value is truncated first and then limited to 0..32767 before any wrapping.
		if (hour < 0 || hour > Short.MAX_VALUE) {
			throw new RangeException("小时超出规定范围[0," + Short.MAX_VALUE + "]");
		}
		// Hours past 23 wrap within a single day, so 25 becomes 1; minutes and seconds are only
		// range-checked, so TIME(0,1440,0) yields 1.0.
		if (hour > 23) {
			hour = hour % 24;
		}
		// 分钟数(0-32767)
		int min = ints.get(1).intValue();
		if (min < 0 || min > Short.MAX_VALUE) {
			throw new RangeException("分钟超出规定范围[0," + Short.MAX_VALUE + "]");
		}
		// 秒数(0-32767)
		int sec = ints.get(2).intValue();
		if (sec < 0 || sec > Short.MAX_VALUE) {
			throw new RangeException("秒超出规定范围[0," + Short.MAX_VALUE + "]");
		}
		double ret = FunctionHelper.toFractionOfDay(hour, min, sec);
		return new FunctionResult(ret);
	}

	@Override
	public String getName() {
		return "time";
	}

	@Override
	public String getDescription() {
		return "返回某一特定时间的小数值。如果在输入函数前，单元格的格式为“常规”，则结果将设为日期格式。";
	}

	@Override
	public String getSyntax() {
		return "TIME(hour,minute,second)";
	}

	@Override
	public String getExample() {
		return "=TIME(13,41,32)";
	}
}
