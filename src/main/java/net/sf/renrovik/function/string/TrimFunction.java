/*
 * TRIM: takes exactly one argument, collapses runs of spaces to one and trims the ends, and
 * returns the result as quoted text.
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
 * 删除文本首尾的空格，并把单词之间的多个空格换成一个。
 */
public class TrimFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<String> texts = StringFunctions.texts(parameters);
		if (texts.size() != 1) {
			// No argument or more than one raises an argument-count error that names 1 as the
			// expected count.
			throw new ArgumentCountException(1, texts.size());
		}
		// Only the space char is collapsed, so tabs inside the text stay; e.g. "  first   quarter
		// " becomes " first quarter " and then, after trim, "first quarter".
		return StringFunctions.text(texts.get(0).replaceAll(" +", " ").trim());
	}

	@Override
	public String getDescription() {
		return "删除文本首尾的空格，并把单词之间的多个空格换成一个。";
	}

	@Override
	public String getSyntax() {
		return "TRIM(text)";
	}

	@Override
	public String getName() {
		return "trim";
	}

	@Override
	public String getExample() {
		return "=TRIM(\"  first   quarter \")";
	}
}
