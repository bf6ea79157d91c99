/*
 * Binds history to one page document: getDocument returns it as a UofDocument, and each newSession
 * call opens a fresh PgSessionContext on the same document for one edit's actions.
 */
package ralleza.office.history.pg;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryContext;

public class PgHistoryContext extends HistoryContext {
    private PGDocument document = null;

    public PgHistoryContext(PGDocument document) {
        this.document = document;
    }

    @Override
    public UofDocument getDocument() {
        return this.document;
    }

    public ActionContext newSession() {
        return new PgSessionContext(this.document);
    }

}
