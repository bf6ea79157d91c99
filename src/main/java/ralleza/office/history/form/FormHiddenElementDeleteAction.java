/*
 * Records a hidden control removed from a form document: execute puts it back with addHiddenEle
 * and revert removes it again with deleteHiddenEle, the mirror of FormHiddenElementInsertAction.
 */
package ralleza.office.history.form;

import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.history.HistoryAction;

/**
 * 功能描述：执行表单中隐藏控件元素删除操作后的处理（即将其保存到操作栈里面）
 */
public class FormHiddenElementDeleteAction implements HistoryAction {

    private FormDocument document = null;
    private FormControl element = null;

    public FormHiddenElementDeleteAction(FormDocument document, FormControl element) {
        this.document = document;
        this.element = element;
    }

    @Override
    public void execute() {
        document.addHiddenEle(element);
    }

    @Override
    public void revert() {
        document.deleteHiddenEle(element);
    }

    @Override
    public String describe() {
        // Only the control's class name is given, not which document holds it.
        return "旧宿主[" + element.getClass().getSimpleName() + "]";
    }
}
