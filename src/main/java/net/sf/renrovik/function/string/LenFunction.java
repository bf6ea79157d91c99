/*
 * LEN: takes exactly one argument and returns the length of its plain text, in UTF-16 chars, as a
 * numeric result.
 */
package net.sf.renrovik.function.string;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回文本字符串中的字符个数。
 */
public class LenFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<String> texts = StringFunctions.texts(parameters);
		// No argument or more than one raises an argument-count error that names 1 as the expected
		// count.
		if (texts.size() != 1) {
			throw new ArgumentCountException(1, texts.size());
		}
		// The length is taken after unquoting, so 中文办公 in quotes counts 4, and a missing argument
		// counts 0.
		return new FunctionResult(texts.get(0).length());
	}

	@Override
	public String getDescription() {
		return "返回文本字符串中的字符个数。";
	}

	@Override
	public String getSyntax() {
		return "LEN(text)";
	}

	@Override
	public String getName() {
		return "len";
	}

	@Override
	public String getExample() {
		return "=LEN(\"中文办公\")";
	}
}
