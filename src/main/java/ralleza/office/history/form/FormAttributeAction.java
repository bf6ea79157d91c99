/*
 * Records an attribute change on a form control by keeping both attribute lists; execute applies
 * the saved old list and revert the new one, each through appAttr with a null second argument.
 */
package ralleza.office.history.form;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.form.FormControl;
import ralleza.office.history.HistoryAction;

public class FormAttributeAction implements HistoryAction {
    private FormControl element;
    private DomNodeList oldAttributes;
    private DomNodeList newAttributes;

    /**
     * 构造函数
     *
     * @param element 表单控件
     * @param newAttributes 新的属性列表
     */
    public FormAttributeAction(FormControl element, DomNodeList newAttributes) {
        this.element = element;
        this.newAttributes = newAttributes;
        // Taken from the control at construction, so the action has to be built before the
        // control's attributes are changed.
        oldAttributes = element.getAttributes().copy();
    }

    /**
     * 重置操作
     *
     */
    @Override
    public void revert() {
        element.appAttr(newAttributes, null);
    }

    /**
     * 撤消操作
     *
     */
    @Override
    public void execute() {
        element.appAttr(oldAttributes, null);
    }

    @Override
    public String describe() {
        return "";
    }
}
