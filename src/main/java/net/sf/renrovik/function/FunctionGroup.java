/*
 * Base for a named set of functions that can register either the function objects or only their
 * names with an evaluation context; each register method asks getFunctions for the list anew and
 * walks it in order.
 */
package net.sf.renrovik.function;

import java.util.List;

import net.sf.renrovik.EvalContext;

/**
 * Function组
 */
public abstract class FunctionGroup {

	/**
	 * 得到组名
	 * 
	 * @return 组名
	 */
	public abstract String getName();

	/**
	 * 得到组内所有函数
	 * 
	 * @return 组内函数
	 */
	public abstract List<Function> getFunctions();

	/**
	 * 向运算上下文添加函数
	 * 
	 * @param context 运算上下文
	 */
	public void addFunctions(EvalContext context) {
		List<Function> functions = getFunctions();

		// A null or empty list adds nothing and raises no error.
		if (null != functions && !functions.isEmpty()) {
			for (Function function : functions) {
				context.addFunction(function);
			}
		}
	}

	/**
	 * 把函数名添加到运算上下文
	 * 
	 * @param context 运算上下文
	 */
	public void addNames(EvalContext context) {
		List<Function> functions = getFunctions();

		if (null != functions && !functions.isEmpty()) {
			for (Function function : functions) {
				context.addFunctionName(function.getName());
			}
		}
	}

	/**
	 * 函数组的字符串形式是组名
	 */
	@Override
	public String toString() {
		return getName();
	}
}
