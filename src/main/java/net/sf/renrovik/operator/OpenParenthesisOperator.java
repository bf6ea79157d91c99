/*
 * Marker with precedence 0 that defines no evaluation; both evaluate forms throw.
 */
package net.sf.renrovik.operator;

/**
 * 左括号: 括号内的表达式先计算.
 */
public class OpenParenthesisOperator extends AbstractOperator {

	public OpenParenthesisOperator() {
		super("(", 0, false);
	}
}
