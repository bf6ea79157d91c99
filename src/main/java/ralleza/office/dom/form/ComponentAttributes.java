package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

/**
 * Typed view over a shared DomNodeList; each property is stored under an integer key and falls
 * back to a default when absent.
 */
public class ComponentAttributes
  extends ControlProperties
{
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
  
  public ComponentAttributes(DomNodeList paramDomNodeList)
  {
    super(paramDomNodeList);
  }
  
  public byte getDisplayType()
  {
    // A missing key reads as the default 0; a stored value must be a Byte or the cast throws.
    Object localObject = getAttribute(Integer.valueOf(typeKey));
    if (localObject == null) {
      return 0;
    }
    return ((Byte)localObject).byteValue();
  }
  
  public void setDisplayType(byte paramByte)
  {
    // Writing the default goes through updateValue while any other value goes through putValue, so
    // the default and non-default paths must stay paired with the check in validateValue.
    if (paramByte == 0) {
      updateValue(Integer.valueOf(typeKey), Byte.valueOf((byte)0));
    } else {
      putValue(Integer.valueOf(typeKey), Byte.valueOf(paramByte));
    }
  }
  
  public String getName()
  {
    Object localObject = getAttribute(Integer.valueOf(nameKey));
    if (localObject == null) {
      return "";
    }
    return (String)localObject;
  }
  
  public void setName(String paramString)
  {
    // Null is stored as the empty-string default, so getName never returns null from this path.
    if (paramString == null) {
      updateValue(Integer.valueOf(nameKey), "");
    } else {
      putValue(Integer.valueOf(nameKey), paramString);
    }
  }
  
  public String getLinkPage()
  {
    Object localObject = getAttribute(Integer.valueOf(linkPageKey));
    if (localObject == null) {
      // The default here is null, so callers of getLinkPage must handle null.
      return linkPageDefault;
    }
    return (String)localObject;
  }
  
  public void setLinkPage(String paramString)
  {
    if (paramString == null) {
      // Null maps to the null default through updateValue rather than putValue.
      updateValue(Integer.valueOf(linkPageKey), linkPageDefault);
    } else {
      putValue(Integer.valueOf(linkPageKey), paramString);
    }
  }
  
  public String getTagRef()
  {
    Object localObject = getAttribute(Integer.valueOf(tagRefKey));
    if (localObject == null) {
      return tagRefDefault;
    }
    return (String)localObject;
  }
  
  public void setTagRef(String paramString)
  {
    if (paramString == null) {
      updateValue(Integer.valueOf(tagRefKey), tagRefDefault);
    } else {
      putValue(Integer.valueOf(tagRefKey), paramString);
    }
  }
  
  @Override
  public R duplicate()
  {
    // Wraps a copy of the node list, so edits to the duplicate do not go through this instance's
    // list.
    return new ComponentAttributes(getAttributes().copy());
  }
  
  @Override
  public boolean validateValue(Object paramObject1, Object paramObject2)
  {
    // Keys the parent accepts are decided there first; only keys it rejects reach the switch
    // below.
    if (super.validateValue(paramObject1, paramObject2)) {
      return true;
    }
    // The key arrives as an Object and is parsed from its text, so a non-numeric key throws
    // NumberFormatException.
    switch (Integer.parseInt(paramObject1.toString()))
    {
    case typeKey: 
      // True only when the value equals this property's default, mirroring the setter's
      // updateValue branch.
      return paramObject2.equals(Byte.valueOf((byte)0));
    case nameKey: 
      return paramObject2.equals("");
    case tagRefKey: 
      // The default is null, so equals(null) is always false here; a null value instead throws
      // NullPointerException.
      return paramObject2.equals(tagRefDefault);
    case linkPageKey: 
      return paramObject2.equals(linkPageDefault);
    }
    return false;
  }
  
  @Override
  protected void addStateRows(DefaultTableModel paramDefaultTableModel)
  {
    super.addStateRows(paramDefaultTableModel);
    // Row labels must match the strings tested in applyStateRow and getStateHint, or edits and
    // hints for that row are lost.
    paramDefaultTableModel.addRow(new Object[] { "组件名称", getName() });
    paramDefaultTableModel.addRow(new Object[] { "显示类型", ValueConverter.displayTypeLabel(getDisplayType()) });
    paramDefaultTableModel.addRow(new Object[] { "标签引用", getTagRef() });
    paramDefaultTableModel.addRow(new Object[] { "链接页面", getLinkPage() });
  }
  
  @Override
  protected void applyStateRow(Object paramObject1, Object paramObject2)
  {
    if ("组件名称".equals(paramObject1)) {
      // The cell value is turned into text with toString, so a null cell throws
      // NullPointerException.
      setName(paramObject2.toString());
    } else if ("显示类型".equals(paramObject1)) {
      setDisplayType(ValueConverter.parseDisplayType(paramObject2.toString()));
    } else if ("标签引用".equals(paramObject1)) {
      setTagRef(paramObject2.toString());
    } else if ("链接页面".equals(paramObject1)) {
      setLinkPage(paramObject2.toString());
    } else {
      super.applyStateRow(paramObject1, paramObject2);
    }
  }
  
  @Override
  public String getStateHint(String paramString)
  {
    Object localObject = null;
    if ("组件名称".equals(paramString)) {
      localObject = "ZujianName：组件名称（只读）";
    } else if ("显示类型".equals(paramString)) {
      localObject = "ZujianType：组件还原呈现的视觉类型，分为Button、Link、IFrame、CustomTag等几种（只读）";
    } else if ("标签引用".equals(paramString)) {
      localObject = "ZujianTaglab：自定义标签名称(只读)";
    } else if ("链接页面".equals(paramString)) {
      localObject = "ZujianLinkPage：组件的链接页面";
    } else {
      localObject = super.getStateHint(paramString);
    }
    // Labels not handled here fall through to the parent, which may return null.
    return (String)localObject;
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return duplicate();
  }
}
