/*
 * Implements the EXP formula function: exactly one number is parsed from the parameter text, and
 * Math.exp raises e to that power.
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
 * 返回 e 的 n 次幂。常数 e 等于 2.71828182845904，是自然对数的底数。
 */
public class ExpFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		// Any other count raises an ArgumentCountException with 1 expected and the count found.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// EXP(3) gives about 20.09. Large exponents overflow to positive infinity and large
		// negative ones underflow to 0.0, and no error is raised here.
		double result = Math.exp( list.get(0) );
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回 e 的 n 次幂。常数 e 等于 2.71828182845904，是自然对数的底数。";
	}
	
	@Override
	public String getSyntax() {
		return "EXP(number)";
	}

	@Override
	public String getName() {
		return "exp";
	}
	
	@Override
	public String getExample() {
		return "EXP(3)";
	}
	
}
