/*
 * Implements the ABS formula function: the parameter text is parsed into doubles by
 * FunctionHelper, exactly one number is required, and Math.abs of that number is returned.
 */
package net.sf.renrovik.math;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回数字的绝对值。绝对值没有符号。
 */
public class AbsFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		// Any other count raises an ArgumentCountException with 1 expected and the count found.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// Math.abs changes only the sign, so ABS(-84) gives 84.0 and -0.0 gives 0.0.
		double result = Math.abs( list.get(0).doubleValue());
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回数字的绝对值。绝对值没有符号。";
	}
	
	@Override
	public String getSyntax() {
		return "ABS(number)";
	}

	@Override
	public String getName() {
		return "abs";
	}
	
	@Override
	public String getExample() {
		return "ABS(-84)";
	}
	
}
