package ralleza.office.history;

import ralleza.office.dom.ChangeInfo;

/*
 * ActionContext接口，是任何支持undo/redo系统的机构的核心，其实例一般是一个复合动作，
 * 它可以有多个HistoryAction动作组成。HistoryContext calls undo() and redo() on it.
 */
public interface ActionContext extends HistoryAction, ralleza.office.action.ActionContext, ralleza.office.undo.ActionContext {
	public abstract void addAction(HistoryAction action);
	public abstract void removeAction(HistoryAction action);
	public abstract int size();
	public abstract HistoryAction getAction(int index);

	public abstract ChangeInfo getChangeInfo();

	/** Adds one step, as addAction does. */
	public default void addCommand(HistoryAction action) {
		addAction(action);
	}

	/** Adds one step, as addAction does. */
	public default void record(HistoryAction action) {
		addAction(action);
	}
}
