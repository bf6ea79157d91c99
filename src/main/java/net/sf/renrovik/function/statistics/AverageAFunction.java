/*
 * Computes the arithmetic mean for the averagea function, reading TRUE and FALSE as 1 and 0 and an
 * empty token as 0. evaluate passes the raw argument string to parseNumbers, which splits it on
 * SEPARATOR, unquotes each token and turns it into a Double. evaluate then divides the sum of that
 * list by its size.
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
 * 求平均值A
 * AVERAGEA函数
 * AVERAGEA函数在AVERAGE函数的基础上增强了逻辑值。
 * 逻辑值FALSE作0处理，TRUE作1处理，空值作0处理
 * 
 */
public class AverageAFunction extends AbstractFunction implements Function {

	/**
	 * Fails with the argument count error when no token yields a number. Otherwise, for
	 * 21,54.2,67.8,32,98 the sum 273 over 5 entries gives 54.6.
	 */
	@Override
	public FunctionResult evaluate(EvalContext ctx, String args)
			throws ParseException2 {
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
     * A cell value goes through TextUtils.parseLiteral and is dropped when that conversion fails,
     * so it raises neither the sum nor the divisor. A literal token that is not a boolean word,
     * not empty and not numeric aborts the whole call with a ValueException.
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
                    // Boolean words match regardless of case, so true, True and TRUE all add 1.0.
                    // An empty token after unquoting adds 0.0 and still raises the divisor, so 4
                    // and an empty token average to 2.
                    if (token.equalsIgnoreCase(java.lang.Boolean.FALSE.toString())) {
                        // Add Boolean.FALSE as 0.0
                        numbers.add(Double.valueOf(0.0));
                    } else if (token.equalsIgnoreCase(java.lang.Boolean.TRUE.toString())) {
                        // Add Boolean.TRUE as 1.0
                        numbers.add(Double.valueOf(1.0));
                    } else if (token.length()<1) {
                        // Empty value counts as 0.0
                        numbers.add(Double.valueOf(0.0));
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
        return "AVERAGEA(number1, [number2],...)";
    }

	@Override
	public String getName() {
		return "averagea";
	}

	@Override
	public String getExample() {
		return "=AVERAGEA(21,54.2,67.8,32,98)";
	}
}
