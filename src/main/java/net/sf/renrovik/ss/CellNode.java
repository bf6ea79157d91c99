/*
 * Holds one spreadsheet cell in a formula dependency graph and evaluates its formula with a lazily
 * created per-cell evaluator, caching the result. addPrecedent links two nodes in both directions
 * and makes the precedent an observer of this node. markChanged clears the cache and notifies the
 * observers, and each observer's update marks the notifier's precedents changed, so a change
 * spreads through the graph.
 */
package net.sf.renrovik.ss;

import ralleza.office.dom.spreadsheet.SSCell;
import ralleza.office.dom.spreadsheet.SSDocument;

import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import net.sf.renrovik.EvalContext;
import net.sf.renrovik.ParseException2;

/**
 * 该对象用于存放表达式计算需要的上下文，同时执行评估表达式.
 * 
 */
public class CellNode extends Observable implements Observer {

	private SSDocument document;
	/** 前置单元格, 当前单元格依赖的单元格; */
	private Set<CellNode> precedents;
	/** 子节点,当前单元格的影响的单元格. */
	private Set<CellNode> dependents;
	private SSCell context;
	/** 公式表达式的计算器 */
	private EvalContext evaluator;
	/** 公式表达式的最后一次运算结果. */
	private String cachedValue;

	public CellNode(SSCell cell) {
		this.context = cell;
		this.document = context.getDocument();
	}

	public SSDocument getDocument() {
		return document;
	}

	public void addPrecedent(CellNode node) {
		if (node == null) {
			return;
		}
		if (precedents == null) {
			precedents = new HashSet<CellNode>();
		}
		// The observer is registered only when the set actually grew, so repeating the call does
		// not add the node twice to the observer list.
		if (precedents.add(node)) {
			this.addObserver(node);
		}
		node.addDependent(this);
	}

	/**
	 * 从{@link #precedents}中删去CellNode,并不再通知它.
	 * <p>
	 * @param precedent
	 */
	private void removePrecedent(CellNode precedent) {
		if (precedent == null || precedents == null) {
			return;
		}
		if (precedents.remove(precedent)) {
			this.deleteObserver(precedent);
		}
	}

	/**
	 * 向当前表达式添加一个依赖关系
	 * @param dependentNode
	 */
	private void addDependent(CellNode dependentNode) {
		if (dependents == null) {
			dependents = new HashSet<CellNode>();
		}
		dependents.add(dependentNode);
	}

	/**
	 * 检查该表达式是否直接或间接依赖与cell定义的表达式.
	 * <p>
	 * @param cell
	 * @return
	 */
	public boolean dependsOn(SSCell cell) {
		/** 递归检查该表达式依赖的所有表达式定义的单元格. */
		if (context.equals(cell)) {
			// The search goes depth-first through the precedents and stops at the first match, and
			// a node counts as depending on its own cell.
			return true;
		}
		if (precedents != null) {
			for (CellNode node : precedents) {
				if (node.dependsOn(cell)) {
					return true;
				}
			}
		}
		return false;
	}

	private EvalContext getEvaluator() {
		if (evaluator == null) {
			evaluator = FormulaEngine.getInstance().createEvaluator(this);
		}
		return evaluator;
	}

	/**
	 * 计算表达式的值,结果被缓存直到单元格被标记为已改变.
	 * @param expr
	 * @return
	 * @throws ParseException2
	 */
	public String evaluate(String expr) throws ParseException2 {
		if (expr == null) {
			return null;
		}
		// The cache is checked before expr is used, so once a value is held a different expr still
		// returns the old value until markChanged clears it; a null expr returns null and leaves
		// the cache alone.
		if (cachedValue == null) {
			cachedValue = getEvaluator().evaluate(expr);
		}
		return cachedValue;
	}

	public void update(Observable o, Object arg) {
		/** 将发出通知的单元格的前置单元格标记为已改变 */
		CellNode cn = (CellNode) o;
		if (cn.precedents != null) {
			for (CellNode n : cn.precedents) {
				n.markChanged();
			}
		}
	}

	/**
	 * 使表达式失效:解除依赖该单元格的表达式与该单元格的依赖关系,
	 * <p>
	 * 并标记该单元格已经改变.
	 */
	public void invalidate() {
		if (dependents != null) {
			for (CellNode n : dependents) {
				n.removePrecedent(this);
			}
			// Dependents are cleared only after each one has dropped this node, so the loop never
			// iterates a set that is being emptied.
			dependents.clear();
		}
		markChanged();
	}

	private void markChanged() {
		cachedValue = null;
		setChanged();
		notifyObservers();
	}

}
