/*
 * Implements the CEILING formula function: two numbers, number and significance, are parsed and
 * checked for matching signs. number is then rounded away from zero to a multiple of significance.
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
 * 将参数 Number 向上舍入（沿绝对值增大的方向）为最接近的 significance 的倍数。
 */
public class CeilingFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);
		
		if (list.size() != 2) {
			throw new ArgumentCountException(2, list.size());
		}
		
		double number = list.get(0);
		double significance = list.get(1);
		
		// A negative product means opposite signs, which raises a RangeException; a zero on either
		// side gives a product of zero and passes.
		if (number*significance < 0) {
			throw new RangeException("舍入的两个参数符号不一致");
		}
		
		// Checked before the division, so a zero significance returns 0.0 instead of dividing by
		// zero.
		if (significance == 0) {
			return new FunctionResult(0.0d);
		}
		
		// For CEILING(5,3), ceil(1.667) * 3 gives 6; for CEILING(-5,-3), ceil(1.667) * -3 gives
		// -6, so matching signs round away from zero.
		double result = Math.ceil(number / significance) * significance;
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "将参数 Number 向上舍入（沿绝对值增大的方向）为最接近的 significance 的倍数。";
	}

	@Override
	public String getSyntax() {
		return "CEILING(number,significance)";
	}

	@Override
	public String getName() {
		return "ceiling";
	}

	@Override
	public String getExample() {
		return "=CEILING(5,3)";
	}

}
