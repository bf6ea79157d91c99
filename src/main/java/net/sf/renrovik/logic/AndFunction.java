/*
 * Implements the logical AND formula function. evaluate turns the parameter text into a list of
 * booleans through FunctionHelper, rejects an empty list and folds the values together with
 * logical AND. The getter methods return fixed name, syntax, description and example text.
 */
package net.sf.renrovik.logic;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 所有参数的逻辑值为真时，返回 TRUE；只要一个参数的逻辑值为假，即返回 FALSE。
 */
public class AndFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Boolean> list = FunctionHelper.parseBooleans(parameters, SEPARATOR, null, true);
		
		// An empty list is reported in one of two ways: a ValueException when parameter text was
		// given but yielded no logical value, or an ArgumentCountException expecting at least one
		// argument when the text is null.
		if (list.isEmpty()) {
			if (parameters != null) {
				throw new ValueException("无法获取任何逻辑值");
			} else {
				throw new ArgumentCountException(1, 0);
			}
		}
		
		// Starts at true and stops at the first false, so [true, false, true] yields false after
		// two steps.
		Boolean result = true;
		for (Boolean b : list){
			result = result && b;
			if (!result) break;
		}
		
		return new FunctionResult(result.booleanValue());
	}

	@Override
	public String getDescription() {
		return "所有参数的逻辑值为真时，返回 TRUE；只要一个参数的逻辑值为假，即返回 FALSE。";
	}

	@Override
	public String getSyntax() {
		return "AND(logical1,logical2, ...)";
	}

	@Override
	public String getName() {
		return "and";
	}

	@Override
	public String getExample() {
		return "=AND(63,87,96,27,89)";
	}
}
