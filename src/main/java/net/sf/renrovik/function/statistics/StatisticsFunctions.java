/*
 * Groups the seven statistics functions under the name 统计. The constructor fills one list with a
 * fresh instance of each function in a fixed order. getFunctions hands back that same list
 * instance on every call.
 */
package net.sf.renrovik.function.statistics;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;

/**
 * 统计函数
 * 
 */
public class StatisticsFunctions extends FunctionGroup {
	private ArrayList<Function> functions = new ArrayList<Function>();
	
	public StatisticsFunctions() {
        //求平均值
        functions.add(new AverageFunction());
        functions.add(new AverageAFunction());
        //包含数字的单元格的个数
        functions.add(new CountFunction());
        //返回一组值中的最大值
        functions.add(new MaxFunction());
        //返回中位数。
        functions.add(new MedianFunction());
        //返回一组值中的最小值
        functions.add(new MinFunction());
        //返回出现次数最多的值
        functions.add(new ModeFunction());
	}

	@Override
	public String getName() {
		return "统计";
	}

	@Override
	public List<Function> getFunctions() {
		return functions;
	}

}
