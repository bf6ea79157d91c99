/*
 * Undo/redo contract; HistoryContext's undo and redo do nothing when canUndo or canRedo is false.
 */
package ralleza.office.history;

/*
 * HistoryManager接口，用于定义一个机构能否运用undo/redo管理，
 * 它侧重于历史（状态改变的历史）的管理，通过管理历史记录来进行具体的动作操作，
 * 实际上，撤消的即是删除Undo堆栈中最顶层的操作，重做的即是删除Redo堆栈中最顶层的操作。
 * 实现其中的方法来实现撤消与重做。
 */
public interface HistoryManager {
	public abstract boolean canUndo();
	public abstract boolean canRedo();
	public abstract void undo();
	public abstract void redo();

	public abstract String describe();

	public abstract ActionContext getCurrentAction();
}
