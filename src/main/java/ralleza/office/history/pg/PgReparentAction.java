/*
 * Records a shape leaving one page item for another, together with two stored number pairs. The
 * constructor takes only the shape, so the parents and the pairs have to be set through the
 * setters before execute or revert does anything.
 */
package ralleza.office.history.pg;

import ralleza.office.dom.page.BaseShape;
import ralleza.office.dom.page.Drawing;
import ralleza.office.dom.page.PageItem;
import ralleza.office.history.HistoryAction;

public class PgReparentAction implements HistoryAction {
    private PageItem oldParent = null;
    private PageItem newParent = null;
    private BaseShape shape = null;

    private float oldX = 0, oldY = 0;

    private float newX = 0, newY = 0;

    public PgReparentAction(BaseShape shape) {
        this.shape = shape;
    }

    @Override
    public void execute() {
        // Without an old parent both directions do nothing; describe also reads its name.
        if (oldParent == null) {
            return;
        }
        // For a Drawing the pair from setNewPosition is applied as width and height, not as
        // coordinates; other shapes keep their size.
        if (shape instanceof Drawing) {
            Drawing r = (Drawing) shape;
            r.setWidth(newX);
            r.setHeight(newY);
        }

        // With no new parent only the Drawing's size changes and the shape stays where it is.
        if (newParent != null) {
            oldParent.removeItem(shape);
            newParent.addItem(shape);
        }
    }

    @Override
    public void revert() {
        if (oldParent == null) {
            return;
        }

        if (shape instanceof Drawing) {
            Drawing r = (Drawing) shape;
            r.setWidth(oldX);
            r.setHeight(oldY);
        }


        if (newParent != null) {
            newParent.removeItem(shape);
            oldParent.addItem(shape);
        }
    }

    public void setNewPosition(float x, float y) {
        this.newX = x;
        this.newY = y;

    }

    public void setOldPosition(float x, float y) {
        this.oldX = x;
        this.oldY = y;
    }

    public void setOldParent(PageItem parent) {
        this.oldParent = parent;
    }

    public void setNewParent(PageItem parent) {
        this.newParent = parent;
    }

    @Override
    public String describe() {
        // The new parent's part is left out when none is set.
        if (newParent != null)
            return "旧宿主[" + oldParent.getName() + "]旧位置：" + oldX + "：" + oldY + "新宿主[" + newParent
                    .getName() + "]新位置：" + newX + "：" + newY;

        return "旧宿主[" + oldParent.getName() + "]旧位置：" + oldX + "：" + oldY + "新位置：" + newX +
                "：" + newY;
    }
}
