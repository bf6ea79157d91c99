/*
 * Wraps a control's attribute list to hold four component properties (display type, component
 * name, tag reference and link page) on top of ControlProperties. Each has a getter that returns
 * its default when the attribute is absent, and a setter that writes the default through
 * updateValue and any other value through putValue. The same four appear as state rows:
 * addStateRows writes them, applyStateRow routes edits back by label, and getStateHint gives their
 * help text. Anything else goes to the superclass.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class ComponentAttributes
  extends ControlProperties
{
  /**
   * Keys 807403560 to 807403563 are consecutive, one per property, and are used as switch cases in
   * validateValue.
   */
  public static final int typeKey = 807403560;
  public static final byte defaultType = 0;
  public static final String typeLabel = "显示类型";
  public static final String typeDescription = "ZujianType：组件还原呈现的视觉类型，分为Button、Link、IFrame、CustomTag等几种（只读）";
  public static final int nameKey = 807403561;
  public static final String nameDefault = "";
  public static final String nameLabel = "组件名称";
  public static final String nameDescription = "ZujianName：组件名称（只读）";
  public static final int tagRefKey = 807403562;
  public static final String tagRefDefault = null;
  public static final String tagRefLabel = "标签引用";
  public static final String tagRefDescription = "ZujianTaglab：自定义标签名称(只读)";
  public static final int linkPageKey = 807403563;
  public static final String linkPageDefault = null;
  public static final String linkPageLabel = "链接页面";
  public static final String linkPageDescription = "ZujianLinkPage：组件的链接页面";
  
  public ComponentAttributes(DomNodeList attributes)
  {
    super(attributes);
  }
  
  public byte getDisplayType()
  {
    // An absent type reads as 0, the same value setDisplayType(0) stores, so the getter cannot
    // tell the two apart.
    Object value = getAttribute(Integer.valueOf(typeKey));
    if (value == null) {
      return 0;
    }
    // A stored value of any type other than Byte makes this cast throw ClassCastException.
    return ((Byte)value).byteValue();
  }
  
  public void setDisplayType(byte displayType)
  {
    if (displayType == 0) {
      updateValue(Integer.valueOf(typeKey), Byte.valueOf((byte)0));
    } else {
      putValue(Integer.valueOf(typeKey), Byte.valueOf(displayType));
    }
  }
  
  public String getName()
  {
    Object value = getAttribute(Integer.valueOf(nameKey));
    if (value == null) {
      return "";
    }
    return (String)value;
  }
  
  public void setName(String name)
  {
    // A null name is written as the empty-string default rather than as null.
    if (name == null) {
      updateValue(Integer.valueOf(nameKey), "");
    } else {
      putValue(Integer.valueOf(nameKey), name);
    }
  }
  
  public String getLinkPage()
  {
    Object value = getAttribute(Integer.valueOf(linkPageKey));
    if (value == null) {
      return linkPageDefault;
    }
    return (String)value;
  }
  
  public void setLinkPage(String linkPage)
  {
    // Null is the default for the link page, so clearing it goes through updateValue with null.
    if (linkPage == null) {
      updateValue(Integer.valueOf(linkPageKey), linkPageDefault);
    } else {
      putValue(Integer.valueOf(linkPageKey), linkPage);
    }
  }
  
  public String getTagRef()
  {
    Object value = getAttribute(Integer.valueOf(tagRefKey));
    if (value == null) {
      return tagRefDefault;
    }
    return (String)value;
  }
  
  public void setTagRef(String tagRef)
  {
    if (tagRef == null) {
      updateValue(Integer.valueOf(tagRefKey), tagRefDefault);
    } else {
      putValue(Integer.valueOf(tagRefKey), tagRef);
    }
  }
  
  @Override
  public R duplicate()
  {
    return new ComponentAttributes(getAttributes().copy());
  }
  
  @Override
  public boolean validateValue(Object key, Object value)
  {
    if (super.validateValue(key, value)) {
      return true;
    }
    // Parsing the key's text means only numeric keys get past here; the type key passes for Byte 0
    // and the name key for the empty string.
    switch (Integer.parseInt(key.toString()))
    {
    case typeKey: 
      return value.equals(Byte.valueOf((byte)0));
    case nameKey: 
      return value.equals("");
    case tagRefKey: 
      return value.equals(tagRefDefault);
    case linkPageKey: 
      return value.equals(linkPageDefault);
    }
    return false;
  }
  
  @Override
  protected void addStateRows(DefaultTableModel tableModel)
  {
    super.addStateRows(tableModel);
    tableModel.addRow(new Object[] { "组件名称", getName() });
    tableModel.addRow(new Object[] { "显示类型", ValueConverter.displayTypeLabel(getDisplayType()) });
    tableModel.addRow(new Object[] { "标签引用", getTagRef() });
    tableModel.addRow(new Object[] { "链接页面", getLinkPage() });
  }
  
  @Override
  protected void applyStateRow(Object key, Object value)
  {
    // Routed by label, so each label here must match the one addStateRows writes for that
    // property.
    if ("组件名称".equals(key)) {
      setName(value.toString());
    } else if ("显示类型".equals(key)) {
      // The display type is shown as a label from displayTypeLabel and parsed back with
      // parseDisplayType, so those two conversions must agree.
      setDisplayType(ValueConverter.parseDisplayType(value.toString()));
    } else if ("标签引用".equals(key)) {
      // Cell values arrive as objects and are stored as their toString text.
      setTagRef(value.toString());
    } else if ("链接页面".equals(key)) {
      setLinkPage(value.toString());
    } else {
      super.applyStateRow(key, value);
    }
  }
  
  @Override
  public String getStateHint(String name)
  {
    Object hint = null;
    if ("组件名称".equals(name)) {
      hint = "ZujianName：组件名称（只读）";
    } else if ("显示类型".equals(name)) {
      hint = "ZujianType：组件还原呈现的视觉类型，分为Button、Link、IFrame、CustomTag等几种（只读）";
    } else if ("标签引用".equals(name)) {
      hint = "ZujianTaglab：自定义标签名称(只读)";
    } else if ("链接页面".equals(name)) {
      hint = "ZujianLinkPage：组件的链接页面";
    } else {
      hint = super.getStateHint(name);
    }
    return (String)hint;
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return duplicate();
  }
}
