/*
 * Mutable stamp that pairs a document offset with an active flag, both readable and settable
 * through the Stamp interface. copy makes a new instance with the same two values, so later
 * setValue or setActive calls on one do not affect the other.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.Stamp;

/**
 * 文字处理的位置标记。
 */
public class WpPosition implements Stamp {

    public static final boolean FLAG_TRUE = true;

    public static final boolean FLAG_FALSE = false;

    private long offset;
    private boolean flag;

    public WpPosition() {
        // The flag keeps its field default of false, so a new stamp reads as (-1, false).
        this.offset = -1;
    }

    public WpPosition(long offset, boolean flag) {
        this.offset = offset;
        this.flag = flag;
    }

    /**
     * 比较当前对象与本对象的状态是否一致。
     *
     * @param another 另一个对象。
     * @return 如果两个对象的状态完全一致则返回<b>true</b>否则返回<b>false</b>。
     */
    @Override
    public boolean isNewerThan(Stamp another) {
        // Despite its name, this is an equality check and does no ordering: it returns true only
        // when both the flag and the offset match. For example, (5, true) against (5, false) gives
        // false, and (5, true) against (7, true) also gives false.
        if (another.isActive() != this.flag) {
            return false;
        }
        if (another.getOffset() != this.offset) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isActive() {
        return flag;
    }

    @Override
    public long getValue() {
        return offset;
    }

    @Override
    public void setActive(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void setValue(long offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "WPPosition(" + offset + "," + isActive() + ")";
    }

    @Override
    public Stamp copy() {
        return new WpPosition(this.offset, this.flag);
    }

}
