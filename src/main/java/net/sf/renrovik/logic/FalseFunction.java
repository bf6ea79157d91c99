/*
 * Implements the FALSE formula function, which ignores the context and the parameter text and
 * yields a boolean false result; the other methods return fixed descriptive strings.
 */
package net.sf.renrovik.logic;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回逻辑值 FALSE。
 */
public class FalseFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		// Parameters are not parsed, so FALSE(1) also yields false without an argument count
		// error.
		return new FunctionResult(false);
	}

	@Override
	public String getDescription() {
		return "返回逻辑值 FALSE。";
	}

	@Override
	public String getSyntax() {
		return "FALSE()";
	}

	@Override
	public String getName() {
		return "false";
	}

	@Override
	public String getExample() {
		return "=FALSE()";
	}

}
