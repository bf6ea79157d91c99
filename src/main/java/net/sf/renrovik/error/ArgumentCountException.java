/*
 * Signals a wrong argument count: the message reads too few when the expected count exceeds the
 * given one, as with (3, 2), and otherwise too many.
 */
package net.sf.renrovik.error;


/**
 * 函数运行参数数目异常
 */
public class ArgumentCountException extends EvalException {
	private static final long	serialVersionUID	= -3019964770058224910L;

	public ArgumentCountException(int candidateCount, int providedCount) {
		super(buildMessage(candidateCount, providedCount));
	}

	private static String buildMessage(int candidateCount, int providedCount) {
		return "你为此函数输入 " + (candidateCount > providedCount ? "太少" : "太多") + " 参数";
	}
}
