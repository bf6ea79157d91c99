/*
 * Base for the six comparison operators at precedence 3. Each subclass only maps the sign of one
 * shared comparison result to true or false.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 比较运算符的基类: 两边都是数字时按数值比较, 否则按文本比较(不区分大小写).
 */
public abstract class ComparisonOperator extends AbstractOperator {

	/** 比较运算符的优先级 */
	static final int PRECEDENCE = 3;

	protected ComparisonOperator(String symbol) {
		super(symbol, PRECEDENCE, false);
	}

	@Override
	public String evaluate(String left, String right) throws ParseException2 {
		String a = plainValue(left);
		String b = plainValue(right);
		int c;
		// Both sides must parse as doubles to compare as numbers; if either fails, e.g. 10 against
		// abc, or an empty cell, both sides are compared as text ignoring case.
		try {
			c = Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			c = a.compareToIgnoreCase(b);
		}
		return valueOf(accept(c));
	}

	/**
	 * @param comparison 左边与右边比较的结果, 小于0, 0 或大于0
	 */
	protected abstract boolean accept(int comparison);
}
