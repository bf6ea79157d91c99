/*
 * Function group that registers one instance of each math and trigonometry function and lists them
 * under its group name. The list is built once per group instance in the constructor, and
 * getFunctions hands back that same mutable list.
 */
package net.sf.renrovik.function.math;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;
import net.sf.renrovik.math.AbsFunction;
import net.sf.renrovik.math.AcosFunction;
import net.sf.renrovik.math.AsinFunction;
import net.sf.renrovik.math.Atan2Function;
import net.sf.renrovik.math.AtanFunction;
import net.sf.renrovik.math.CeilingFunction;
import net.sf.renrovik.math.CosFunction;
import net.sf.renrovik.math.DegreesFunction;
import net.sf.renrovik.math.ExpFunction;
import net.sf.renrovik.math.SumFunction;
import net.sf.renrovik.math.SumSqFunction;
import net.sf.renrovik.math.TanFunction;

/**
 * 数学与三角函数组(net.sf.renrovik.math 中的函数).
 */
public class MathFunctions extends FunctionGroup {

	private List<Function> functions = new ArrayList<Function>();

	/**
	 * The order of the adds is the order in which getFunctions lists the functions, e.g. ABS first
	 * and TAN last.
	 */
	public MathFunctions() {
		functions.add(new AbsFunction());
		functions.add(new AcosFunction());
		functions.add(new AsinFunction());
		functions.add(new AtanFunction());
		functions.add(new Atan2Function());
		functions.add(new CeilingFunction());
		functions.add(new CosFunction());
		functions.add(new DegreesFunction());
		functions.add(new ExpFunction());
		functions.add(new SumFunction());
		functions.add(new SumSqFunction());
		functions.add(new TanFunction());
	}

	@Override
	public String getName() {
		return "数学与三角";
	}

	@Override
	public List<Function> getFunctions() {
		// Returns the internal list itself, so a change made by a caller also changes this group's
		// functions.
		return functions;
	}
}
