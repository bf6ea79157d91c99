/*
 * An evaluation error built from a message, a cause exception, or both, each handed unchanged to
 * the matching EvalException constructor.
 */
package net.sf.renrovik.error;


/**
 * 错误的求值异常
 */
public class WrappedEvalException extends EvalException {

	private static final long	serialVersionUID	= 7181390285225756348L;

	public WrappedEvalException(Exception e) {
		super(e);
	}

	public WrappedEvalException(String message) {
		super(message);
	}

	public WrappedEvalException(String message, Exception e) {
		super(message, e);
	}
}
