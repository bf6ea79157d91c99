package ralleza.office.history;

/*
 * HistoryAction接口，主要用于处理带有undo/redo动作操作的活动动作。
 * 本接口定义了所有活动动作类应该具有的接口方法。
 */
public interface HistoryAction {
	/**
	 * undo() and redo() must each reverse the other, because history calls them alternately.
	 */
	public abstract void undo();
	public abstract void redo();

	/** A description of the step; by default its getDescription(). */
	public default String describe() {
		return getDescription();
	}

	/** By default the step's name. */
	public default String getDescription() {
		return getName();
	}

	/** By default the simple name of the step's class. */
	public default String getName() {
		return getClass().getSimpleName();
	}
}
