package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.OfficeColor;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class CheckBoxControl
  extends FormControl
{
  public CheckBoxAttributes getCheckBoxAttributes()
  {
    CheckBoxAttributes localCheckBoxAttributes = new CheckBoxAttributes(super.getAttributes());
    localCheckBoxAttributes.setControl(this);
    return localCheckBoxAttributes;
  }
  
  @Override
  public int getType()
  {
    return 4;
  }
  
  @Override
  public void draw(GraphicsContext paramGraphicsContext)
  {
    // The box side is 10 units; the box is inset by half of that and the caption starts at twice
    // that.
    int i = 10;
    CheckBoxAttributes localCheckBoxAttributes = getCheckBoxAttributes();
    double d1 = getBounds().getHeight();
    // Like ButtonControl, this assumes the fill is a non-null SolidFill, but without a null check
    // here.
    paramGraphicsContext.setPaint(((Fill.SolidFill)localCheckBoxAttributes.getFill()).getColor().toColor());
    paramGraphicsContext.fillOval(0.0D, 0.0D, getBounds().getWidth(), getBounds().getHeight());
    paramGraphicsContext.setColor(localCheckBoxAttributes.getForegroundColor().toColor());
    int j = (int)localCheckBoxAttributes.getFontSize();
    String str1 = localCheckBoxAttributes.getFontFace().getName();
    paramGraphicsContext.setPaint(OfficeColor.boxFill);
    // The box is centred vertically; for example with height 30 it spans y 10 to 20 at x 5.
    paramGraphicsContext.fillOval(i / 2, (d1 - i) / 2.0D, i, i);
    paramGraphicsContext.setColor(OfficeColor.boxBorder);
    ControlFactory.drawRaisedBorder(paramGraphicsContext, i / 2, (d1 - i) / 2.0D, i, i, false, 1);
    if (localCheckBoxAttributes.isSelected())
    {
      // check mark
      paramGraphicsContext.drawRectangle(i - 5, d1 / 2.0D, i - 2 + 0, d1 / 2.0D + 3.0D);
      paramGraphicsContext.drawRectangle(i - 2 + 0, d1 / 2.0D + 3.0D, i + 4, d1 / 2.0D - 3.0D);
    }
    double d2 = PageUnit.getTransformRatio(3, 2);
    int k = (int)(j * d2);
    Font localFont1 = new Font(str1, 0, k);
    Font localFont2;
    // The style constants are the java.awt.Font values: 0 plain, 1 bold, 2 italic, 3 bold plus
    // italic.
    if (localCheckBoxAttributes.isBold()) {
      localFont2 = new Font(str1, 1, k);
    } else {
      localFont2 = new Font(str1, 0, k);
    }
    if (localCheckBoxAttributes.isItalic()) {
      // Italic is layered on the bold choice, so localFont1 ends up with both flags.
      localFont1 = new Font(localFont2.getName(), localFont2.isBold() ? 3 : 2, localFont2.getSize());
    } else {
      localFont1 = new Font(localFont2.getName(), localFont2.isBold() ? 1 : 0, localFont2.getSize());
    }
    paramGraphicsContext.setFont(GraphicsFont.fromFont(localFont1));
    Rectangle2D localDouble = localFont1.getStringBounds(localCheckBoxAttributes.getText(), paramGraphicsContext.getFontRenderContext());
    // The caption begins at x 20, past the box, and uses only the vertical centring.
    paramGraphicsContext.drawString(localCheckBoxAttributes.getText(), i * 2, (d1 - localDouble.getHeight()) / 2.0D);
  }
  
  @Override
  public DefaultTableModel getBasicModel()
  {
    DefaultTableModel localDefaultTableModel = super.getBasicModel();
    addBasicRows(localDefaultTableModel);
    // Row order is the basic rows followed by the attribute state rows.
    getCheckBoxAttributes().addStateRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public void setBasicValue(Object paramObject1, Object paramObject2) {
    setPositionValue(paramObject1, paramObject2);
    // Edits go to both handlers; each one acts only on the labels it recognises.
    getCheckBoxAttributes().applyStateRow(paramObject1, paramObject2);
  }
  
  @Override
  public DefaultTableModel getLayoutModel() {
    DefaultTableModel localDefaultTableModel = super.getLayoutModel();
    addExtraRows(localDefaultTableModel);
    getStyleProperties().addRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public DefaultTableModel getExtraModel() {
    DefaultTableModel localDefaultTableModel = super.getExtraModel();
    addNameRows(localDefaultTableModel);
    getCheckBoxAttributes().addTextRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public void setExtraValue(Object paramObject1, Object paramObject2) {
    setNameValue(paramObject1, paramObject2);
    getCheckBoxAttributes().applyTextRow(paramObject1, paramObject2);
  }
  
  @Override
  protected void addBasicRows(DefaultTableModel paramDefaultTableModel) {
    super.addBasicRows(paramDefaultTableModel);
  }
  
  @Override
  protected void setPositionValue(Object paramObject1, Object paramObject2) {
    super.setPositionValue(paramObject1, paramObject2);
  }
  
  @Override
  public String getPositionDescription(String paramString) {
    Object localObject = null;
    // The checkbox hint is used first, and the parent is consulted only when it is null.
    localObject = getCheckBoxAttributes().getStateHint(paramString);
    if (localObject == null) {
      localObject = super.getPositionDescription(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  protected void addExtraRows(DefaultTableModel paramDefaultTableModel) {
    super.addExtraRows(paramDefaultTableModel);
  }
  
  @Override
  protected void addNameRows(DefaultTableModel paramDefaultTableModel) {
    super.addNameRows(paramDefaultTableModel);
  }
  
  @Override
  public String getNameDescription(String paramString) {
    Object localObject = null;
    localObject = getCheckBoxAttributes().getTextHint(paramString);
    if (localObject == null) {
      localObject = super.getNameDescription(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  public boolean isEditable(String paramString) {
    // A name rejected by the attributes blocks editing before the parent is asked.
    if (!getCheckBoxAttributes().isValidName(paramString)) {
      return false;
    }
    return super.isEditable(paramString);
  }
  
  public CheckBoxControl copyCheckBox()
  {
    CheckBoxControl localCheckBoxControl = new CheckBoxControl();
    localCheckBoxControl.setId(getId());
    localCheckBoxControl.setName(getName());
    localCheckBoxControl.setX(getX());
    localCheckBoxControl.setY(getY());
    localCheckBoxControl.setWidth(getControlWidth());
    localCheckBoxControl.setHeight(getControlHeight());
    localCheckBoxControl.setItemCode(getItemCode());
    // Attributes are cloned so the copy's edits do not change this control.
    localCheckBoxControl.addAttr(getAttributes().cloneAttributes(), null);
    return localCheckBoxControl;
  }
  
  @Override
  public DefaultTableModel getStyleModel()
  {
    DefaultTableModel localDefaultTableModel = super.getStyleModel();
    addSizeRows(localDefaultTableModel);
    getCheckBoxAttributes().addStyleRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public void setLayoutValue(Object paramObject1, Object paramObject2) {
    setSizeValue(paramObject1, paramObject2);
    getCheckBoxAttributes().applyStyleRow(paramObject1, paramObject2);
  }
  
  @Override
  public String getSizeDescription(String paramString) {
    Object localObject = null;
    localObject = getCheckBoxAttributes().getStyleHint(paramString);
    if (localObject == null) {
      localObject = super.getSizeDescription(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  public FormControl copy() {
    return copyCheckBox();
  }
}
