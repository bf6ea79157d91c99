/*
 * MID: returns up to num_chars characters starting at the 1-based start_num. Both numbers are
 * truncated to an int before they are checked.
 */
package net.sf.renrovik.function.string;

import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;

/**
 * <p>
 * 返回文本字符串中从指定位置开始的指定个数的字符。
 */
public class MidFunction extends AbstractFunction implements Function {

	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<String> texts = StringFunctions.texts(parameters);
		if (texts.size() != 3) {
			throw new ArgumentCountException(3, texts.size());
		}
		String text = texts.get(0);
		// The cast drops the fraction, so 2.9 becomes position 2, and 0.5 becomes 0 and then fails
		// the check below.
		int start = (int) FunctionHelper.parseDouble(texts.get(1));
		int count = (int) FunctionHelper.parseDouble(texts.get(2));
		// Position 1 is the first character; a count of 0 is allowed and gives empty text.
		if (start < 1 || count < 0) {
			throw new ValueException("开始位置不能小于1, 字符个数不能小于0");
		}
		// A start past the end gives empty text.
		int from = Math.min(start - 1, text.length());
		// The length is capped at what remains after from, so "中文办公软件" with 3 and 2 uses from = 2
		// and length min(2, 4) = 2, giving 办公, while "abc" with 2 and 10 gives "bc".
		return StringFunctions.text(text.substring(from, from + Math.min(count, text.length() - from)));
	}

	@Override
	public String getDescription() {
		return "返回文本字符串中从指定位置开始的指定个数的字符。";
	}

	@Override
	public String getSyntax() {
		return "MID(text,start_num,num_chars)";
	}

	@Override
	public String getName() {
		return "mid";
	}

	@Override
	public String getExample() {
		return "=MID(\"中文办公软件\",3,2)";
	}
}
