package ralleza.office.action;

import ralleza.office.history.HistoryAction;

/**
 * The undo context as the document nodes receive it: a place to add the steps of an edit.
 * ralleza.office.history.ActionContext is the full type and extends this one.
 */
public interface ActionContext {
	public void addAction(HistoryAction action);
}
