package net.sf.renrovik.operator;

import net.sf.renrovik.ParseException2;

/**
 * 公式中的运算符. 运算数与结果都是求值器中的值文本.
 */
public interface Operator {

	/** 运算符在公式中的写法 */
	public String getSymbol();

	/** 二元运算的优先级, 越大越先计算; 0 表示不是二元运算符 */
	public int getPrecedence();

	/** 能否作为前缀(一元)运算符 */
	public boolean isUnary();

	/** 二元运算 */
	public String evaluate(String left, String right) throws ParseException2;

	/** 一元运算 */
	public String evaluate(String operand) throws ParseException2;
}
