/*
 * A container node that keeps its own copy of a border and keeps its depth in a field of its own.
 */
package ralleza.office.document;

public class BorderedFrame extends ContainerNode {
    private Border border;

    BorderedFrame () {
        border = null;
    }

    /**
     * A null border is ignored and the previous one stays.
     */
    void setBorder(Border b) {
        if (b != null) {
            border = (Border) b.clone();
        }
    }

    public Border getBorder() {
        return border;
    }

    /**
     * getDepth and setDepth use this field, so depth here starts at 1 while ContainerNode's starts
     * at 0.
     */
    protected int depth2 = 1;

    @Override
    public void setDepth(int depth) {
        this.depth2 = depth;
    }

    @Override
    public int getDepth() {
        return depth2;
    }

}
