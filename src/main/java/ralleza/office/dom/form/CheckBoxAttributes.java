/*
 * Wraps a control's attribute list to add a check box's default-selected flag to the inherited
 * text style. It shows the flag as a labelled style row, reads edits of that row back through
 * applyStyleRow, and supplies its hint. Unmatched labels and keys go up to TextStyle, and
 * duplicate and clone both return a new wrapper over a copy of the list.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class CheckBoxAttributes
  extends TextStyle
{
  public static final int selectedKey = 807403570;
  public static final boolean defaultSelected = true;
  public static final String selectedLabel = "是否选中";
  public static final String selectedDescription = "Selected：设置此多选框是否默认为选中状态";
  
  public CheckBoxAttributes(DomNodeList attributes)
  {
    super(attributes);
  }
  
  public boolean isSelected()
  {
    // A missing attribute reads as true, so a new check box counts as selected until false is
    // stored.
    Object value = getAttribute(Integer.valueOf(selectedKey));
    if (value == null) {
      return true;
    }
    return ((Boolean)value).booleanValue();
  }
  
  public void setSelected(boolean selected)
  {
    // The default true is written through updateValue and false through putValue.
    if (selected) {
      updateValue(Integer.valueOf(selectedKey), Boolean.valueOf(true));
    } else {
      putValue(Integer.valueOf(selectedKey), Boolean.valueOf(selected));
    }
  }
  
  @Override
  public R duplicate()
  {
    return new CheckBoxAttributes(getAttributes().copy());
  }
  
  @Override
  public boolean validateValue(Object key, Object value)
  {
    if (super.validateValue(key, value)) {
      return true;
    }
    // Reached only when the superclass rejects the pair. The key's text is parsed as an int, and
    // only the selected key with value true is accepted.
    switch (Integer.parseInt(key.toString()))
    {
    case selectedKey: 
      return value.equals(Boolean.valueOf(true));
    }
    
    return false;
  }
  
  @Override
  protected void addStyleRows(DefaultTableModel tableModel)
  {
    super.addStyleRows(tableModel);
    tableModel.addRow(new Object[] { "是否选中", ValueConverter.booleanLabel(Boolean.valueOf(isSelected())) });
  }
  
  @Override
  protected void applyStyleRow(Object key, Object value)
  {
    // The label must match the one addStyleRows writes, since edits are routed by label text.
    if ("是否选中".equals(key)) {
      setSelected(ValueConverter.parseBooleanLabel(value.toString()).booleanValue());
    } else {
      super.applyStyleRow(key, value);
    }
  }
  
  @Override
  public String getStyleHint(String name)
  {
    Object hint = null;
    if ("是否选中".equals(name)) {
      hint = "Selected：设置此多选框是否默认为选中状态";
    } else {
      hint = super.getStyleHint(name);
    }
    return (String)hint;
  }
  
  @Override
  protected void addExtraRows(DefaultTableModel tableModel)
  {
    super.addExtraRows(tableModel);
  }
  
  @Override
  protected void addTextRows(DefaultTableModel tableModel)
  {
    super.addTextRows(tableModel);
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return duplicate();
  }
}
