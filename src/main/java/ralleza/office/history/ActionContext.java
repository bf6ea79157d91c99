/*
 * Contract for one undoable unit made of an ordered list of HistoryAction steps, replayed as a
 * whole by revert and execute, and carrying four stamps and a ChangeInfo for its owner.
 */
package ralleza.office.history;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.Stamp;

/*
 *ActionContext接口，是任何支持undo/redo系统的机构的核心，它侧重于改变状态，从而能够复制或恢复以前的活动，
 *其实例一般是一个复合动作，它可以有多个HistoryAction动作组成
 */
public interface ActionContext {
  public abstract void addAction(HistoryAction action);
  public abstract void removeAction(HistoryAction action);
  public abstract int size();
  public abstract HistoryAction getAction(int index);

  //恢复
  public abstract void revert();
  //执行
  public abstract void execute();
  public abstract String describe();
  public abstract void print();

  public abstract Stamp getStartStamp();
  public abstract Stamp getEndStamp();
  public abstract Stamp getRedoStamp();
  public abstract Stamp getUndoStamp();

  public abstract ChangeInfo getChangeInfo();
}
