/*
 * Text function group: registers the eight text functions and holds the helpers they share. texts
 * splits the parameter string into plain argument texts, charCount reads and checks the LEFT/RIGHT
 * count, and text wraps a string as a quoted text result. Every text function calls texts first
 * and text last.
 */
package net.sf.renrovik.function.string;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.ParseException2;
import net.sf.renrovik.Tokenizer;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;
import net.sf.renrovik.function.FunctionHelper;
import net.sf.renrovik.function.FunctionResult;
import net.sf.renrovik.operator.AbstractOperator;

/**
 * 文本函数组.
 */
public class StringFunctions extends FunctionGroup {

	private List<Function> functions = new ArrayList<Function>();

	/**
	 * Registration order is the order getFunctions lists them, LEN first and CONCATENATE last.
	 */
	public StringFunctions() {
		functions.add(new LenFunction());
		functions.add(new LeftFunction());
		functions.add(new RightFunction());
		functions.add(new MidFunction());
		functions.add(new UpperFunction());
		functions.add(new LowerFunction());
		functions.add(new TrimFunction());
		functions.add(new ConcatenateFunction());
	}

	/**
	 * 各参数的文本: 单元格的值去掉包裹符, 文本去掉引号, 缺省参数为空串.
	 */
	static List<String> texts(String parameters) {
		// Splits on Function.SEPARATOR with Tokenizer, so an empty parameter string gives an empty
		// list and "a,,b" gives three entries, the middle one empty.
		List<String> texts = new ArrayList<String>();
		Tokenizer tokenizer = new Tokenizer(parameters, Function.SEPARATOR);
		while (tokenizer.hasMoreTokens()) {
			// plainValue unwraps cell values, removes one pair of double quotes, and turns a
			// missing-argument marker into "".
			texts.add(AbstractOperator.plainValue(tokenizer.nextToken()));
		}
		return texts;
	}

	/**
	 * LEFT, RIGHT 的字符个数: 第二个参数, 缺省为1, 不超过文本的长度.
	 */
	static int charCount(List<String> texts) throws ParseException2 {
		if (texts.size() < 1 || texts.size() > 2) {
			// The expected count reported is 1 when no argument is given and 2 when more than two
			// are given.
			throw new ArgumentCountException(texts.size() < 1 ? 1 : 2, texts.size());
		}
		// With one argument the count defaults to 1; otherwise the parsed number is truncated, so
		// "2.7" gives 2.
		int count = texts.size() < 2 ? 1 : (int) FunctionHelper.parseDouble(texts.get(1));
		if (count < 0) {
			throw new ValueException("字符个数不能小于0");
		}
		// Capped at the text length so that the substring calls in LEFT and RIGHT stay in range;
		// e.g. a count of 9 on "abc" gives 3.
		return Math.min(count, texts.get(0).length());
	}

	/**
	 * 文本结果, 像公式中的文本一样带引号.
	 */
	static FunctionResult text(String text) throws ParseException2 {
		// Quotes are added so that the result reads back as a text literal, and the next
		// plainValue call removes them again.
		return new FunctionResult("\"" + text + "\"", 1);
	}

	@Override
	public String getName() {
		return "文本";
	}

	@Override
	public List<Function> getFunctions() {
		return functions;
	}
}
