/*
 * Groups the actions of one edit on an EDF document; getChangeInfo always returns null, so the
 * group reports no change information whatever it holds.
 */
package ralleza.office.history.edf;

import ralleza.office.dom.ChangeInfo;
import office.dom.edf.EDFDocument;
import ralleza.office.history.ActionGroup;

public class EdfSessionContext extends ActionGroup {

    private EDFDocument document;

    public EDFDocument getDocument() {
        return document;
    }

    public EdfSessionContext(EDFDocument document) {
        this.document = document;
    }

    @Override
    public ChangeInfo getChangeInfo() {
        return null;
    }
}
