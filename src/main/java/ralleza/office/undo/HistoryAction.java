package ralleza.office.undo;

/**
 * An undoable step, as the sheet objects name it; see ralleza.office.history.HistoryAction.
 */
public interface HistoryAction extends ralleza.office.history.HistoryAction {
}
