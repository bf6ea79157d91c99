/*
 * Function group for comparison whose list stays empty, since comparisons are done by operators.
 * getFunctions returns the live list itself, not a copy.
 */
package net.sf.renrovik.function.compare;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;

/**
 * 比较函数组. 比较由运算符(=, <>, <, <=, >, >=)完成, 本组尚无函数.
 */
public class CompareFunctions extends FunctionGroup {

	private List<Function> functions = new ArrayList<Function>();

	@Override
	public String getName() {
		return "比较";
	}

	@Override
	public List<Function> getFunctions() {
		return functions;
	}
}
