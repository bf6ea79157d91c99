package ralleza.office.history.form;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.form.FormChangeEvent;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.history.ColumnHistoryAction;
import ralleza.office.history.HistoryAction;
import ralleza.office.history.RowHistoryAction;
import ralleza.office.history.SessionContext;

/**
 * Session for form edits; it maps the kind of its first action to a table change event.
 */
public class FormSessionContext extends SessionContext {

    private FormDocument document;

    public FormDocument getDocument() {
        return document;
    }

    public FormSessionContext(FormDocument document) {
        this.document = document;
    }

    @Override
    public ChangeInfo getContent() {
        //根据事务操作的类型分别返回对应的表格事件
        int type = 2;
        if (getActionCount() > 0) {
            // Only the first action is checked; later actions of other kinds do not change the
            // type.
            HistoryAction action = this.getAction(0);
            if (action instanceof RowHistoryAction) {
                type = 0;
            } else if (action instanceof ColumnHistoryAction) {
                type = 1;
            }
        }

        // Example: a session whose first action is a RowHistoryAction gives type 0, a
        // ColumnHistoryAction gives 1, anything else gives 2.
        return new FormChangeEvent(document, type);
    }
}
