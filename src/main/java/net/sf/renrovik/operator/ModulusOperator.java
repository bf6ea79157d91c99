/*
 * Remainder at precedence 5 using Java's %, whose sign follows the left operand, e.g. -7 with 3
 * gives -1.0; a zero or blank divisor raises DIV/0.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.ss.ErrorResult;

/**
 * 求余数, 除数为0时结果为 *DIV/0!.
 */
public class ModulusOperator extends AbstractOperator {

	public ModulusOperator() {
		super("%", 5, false);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		double divisor = toNumber(right);
		if (divisor == 0) {
			throw new ErrorValueException(ErrorResult.DIV_ZERO, "除数为0");
		}
		return valueOf(toNumber(left) % divisor);
	}
}
