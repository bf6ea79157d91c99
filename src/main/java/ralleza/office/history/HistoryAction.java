/*
 * One reversible step; ActionGroup calls execute on undo and revert on redo.
 */
package ralleza.office.history;

/*
 * HistoryAction接口，主要用于处理带有undo/redo动作操作的活动动作。
 * 本接口定义了所有活动动作类应该具有的接口方法。
 */
public interface HistoryAction {
	public abstract void execute();
	public abstract void revert();
	public abstract String describe();
}
