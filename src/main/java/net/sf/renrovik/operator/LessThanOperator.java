/*
 * Less than: true when the shared comparison result is negative.
 */
package net.sf.renrovik.operator;

/**
 * 小于.
 */
public class LessThanOperator extends ComparisonOperator {

	public LessThanOperator() {
		super("<");
	}

	@Override
	protected boolean accept(int comparison) {
		return comparison < 0;
	}
}
