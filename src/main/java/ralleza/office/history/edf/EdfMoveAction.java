package ralleza.office.history.edf;

import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import office.dom.edf.PathShape;
import ralleza.office.history.HistoryAction;

/**
 * 功能描述：记录元素在宿主之间的移动及其位置的变化。
 */
public class EdfMoveAction implements HistoryAction {
    /**
     * Undo and redo return early unless setOldHost was called; newHost may stay null when only the
     * position changes.
     */
    private Layer oldHost = null;
    private Layer newHost = null;
    private EdfShape element = null;

    private float oldX = 0, oldY = 0;

    private float newX = 0, newY = 0;

    public EdfMoveAction(EdfShape element) {
        this.element = element;
    }

    @Override
    public void execute() {
        if (oldHost == null) {
            return;
        }
        // Undo applies newX and newY as the position (setX and setY), and
        // redo applies the old values, the reverse of what the names suggest; keep this order in
        // step with the callers.
        if (element instanceof PathShape) {
            PathShape r = (PathShape) element;
            r.setX(newX);
            r.setY(newY);
        }

        // The element is moved between hosts only when both hosts are set; otherwise only the position
        // is applied.
        if (newHost != null) {
            oldHost.removeShape(this.element);
            newHost.addShape(this.element);
        }
    }

    @Override
    public void revert() {
        if (oldHost == null) {
            return;
        }

        if (element instanceof PathShape) {
            PathShape r = (PathShape) element;
            r.setX(oldX);
            r.setY(oldY);
        }


        if (newHost != null) {
            newHost.removeShape(this.element);
            oldHost.addShape(this.element);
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

    public void setOldHost(Layer host) {
        this.oldHost = host;
    }

    public void setNewHost(Layer host) {
        this.newHost = host;
    }

    @Override
    public String describe() {
        // Throws if oldHost is null.
        if (newHost != null)
            return "旧宿主[" + oldHost.getName() + "]旧位置：" + oldX + "：" + oldY + "新宿主[" + newHost
                    .getName() + "]新位置：" + newX + "：" + newY;

        return "旧宿主[" + oldHost.getName() + "]旧位置：" + oldX + "：" + oldY + "新位置：" + newX +
                "：" + newY;
    }
}
