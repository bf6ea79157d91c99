/*
 * Greater than: true when the shared comparison result is positive.
 */
package net.sf.renrovik.operator;

/**
 * 大于.
 */
public class GreaterThanOperator extends ComparisonOperator {

	public GreaterThanOperator() {
		super(">");
	}

	@Override
	protected boolean accept(int comparison) {
		return comparison > 0;
	}
}
