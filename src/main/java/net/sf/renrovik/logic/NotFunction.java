/*
 * Implements the NOT formula function: the parameter text is parsed into booleans by
 * FunctionHelper, exactly one value is required, and its negation becomes the result.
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
 * 对参数值求反。当要确保一个值不等于某一特定值时，可以使用 NOT 函数。
 */
public class NotFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Boolean> list = FunctionHelper.parseBooleans(parameters, SEPARATOR, Boolean.valueOf(false), false);
		
		// Zero or several values are rejected with an ArgumentCountException stating 1 expected
		// and the count found, so NOT(a,b) fails rather than negating the first value.
		if (list.size() != 1) {
			throw new ArgumentCountException(1, list.size());
		}
		
		// Unboxes the single value and inverts it, so a parsed true becomes false.
		return new FunctionResult(!list.get(0));
	}

	@Override
	public String getDescription() {
		return "对参数值求反。当要确保一个值不等于某一特定值时，可以使用 NOT 函数。";
	}

	@Override
	public String getSyntax() {
		return "NOT(logical)";
	}

	@Override
	public String getName() {
		return "not";
	}

	@Override
	public String getExample() {
		return "NOT(5<9)";
	}

}
