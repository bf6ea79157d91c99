/*
 * Collects the six logical functions into one FunctionGroup: the constructor fills the list once,
 * and getFunctions hands out that same list object, so changes made through it affect the group.
 */
package net.sf.renrovik.logic;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;

public class LogicFunctionGroup extends FunctionGroup {
	
	// 逻辑函数
	
	private List<Function> functions = new ArrayList<Function>();
	
	public LogicFunctionGroup() {
		functions.add(new AndFunction() );
		functions.add(new FalseFunction() );
		functions.add(new IfFunction() );
		functions.add(new NotFunction() );
		functions.add(new OrFunction() );
		functions.add(new TrueFunction() );
	}

	@Override
	public String getName() {
		return "逻辑";
	}

	@Override
	public List<Function> getFunctions() {
		return this.functions;
	}

}
