/*
 * Implements the ATAN2 formula function: two numbers are parsed from the parameter text as x then
 * y, the origin is rejected, and Math.atan2 returns the angle of the point in radians.
 */
package net.sf.renrovik.math;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.evaluation.ZeroCoordinateException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回给定的 X 及 Y 坐标值的反正切值。
 */
public class Atan2Function extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = FunctionHelper.parseDoubles(parameters, SEPARATOR, 0d);

		if (list.size() != 2) {
			throw new ArgumentCountException(2, list.size());
		}
		
		// The first argument is x and the second is y, matching the syntax text, while Math.atan2
		// takes y first; swapping them here would change every result.
		double x = list.get(0);
		double y = list.get(1);
		
		// Both coordinates at zero give no defined angle, so a ZeroCoordinateException is thrown.
		// ATAN2(4,8) passes and gives atan2(8, 4), about 1.107.
		if (x == 0 && y == 0){
			throw new ZeroCoordinateException("反正切的两个坐标都为0");
		}
		
		double result = Math.atan2(y, x);
		
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "返回给定的 X 及 Y 坐标值的反正切值。";
	}

	@Override
	public String getSyntax() {
		return "ATAN2(x_num,y_num)";
	}

	@Override
	public String getName() {
		return "atan2";
	}
	
	@Override
	public String getExample() {
		return "ATAN2(4,8)";
	}

}
