/*
 * Returns the largest argument for the max function. parseNumbers turns each token into a Double,
 * reading TRUE and FALSE as 1 and 0, and evaluate picks the greatest entry with Collections.max.
 */
package net.sf.renrovik.function.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.renrovik.Tokenizer;
import net.sf.renrovik.TextUtils;
import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * 取最大值
 * 
 */
public class MaxFunction extends AbstractFunction implements Function {

    @Override
    public String getSyntax() {
        return "MAX(number1,number2,...)";
    }

    @Override
    public String getDescription() {
        return "返回一组值中的最大值。";
    }
    
    @Override
    public FunctionResult evaluate(EvalContext ctx, String args) throws ParseException2 {
        // With no number at all the result is 0.0 instead of an error, so a call whose cell tokens
        // all fail to convert gives 0.
        List numbers = parseNumbers(args);
        if (numbers.isEmpty()) {
            return new FunctionResult(0.0);
        } else {
            // Collections.max follows the natural order of Double, in which NaN ranks above every
            // number and 0.0 above -0.0. For 32,85,91.5,73.8,91 the result is 91.5.
            double result = ((Double)Collections.max(numbers)).doubleValue();
            return new FunctionResult(result);
        }
    }

    /**
     * A cell token that does not convert is dropped without notice. A literal token that is
     * neither a boolean word nor a number stops the call with a ValueException, so no literal
     * argument is silently lost.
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
	public String getName() {
		return "max";
	}

	@Override
	public String getExample() {
		return "=MAX(32,85,91.5,73.8,91)";
	}
}
