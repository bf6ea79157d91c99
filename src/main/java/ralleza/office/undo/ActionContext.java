package ralleza.office.undo;

/**
 * The undo context as the word-processing and sheet nodes receive it.
 * ralleza.office.history.ActionContext is the full type and extends this one.
 */
public interface ActionContext {
	public void addAction(ralleza.office.history.HistoryAction action);

	public int size();

	/** Adds one step, as addAction does. */
	public default void add(ralleza.office.history.HistoryAction action) {
		addAction(action);
	}

	/** Adds one step, as addAction does. */
	public default void addEdit(ralleza.office.history.HistoryAction action) {
		addAction(action);
	}

	/** Adds one step, as addAction does. */
	public default void record(ralleza.office.history.HistoryAction action) {
		addAction(action);
	}
}
