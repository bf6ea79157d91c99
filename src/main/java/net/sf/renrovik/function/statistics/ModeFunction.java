/*
 * Returns the most frequent argument value for the mode function. parseNumbers converts the tokens
 * to Doubles, and evaluate tallies how often each value occurs in a LinkedHashMap. It rejects
 * input in which no value repeats and returns the first value that reaches the top count.
 */
package net.sf.renrovik.function.statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.renrovik.Tokenizer;
import net.sf.renrovik.TextUtils;
import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;
import net.sf.renrovik.error.value.NoDuplicatesException;
import net.sf.renrovik.error.value.ValueException;
import net.sf.renrovik.error.ArgumentCountException;
import net.sf.renrovik.function.AbstractFunction;
import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionResult;

/**
 * 返回众数值。
 *  
 *  
 */
public class ModeFunction extends AbstractFunction implements Function {

	@Override
	public String getName() {
		return "mode";
	}

	@Override
	@SuppressWarnings("unchecked")
	public FunctionResult evaluate(EvalContext ctx, String args)
			throws ParseException2 { 
		List numbers = parseNumbers(args);
        if (numbers.isEmpty()) {
            // The number of arguments is less than minimum arguments
            throw new ArgumentCountException(1, 0);
        }
        // Insertion order decides ties: for 1,2,2,3,3 both 2 and 3 occur twice, but 2 was seen
        // first, so the result is 2. Keys compare with Double.equals, so 0.0 and -0.0 are counted
        // apart.
        Map<Double,Integer> map = new LinkedHashMap<Double,Integer>();
        for (double n: (List<Double>)numbers) {
        	if (map.containsKey(n)) {
        		map.put(n,map.get(n)+1);
        	} else {
        		map.put(n,1);
        	}
        }
		// The map holds at least one entry because the list was checked as non-empty, so
		// Collections.max always has a count to return.
		int max =  Collections.max(map.values());
		if (max <= 1) {
        	throw new NoDuplicatesException("没有任何重复的数字");
		}
        double result = 0.0;
        // Some entry must carry the top count, so the 0.0 default is always replaced before the
        // loop breaks.
        for (Map.Entry<Double, Integer> entry: map.entrySet()) {
        	double key = entry.getKey();
        	int counts = entry.getValue();
        	if (counts == max) {
        		result = key;
        		break;
        	}
        }
		return new FunctionResult(result);
	}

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
                // No boolean mapping happens here, so TRUE or FALSE as a literal token fails
                // Double.valueOf and ends the call with a ValueException.
                try {
                	numbers.add(Double.valueOf(token));
                } catch (Exception e) {
                    throw new ValueException(e.getMessage(), e);
                }
            }
        }
        return numbers;
    }
    
}
