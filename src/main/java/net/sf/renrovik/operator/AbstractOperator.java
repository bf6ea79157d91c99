/*
 * Base for formula operators: holds the symbol, the binary precedence and whether the operator may
 * be a prefix, and turns operand value texts into numbers, booleans or plain text. Subclasses
 * override the evaluate form or forms they support; the defaults throw ParseException2 naming the
 * symbol.
 */
package net.sf.renrovik.operator;

import net.sf.renrovik.EvalSymbols;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.TextUtils;
import net.sf.renrovik.function.FunctionHelper;

/**
 * 运算符基类, 把运算数的值文本转为数字, 逻辑值或文本.
 */
public abstract class AbstractOperator implements Operator {

	private final String symbol;

	private final int precedence;

	private final boolean unary;

	protected AbstractOperator(String symbol, int precedence, boolean unary) {
		this.symbol = symbol;
		this.precedence = precedence;
		this.unary = unary;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getPrecedence() {
		return precedence;
	}

	public boolean isUnary() {
		return unary;
	}

	/**
	 * Default for operators without a two-operand form, such as a prefix-only operator or a
	 * parenthesis.
	 */
	public String evaluate(String left, String right) throws ParseException2 {
		throw new ParseException2("运算符 " + symbol + " 不能用于两个运算数");
	}

	public String evaluate(String operand) throws ParseException2 {
		throw new ParseException2("运算符 " + symbol + " 不能用于一个运算数");
	}

	/**
	 * 值文本的内容: 单元格的值去掉包裹符, 缺省值为空串, 文本去掉引号.
	 */
	public static String plainValue(String value) {
		// A wrapped cell value is unwrapped but not unquoted, so quotes inside a cell's text are
		// kept; an empty or missing cell becomes "". A bare literal loses one pair of double
		// quotes.
		if (TextUtils.isCellValue(value)) {
			String v = TextUtils.parseLiteral(value);
			return EvalSymbols.MISSING_VALUE.equals(v) ? "" : v;
		}
		// A bare missing-argument marker, outside any cell value, also maps to "".
		if (EvalSymbols.MISSING_VALUE.equals(value)) {
			return "";
		}
		return TextUtils.unquote(value, '"');
	}

	/** 运算数的数字值, 空值为0, TRUE/FALSE为1/0 */
	protected static double toNumber(String value) throws ParseException2 {
		// Blank text counts as 0, so an empty cell adds like zero; any other text goes to
		// FunctionHelper.parseDouble.
		String v = plainValue(value).trim();
		return v.isEmpty() ? 0.0 : FunctionHelper.parseDouble(v);
	}

	/** 运算数的逻辑值 */
	protected static boolean toBoolean(String value) throws ParseException2 {
		// Surrounding whitespace is trimmed before FunctionHelper.parseBoolean reads the value.
		return FunctionHelper.parseBoolean(plainValue(value).trim());
	}

	protected static String valueOf(double d) {
		// String.valueOf keeps the decimal point, so the number 2 prints as "2.0".
		return String.valueOf(d);
	}

	protected static String valueOf(boolean b) {
		// Booleans print as the upper-case words TRUE and FALSE.
		return b ? "TRUE" : "FALSE";
	}
}
