package ralleza.office.history;

import ralleza.office.dom.ChangeInfo;

/*
 * One edit session of a document: the actions recorded together, undone and redone as one
 * step. Subclasses tell what changed.
 */
public abstract class SessionContext extends RangeAction {

	public abstract ChangeInfo getContent();

	public ChangeInfo getChangeInfo() {
		return getContent();
	}

	public int getActionCount() {
		return size();
	}
}
