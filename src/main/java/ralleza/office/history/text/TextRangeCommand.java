package ralleza.office.history.text;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.wordprocessing.ModelEvent;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.history.RangeAction;

public class TextRangeCommand extends RangeAction {

	@Override
	public ChangeInfo getChangeInfo() {
		return null;
	}
	private WPDocument document = null;
	public WPDocument getDocument()
	{
		return this.document;
	}
	/**
	 * The array must hold at least two entries: start then end.
	 */
	public TextRangeCommand(long[] range,WPDocument document) {
		this(range[0],range[1],document);
	}

	public TextRangeCommand(long startPosition, long endPosition,WPDocument document) {
		// The caret goes to the smaller end, e.g. 10 and 4 put it at 4.
		this(startPosition, endPosition, Math.min(startPosition, endPosition),document);
	}

	public TextRangeCommand(long startPosition, long endPosition, long carotPosition,WPDocument document) {
		this.document = document;
		super.setStartPosition(document.createPosition(startPosition));
		super.setEndPosition(document.createPosition(endPosition));
		// The caret before and after the step is the same position.
		super.setCaretBefore(document.createPosition(carotPosition));
		super.setCaretAfter(document.createPosition(carotPosition));
	}

	public TextRangeCommand(Stamp[] range,WPDocument document)
	{
		// The caret defaults to range[0], which this class treats as the end.
		this(range,range[0],document);
	}

	public TextRangeCommand(Stamp[] range, Stamp carotPosition,WPDocument document) {
		this.document = document;
		// The stamp array is read in reverse: range[0] is the end and range[1] is the start.
		super.setEndPosition(range[0]);
		super.setStartPosition(range[1]);
		super.setCaretBefore(document.createPosition(carotPosition.getOffset()));
		super.setCaretAfter(document.createPosition(carotPosition.getOffset()));
	}

	@Override
	public void redo()
	{
		// The base class changes the model first, so the event carries offsets taken after the
		// change.
		super.redo();
		// 向监听器分发事件
		ModelEvent mev = new ModelEvent(document, 4, getStartPosition().getOffset(), getEndPosition()
				.getOffset(), null);
		document.DispathModelEvent(mev);
	}
	@Override
	public void undo()
	{
		// Undo sends event type 5 where redo sends 4, so listeners can tell the two apart.
		super.undo();
		// 向监听器分发事件
		ModelEvent mev = new ModelEvent(document, 5, getStartPosition().getOffset(), getEndPosition()
				.getOffset(), null);
		document.DispathModelEvent(mev);
	}
}
