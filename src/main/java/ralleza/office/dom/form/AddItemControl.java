/*
 * Typed property accessors for an add-item form control, built on the attribute list that
 * ControlProperties wraps. Each getter reads one attribute by its numeric key and returns the
 * matching Default constant when the attribute is absent. Each setter sends the default value, or
 * for strings a null argument, through updateValue, and sends other values through putValue.
 * validateValue accepts a key and value pair when the base class accepts it or when the value
 * equals that key's default. Of these properties, only the item name is wired into the property
 * table here, through addStateRows, applyStateRow and getStateHint.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

/**
 * 添加项控件的属性类。
 */
public class AddItemControl extends ControlProperties {
    /**展示方式*/
    public static final int sizeMode = 807403600;
    /**展示方式默认值*/
    public static final int sizeModeDefault = 0;
    /**对齐方式*/
    public static final int alignMode = 807403601;
    /**对齐方式默认值*/
    public static final int alignModeDefault = 0;
    /**间距*/
    public static final int spacing = 807403602;
    /**间距默认值*/
    public static final int spacingDefault = 30;
    /**上边距*/
    public static final int paddingTop = 807403603;
    /**上边距默认值*/
    public static final int paddingTopDefault = 30;
    /**下边距*/
    public static final int paddingBottom = 807403604;
    /**下边距默认值*/
    public static final int paddingBottomDefault = 30;
    /**线型*/
    public static final int lineStyle = 807403605;
    /**线型默认值*/
    public static final byte lineStyleDefault = 0;
    /**可见性*/
    public static final int visible = 807403606;
    /**可见性默认值*/
    public static final boolean visibleDefault = true;
    /**可锁定性*/
    public static final int locked = 807403607;
    /**可锁定性默认值*/
    public static final boolean lockedDefault = false;
    /**可编辑性*/
    public static final int enabled = 807403608;
    /**可编辑性默认值*/
    public static final boolean enabledDefault = true;
    /**
     * Key and default for the item text: getItemText returns itemTextDefault when the attribute is
     * absent, and setItemText(null) stores that default.
     */
    public static final int itemText = 807403609;
    public static final String itemTextDefault = "";
    /**
     * Key and default for the item label, read and written by getItemLabel and setItemLabel in the
     * same way as the item text.
     */
    public static final int itemLabel = 807403610;
    public static final String itemLabelDefault = "";
    /**添加项名称*/
    public static final int itemName = 807403683;
    /**添加项名称默认值*/
    public static final String itemNameDefault = "添加项";
    /**名称*/
    public static final String itemNameLabel = "添加项标签";
    /**说明*/
    public static final String itemNameText = "AddItemText：添加项标签";

    /**
     * Wraps the given attribute list; the getters and setters below work only through the
     * inherited getAttribute, updateValue and putValue.
     */
    public AddItemControl(DomNodeList nl) {
        super(nl);
    }

    /**
     * 添加器-展示方式Returns sizeMode
     * @return int
     */
    public int getSizeMode() {
        Object o = getAttribute(AddItemControl.sizeMode);

        if (o == null) {
            return AddItemControl.sizeModeDefault;
        } else {
            // The stored value must be an Integer, as in the other int getters; any other type
            // makes this cast throw ClassCastException.
            return ((Integer) (o)).intValue();
        }
    }

    /**
     * 添加器-展示方式Sets sizeMode
     * @param sizeMode The sizeMode to set
     */
    public void setSizeMode(int sizeMode) {
        // Zero is sizeModeDefault, so setSizeMode(0) goes through updateValue while setSizeMode(2)
        // goes through putValue.
        if (sizeMode == 0) {
            updateValue(AddItemControl.sizeMode, 0);
        } else {
            putValue(AddItemControl.sizeMode, sizeMode);
        }
    }

    /**
     * 添加器-展示方式Returns alignMode
     * @return alignMode
     */
    public int getAlignMode() {
        Object sizeMode = getAttribute(AddItemControl.alignMode);
        return sizeMode == null ? AddItemControl.alignModeDefault : ((Integer) sizeMode).intValue();
    }

    /**
     * 添加器-展示方式Sets alignMode
     * @param alignMode The alignMode to set
     */
    public void setAlignMode(int alignMode) {
        if (alignMode == 0) {
            updateValue(AddItemControl.alignMode, AddItemControl.alignModeDefault);
        } else {
            putValue(AddItemControl.alignMode, alignMode);
        }
    }

    /**
     * 添加器-展示方式Returns lineStyle
     * @return lineStyle
     */
    public byte getLineStyle() {
        Object sizeMode = getAttribute(AddItemControl.lineStyle);
        // The line style is unboxed from a Byte, so the attribute must hold a Byte rather than an
        // Integer for this cast to succeed.
        return sizeMode == null ? AddItemControl.lineStyleDefault : ((Byte) sizeMode).byteValue();
    }

    /**
     * 添加器-展示方式Sets lineStyle
     * @param lineStyle The lineStyle to set
     */
    public void setLineStyle(byte lineStyle) {
        if (lineStyle == 0) {
            updateValue(AddItemControl.lineStyle, AddItemControl.lineStyleDefault);
        } else {
            putValue(AddItemControl.lineStyle, lineStyle);
        }
    }

    /**
     * 添加器-展示方式Returns spacing
     * @return spacing
     */
    public int getSpacing() {
        Object sizeMode = getAttribute(AddItemControl.spacing);
        return sizeMode == null ? AddItemControl.spacingDefault : ((Integer) sizeMode).intValue();
    }

    /**
     * 添加器-展示方式Sets spacing
     * @param spacing The spacing to set
     */
    public void setSpacing(int spacing) {
        // The trigger here is the default of 30 rather than zero: setSpacing(30) calls updateValue
        // with 30, while setSpacing(0) or setSpacing(12) calls putValue.
        if (spacing == AddItemControl.spacingDefault) {
            updateValue(AddItemControl.spacing, AddItemControl.spacingDefault);
        } else {
            putValue(AddItemControl.spacing, spacing);
        }
    }

    /**
     * 添加器-展示方式Returns paddingTop
     * @return paddingTop
     */
    public int getPaddingTop() {
        Object sizeMode = getAttribute(AddItemControl.paddingTop);
        return sizeMode == null ? AddItemControl.paddingTopDefault : ((Integer) sizeMode).intValue();
    }

    /**
     * 添加器-展示方式Sets paddingTop
     * @param paddingTop The paddingTop to set
     */
    public void setPaddingTop(int paddingTop) {
        if (paddingTop == AddItemControl.paddingTopDefault) {
            updateValue(AddItemControl.paddingTop, AddItemControl.paddingTopDefault);
        } else {
            putValue(AddItemControl.paddingTop, paddingTop);
        }
    }

    /**
     * 添加器-展示方式Returns paddingBottom
     * @return paddingBottom
     */
    public int getPaddingBottom() {
        Object sizeMode = getAttribute(AddItemControl.paddingBottom);
        return sizeMode == null ? AddItemControl.paddingBottomDefault : ((Integer) sizeMode).intValue();
    }

    /**
     * 添加器-展示方式Sets paddingBottom
     * @param paddingBottom The paddingBottom to set
     */
    public void setPaddingBottom(int paddingBottom) {
        if (paddingBottom == AddItemControl.paddingBottomDefault) {
            updateValue(AddItemControl.paddingBottom, AddItemControl.paddingBottomDefault);
        } else {
            putValue(AddItemControl.paddingBottom, paddingBottom);
        }
    }

    /**
     * 添加器-可见性。
     * @return boolean
     */
    public boolean getVisible() {
        Object o = getAttribute(AddItemControl.visible);

        if (o == null) {
            return AddItemControl.visibleDefault;
        } else {
            return ((Boolean) o).booleanValue();
        }
    }

    /**
     * 添加器-可见性。
     * @param b boolean
     */
    public void setVisible(boolean b) {
        // Visibility defaults to true, so only false reaches putValue; true is passed to
        // updateValue as visibleDefault.
        if (b) {
            updateValue(AddItemControl.visible, AddItemControl.visibleDefault);
        } else {
            putValue(AddItemControl.visible, b);
        }
    }

    /**
     * 添加器-可锁定性
     * @return boolean
     */
    public boolean getLocked() {
        Object o = getAttribute(AddItemControl.locked);

        if (o == null) {
            return AddItemControl.lockedDefault;
        } else {
            return ((Boolean) o).booleanValue();
        }
    }

    /**
     * 添加器-可锁定性
     * @param b boolean
     */
    public void setLocked(boolean b) {
        // The test is inverted compared with setVisible because the locked default is false: false
        // goes to updateValue and true goes to putValue.
        if (!b) {
            updateValue(AddItemControl.locked, false);
        } else {
            putValue(AddItemControl.locked, b);
        }
    }

    /**
     * 添加器-可编辑性
     * @return boolean
     */
    public boolean getEnabled() {
        Object o = getAttribute(AddItemControl.enabled);

        if (o == null) {
            return AddItemControl.enabledDefault;
        } else {
            return ((Boolean) o).booleanValue();
        }
    }

    /**添加器-可编辑性*/
    public void setEnabled(boolean b) {
        if (b) {
            updateValue(AddItemControl.enabled, AddItemControl.enabledDefault);
        } else {
            putValue(AddItemControl.enabled, b);
        }
    }

    public String getItemText() {
        Object o = getAttribute(AddItemControl.itemText);
        return o == null ? AddItemControl.itemTextDefault : (String) o;
    }

    public void setItemText(String itemText) {
        // Only null maps to the default; an empty string or any other non-null text goes through
        // putValue.
        if (itemText == null) {
            updateValue(AddItemControl.itemText, AddItemControl.itemTextDefault);
        } else {
            putValue(AddItemControl.itemText, itemText);
        }
    }

    public String getItemLabel() {
        Object o = getAttribute(AddItemControl.itemLabel);
        return o == null ? AddItemControl.itemLabelDefault : (String) o;
    }

    public void setItemLabel(String itemLabel) {
        if (itemLabel == null) {
            updateValue(AddItemControl.itemLabel, AddItemControl.itemLabelDefault);
        } else {
            putValue(AddItemControl.itemLabel, itemLabel);
        }
    }

    /**
     * 添加器-添加项名称
     * @return String
     */
    public String getItemName() {
        Object o = getAttribute(AddItemControl.itemName);
        return (o == null) ? AddItemControl.itemNameDefault : (String) o;
    }

    /**
     * 添加器-添加项名称
     * @param name String
     */
    public void setItemName(String name) {
        // Passing the literal default name still calls putValue, because only a null argument
        // takes the updateValue path.
        if (name == null) {
            updateValue(AddItemControl.itemName, AddItemControl.itemNameDefault);
        } else {
            putValue(AddItemControl.itemName, name);
        }
    }

    /**
     * 复制属性对象
     * @return PropertySet
     */
    @Override
    public R duplicate() {
        // Builds the new instance over getAttributes().copy(), so the duplicate keeps the
        // AddItemControl type and its accessors.
        return new AddItemControl(getAttributes().copy());
    }

    /**
     * Returns true when the base class accepts the pair. Otherwise it returns true only when val
     * equals the default of a key defined in this class, and false for any other key.
     */
    @Override
    public boolean validateValue(Object key, Object val) {
        // 验证基本值
        if (super.validateValue(key, val)) {
            return true;
        }

        // The key is converted through its string form, so a key whose toString is not a decimal
        // int makes Integer.parseInt throw NumberFormatException.
        switch (Integer.parseInt(key.toString())) {
            case AddItemControl.sizeMode:
                // Each default is autoboxed before equals, so the boxed types must match: an
                // Integer 0 passes here. A null val throws NullPointerException.
                return val.equals(AddItemControl.sizeModeDefault);

            case AddItemControl.alignMode:
                return val.equals(AddItemControl.alignModeDefault);

            case AddItemControl.spacing:
                return val.equals(AddItemControl.spacingDefault);

            case AddItemControl.paddingTop:
                return val.equals(AddItemControl.paddingTopDefault);

            case AddItemControl.paddingBottom:
                return val.equals(AddItemControl.paddingBottomDefault);

            case AddItemControl.lineStyle:
                // lineStyleDefault boxes to a Byte, so only a Byte 0 passes; Integer.equals of a
                // Byte returns false.
                return val.equals(AddItemControl.lineStyleDefault);

            case AddItemControl.visible:
                return val.equals(AddItemControl.visibleDefault);

            case AddItemControl.locked:
                return val.equals(AddItemControl.lockedDefault);

            case AddItemControl.enabled:
                return val.equals(AddItemControl.enabledDefault);

            case AddItemControl.itemText:
                return val.equals(AddItemControl.itemTextDefault);

            case AddItemControl.itemLabel:
                return val.equals(AddItemControl.itemLabelDefault);

            case AddItemControl.itemName:
                return val.equals(AddItemControl.itemNameDefault);
        }

        return false;
    }

    /**
     * 添加项-状态修改
     */
    @Override
    protected void addStateRows(DefaultTableModel dm) {
        // Adds a single row labelled itemNameLabel and does not call the base implementation;
        // applyStateRow matches the same label when the edited value comes back.
        dm.addRow(new Object[] {itemNameLabel, getItemName()});
    }

    /**
     * 添加项-状态修改
     */
    @Override
    protected void applyStateRow(Object key, Object value) {
        // The value is stored through toString, so a non-String cell value becomes its text, and a
        // null value throws NullPointerException.
        if (itemNameLabel.equals(key)) {
            setItemName(value.toString());
        } else {
            super.applyStateRow(key, value);
        }
    }

    /**
     * Returns itemNameText for the item-name row label and defers every other row name to the base
     * class.
     */
    @Override
    public String getStateHint(String name) {
        String description = null;

        if (itemNameLabel.equals(name)) {
            description = itemNameText;
        } else {
            description = super.getStateHint(name);
        }

        return description;
    }

    /**
     * Delegates to duplicate rather than Object.clone, so the result is the new instance that
     * duplicate builds.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}
