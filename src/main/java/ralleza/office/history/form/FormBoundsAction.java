package ralleza.office.history.form;

import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.office.dom.form.FormControl;
import ralleza.office.history.HistoryAction;

/**
 * 功能描述：节点几何位置进行变化的记录，使节点的变化具有恢复功能。
 *
 */
public class FormBoundsAction implements HistoryAction {
    /**
     * 节点对象
     */
    private FormControl element = null;
    /**
     * 节点原来的几何位置
     */
    private IRectangle bounds = null;

    /**
     * 构造函数
     *
     * @param element 表单控件
     */
    public FormBoundsAction(FormControl element) {
        this.element = element;
        bounds = new RectangleF(this.element.getBounds());
    }

    @Override
    public void revert() {
        // Undo and redo are the same swap: the stored bounds are applied and the current bounds
        // are kept in their place. Each call therefore toggles between the two states, and the
        // order undo, redo, undo works only because the calls alternate.
        RectangleF current = new RectangleF(element.getBounds());
        this.element.setBounds(bounds);
        // The stored rectangle is replaced, so after this it holds the bounds that were just
        // replaced.
        this.bounds = current;
    }

    @Override
    public void execute() {
        RectangleF current = new RectangleF(element.getBounds());
        this.element.setBounds(bounds);
        this.bounds = current;
    }

    @Override
    public String describe() {
        return "旧宿主[" + element.getClass().getSimpleName() + "]旧位置：" + bounds;
    }
}
