/*
 * LOWER: takes exactly one argument and returns its plain text in lower case, wrapped again as
 * quoted text.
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
 * 将文本转换成小写形式。
 */
public class LowerFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<String> texts = StringFunctions.texts(parameters);
		if (texts.size() != 1) {
			// A call with no argument or with several fails here, before any conversion.
			throw new ArgumentCountException(1, texts.size());
		}
		// String.toLowerCase with no argument follows the default locale, so the result can vary
		// with that locale for some letters.
		return StringFunctions.text(texts.get(0).toLowerCase());
	}

	@Override
	public String getDescription() {
		return "将文本转换成小写形式。";
	}

	@Override
	public String getSyntax() {
		return "LOWER(text)";
	}

	@Override
	public String getName() {
		return "lower";
	}

	@Override
	public String getExample() {
		return "=LOWER(\"TOTAL\")";
	}
}
