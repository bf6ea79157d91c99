/*
 * Implements the SUMSQ formula function: its own parseNumbers turns each parameter token into a
 * double, and evaluate rejects an empty list and adds up the squares. It does not go through
 * FunctionHelper, so it maps the words TRUE and FALSE to 1 and 0 itself and skips cell values that
 * fail to convert.
 */
package net.sf.renrovik.math;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.Tokenizer;
import net.sf.renrovik.TextUtils;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * 返回参数的平方和
 * <p/>
 * <i>函数语法：<br>
 * <pre>SUMSQ(number1,number2, ...) </pre></i>
 */
public class SumSqFunction extends AbstractFunction implements Function {

	@Override
	public String getSyntax() {
		return "SUMSQ(number1,number2, ...)";
	}

	@Override
	public String getDescription() {
		return "返回参数的平方和。";
	}
	
	@Override
	public FunctionResult evaluate(EvalContext ctx, String parameters) throws ParseException2 {
		List<Double> list = parseNumbers(parameters);
		
		// No numbers at all raise an ArgumentCountException expecting at least 1, which also
		// guards the list.get(0) below.
		if (list.isEmpty()) {
			throw new ArgumentCountException(1, 0);
		}
		
		// Seeds with the first square and adds the rest, so SUMSQ(3,4) gives 9 + 16 = 25.
		double result = Math.pow(list.get(0), 2);
		for (int i=1; i<list.size(); i++){
			result += Math.pow(list.get(i), 2);
		}
		
		return new FunctionResult(result);
	}

	@Override
	public String getName() {
		return "sumsq";
	}
	
	@Override
	public String getExample() {
		return "=SUMSQ(3,4)";
	}

	/**
	 * Splits the text on SEPARATOR and strips double quotes from each token before classifying it;
	 * the results keep the order of the tokens.
	 */
	private List<Double> parseNumbers(String parameters) throws ValueException {
		ArrayList<Double> list = new ArrayList<Double>();
		
		Tokenizer tokenizer = new Tokenizer(parameters, SEPARATOR);
		while (tokenizer.hasMoreTokens()) {
			String token = TextUtils.unquote(tokenizer.nextToken(), '"');
			
			// Tokens that TextUtils treats as cell values are converted through parseLiteral; one
			// that fails to convert is dropped silently rather than failing the whole call.
			if (TextUtils.isCellValue(token)) {
				try {
					list.add( Double.valueOf(TextUtils.parseLiteral(token)) );
				} catch (Exception ex) { // 忽略异常
				}
				continue;
			}
			
			// Any other token must be TRUE, FALSE (in any case) or a number string; anything else
			// becomes a ValueException wrapping the parse error.
			try {
			if (token.equalsIgnoreCase("FALSE")){
				list.add((double) 0);
				continue;
			}
			
			if (token.equalsIgnoreCase("TRUE")){
				list.add((double) 1);
				continue;
			}
			
			list.add(Double.valueOf(token));

			} catch (Exception e) {
				throw new ValueException(e.getMessage(), e);
			}
		}

		return list;
	}
	
}
