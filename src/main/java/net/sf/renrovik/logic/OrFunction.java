/*
 * Implements the OR formula function: parameter text becomes a list of booleans through
 * FunctionHelper, an empty list is rejected, and the values are combined with logical OR.
 */
package net.sf.renrovik.logic;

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
 * 在其参数组中，任何一个参数逻辑值为 TRUE，即返回 TRUE；任何一个参数的逻辑值为 FALSE，即返回 FALSE。
 */
public class OrFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Boolean> list = FunctionHelper.parseBooleans(parameters, SEPARATOR, null, false);
		
		// Needed before list.get(0); no arguments raise an ArgumentCountException expecting at
		// least 1.
		if (list.isEmpty()) {
			throw new ArgumentCountException(1, 0);
		}
		
		// Seeds with the first value and stops at the first true, so [false, false, true, false]
		// returns true after checking the third value.
		boolean result = list.get(0);
		for (int i=1; i<list.size(); i++){
			result |= list.get(i);
			if (result) break;
		}
				
		return new FunctionResult(result);
	}

	@Override
	public String getDescription() {
		return "在其参数组中，任何一个参数逻辑值为 TRUE，即返回 TRUE；任何一个参数的逻辑值为 FALSE，即返回 FALSE。";
	}

	@Override
	public String getSyntax() {
		return "OR(logical1,logical2, ...)";
	}

	@Override
	public String getName() {
		return "or";
	}

	@Override
	public String getExample() {
		return "=OR(0,3>6,0,5>9,1)";
	}
}
