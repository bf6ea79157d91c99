/*
 * Action group for one edit over a range of a word-processing document, holding start, end, undo
 * and redo stamps. After the group's own execute or revert has run, it dispatches a ModelEvent
 * that carries the range's start and end offsets, so the event always follows the change.
 */
package ralleza.office.history.text;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.wordprocessing.ModelEvent;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.history.ActionGroup;

public class TextRangeCommand extends ActionGroup {

	@Override
	public ChangeInfo getChangeInfo() {
		return null;
	}
	private WPDocument document = null;
	public WPDocument getDocument()
	{
		return this.document;
	}
	public TextRangeCommand(long[] range,WPDocument document) {
		this(range[0],range[1],document);
	}

	public TextRangeCommand(long startPosition, long endPosition,WPDocument document) {
		// The caret defaults to the lower bound: a range from 10 to 3 puts it at 3.
		this(startPosition, endPosition, Math.min(startPosition, endPosition),document);
	}

	public TextRangeCommand(long startPosition, long endPosition, long carotPosition,WPDocument document) {
		this.document = document;
		super.setStartStamp(document.createPosition(startPosition));
		super.setEndStamp(document.createPosition(endPosition));
		super.setUndoStamp(document.createPosition(carotPosition));
		super.setRedoStamp(document.createPosition(carotPosition));
	}

	public TextRangeCommand(Stamp[] range,WPDocument document)
	{
		this(range,range[0],document);
	}

	public TextRangeCommand(Stamp[] range, Stamp carotPosition,WPDocument document) {
		this.document = document;
		// Here range[0] becomes the end stamp and range[1] the start, and the caret defaults to
		// range[0].
		super.setEndStamp(range[0]);
		super.setStartStamp(range[1]);
		// Undo and redo each get a new position built from the caret's offset, not the caret stamp
		// itself.
		super.setUndoStamp(document.createPosition(carotPosition.getOffset()));
		super.setRedoStamp(document.createPosition(carotPosition.getOffset()));
	}

	@Override
	public void execute()
	{
		super.execute();
		// 向监听器分发事件
		ModelEvent mev = new ModelEvent(document, 4, getStartStamp().getOffset(), getEndStamp()
				.getOffset(), null);
		document.DispathModelEvent(mev);
	}
	@Override
	public void revert()
	{
		super.revert();
		// 向监听器分发事件
		ModelEvent mev = new ModelEvent(document, 5, getStartStamp().getOffset(), getEndStamp()
				.getOffset(), null);
		document.DispathModelEvent(mev);
	}
}
