/*
 * Implements the IF formula function: the parameter text is split into strings, the first is read
 * as a boolean condition, and the second or third string becomes the result.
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
 * 根据对指定的条件计算结果为 TRUE 或 FALSE，返回不同的结果。
 */
public class IfFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<String> params = FunctionHelper.parseStrings(parameters, SEPARATOR, "0");
		
		// Exactly three parts are required; IF(a,b) or a fourth part raises an
		// ArgumentCountException carrying the expected 3 and the count found.
		if (params.size() != 3) {
			throw new ArgumentCountException(3, params.size());
		}
		
		boolean boolResult = FunctionHelper.parseBoolean(params.get(0));
		String result = params.get(1);
		// A false condition swaps in the third part, so for the parts 9<4, "对", "错" the result is
		// the third part when FunctionHelper reads 9<4 as false.
		if (!boolResult){
			result = params.get(2);
		}

		return new FunctionResult(result, 1);
	}

	@Override
	public String getDescription() {
		return "根据对指定的条件计算结果为 TRUE 或 FALSE，返回不同的结果。";
	}

	@Override
	public String getSyntax() {
		return "IF(logical_test,value_if_true,value_if_false)";
	}

	@Override
	public String getName() {
		return "if";
	}

	@Override
	public String getExample() {
		return "=IF(9<4,\"对\",\"错\")";
	}
}
