package ralleza.office.history;

import ralleza.office.dom.Stamp;

import java.util.ArrayList;
import java.util.List;

/*
 * RangeAction抽象类，为ActionContext提供了基本实现：一组HistoryAction及其作用的文档范围
 * (start and end position, caret before and after the step).
 */
public abstract class RangeAction implements ActionContext {
	private List<HistoryAction> actions = new ArrayList<HistoryAction>();
	private Stamp startPosition, endPosition, caretBefore, caretAfter;

	/**
	 * Redo runs each action's redo() in insertion order, and undo runs undo() in reverse order.
	 */
	public void redo() {
		for (int i = 0; i < actions.size(); i++)
			actions.get(i).redo();
	}

	public void undo() {
		for (int i = actions.size() - 1; i >= 0; i--)
			actions.get(i).undo();
	}

	public int size() {
		return actions.size();
	}

	public HistoryAction getAction(int index) {
		return actions.get(index);
	}

	/**
	 * Null actions are ignored, so size() counts only real steps.
	 */
	public void addAction(HistoryAction action) {
		if (action == null)
			return;
		actions.add(action);
	}

	public void removeAction(HistoryAction action) {
		if (action == null)
			return;
		actions.remove(action);
	}

	public String describe() {
		// Each action's description goes on its own tab-indented line between the start and end
		// markers.
		StringBuffer result = new StringBuffer();
		result.append("-----操作开始-------\n");
		for (int i = 0; i < actions.size(); i++)
			result.append("\t").append(actions.get(i).describe()).append("\n");
		result.append("-----操作结束-------");
		return result.toString();
	}

	public String describeRange() {
		return "[" + startPosition + ", " + endPosition + "] " + describe();
	}

	public Stamp getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(Stamp s) {
		startPosition = s;
	}

	public Stamp getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(Stamp s) {
		endPosition = s;
	}

	public Stamp getCaretBefore() {
		return caretBefore;
	}

	public void setCaretBefore(Stamp s) {
		caretBefore = s;
	}

	public Stamp getCaretAfter() {
		return caretAfter;
	}

	public void setCaretAfter(Stamp s) {
		caretAfter = s;
	}
}
