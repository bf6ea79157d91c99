/*
 * Computes the arithmetic mean for the average function. evaluate passes the argument string to
 * parseNumbers, which splits it on SEPARATOR, unquotes each token and converts it to a Double,
 * reading TRUE and FALSE as 1 and 0. evaluate then divides the sum of that list by its length.
 */
package net.sf.renrovik.function.statistics;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.Tokenizer;
import net.sf.renrovik.TextUtils;
import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * 求平均值
 * AVERAGE 函数
 * AVERAGE 函数将返回参数的平均值(算术平均值)。
 * 
 */
public class AverageFunction extends AbstractFunction implements Function {

	/**
	 * An argument string with no usable number ends in the argument count error before any
	 * division, so the divisor is never zero. For example, 21,54.2,67.8,32,98 sums to 273 and
	 * yields 54.6.
	 */
	@Override
	public FunctionResult evaluate(EvalContext ctx, String args) throws ParseException2 {
        List numbers = parseNumbers(args);
        if (numbers.isEmpty()) {
            // The number of arguments is less than minimum arguments
            throw new ArgumentCountException(1, 0);
        }
        
        double sum = 0.0;
        for (Double n:(List<Double>)numbers) { 
        	sum+=n;
        }
        double result = sum / numbers.size();
        return new FunctionResult(result);
	}
    /**
     * A cell token whose parseLiteral result will not convert is skipped without error. A literal
     * token that is not a boolean word or a number makes the whole call fail with a ValueException
     * that wraps the parse error.
     */
    private List<Double> parseNumbers(String args) throws ValueException {
        ArrayList<Double> numbers = new ArrayList();
        Tokenizer parser = new Tokenizer(args, SEPARATOR);
        while (parser.hasMoreTokens()) {
            String token = TextUtils.unquote(parser.nextToken(), '"');
            // check for literal Double raw value
            if (TextUtils.isCellValue(token)) {
                try {
                    numbers.add(Double.valueOf(Double.valueOf(TextUtils.parseLiteral(token)).doubleValue()));
                } catch (Exception e) {
                    // Ignore wrong values
                }
            } else {
                try {
                    // The boolean test ignores case, so true also adds 1.0. Double.valueOf trims
                    // surrounding whitespace and accepts forms such as 1e3 or NaN, and an empty
                    // literal token fails here.
                    if (token.equalsIgnoreCase(java.lang.Boolean.FALSE.toString())) {
                        // Add Boolean.FALSE as 0.0
                        numbers.add(Double.valueOf(0.0));
                    } else if (token.equalsIgnoreCase(java.lang.Boolean.TRUE.toString())) {
                        // Add Boolean.TRUE as 1.0
                        numbers.add(Double.valueOf(1.0));
                    } else {
                        // Otherwise parse the token as a number
                        numbers.add(Double.valueOf(token));
                    }
                } catch (Exception e) {
                    throw new ValueException(e.getMessage(), e);
                }
            }
        }
        return numbers;
    }

    @Override
    public String getDescription() {
        return "返回参数的平均值（算术平均值）。";
    }

    @Override
    public String getSyntax() {
        return "AVERAGE(number1, [number2],...)";
    }

	@Override
	public String getName() {
		return "average";
	}

	@Override
	public String getExample() {
		return "=AVERAGE(21,54.2,67.8,32,98)";
	}
}
