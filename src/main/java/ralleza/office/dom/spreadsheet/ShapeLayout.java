/*
 * Stores a sheet object's layout values (level, width, locked, offset, visibility and selection)
 * under integer IDs in a shared DomNodeList. Each setter sends its default through updateValue and
 * anything else through putValue, and each getter returns that same default when the ID is unset.
 * SheetObject creates one lazily over its own store and carries its hidden state in the locked
 * flag. Copying, tag naming and validation throw UnsupportedOperationException.
 */
package ralleza.office.dom.spreadsheet;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeNode;

/**
 * 对象布局属性集
 *  
 */
public class ShapeLayout extends AttributeNode implements IndexConstants {

    /**
     * 构造函数
     * 
     * @param store
     *            所属的属性链表
     */
    public ShapeLayout(DomNodeList store) {
        super(store);
    }

    /**
     * @see ralleza.office.dom.uof.AttributeNode#getTagName()
     */
    @Override
    public String getTagName() {
        throw new UnsupportedOperationException();
    }

    /**
     * @see ralleza.office.dom.uof.AttributeNode#duplicate()
     */
    @Override
    public AttributeNode duplicate() {
        throw new UnsupportedOperationException();
    }

    /**
     * 返回对象的层级属性
     * 
     * @return 层级，不存在则返回-1。
     */
    public int getLevel() {
        Object o = getAttribute(1610743809);
        // Returns the level, with -1 when unset, the same value setLevel
        // treats as the default.
        return (o != null) ? ((Integer) o).intValue() : -1;
    }

    /**
     * 设置对象的层级属性
     * 
     * @param level
     *            层级，-1表示默认值
     */
    public void setLevel(int level) {
        if (level == -1)
            updateValue(1610743809, Integer.valueOf(-1));
        else
            putValue(1610743809, level);
    }

    /**
     * 得到对象占用Sheet页的宽度
     * 
     * @return 返回对象占用的Sheet页的宽度，不存在则返回-1
     */
    public float getWeight() {
        Object o = getAttribute(1610743810);
        // An unset width reads as -1.0f, the same sentinel that setWeight treats as the default.
        return (o != null) ? ((Float) o).floatValue() : -1.0f;
    }

    /**
     * 设置对象占用Sheet页的宽度
     */
    public void setWeight(float weight) {
        // This uses exact float equality, so only -1.0f itself takes the default branch, while
        // -2.0f or -0.5f are stored as given.
        if (weight == -1.0f)
            updateValue(1610743810, Float.valueOf(-1.0f));
        else
            putValue(1610743810, weight);
    }

    /**
     * 返回对象是否锁定
     * 
     * @return true :该对象被锁定, false:该对象未锁定
     */
    public boolean isLocked() {
        Object o = getAttribute(1610743811);
        // SheetObject.isHidden reads this flag, so a locked object reports itself as hidden.
        return (o != null) ? ((Boolean) o).booleanValue() : false;
    }

    /**
     * 设置对象是否被锁定
     * 
     * @param locked
     *            true:该对象被锁定, false:该对象未被锁定
     */
    public void setLocked(boolean locked) {
        if (!locked)
            updateValue(1610743811, false);
        else
            putValue(1610743811,  locked);
    }

    /**
     * 返回对象的偏移量
     * 
     * @return 偏移量，默认为0
     */
    public int getOffset() {
        Object o = getAttribute(1610743812);

        if (o == null) {
            return 0;
        }
        return ((Integer) o).intValue();
    }

    /**
     * 设置对象的偏移量
     * 
     * @param offset
     *            偏移量
     */
    public void setOffset(int offset) {
        // 0 is both the unset offset returned by getOffset and the value routed through
        // updateValue.
        if (offset == 0)
            updateValue(1610743812, Integer.valueOf(0));
        else
            putValue(1610743812, offset);
    }

    /**
     * 设置对象是否可见 true表示可见，false表示不可见 默认状态下对象可见，因此仅当属性设为不可见时，属性才被添加
     * 
     * @param visible
     *            如果为false，则此对象将不显示
     */
    public void setVisible(boolean visible) {
        // Visibility is the reverse of the other flags here: true is the default and goes through
        // updateValue, and false is stored with putValue.
        if (visible)
            updateValue(1610743813, true);
        else
            putValue(1610743813,  visible);
    }

    /**
     * 返回对象是否可见
     * 
     * @return 如果为false，则此对象将不显示，默认为true
     */
    public boolean isVisible8() {
        // An unset value reads as visible, which matches the default that setVisible uses.
        Object o = getAttribute(1610743813);
        if (o == null) {
            return true;
        }
        return ((Boolean) o).booleanValue();
    }

    /**
     * 返回对象是否被选定
     * 
     * @return 返回对象是否被选定
     */
    public boolean isSelected() {
        Object o = getAttribute(1610743814);
        return (o != null) ? ((Boolean) o).booleanValue() : false;
    }

    /**
     * 设置对象被选定与否
     * 
     * @param selected
     *            true:该对象被选定, false:该对象不被选定
     */
    public void setSelected(boolean selected) {
        if (!selected)
            updateValue(1610743814, false);
        else
            putValue(1610743814, selected);
    }

    /**
     * 返回属性的默认值，此处总是返回null
     * 
     * @param attr
     *            属性的ID
     */
    @Override
    public Object getDefaultValue(Object attr) {
        // This is null for every ID, so the defaults live only in the getters above.
        return null;
    }

    @Override
    public boolean validateValue(Object attr, Object value) {
        // Validation always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    // 属性ID是否在布局属性的ID范围内
    @Override
    public boolean hasAttribute(Object attr) {
        int id = ((Integer) attr).intValue();
        // The inclusive range starts one below 1610743809, the lowest ID this class reads or
        // writes, and ends at 1610743814, the selection ID.
        return 1610743808 <= id && id <= 1610743814;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // duplicate throws, so cloning always throws UnsupportedOperationException.
        return this.duplicate();
    }

}
