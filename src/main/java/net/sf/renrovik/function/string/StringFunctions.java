package net.sf.renrovik.function.string;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;

/**
 * 文本函数组. 本组尚无函数.
 */
public class StringFunctions extends FunctionGroup {

	private List<Function> functions = new ArrayList<Function>();

	@Override
	public String getName() {
		return "文本";
	}

	@Override
	public List<Function> getFunctions() {
		return functions;
	}
}
