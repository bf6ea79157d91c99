/*
 * Holds the automatic-resize flag for a form control on top of the ControlProperties attribute
 * storage. isVisible reads the flag under autoResizeKey, defaulting to true, and setAutoResize
 * writes it. The style table shows the flag as text next to the control's border, and
 * applyStyleRow parses edited rows back into setAutoResize and setFrame. The owning FormControl is
 * kept in a field of this class.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class AutoResizeControl extends ControlProperties {
    /** 是否自动调整大小属性 */
    public static final int autoResizeKey = 807403613;
    /** 是否自动调整大小属性 默认值 */
    public static final boolean autoResizeDefault = true;
    /** 是否自动调整大小属性的名称 */
    public static final String autoResizeName = "自动调整大小";
    /** 是否自动调整大小属性的说明 */
    public static final String autoResizeTitle = "自动调整大小";
    /**
     * Owner returned by getOwner; it is set only through setOwner and stays null until then.
     */
    private FormControl target = null;

    /**
     * 构造函数
     */
    public AutoResizeControl(DomNodeList attrs) {
        super(attrs);
    }

    /**
     * 是否自动调整大小。
     * @return boolean
     */
    public boolean isVisible() {
        // Reads the auto-resize attribute and returns autoResizeDefault, which is true, when it is
        // absent.
        Object o = getAttribute(AutoResizeControl.autoResizeKey);

        if (o == null) {
            return AutoResizeControl.autoResizeDefault;
        } else {
            return ((Boolean) o).booleanValue();
        }
    }

    /**
     * 设置是否自动调整大小。
     * @param b boolean
     */
    public void setAutoResize(boolean b) {
        // True is the default and goes through updateValue; only false is stored with putValue.
        if (b) {
            updateValue(AutoResizeControl.autoResizeKey,
                        AutoResizeControl.autoResizeDefault);
        } else {
            putValue(AutoResizeControl.autoResizeKey, b);
        }
    }

    /**
     * 复制属性对象
     * @return PropertySet
     */
    @Override
    public R duplicate() {
        return new AutoResizeControl(getAttributes().copy());
    }

    @Override
    public boolean validateValue(Object key, Object val) {
        // 验证基本值
        if (super.validateValue(key, val)) {
            return true;
        }

        // Only autoResizeKey is checked here, and it passes when the value equals Boolean true;
        // any other key the base class rejected returns false.
        switch (Integer.parseInt(key.toString())) {
            case AutoResizeControl.autoResizeKey:
                return val.equals(AutoResizeControl.autoResizeDefault);
        }

        return false;
    }

    /**
     * 添加其它属性
     *
     * @param dm DefaultTableModel
     */
    @Override
    public void addStyleRows(DefaultTableModel dm) {
        super.addStyleRows(dm);
        // The flag is shown through ValueConverter.booleanToText, and applyStyleRow parses the
        // edited text back with textToBoolean.
        dm.addRow(new Object[] {AutoResizeControl.autoResizeName,
                  ValueConverter.
                  booleanToText(Boolean.valueOf(isVisible()))});

        // 是否有边框
        if (getFrame() != null) {
            // Without a frame the border row still appears, holding an empty string instead of a
            // Border.
            dm.addRow(new Object[] {"边框", getFrame()});
        } else {
            dm.addRow(new Object[] {"边框", ""});
        }

    }

    /**
     * 修改其它属性
     *
     * @param key Object
     * @param value Object
     */
    @Override
    protected void applyStyleRow(Object key, Object value) {

        if (AutoResizeControl.autoResizeName.equals(key)) {
            setAutoResize(ValueConverter.textToBoolean(value.
                    toString()).booleanValue());
        } else if ("边框".equals(key)) {
            // 设置Frame
            if (value != null) {
                // A non-null value must be a Border, or this cast throws ClassCastException.
                setFrame((Border) value);
            } else {
                setFrame( (Border) null);
            }
        } else {
            super.applyStyleRow(key, value);
        }

    }

    /**
     * 获取样式部分属性的描述
     * @param key 属性名
     * @return String 属性说明
     */
    @Override
    public String getStateHint(String key) {
        String description = null;

        if (AutoResizeControl.autoResizeName.equals(key)) {
            description = AutoResizeControl.autoResizeTitle;
        } else {
            description = super.getStateHint(key);
        }

        return description;
    }

    @Override
    public FormControl getOwner() {
        return target;
    }

    @Override
    public void setOwner(FormControl fc) {
        target = fc;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}
