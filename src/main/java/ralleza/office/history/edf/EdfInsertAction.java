/*
 * Records a shape added to a layer, mirroring EdfDeleteAction: execute adds the shape to the layer
 * again and revert removes it, each doing nothing when the layer or shape is null.
 */
package ralleza.office.history.edf;

import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import ralleza.office.history.HistoryAction;

public class EdfInsertAction implements HistoryAction {
    private Layer target = null;
    private EdfShape item = null;


    public EdfInsertAction(Layer target, EdfShape item) {
        this.target = target;
        this.item = item;
    }

    @Override
    public void execute() {
        if (target == null || item == null) {
            return;
        }
        target.addShape(item);//undo 要添加回来
    }

    @Override
    public void revert() {
        if (target == null || item == null) {
            return;
        }
        target.removeShape(item);
    }

    @Override
    public String describe() {
        // The text is built from simple class names only, so two insertions of the same shape type
        // on the same layer type read alike.
        return "在" + target.getClass().getSimpleName() + "处插入：" + item.getClass().getSimpleName();
    }

}
