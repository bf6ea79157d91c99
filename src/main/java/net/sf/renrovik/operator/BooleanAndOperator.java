/*
 * Logical AND at precedence 2; with Java's && the right operand is not converted when the left one
 * is false.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 逻辑与.
 */
public class BooleanAndOperator extends AbstractOperator {

	public BooleanAndOperator() {
		super("&&", 2, false);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		return valueOf(toBoolean(left) && toBoolean(right));
	}
}
