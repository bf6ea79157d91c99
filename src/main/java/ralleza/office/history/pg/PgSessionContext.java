package ralleza.office.history.pg;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.history.SessionContext;

/**
 * Session for page edits; it reports no change content.
 */
public class PgSessionContext extends SessionContext {

    private PGDocument document;

    public PGDocument getDocument() {
        return document;
    }

    public PgSessionContext(PGDocument document) {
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
