/*
 * Marker with precedence 0 that defines no evaluation; both evaluate forms throw.
 */
package net.sf.renrovik.operator;

/**
 * 右括号: 结束括号内的表达式或函数的参数.
 */
public class ClosedParenthesisOperator extends AbstractOperator {

	public ClosedParenthesisOperator() {
		super(")", 0, false);
	}
}
