/*
 * Greater than or equal: true when the shared comparison result is zero or positive.
 */
package net.sf.renrovik.operator;

/**
 * 大于或等于.
 */
public class GreaterThanOrEqualOperator extends ComparisonOperator {

	public GreaterThanOrEqualOperator() {
		super(">=");
	}

	@Override
	protected boolean accept(int comparison) {
		return comparison >= 0;
	}
}
