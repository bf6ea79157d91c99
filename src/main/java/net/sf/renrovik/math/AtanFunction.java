/*
 * Implements the ATAN formula function: the parameter text is parsed into doubles by
 * FunctionHelper, exactly one number is accepted, and Math.atan returns its arc tangent in
 * radians.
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
 * 返回以弧度表示的参数的反正切值，范围为-pi/2到pi/2。
 */
public class AtanFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		// Any other number of values raises an ArgumentCountException with 1 expected and the
		// count found.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// No range check is needed because arc tangent accepts every real number; ATAN(1) gives
		// about 0.785.
		double result = Math.atan( list.get(0) );
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回以弧度表示的参数的反正切值，范围为-pi/2到pi/2。";
	}

	@Override
	public String getSyntax() {
		return "ATAN(number)";
	}

	@Override
	public String getName() {
		return "atan";
	}
	
	@Override
	public String getExample() {
		return "ATAN(0.43)";
	}
}
