/*
 * Error-value exception fixed to ErrorResult.NUM, for an argument outside a function's domain.
 */
package net.sf.renrovik.error.evaluation;

import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.ss.ErrorResult;

/**
 * 参数超出函数的定义域, 结果为 *NUM!.
 */
public class RangeException extends ErrorValueException {

	private static final long serialVersionUID = -4771049361312409866L;

	public RangeException(String message) {
		super(ErrorResult.NUM, message);
	}
}
