package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class CheckBoxAttributes
  extends TextStyle
{
  public static final int selectedKey = 807403570;
  /**
   * An unset checkbox reads as selected, because the default is true.
   */
  public static final boolean defaultSelected = true;
  public static final String selectedLabel = "是否选中";
  public static final String selectedDescription = "Selected：设置此多选框是否默认为选中状态";
  
  public CheckBoxAttributes(DomNodeList paramDomNodeList)
  {
    super(paramDomNodeList);
  }
  
  public boolean isSelected()
  {
    Object localObject = getAttribute(Integer.valueOf(selectedKey));
    if (localObject == null) {
      return true;
    }
    return ((Boolean)localObject).booleanValue();
  }
  
  public void setSelected(boolean paramBoolean)
  {
    // Selected is the default and goes through updateValue; unselected is stored with putValue.
    if (paramBoolean) {
      updateValue(Integer.valueOf(selectedKey), Boolean.valueOf(true));
    } else {
      putValue(Integer.valueOf(selectedKey), Boolean.valueOf(paramBoolean));
    }
  }
  
  @Override
  public R duplicate()
  {
    return new CheckBoxAttributes(getAttributes().copy());
  }
  
  @Override
  public boolean validateValue(Object paramObject1, Object paramObject2)
  {
    if (super.validateValue(paramObject1, paramObject2)) {
      return true;
    }
    switch (Integer.parseInt(paramObject1.toString()))
    {
    case selectedKey: 
      // Only true matches the default for the selected key, consistent with setSelected.
      return paramObject2.equals(Boolean.valueOf(true));
    }
    
    return false;
  }
  
  @Override
  protected void addStyleRows(DefaultTableModel paramDefaultTableModel)
  {
    super.addStyleRows(paramDefaultTableModel);
    // The label must match the one tested in applyStyleRow and getStyleHint.
    paramDefaultTableModel.addRow(new Object[] { "是否选中", ValueConverter.booleanLabel(Boolean.valueOf(isSelected())) });
  }
  
  @Override
  protected void applyStyleRow(Object paramObject1, Object paramObject2)
  {
    if ("是否选中".equals(paramObject1)) {
      // parseBooleanLabel's Boolean is unboxed, so a null result throws NullPointerException.
      setSelected(ValueConverter.parseBooleanLabel(paramObject2.toString()).booleanValue());
    } else {
      super.applyStyleRow(paramObject1, paramObject2);
    }
  }
  
  @Override
  public String getStyleHint(String paramString)
  {
    Object localObject = null;
    if ("是否选中".equals(paramString)) {
      localObject = "Selected：设置此多选框是否默认为选中状态";
    } else {
      localObject = super.getStyleHint(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  protected void addExtraRows(DefaultTableModel paramDefaultTableModel)
  {
    super.addExtraRows(paramDefaultTableModel);
  }
  
  @Override
  protected void addTextRows(DefaultTableModel paramDefaultTableModel)
  {
    super.addTextRows(paramDefaultTableModel);
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return duplicate();
  }
}
