/*
 * Keeps two stacks of action groups. record pushes onto the undo stack and clears redo; undo pops
 * a group, calls its revert and moves it to redo; redo does the reverse using execute. While undo
 * or redo runs, the suspended flag makes record ignore any groups the replay tries to record.
 * Listeners get both stack sizes after each change, and the stacks are created lazily by their
 * accessors and dropped by reset.
 */
package ralleza.office.history;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.util.DebugConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/*
 * HistoryContext类为主要处理类，主要特点：
 * 实现了历史记录管理的HistoryManager接口；
 * 在实现HistoryManager接口的基础上对该接口的方法进行了相应的封装。
 * 定义了redo与undo两个操作栈，并且是通过ActionContext接口联系起来，
 * 所以当通过ActionGroup类实现的接口中（撤消、重复、增加、移除等）也同时会作用于栈的操作中。
 */
public abstract class HistoryContext implements HistoryManager {
	/**
	 * Undo depth limit; once it is reached, the oldest entry is dropped.
	 */
	private static int maxHistory = 64;
	protected Stack<ActionContext> undoStack = null, redoStack =null;
	protected boolean suspended = false;
	protected List<DocumentChangeListener> listeners;
	public boolean canRedo() { return (redoSize() > 0); }
	public void undo() {
		if(canUndo()) {
			ActionContext current = undoStack().pop();
			setSuspended(true);
			current.revert();
			redoStack().push(current);
			setSuspended(false);
			notifyListeners();
		}
	}
	public void redo() {
		if(canRedo()) {
			ActionContext current  = redoStack().pop();
			if(current == null)
				return ;
			setSuspended(true);
			current.execute();
			undoStack().push(current);
			setSuspended(false);
			notifyListeners();
		}
	}
	public void record(ActionContext action) {
		if(isSuspended() || action == null)
			return ;
		// An edit that records its growing action again after each step stays one entry.
		if(undoSize() > 0 && undoStack().peek() == action)
			return ;
		// Checked before pushing, so the stack never exceeds 64: at 64 entries the bottom (oldest)
		// one is removed and the new one takes its place.
		if(undoSize() >= maxHistory)
			undoStack().removeElement(undoStack().firstElement());
		// Any new edit discards the redo history.
		redoStack().clear();
		undoStack().push(action);
		if(DebugConfig.enabled){
			System.out.println( action.describe());
		}
		notifyListeners();
	}
	public int undoSize(){return undoStack().size(); }
	public int redoSize(){return redoStack().size(); }
	public void clearStacks(){
		undoStack().clear();
		redoStack().clear();
	}
	/**
	 * Unlike clearStacks, this also drops both stacks so the accessors build fresh ones.
	 */
	public void reset() {
		clearStacks();
		setUndoStack(null);
		setRedoStack(null);
	}
	public Stack<ActionContext> redoStack() {
		if(redoStack == null)
			redoStack = new Stack<ActionContext>();
		return redoStack;
	}
	private void  setRedoStack(Stack<ActionContext> s) { redoStack = s; }
	public Stack<ActionContext> undoStack() {
		if(undoStack == null)
			undoStack = new Stack<ActionContext>();
		return undoStack;
	}
	private void setUndoStack(Stack<ActionContext> s) { undoStack = s; }
	public boolean isSuspended() { return suspended; }
	public void setSuspended(boolean f) { suspended = f; }
	public abstract UofDocument getDocument();
	public boolean canUndo() {
		return (undoSize() > 0);
	}
	public String describe()  {
		return "当前undo堆栈中有"
			+ undoStack.size() + "个操作，"
			+ "redo堆栈中有"
			+ redoStack.size() + "个操作";
	}
	/**
	 * Returns the newest recorded group; the undo stack must already exist and be non-empty, since
	 * lastElement throws on an empty stack.
	 */
	public ActionContext getCurrentAction(){
		return undoStack.lastElement();
	}

	public void addListener(DocumentChangeListener listener){
		if(listener == null)
			return;
		if(listeners == null)
			listeners = new ArrayList<DocumentChangeListener>(1);
		listeners.add(listener);
	}
	public void removeListener(DocumentChangeListener listener){
		if(listener == null)
			return;
		if(listeners == null)
			return;
		listeners.remove(listener);
	}

	protected void notifyListeners(){
		if(listeners == null || listeners.size() <=0)
			return;
		// Reads the fields directly: each caller (record, undo and redo) has already built both
		// stacks through the accessors.
		int undo = undoStack.size();
		int redo = redoStack.size();
		for(int i=0; i<listeners.size(); i++)
			listeners.get(i).changed(undo, redo);

	}
}
