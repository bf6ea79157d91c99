/*
 * CONCATENATE: joins the plain texts of all its parameters, in order, into one quoted text result.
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
 * 将若干文本字符串合并成一个文本字符串。
 */
public class ConcatenateFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		// Cell values lose their wrapping, quoted literals lose their quotes, and missing
		// arguments become empty strings before the join.
		List<String> texts = StringFunctions.texts(parameters);
		// Only a call with no parameters at all fails here (1 expected, 0 given); an empty
		// argument, as in "a,", still counts.
		if (texts.isEmpty()) {
			throw new ArgumentCountException(1, 0);
		}
		StringBuffer result = new StringBuffer();
		for (String text : texts) {
			result.append(text);
		}
		// E.g. the parts 中文 and 办公 become the text 中文办公, which StringFunctions.text wraps in
		// quotes.
		return StringFunctions.text(result.toString());
	}

	@Override
	public String getDescription() {
		return "将若干文本字符串合并成一个文本字符串。";
	}

	@Override
	public String getSyntax() {
		return "CONCATENATE(text1,text2,...)";
	}

	@Override
	public String getName() {
		return "concatenate";
	}

	@Override
	public String getExample() {
		return "=CONCATENATE(\"中文\",\"办公\")";
	}
}
