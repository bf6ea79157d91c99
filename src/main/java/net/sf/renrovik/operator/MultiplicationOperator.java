/*
 * Multiplication at precedence 5, above plus and minus; a blank operand counts as 0, so any
 * product with an empty cell gives 0.0.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 乘法.
 */
public class MultiplicationOperator extends AbstractOperator {

	public MultiplicationOperator() {
		super("*", 5, false);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		return valueOf(toNumber(left) * toNumber(right));
	}
}
