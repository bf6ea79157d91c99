/*
 * Evaluation failure that carries no error value; its constructors only forward the message and
 * cause to ParseException2.
 */
package net.sf.renrovik.error;

import net.sf.renrovik.ParseException2;

/**
 * 求值异常: 参数错误或非法操作, 单元格不显示错误值.
 */
public class EvalException extends ParseException2 {

	private static final long serialVersionUID = -2424917592381290851L;

	public EvalException(String message) {
		super(message);
	}

	public EvalException(Exception e) {
		super(e);
	}

	public EvalException(String message, Exception e) {
		super(message, e);
	}
}
