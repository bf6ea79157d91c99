package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryAction;

/**
 * 对象
 *  
 */
public abstract class SheetObject implements Ordered<SheetObject>, Comparable {

    /** 存放的各个属性 */
    private DomNodeList      store;

    /** 对象的布局 */
    private ShapeLayout      layout;

    /** 对象所在的索引 */
    private int              index;

    /** 对象所属的sheet页 */
    private SSSheet          owner;

    /**
     * 得到该对象的类型
     */
    public abstract byte getKind();

    /**
     * @return Returns the attributes.
     */
    public DomNodeList getStore() {
        // The store is created lazily, so the layout and the undo copies always work on a non-null
        // map.
        if (store == null)
            store = new DefaultAttributeMap();
        return this.store;
    }

    /**
     * @return Returns the layout.
     */
    public ShapeLayout getLayout() {
        // The layout wraps the same store, so layout writes appear in getStore() and are captured
        // by the undo copies.
        if (layout == null)
            layout = new ShapeLayout(getStore());
        return layout;
    }

    /**
     * @return Returns the index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index
     *            The index to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * @return Returns the owner.
     */
    public SSSheet getOwner() {
        return owner;
    }

    /**
     * @param owner
     *            The owner to set.
     */
    protected void setOwner(SSSheet owner) {
        this.owner = owner;
    }

    /**
     * 获得当前对象是否隐藏
     * 
     * @return 对象是否隐藏
     */
    public boolean isHidden() {
        // The hidden state is read from the layout's locked flag; setHidden
        // writes the same flag, so the two stay paired.
        return getLayout().isLocked();
    }

    /**
     * 设置对象的制定隐藏属性
     * 
     * @param b
     *            true表示该对象隐藏
     * @param ctx
     *            对象属性变化的上下文
     */
    public void setHidden(boolean b, ActionContext ctx) {
        // 首先保留原来的属性
        DomNodeList val = null;
        // The snapshot must be taken before the change; with a null context no copies are made and
        // nothing is recorded.
        if (ctx != null)
            val = getStore().copy();
        // 设置新的属性
        getLayout().setLocked(b);
        // 记录属性变化过程中产生的undotask
        if (ctx != null)
            ctx.addAction(new SheetObject.UndoRecord(this, val, getStore().copy()));
    }

    /**
     * 设置对象的宽度
     * 
     * @param width
     * @param ctx
     */
    protected void setWidth(float width, ActionContext ctx) {
        // 首先保留原来的属性
        DomNodeList val = null;
        if (ctx != null)
            val = getStore().copy();
        // 设置新的属性
        getLayout().setWeight(width);
        // 记录属性变化过程中产生的undotask
        if (ctx != null)
            ctx.addAction(new SheetObject.UndoRecord(this, val, getStore().copy()));
    }

    /**
     * 根据对象索引比较当前对象和指定对象,若调用对象在当前列表中位置在指定对象的之后，则返回正值
     * 若调用对象在当前列表中位置在指定对象的之前，则返回负数，若这个两个对象的位置相同，则返回0
     * 
     * @param obj
     *            指定对象
     * @return 调用对象和指定对象的位置关系
     */
    public int compareIndex(SheetObject obj) {
        // Subtraction can overflow when the indices have opposite signs and large magnitudes, such
        // as Integer.MIN_VALUE against 1.
        return getIndex() - obj.getIndex();
    }

    /**
     * 返回对象所属的文档
     * 
     * @return 文档
     */
    public SSDocument getDocument() {
        SSSheet sheet = getOwner();
        if (sheet == null)
            return null;
        return sheet.getDocument();
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
        // Casting means comparing with a non-SheetObject throws ClassCastException.
        return compareIndex((SheetObject) o);
    }

    /**
     * 保存对象属性变化前后的状态
     */
    public static class UndoRecord implements HistoryAction {

        /** 属性发生变化的对象 */
        private SheetObject owner;

        /** 属性变化前的值 */
        private DomNodeList   oldValue;

        /** 属性变化后的值 */
        private DomNodeList   newValue;

        private UndoRecord(SheetObject owner, DomNodeList oldValue, DomNodeList newValue) {
            this.owner = owner;
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        /**
         * 恢复属性变化前的值
         */
        @Override
        public void execute() {
            // 不删除节点，只删除其属性
            owner.getStore().clear();
            // Clearing first removes attributes added after the snapshot; putAll alone would leave
            // them in place.
            owner.getStore().putAll(oldValue);
        }

        /**
         * 恢复属性变化后的值
         */
        @Override
        public void revert() {
            owner.getStore().clear();
            // Clearing first also drops values left over from the old state before the post-change
            // snapshot is applied.
            owner.getStore().putAll(newValue);
        }

        @Override
        public String describe() {
            return getClass().toString();
        }

    }

}
