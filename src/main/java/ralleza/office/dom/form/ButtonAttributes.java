/*
 * Wraps a control's attribute list to read and write a button's boolean text-direction flag on top
 * of the inherited text style. It also plugs that flag into the property table: addStyleRows shows
 * it as a labelled row, applyStyleRow and applyStateRow turn an edited cell back into the flag,
 * and getStyleHint supplies its help text. Any label or key this class does not handle is passed
 * up to TextStyle. duplicate and clone both build a new wrapper over a copy of the attribute list.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.PropertySet;

import javax.swing.table.DefaultTableModel;

public class ButtonAttributes
  extends TextStyle
{
  /**
   * Integer key under which the flag is stored; the getter, setter and validateValue all use this
   * literal value directly.
   */
  public static final int textDirectionKey = 807403682;
  public static final boolean defaultTextDirection = true;
  public static final String textDirectionLabel = "文字方向";
  public static final String textDirectionDescription = "Direction：设置此按钮的文字方向";
  
  public ButtonAttributes(DomNodeList paramDomNodeList)
  {
    super(paramDomNodeList);
  }
  
  public boolean getTextDirection()
  {
    // An absent attribute reads as true, so a stored true and a missing entry look the same to
    // callers.
    Object localObject = getAttribute(Integer.valueOf(807403682));
    if (localObject == null) {
      return true;
    }
    return ((Boolean)localObject).booleanValue();
  }
  
  public void setTextDirection(boolean paramBoolean)
  {
    // True, the default, goes through updateValue and false through putValue, so only the
    // non-default value takes the plain put path.
    if (true == paramBoolean) {
      updateValue(Integer.valueOf(807403682), Boolean.valueOf(true));
    } else {
      putValue(Integer.valueOf(807403682), Boolean.valueOf(paramBoolean));
    }
  }
  
  public ButtonAttributes copyAttributes()
  {
    return new ButtonAttributes(getAttributes().copy());
  }
  
  @Override
  public boolean validateValue(Object paramObject1, Object paramObject2)
  {
    // When the superclass accepts the pair, its answer wins. Otherwise the key's string form is
    // parsed as an int, so a non-numeric key throws NumberFormatException, and only the direction
    // key with value true passes.
    if (super.validateValue(paramObject1, paramObject2)) {
      return true;
    }
    switch (Integer.parseInt(paramObject1.toString()))
    {
    case 807403682: 
      return paramObject2.equals(Boolean.valueOf(true));
    }
    return false;
  }
  
  @Override
  protected void addStyleRows(DefaultTableModel paramDefaultTableModel)
  {
    super.addStyleRows(paramDefaultTableModel);
    // This row is added by addStyleRows, and an edit arriving through applyStyleRow is parsed
    // there.
    paramDefaultTableModel.addRow(new Object[] { "文字方向", ValueConverter.directionLabel(Boolean.valueOf(getTextDirection())) });
  }
  
  @Override
  protected void applyStyleRow(Object paramObject1, Object paramObject2)
  {
    // Edits are matched on the row label, not the integer key, so this label must stay equal to
    // the one addStyleRows writes.
    if ("文字方向".equals(paramObject1)) {
      setTextDirection(ValueConverter.parseDirection(paramObject2.toString()).booleanValue());
    } else {
      super.applyStyleRow(paramObject1, paramObject2);
    }
  }
  
  @Override
  protected void applyStateRow(Object paramObject1, Object paramObject2)
  {
    if ("文字方向".equals(paramObject1)) {
      setTextDirection(ValueConverter.parseDirection(paramObject2.toString()).booleanValue());
    } else {
      super.applyStateRow(paramObject1, paramObject2);
    }
  }
  
  @Override
  public String getStyleHint(String paramString)
  {
    Object localObject = null;
    if ("文字方向".equals(paramString)) {
      localObject = "Direction：设置此按钮的文字方向";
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
  public R duplicate()
  {
    return copyAttributes();
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    return copyAttributes();
  }
}
