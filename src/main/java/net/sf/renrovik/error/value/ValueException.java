/*
 * Error-value exception fixed to ErrorResult.VALUE, for an argument of the wrong type; the second
 * constructor also keeps the exception that caused it.
 */
package net.sf.renrovik.error.value;

import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.ss.ErrorResult;

/**
 * 参数值的类型不对(如文本参与算术运算), 结果为 *VALUE!.
 */
public class ValueException extends ErrorValueException {

	private static final long serialVersionUID = -6113624307443617437L;

	public ValueException(String message) {
		super(ErrorResult.VALUE, message);
	}

	public ValueException(String message, Exception e) {
		super(ErrorResult.VALUE, message, e);
	}
}
