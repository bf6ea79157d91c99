/*
 * Base composite that keeps its actions in insertion order and maps undo and redo onto the steps'
 * methods. revert calls each step's execute from last to first, and execute calls each step's
 * revert from first to last. HistoryContext calls revert on undo and execute on redo.
 */
package ralleza.office.history;

import ralleza.office.dom.Stamp;

import java.util.ArrayList;
import java.util.List;

/*
 * ActionGroup抽象类，为ActionContext提供了基本实现，被看成是单个容器类。
 * 当对象需要事后的undo/redo操作时，为了方便历史活动的管理而用.
 */
public abstract class ActionGroup implements ActionContext {
	private List<HistoryAction> actions = new ArrayList<HistoryAction>();
	private Stamp   startStamp,
					endStamp,
					undoStamp,
					redoStamp;

	public void execute() {
		for(int i = 0; i < actions.size(); i++)
		 	actions.get(i).revert();
	}
	public void revert() {
		// Reverse order keeps index-based steps valid: after inserting A at 0 and B at 1, undo
		// removes index 1 and then index 0, while forward order would remove A first and leave no
		// index 1.
		for(int i = actions.size() - 1; i >= 0; i--)
		 	actions.get(i).execute();
	}

	public int size() { return actions.size(); }
	public HistoryAction getAction(int index) { return actions.get(index); }

	/**
	 * Null is ignored; the same action may be added twice.
	 */
	public void addAction(HistoryAction action) {
		if(action == null)
			return;
		actions.add(action);
	}
	public void removeAction(HistoryAction action) {
		if(action == null)
			return ;
		actions.remove(action);
	}

	public String describe() {
		StringBuffer result= new StringBuffer();
		result.append("-----操作开始-------\n");
		for(int i = 0; i < actions.size(); i++)
			result.append("\t").append(actions.get(i).describe()).append("\n");
		result.append("-----操作结束-------");
		return result.toString();
	}
	public void print() { System.out.println(describe()); }

	public Stamp getStartStamp() { return startStamp; }
	public Stamp getEndStamp() { return endStamp; }
	public Stamp getUndoStamp() { return undoStamp; }
	public Stamp undoStamp() {return undoStamp; }
	public Stamp redoStamp() {return redoStamp; }
	public Stamp getRedoStamp() { return redoStamp; }
	protected void setUndoStamp(Stamp s) { undoStamp = s; }
	protected void setRedoStamp(Stamp s) { redoStamp = s; }
	protected void setStartStamp(Stamp s) { startStamp = s; }
	protected void setEndStamp(Stamp s) { endStamp = s; }
}
