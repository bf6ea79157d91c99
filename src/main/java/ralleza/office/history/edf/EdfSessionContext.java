package ralleza.office.history.edf;

import ralleza.office.dom.ChangeInfo;
import office.dom.edf.EDFDocument;
import ralleza.office.history.SessionContext;

/**
 * Session for EDF edits; it reports no change content to listeners.
 */
public class EdfSessionContext extends SessionContext {

    private EDFDocument document;

    public EDFDocument getDocument() {
        return document;
    }

    public EdfSessionContext(EDFDocument document) {
        this.document = document;
    }

    /**
     * Always null, so callers must handle a session without change info.
     */
    @Override
    public ChangeInfo getContent() {
        return null;
    }
}
