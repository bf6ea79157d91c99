package net.sf.renrovik.math;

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
 * 求和
 *
 */
public class SumFunction extends AbstractFunction implements Function {
    @Override
    public String getSyntax() {
        return "SUM(number1,number2, ...)";
    }

    @Override
    public String getDescription() {
        return "返回某一单元格区域中所有数字之和。";
    }

    @Override
    public FunctionResult evaluate(EvalContext ctx, String args) throws ParseException2 {
        // Every token that parses adds one Double, so an empty list means no usable arguments;
        // this reports at least one argument was expected and none were given.
        List numbers = parseNumbers(args);
        if (numbers.isEmpty()) {
            // The number of arguments is less than minimum arguments
            throw new ArgumentCountException(1, 0);
        }

        // Starting from the first element rather than 0.0 gives the same sum; the empty case was
        // already rejected above, so get(0) cannot fail.
        double result = ((Double) numbers.get(0)).doubleValue();
        for (int i = 1; i < numbers.size(); i++) {
            result = result + ((Double) numbers.get(i)).doubleValue();
        }
        return new FunctionResult(result);
    }

	@Override
	public String getName() {
		return "sum";
	}
	
	@Override
	public String getExample() {
		return "=SUM(21,54,A3.86,22)";
	}

    private List<Double> parseNumbers(String args) throws ValueException {
        ArrayList<Double> numbers = new ArrayList();
        // Arguments arrive as one string split on the record separator character, not on commas.
        Tokenizer parser = new Tokenizer(args, SEPARATOR);
        while (parser.hasMoreTokens()) {
            String token = TextUtils.unquote(parser.nextToken(), '"');
            // check for literal Double raw value
            if (TextUtils.isCellValue(token)) {
                try {
                    // A cell value that fails to parse as a number is dropped
                    // silently, so SUM of only such tokens ends in the argument count error.
                    numbers.add(Double.valueOf(TextUtils.parseLiteral(token)));
                } catch (Exception e) {
                    // Ignore wrong values
                }
            } else {
                try {
                    // TRUE and FALSE match in any letter case; any other text must parse as a
                    // double or the call fails with a value error.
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
}
