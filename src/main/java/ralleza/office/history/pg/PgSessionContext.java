/*
 * Groups the actions of one edit on a page document; getChangeInfo always returns null, so no
 * change information comes from the group.
 */
package ralleza.office.history.pg;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.history.ActionGroup;

public class PgSessionContext extends ActionGroup {

    private PGDocument document;

    public PGDocument getDocument() {
        return document;
    }

    public PgSessionContext(PGDocument document) {
        this.document = document;
    }

    @Override
    public ChangeInfo getChangeInfo() {
        return null;
    }
}
