/*
 * Implements the TRUE formula function, which ignores the context and the parameter text and
 * yields a boolean true result; the remaining methods return fixed descriptive strings.
 */
package net.sf.renrovik.logic;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回逻辑值 TRUE。
 */
public class TrueFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		// No argument count check is made, so TRUE(5) evaluates to true as well.
		return new FunctionResult(true);
	}

	@Override
	public String getDescription() {
		return "返回逻辑值 TRUE。";
	}

	@Override
	public String getSyntax() {
		return "TRUE()";
	}

	@Override
	public String getName() {
		return "true";
	}

	@Override
	public String getExample() {
		return "=TRUE()";
	}

}
