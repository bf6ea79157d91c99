/*
 * RIGHT: returns the last num_chars characters of the text; num_chars defaults to 1 and is
 * truncated to an int.
 */
package net.sf.renrovik.function.string;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回文本字符串中最后的指定个数的字符。
 */
public class RightFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<String> texts = StringFunctions.texts(parameters);
		int count = StringFunctions.charCount(texts);
		String text = texts.get(0);
		// charCount caps the count at the text length, so the start index never goes negative; for
		// 中文办公 with 2 it starts at 4 - 2 = 2 and gives 办公.
		return StringFunctions.text(text.substring(text.length() - count));
	}

	@Override
	public String getDescription() {
		return "返回文本字符串中最后的指定个数的字符。";
	}

	@Override
	public String getSyntax() {
		return "RIGHT(text,num_chars)";
	}

	@Override
	public String getName() {
		return "right";
	}

	@Override
	public String getExample() {
		return "=RIGHT(\"中文办公\",2)";
	}
}
