/*
 * Evaluation exception that carries the ErrorResult a cell shows; subclasses choose the value
 * through the constructor, and getErrorValue gives it back to whoever catches the exception.
 */
package net.sf.renrovik.error;

import net.sf.renrovik.ss.ErrorResult;

/**
 * 求值结果为错误值的异常, 单元格显示其错误值(如 *DIV/0!).
 */
public class ErrorValueException extends EvalException {

	private static final long serialVersionUID = 3905437046458915310L;

	/** 单元格显示的错误值 */
	private final ErrorResult errorValue;

	public ErrorValueException(ErrorResult errorValue, String message) {
		super(message);
		this.errorValue = errorValue;
	}

	public ErrorValueException(ErrorResult errorValue, String message, Exception e) {
		super(message, e);
		this.errorValue = errorValue;
	}

	public ErrorResult getErrorValue() {
		return errorValue;
	}
}
