/*
 * Logical OR at precedence 1, below AND; the right operand is not converted when the left one is
 * already true.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 逻辑或.
 */
public class BooleanOrOperator extends AbstractOperator {

	public BooleanOrOperator() {
		super("||", 1, false);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		return valueOf(toBoolean(left) || toBoolean(right));
	}
}
