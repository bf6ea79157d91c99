/*
 * Base checked exception for failures in parsing or evaluating a formula; each constructor passes
 * its message, cause or both straight to Exception.
 */
package net.sf.renrovik;

/**
 * 公式解析或求值失败时抛出的异常, 所有求值异常的基类.
 */
public class ParseException2 extends Exception {

	private static final long serialVersionUID = 5261207361418262412L;

	public ParseException2(String message) {
		super(message);
	}

	public ParseException2(Throwable cause) {
		super(cause);
	}

	public ParseException2(String message, Throwable cause) {
		super(message, cause);
	}
}
