/*
 * Binds history to one EDF document: getDocument hands it back as a UofDocument, and each
 * newSession call creates a fresh EdfSessionContext on the same document to collect the actions of
 * one edit.
 */
package ralleza.office.history.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryContext;

public class EdfHistoryContext extends HistoryContext {
    private EDFDocument document = null;

    public EdfHistoryContext(EDFDocument document) {
        this.document = document;
    }

    @Override
    public UofDocument getDocument() {
        return this.document;
    }

    public ActionContext newSession() {
        return new EdfSessionContext(this.document);
    }

}
