/*
 * Implements the ASIN formula function: one number is parsed from the parameter text and checked
 * to lie in [-1, 1], and Math.asin gives its arc sine in radians.
 */
package net.sf.renrovik.math;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.evaluation.RangeException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回以弧度表示的参数的反正弦值，范围为-pi/2到pi/2。
 */
public class AsinFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		// Exactly one number is allowed; any other count raises an ArgumentCountException with 1
		// expected.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		double arg = list.get(0);
		
		// Rejects arguments outside [-1, 1] with a RangeException, where Math.asin would return
		// NaN. ASIN(1) passes and gives about 1.5708.
		if (arg < -1 || arg > 1) {
			throw new RangeException("反正弦不接受参数:" + arg);
		}
		
		double result = Math.asin( arg );
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回以弧度表示的参数的反正弦值，范围为-pi/2到pi/2。";
	}

	@Override
	public String getSyntax() {
		return "ASIN(number)";
	}

	@Override
	public String getName() {
		return "asin";
	}
	
	@Override
	public String getExample() {
		return "ASIN(0.43)";
	}
	
}
