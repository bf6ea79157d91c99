/*
 * Implements the COS formula function: exactly one number is parsed from the parameter text, and
 * Math.cos returns its cosine with the number taken as an angle in radians.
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
 * 返回给定角度的余弦值。
 */
public class CosFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);
		
		// Any other count of values raises an ArgumentCountException with 1 expected and the count
		// found.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// No unit conversion happens, so COS(0.43) gives about 0.909; an angle in degrees must be
		// converted first.
		double result = Math.cos( list.get(0));
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回给定角度的余弦值。";
	}

	@Override
	public String getSyntax() {
		return "COS(number)";
	}

	@Override
	public String getName() {
		return "cos";
	}

	@Override
	public String getExample() {
		return "COS(0.43)";
	}

}
