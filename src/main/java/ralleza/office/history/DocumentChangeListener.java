/*
 * Callback to which HistoryContext passes the undo and redo stack sizes after each change.
 */
package ralleza.office.history;

public interface DocumentChangeListener {
	public void changed(int undo, int redo);

}
