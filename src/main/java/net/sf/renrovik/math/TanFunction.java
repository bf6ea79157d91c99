/*
 * Implements the TAN formula function: exactly one number is parsed from the parameter text, and
 * Math.tan returns its tangent with the number taken as radians.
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
 * 返回指定角度的正切值。
 */
public class TanFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		// Any other count raises an ArgumentCountException with 1 expected and the count found.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// No check is made near odd multiples of pi/2, where the tangent grows very large;
		// TAN(0.43) gives about 0.459.
		double result = Math.tan( list.get(0) );
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回指定角度的正切值。";
	}

	@Override
	public String getSyntax() {
		return "TAN(number)";
	}

	@Override
	public String getName() {
		return "tan";
	}
	
	@Override
	public String getExample() {
		return "TAN(0.43)";
	}

}
