/*
 * Binds history to one form document: getDocument returns it as a UofDocument, and each newSession
 * call starts a fresh FormSessionContext on that same document to gather one edit's actions.
 */
package ralleza.office.history.form;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryContext;

public class FormHistoryContext extends HistoryContext {
    private FormDocument document = null;

    public FormHistoryContext(FormDocument document) {
        this.document = document;
    }

    @Override
    public UofDocument getDocument() {
        return this.document;
    }

    public ActionContext newSession() {
        return new FormSessionContext(this.document);
    }

}
