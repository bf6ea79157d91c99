/*
 * Groups one edit's actions on a form document and turns the group into a FormChangeEvent whose
 * type depends on the kind of the first action.
 */
package ralleza.office.history.form;

import ralleza.office.dom.ChangeInfo;
import ralleza.office.dom.form.FormChangeEvent;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.history.RemoveChildAction;
import ralleza.office.history.HistoryAction;
import ralleza.office.history.InsertChildAction;
import ralleza.office.history.ActionGroup;

public class FormSessionContext extends ActionGroup {

    private FormDocument document;

    public FormDocument getDocument() {
        return document;
    }

    public FormSessionContext(FormDocument document) {
        this.document = document;
    }

    @Override
    public ChangeInfo getChangeInfo() {
        //根据事务操作的类型分别返回对应的表格事件
        int type = 2;
        // Only action 0 is looked at, so a session that starts with an insertion reports type 0
        // even if it later removes children; an empty session keeps type 2.
        if (size() > 0) {
            HistoryAction action = this.getAction(0);
            if (action instanceof InsertChildAction) {
                type = 0;
            } else if (action instanceof RemoveChildAction) {
                type = 1;
            }
        }

        // Example: a session whose first action is an InsertChildAction gives type 0, a
        // RemoveChildAction gives 1, anything else gives 2.
        return new FormChangeEvent(document, type);
    }
}
