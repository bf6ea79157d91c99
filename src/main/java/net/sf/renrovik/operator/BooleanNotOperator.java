/*
 * Prefix-only NOT with precedence 0, so it never acts as a binary operator.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 逻辑非, 只作前缀.
 */
public class BooleanNotOperator extends AbstractOperator {

	public BooleanNotOperator() {
		super("!", 0, true);
	}

	@Override
	public String evaluate(String operand) throws ParseException2 {
		return valueOf(!toBoolean(operand));
	}
}
