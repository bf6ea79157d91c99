package ralleza.office.history;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.util.DebugConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/*
 * HistoryContext类为主要处理类：定义了redo与undo两个操作栈，栈中的每一项是一个ActionContext。
 * undo moves the top undo entry to the redo stack, and redo does the reverse.
 */
public abstract class HistoryContext {
	/**
	 * This is the most entries the undo stack keeps.
	 */
	private static int maxHistory = 64;
	protected Stack<ActionContext> undoStack = null, redoStack = null;
	protected boolean suspended = false;
	protected List<DocumentChangeListener> listeners;

	public abstract UofDocument getDocument();

	/** A new, empty session for the next edit; by default the default action. */
	public ActionContext newSession() {
		return createDefaultAction();
	}

	public ActionContext createDefaultAction() {
		return null;
	}

	/** The last recorded action, or null when there is none. */
	public ActionContext getCurrentAction() {
		if (undoStack().isEmpty())
			return null;
		return undoStack().lastElement();
	}

	public boolean canUndo() {
		return (undoSize() > 0);
	}

	public boolean canRedo() {
		return (redoSize() > 0);
	}

	public void undo() {
		if (canUndo()) {
			ActionContext current = undoStack().pop();
			// Suspending blocks record(), so changes made while reverting are not logged as new
			// history.
			setSuspended(true);
			try {
				current.undo();
			} finally {
				setSuspended(false);
			}
			redoStack().push(current);
			notifyListeners();
		}
	}

	public void redo() {
		if (canRedo()) {
			ActionContext current = redoStack().pop();
			setSuspended(true);
			try {
				current.redo();
			} finally {
				setSuspended(false);
			}
			undoStack().push(current);
			notifyListeners();
		}
	}

	public void record(ActionContext action) {
		if (isSuspended() || action == null)
			return;
		// Once 64 entries are reached, the oldest one is dropped before the new one is pushed.
		if (undoSize() >= maxHistory)
			undoStack().removeElementAt(0);
		// A newly recorded action discards everything that could have been redone.
		redoStack().clear();
		undoStack().push(action);
		if (DebugConfig.enabled) {
			System.out.println(action.describe());
		}
		notifyListeners();
	}

	public void addAction(ActionContext action) {
		record(action);
	}

	public void addContext(ActionContext action) {
		record(action);
	}

	public void addSession(ActionContext action) {
		record(action);
	}

	public void push(ActionContext action) {
		record(action);
	}

	public int undoSize() {
		return undoStack().size();
	}

	public int redoSize() {
		return redoStack().size();
	}

	public void clearStacks() {
		undoStack().clear();
		redoStack().clear();
	}

	public void reset() {
		clearStacks();
		notifyListeners();
	}

	public Stack<ActionContext> redoStack() {
		if (redoStack == null)
			redoStack = new Stack<ActionContext>();
		return redoStack;
	}

	public Stack<ActionContext> undoStack() {
		if (undoStack == null)
			undoStack = new Stack<ActionContext>();
		return undoStack;
	}

	public Stack<ActionContext> getUndoStack() {
		return undoStack();
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean f) {
		suspended = f;
	}

	public String describe() {
		return "当前undo堆栈中有" + undoSize() + "个操作，" + "redo堆栈中有" + redoSize() + "个操作";
	}

	public void addChangeListener(DocumentChangeListener listener) {
		if (listener == null)
			return;
		if (listeners == null)
			listeners = new ArrayList<DocumentChangeListener>(1);
		listeners.add(listener);
	}


	protected void notifyListeners() {
		if (listeners == null || listeners.size() <= 0)
			return;
		// The sizes are read once, so every listener sees the same values.
		int undo = undoSize();
		int redo = redoSize();
		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).changed(undo, redo);
	}
}
