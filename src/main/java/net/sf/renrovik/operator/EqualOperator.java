/*
 * Equality: true when the shared comparison gives 0, numerically or as text ignoring case.
 */
package net.sf.renrovik.operator;

/**
 * 等于.
 */
public class EqualOperator extends ComparisonOperator {

	public EqualOperator() {
		super("=");
	}

	@Override
	protected boolean accept(int comparison) {
		return comparison == 0;
	}
}
