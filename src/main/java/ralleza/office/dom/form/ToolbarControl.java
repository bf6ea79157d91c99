/*
 * Property accessors for four settings: a toolbar name, a linked flag, a jar list and a main
 * class, each stored under a numeric key in the attribute list that ControlProperties wraps.
 * Getters return the matching Default constant when an attribute is absent. Setters send a true
 * flag, or a null string replaced by its default, through updateValue, and send other values
 * through putValue. The state table shows the four settings after the inherited rows,
 * applyStateRow maps edited rows back to the setters by label, and getStateHint supplies their
 * descriptions. validateValue accepts a pair when the base class does or when the value equals the
 * key's default.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

/**
 * Applet 控件的属性类。
 * 此类中定义了控件的常量属性。
 */
public class ToolbarControl extends ControlProperties {
    /** jar包列表属性*/
    public static final int jarListKey = 807403623;
    /** jar包列表默认值*/
    public static final String jarListDefault = "ralleza-office-comm.jar,ralleza-office-ss.jar";
    /** jar包列表属性名称*/
    public static final String jarListName = "jar包";
    /** jar包列表属性说明*/
    public static final String jarListDescription = "jarList：控件所以依赖的jar包位置列表，中间以逗号隔开。";
    /** 主类属性*/
    public static final int mainClassKey = 807403624;
    /** 主类默认值*/
    public static final String mainClassDefault = "ralleza.office.applet.WSSViewer.class";
    /** 主类属性名称*/
    public static final String mainClassName = "调用主类";
    /** 主类属性说明*/
    public static final String mainClassDescription = "MainClass：控件的运行主类。";
    /** 工具栏属性*/
    public static final int toolbarKey = 807403625;
    /** 工具栏默认值*/
    public static final String toolbarDefault = "";
    /** 工具栏属性名称*/
    public static final String toolbarName = "工具栏";
    /** 工具栏属性说明*/
    public static final String toolbarLabel = "工具栏";
    /** 是否关联属性*/
    public static final int linkedKey = 807403626;
    /** 是否关联默认值*/
    public static final boolean linkedDefault = true;
    /** 是否关联属性名称*/
    public static final String linkedName = "是否关联";
    /** 是否关联属性说明*/
    public static final String linkedDescription = "是否关联：电子表格正文是否与工具栏关联。";

    /**
     * 构造函数
     * @param attrs 存放属性的列表
     */
    public ToolbarControl(DomNodeList attrs) {
        // The list is handed to ControlProperties; TextControl builds one of these wrappers per
        // call over its own attributes.
        super(attrs);
    }

    /**
     * 是否关联
     * @return boolean
     */
    public boolean isVisible() {
        // Reads the linked flag and returns linkedDefault, which is true, when it is absent;
        // addStateRows shows this value in the linked row.
        Object o = getAttribute(this.linkedKey);

        if (o == null) {
            return ToolbarControl.linkedDefault;
        } else {
            return ((Boolean) o).booleanValue();
        }
    }

    /**
     * 设置是否关联
     * @param linked boolean
     */
    public void setLinked(boolean linked) {
        // True matches linkedDefault and goes through updateValue; false is the only value stored
        // with putValue.
        if (linked) {
            updateValue(this.linkedKey, ToolbarControl.linkedDefault);
        } else {
            putValue(this.linkedKey, linked);
        }
    }

    /**
     * 获取工具栏
     * @return String
     */
    public String getToolbarName() {
        Object o = getAttribute(this.toolbarKey);
        return (o == null) ? ToolbarControl.toolbarDefault : (String) o;
    }

    /**
     * 设置工具栏
     * @param name String
     */
    public void setToolbarName(String name) {
        // Only null falls back to the empty default; any non-null name, empty or not, goes through
        // putValue.
        if (name == null) {
            updateValue(this.toolbarKey, ToolbarControl.toolbarDefault);
        } else {
            putValue(this.toolbarKey, name);
        }
    }

    /**
     * 设置Jar包列表
     * @param str String
     */
    public void setJarList(String str) {
        // A null list is replaced by jarListDefault; any other string is stored as given with
        // putValue, and its comma-separated format is not checked.
        if (str == null) {
            updateValue(this.jarListKey, ToolbarControl.jarListDefault);
        } else {
            putValue(this.jarListKey, str);
        }
    }

    /**
     * 获取Jar包列表
     * @return String
     */
    public String getJarList() {
        Object o = getAttribute(this.jarListKey);

        // A stored value must be a String, or this cast throws ClassCastException.
        if (o == null) {
            return ToolbarControl.jarListDefault;
        } else {
            return (String) o;
        }
    }

    /**
     * 获取主类
     * @return String
     */
    public String getMainClass() {
        Object o = getAttribute(this.mainClassKey);

        if (o == null) {
            return ToolbarControl.mainClassDefault;
        } else {
            return (String) o;
        }
    }

    /**
     * 设置主类
     * @param str String
     */
    public void setMainClass(String str) {
        if (str == null) {
            updateValue(this.mainClassKey, ToolbarControl.mainClassDefault);
        } else {
            putValue(this.mainClassKey, str);
        }
    }

    /**
     * 复制属性对象
     * @return PropertySet
     */
    @Override
    public R duplicate() {
        // This returns a ToolbarControl, so callers can cast the result back to this class.
        return new ToolbarControl(getAttributes().copy());
    }

    /**
     * 验证值
     * 验证key是否合法、key和value是否符合
     *
     * @param  key     Object
     * @param  val     Object
     * @return boolean
     */
    @Override
    public boolean validateValue(Object key, Object val) {
        // 验证基本值
        if (super.validateValue(key, val)) {
            return true;
        }

        // Keys are matched by parsing their string form as an int, so a non-numeric key throws
        // NumberFormatException; any key not listed here returns false.
        switch (Integer.parseInt(key.toString())) {
            case ToolbarControl.jarListKey:
                return val.equals(ToolbarControl.jarListDefault);

            case ToolbarControl.mainClassKey:
                return val.equals(ToolbarControl.mainClassDefault);

            case ToolbarControl.toolbarKey:
                return val.equals(ToolbarControl.toolbarDefault);

            case ToolbarControl.linkedKey:
                // linkedDefault boxes to Boolean.TRUE, so only a Boolean true passes; the text
                // form of true does not.
                return val.equals(ToolbarControl.linkedDefault);
        }

        return false;
    }

    /**
     * 添加状态属性
     * @param dm DefaultTableModel
     */
    @Override
    protected void addStateRows(DefaultTableModel dm) {
        // The base state rows come first, then the four rows in this order: toolbar name, linked
        // flag, jar list and main class.
        super.addStateRows(dm);

        // 名称/属性号
        dm.addRow(new Object[] { this.toolbarName, getToolbarName() });
        // The flag is shown as text through ValueConverter.booleanToText, and applyStateRow parses
        // it back with textToBoolean.
        dm.addRow(new Object[] { this.linkedName,
                  ValueConverter.booleanToText(Boolean.valueOf(isVisible())) });
        dm.addRow(new Object[] { this.jarListName, getJarList() });
        dm.addRow(new Object[] { this.mainClassName, getMainClass() });
    }

    /**
     * 应用属性行
     * @param key Object
     * @param value Object
     */
    @Override
    protected void applyStateRow(Object key, Object value) {
        // Labels are matched with equals against the row key, and each matched value goes through
        // toString, so a null value throws NullPointerException; unmatched keys go to the base
        // class.
        if (this.toolbarName.equals(key)) {
            setToolbarName(value.toString());
        } else if (this.linkedName.equals(key)) {
            setLinked(ValueConverter.textToBoolean(value
                    .toString()).
                      booleanValue());
        } else if (this.jarListName.equals(key)) {
            setJarList(value.toString());
        } else if (this.mainClassName.equals(key)) {
            setMainClass(value.toString());
        } else {
            super.applyStateRow(key, value);
        }
    }

    /**
     * 获取状态属性说明。
     * 根据指定属性名返回属性说明
     *
     * @param  key String
     * @return String
     */
    @Override
    public String getStateHint(String key) {
        String description = null;

        // 名称/属性号
        if (this.toolbarName.equals(key)) {
            description = this.toolbarLabel;
        } else if (this.linkedName.equals(key)) {
            description = this.linkedDescription;
        } else if (this.jarListName.equals(key)) {
            description = this.jarListDescription;
        } else if (this.mainClassName.equals(key)) {
            description = this.mainClassDescription;
        } else {
            // Any key other than the four labels gets whatever the base class returns.
            description = super.getStateHint(key);
        }

        return description;
    }

    /**
     * 属性对象的clone
     * @return Object
     * @throws CloneNotSupportedException
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the new ToolbarControl from duplicate rather than calling Object.clone.
        return duplicate();
    }
}
