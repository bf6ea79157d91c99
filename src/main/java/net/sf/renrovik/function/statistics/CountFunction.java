/*
 * Counts how many arguments convert to a number for the count function. parseNumbers builds the
 * same Double list the other statistics functions use, but it swallows every conversion failure,
 * and evaluate returns only the size of that list.
 */
package net.sf.renrovik.function.statistics;

import java.util.ArrayList;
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
 * 返回包含数字的单元格的个数
 * 
 */
public class CountFunction extends AbstractFunction implements Function {

    @Override
    public String getSyntax() {
        return "COUNT(value1,value2,...)";
    }

    @Override
    public String getDescription() {
        return "返回数组或单元格区域中包含数字的单元格的个数。";
    }
	
    /**
     * No empty check is needed here: when nothing converts, the result is 0, and the values
     * themselves are never read.
     */
    @Override
    public FunctionResult evaluate(EvalContext ctx, String args) throws ParseException2 {
        List numbers = parseNumbers(args);
        return new FunctionResult(numbers.size());
    }

    /**
     * TRUE and FALSE, in any case, each add an entry and so are counted. For 43,abc,TRUE the count
     * is 2: 43 and TRUE are kept and abc is skipped.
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
                // Unlike in the averaging functions, a literal that Double.valueOf rejects is
                // skipped here instead of reported, so a bad argument only lowers the count.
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
                    // Skip values that are not numeric
                }
            }
        }
        return numbers;
    }

	@Override
	public String getName() {
		return "count";
	}

	@Override
	public String getExample() {
		return "=COUNT(43,A5:d9,32,11)";
	}
}
