/*
 * Implements the DEGREES formula function: exactly one number is parsed from the parameter text
 * and converted from radians to degrees by Math.toDegrees.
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
 * 将弧度转换为度。
 */
public class DegreesFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		// Any other number of values raises an ArgumentCountException with 1 expected and the
		// count found.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// Multiplies by 180/pi, so DEGREES(1.3) gives about 74.48.
		double result = Math.toDegrees( list.get(0) );
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "将弧度转换为度。";
	}
	
	@Override
	public String getSyntax() {
		return "DEGREES(angle)";
	}

	@Override
	public String getName() {
		return "degrees";
	}
	
	@Override
	public String getExample() {
		return "DEGREES(1.3)";
	}

}
