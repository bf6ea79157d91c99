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

	private static final Log LOG = LogFactory.getLog(FormulaEngine.class);

	/**
	 * Built when the class loads, so all registration in initialize runs once before any
	 * getInstance call.
	 */
	private static final FormulaEngine instance = new FormulaEngine();

	private RefExpander refExpander = new RefExpander();

	/**
	 * Despite the name, this map holds the operators keyed by symbol.
	 */
	private Map<String, Operator> functions;

	/**
	 * Despite the name, this map holds function groups keyed by group name.
	 */
	private Map<String, FunctionGroup> operators;

	private EvalContext evaluator;

	private FormulaEngine() {
		initialize();
	}

	private void initialize() {
		registerFunctions();

		registerOperators();

		// Operators go in first, then each group adds its functions, in registration order.
		EvalContext evalNode = new EvalContext(new ArrayList<Operator>(functions
				.values()));
		for (FunctionGroup or : operators.values()) {
			or.addFunctions(evalNode);
		}
		evalNode.setRefExpander(refExpander);
		/** 保存计算器原型,每个单元格使用它的副本. */
		this.evaluator = evalNode;

	}

	private void registerFunctions() {
		// Keys are operator symbols; a later entry with the same symbol replaces the earlier one
		// and logs it.
		Map<String, Operator> functions = new HashMap<String, Operator>();
		register(functions, new OpenParenthesisOperator());
		register(functions, new ClosedParenthesisOperator());
		register(functions, new AdditionOperator());
		register(functions, new SubtractionOperator());
		register(functions, new MultiplicationOperator());
		register(functions, new DivisionOperator());
		register(functions, new EqualOperator());
		register(functions, new NotEqualOperator());
		register(functions, new LessThanOrEqualOperator());
		register(functions, new LessThanOperator());
		register(functions, new GreaterThanOrEqualOperator());
		register(functions, new GreaterThanOperator());
		register(functions, new BooleanAndOperator());
		register(functions, new BooleanOrOperator());
		register(functions, new BooleanNotOperator());
		register(functions, new ModulusOperator());

		/** 将functions的MAP转换为不可变的MAP. */
		this.functions = Collections.unmodifiableMap(functions);
	}

	private void register(Map<String, Operator> functions, Operator func) {
		if (functions == null || func == null) {
			return;
		}
		String key = func.getSymbol();
		if (functions.containsKey(key)) {
			FormulaEngine.LOG.info("覆盖已经存在运算符:" + key);
		}
		functions.put(key, func);
	}

	/**
	 * 注册函数组,保持添加顺序.
	 */
	private void registerOperators() {
		// Insertion order is kept so groups add their functions in a fixed order; a later group
		// with an equal name replaces the earlier one.
		Map<String, FunctionGroup> operators = new LinkedHashMap<String, FunctionGroup>();
		FunctionGroup or = null;
		or = new MathFunctions();
		operators.put(or.getName(), or);
		or = new CompareFunctions();
		operators.put(or.getName(), or);
		or = new LogicFunctionGroup();
		operators.put(or.getName(), or);
		or = new DateFunctionGroup();
		operators.put(or.getName(), or);
		or = new StringFunctions();
		operators.put(or.getName(), or);
		or = new StatisticsFunctions();
		operators.put(or.getName(), or);
		/** 将operators转换为不可变的MAP. */
		this.operators = Collections.unmodifiableMap(operators);
	}

	public Map<String, FunctionGroup> getOperators() {
		return operators;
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
		// Every evaluator must be bound to a cell node, so a null node fails at once.
		if (node == null) {
			throw new NullPointerException();
		}
		// Each node gets its own copy so binding a cell node does not change the shared prototype.
		EvalContext eval = evaluator.copy();
		eval.setCellNode(node);
		return eval;

	}
}
