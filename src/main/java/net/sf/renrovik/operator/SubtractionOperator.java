/*
 * Minus at precedence 4: subtracts the right operand from the left, or as a prefix negates the
 * operand's number, e.g. minus "3" gives "-3.0".
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 减法, 也可作负号.
 */
public class SubtractionOperator extends AbstractOperator {

	public SubtractionOperator() {
		super("-", 4, true);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		return valueOf(toNumber(left) - toNumber(right));
	}

	@Override
	public String evaluate(String operand) throws ParseException2 {
		return valueOf(-toNumber(operand));
	}
}
