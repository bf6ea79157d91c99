/*
 * Error-value exception fixed to ErrorResult.DIV_ZERO, used when both coordinates are zero and no
 * direction exists.
 */
package net.sf.renrovik.error.evaluation;

import net.sf.renrovik.error.ErrorValueException;
import net.sf.renrovik.ss.ErrorResult;

/**
 * 坐标都为0, 方向不确定, 结果为 *DIV/0!.
 */
public class ZeroCoordinateException extends ErrorValueException {

	private static final long serialVersionUID = 8210652791766104183L;

	public ZeroCoordinateException(String message) {
		super(ErrorResult.DIV_ZERO, message);
	}
}
