/*
 * Returns the median of the arguments for the median function. parseNumbers converts each token to
 * a Double, with TRUE and FALSE as 1 and 0, and evaluate sorts that list in place and reads its
 * middle.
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
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * 返回中位数。
 * 中值是在一组数据中间的数。该函数需要注意的是中位数的返回值不仅与数据中的那些统计数有关，还与数据的个数有关。例如：
 * 如果一组数据有偶数个数，MEDIAN函数取中间两个数的平均数为中位数；为奇数时，MEDIAN函数将数据按从小到大的顺序排列，取中间的数为中位数
 * 
 */
public class MedianFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "median";
	}

	@Override
	public FunctionResult evaluate(EvalContext ctx, String args) throws ParseException2 {
        List numbers = parseNumbers(args);
        if (numbers.isEmpty()) {
            // The number of arguments is less than minimum arguments
            throw new ArgumentCountException(1, 0);
        }
        // Sorting in ascending order must come before the indexing below, because the middle
        // positions only give the median on ordered data. The list is a fresh one built by
        // parseNumbers, so sorting it changes nothing the caller holds.
        Collections.sort(numbers);
        
        int len = numbers.size();
        double result = 0.0;
        // An even count averages the two middle entries: 9,1,5,3 sorts to 1,3,5,9, half is 2, and
        // the result is (3+5)/2 = 4.
        if (len % 2 ==0) { //偶
        	int half = len/2;
        	result =((Double)numbers.get(half-1)+((Double)numbers.get(half)))/2.0;
        } else { //奇
            // An odd count takes the single middle entry, which is index 2 of five values, so
            // 7,2,5,9,1 sorted to 1,2,5,7,9 gives 5.
            result = (Double)numbers.get((len-1)/2);
        }
        return new FunctionResult(result);
	}

    /**
     * A cell token that does not convert is skipped silently, but a bad literal token throws a
     * ValueException.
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

	
}
