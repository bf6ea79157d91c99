/*
 * Less than or equal: true when the shared comparison result is zero or negative.
 */
package net.sf.renrovik.operator;

/**
 * 小于或等于.
 */
public class LessThanOrEqualOperator extends ComparisonOperator {

	public LessThanOrEqualOperator() {
		super("<=");
	}

	@Override
	protected boolean accept(int comparison) {
		return comparison <= 0;
	}
}
