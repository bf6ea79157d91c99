/*
 * Builds a single prototype formula evaluator when the class loads, holding the registered
 * operators, the functions of the registered groups and a RefExpander for cell references, then
 * hands each cell node its own copy of it. The constructor runs initialize, which fills the
 * operator and function group maps before building the prototype from their values, and both maps
 * are wrapped as unmodifiable. createEvaluator copies the prototype and binds the copy to the node
 * passed in.
 */
package net.sf.renrovik.ss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.function.FunctionGroup;
import net.sf.renrovik.function.compare.CompareFunctions;
import net.sf.renrovik.function.datetime.DateFunctionGroup;
import net.sf.renrovik.function.math.MathFunctions;
import net.sf.renrovik.function.statistics.StatisticsFunctions;
import net.sf.renrovik.function.string.StringFunctions;
import net.sf.renrovik.logic.LogicFunctionGroup;
import net.sf.renrovik.operator.AdditionOperator;
import net.sf.renrovik.operator.BooleanAndOperator;
import net.sf.renrovik.operator.BooleanNotOperator;
import net.sf.renrovik.operator.BooleanOrOperator;
import net.sf.renrovik.operator.ClosedParenthesisOperator;
import net.sf.renrovik.operator.DivisionOperator;
import net.sf.renrovik.operator.EqualOperator;
import net.sf.renrovik.operator.GreaterThanOperator;
import net.sf.renrovik.operator.GreaterThanOrEqualOperator;
import net.sf.renrovik.operator.LessThanOperator;
import net.sf.renrovik.operator.LessThanOrEqualOperator;
import net.sf.renrovik.operator.ModulusOperator;
import net.sf.renrovik.operator.MultiplicationOperator;
import net.sf.renrovik.operator.NotEqualOperator;
import net.sf.renrovik.operator.OpenParenthesisOperator;
import net.sf.renrovik.operator.Operator;
import net.sf.renrovik.operator.SubtractionOperator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 公式计算引擎,饿汉式单例.初始化时注册所有运算符与函数组.
 *
 */
public final class FormulaEngine {

	/**
	 * LOG is declared before instance, so it is already set when the constructor runs and register
	 * may log; swapping the two static fields would leave LOG null at that point.
	 */
	private static final Log LOG = LogFactory.getLog(FormulaEngine.class);

	private static final FormulaEngine instance = new FormulaEngine();

	private RefExpander refExpander = new RefExpander();

	/**
	 * The operators keyed by symbol.
	 */
	private Map<String, Operator> operators;

	/**
	 * The function groups keyed by group name.
	 */
	private Map<String, FunctionGroup> functionGroups;

	private EvalContext evaluator;

	private FormulaEngine() {
		initialize();
	}

	private void initialize() {
		registerOperators();

		registerFunctionGroups();

		// The operator list comes from a HashMap, so its order does not follow registration order;
		// the function groups are applied in registration order because their map is a
		// LinkedHashMap.
		EvalContext evalNode = new EvalContext(new ArrayList<Operator>(operators
				.values()));
		for (FunctionGroup group : functionGroups.values()) {
			group.addFunctions(evalNode);
		}
		evalNode.setRefExpander(refExpander);
		/** 保存计算器原型,每个单元格使用它的副本. */
		this.evaluator = evalNode;

	}

	private void registerOperators() {
		Map<String, Operator> operators = new HashMap<String, Operator>();
		register(operators, new OpenParenthesisOperator());
		register(operators, new ClosedParenthesisOperator());
		register(operators, new AdditionOperator());
		register(operators, new SubtractionOperator());
		register(operators, new MultiplicationOperator());
		register(operators, new DivisionOperator());
		register(operators, new EqualOperator());
		register(operators, new NotEqualOperator());
		register(operators, new LessThanOrEqualOperator());
		register(operators, new LessThanOperator());
		register(operators, new GreaterThanOrEqualOperator());
		register(operators, new GreaterThanOperator());
		register(operators, new BooleanAndOperator());
		register(operators, new BooleanOrOperator());
		register(operators, new BooleanNotOperator());
		register(operators, new ModulusOperator());

		/** 将operators的MAP转换为不可变的MAP. */
		this.operators = Collections.unmodifiableMap(operators);
	}

	private void register(Map<String, Operator> operators, Operator operator) {
		if (operators == null || operator == null) {
			return;
		}
		String key = operator.getSymbol();
		// A later operator with the same symbol replaces the earlier one, so with duplicates the
		// last registration wins and the replacement is only logged.
		if (operators.containsKey(key)) {
			FormulaEngine.LOG.info("覆盖已经存在运算符:" + key);
		}
		operators.put(key, operator);
	}

	/**
	 * 注册函数组,保持添加顺序.
	 */
	private void registerFunctionGroups() {
		// LinkedHashMap keeps insertion order (Math, Compare, Logic, Date, String, Statistics),
		// and a group whose name is already present would replace the earlier value while keeping
		// the earlier position.
		Map<String, FunctionGroup> groups = new LinkedHashMap<String, FunctionGroup>();
		FunctionGroup group = null;
		group = new MathFunctions();
		groups.put(group.getName(), group);
		group = new CompareFunctions();
		groups.put(group.getName(), group);
		group = new LogicFunctionGroup();
		groups.put(group.getName(), group);
		group = new DateFunctionGroup();
		groups.put(group.getName(), group);
		group = new StringFunctions();
		groups.put(group.getName(), group);
		group = new StatisticsFunctions();
		groups.put(group.getName(), group);
		/** 将groups转换为不可变的MAP. */
		this.functionGroups = Collections.unmodifiableMap(groups);
	}

	/**
	 * Returns the unmodifiable map built in registerFunctionGroups, so callers cannot add or
	 * remove groups through it.
	 */
	public Map<String, FunctionGroup> getFunctionGroups() {
		return functionGroups;
	}

	public static final FormulaEngine getInstance() {
		return instance;
	}

	/**
	 * 复制计算器原型并绑定到表达式所在的单元格节点.
	 * <p>
	 * 
	 * @param node
	 * @return
	 */
	public EvalContext createEvaluator(CellNode node) {
		// A null node is rejected with NullPointerException before any copy is made.
		if (node == null) {
			throw new NullPointerException();
		}
		EvalContext eval = evaluator.copy();
		eval.setCellNode(node);
		return eval;

	}
}
