/*
 * Plus at precedence 4: adds two numeric operands, or as a prefix only converts its operand to a
 * number, e.g. a unary plus on an empty cell gives "0.0".
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 加法, 也可作正号.
 */
public class AdditionOperator extends AbstractOperator {

	public AdditionOperator() {
		super("+", 4, true);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		return valueOf(toNumber(left) + toNumber(right));
	}

	@Override
	public String evaluate(String operand) throws ParseException2 {
		return valueOf(toNumber(operand));
	}
}
