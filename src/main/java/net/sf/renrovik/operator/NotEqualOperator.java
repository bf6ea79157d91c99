/*
 * Not equal: true when the shared comparison result is anything but 0.
 */
package net.sf.renrovik.operator;

/**
 * 不等于.
 */
public class NotEqualOperator extends ComparisonOperator {

	public NotEqualOperator() {
		super("<>");
	}

	@Override
	protected boolean accept(int comparison) {
		return comparison != 0;
	}
}
