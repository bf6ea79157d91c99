/*
 * Records the removal of a shape from a layer so history can step over it: execute takes the shape
 * off the layer again and revert puts it back, both through the layer's own removeShape and
 * addShape.
 */
package ralleza.office.history.edf;

import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import ralleza.office.history.HistoryAction;

public class EdfDeleteAction implements HistoryAction {
    private Layer target = null;
    private EdfShape item = null;


    public EdfDeleteAction(Layer target, EdfShape item) {
        this.target = target;
        this.item = item;
    }

    @Override
    public void execute() {
        // A missing layer or shape turns the call into a no-op.
        if (target == null || item == null) {
            return;
        }
        target.removeShape(item);//undo 要删掉回来
    }

    @Override
    public void revert() {
        if (target == null || item == null) {
            return;
        }
        target.addShape(item);
    }

    @Override
    public String describe() {
        return "在" + target.getClass().getSimpleName() + "处删除：" + item.getClass().getSimpleName();
    }

}
