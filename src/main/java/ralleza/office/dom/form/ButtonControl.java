package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

/**
 * Button form control whose attributes are read from this control's attribute list on every call.
 */
public class ButtonControl
  extends FormControl
{
  public ButtonAttributes getButtonAttributes()
  {
    // A new wrapper is built on each call, so nothing is cached between getButtonAttributes calls.
    ButtonAttributes localButtonAttributes = new ButtonAttributes(super.getAttributes());
    localButtonAttributes.setControl(this);
    return localButtonAttributes;
  }
  
  @Override
  public int getType()
  {
    return 15;
  }
  
  @Override
  public void draw(GraphicsContext paramGraphicsContext)
  {
    ButtonAttributes localButtonAttributes = getButtonAttributes();
    // The border is drawn before the fill, so the oval fill paints over it where they overlap.
    ControlFactory.drawSunkenBorder(paramGraphicsContext, 0.0D, 0.0D, getControlWidth(), getControlHeight(), true, 3);
    paramGraphicsContext.setColor(localButtonAttributes.getForegroundColor().toColor());
    if (localButtonAttributes.getFill() != null)
    {
      // The fill is cast to SolidFill, so any other fill type throws ClassCastException.
      paramGraphicsContext.setPaint(((Fill.SolidFill)localButtonAttributes.getFill()).getColor().toColor());
      paramGraphicsContext.fillOval(0.0D, 0.0D, getBounds().getWidth(), getBounds().getHeight());
    }
    int i = (int)localButtonAttributes.getFontSize();
    String str = localButtonAttributes.getFontFace().getName();
    // The font size is scaled by a unit ratio and truncated to int; for example size 10.5 with
    // ratio 1.5 gives 15.
    double d = PageUnit.getTransformRatio(3, 2);
    int j = (int)(i * d);
    Font localFont = new Font(str, 0, j);
    paramGraphicsContext.setFont(GraphicsFont.fromFont(localFont));
    // Text bounds come from the unscaled java.awt.Font with the context's render settings, so they
    // are used only to centre the text.
    Rectangle2D localDouble = localFont.getStringBounds(localButtonAttributes.getText(), paramGraphicsContext.getFontRenderContext());
    // caption centred in the control
    paramGraphicsContext.drawString(localButtonAttributes.getText(), (getControlWidth() - localDouble.getWidth()) / 2.0D, (getControlHeight() - localDouble.getHeight()) / 2.0D);
  }
  
  public void addPropertyRows(DefaultTableModel paramDefaultTableModel) {
    ButtonAttributes localButtonAttributes = getButtonAttributes();
    // The attributes are fetched before the null check, so that lookup runs even when there is no
    // table.
    if (paramDefaultTableModel == null) {
      return;
    }
    paramDefaultTableModel.addRow(new String[] { "字号", String.valueOf(localButtonAttributes.getFontSize()) });
    paramDefaultTableModel.addRow(new String[] { "字体", localButtonAttributes.getFontFace().getName() });
    paramDefaultTableModel.addRow(new String[] { "前景色", localButtonAttributes.getForegroundColor().toHex().toUpperCase() });
    // This assumes any fill is a SolidFill; a null fill, which draw tolerates, gives an empty
    // value.
    paramDefaultTableModel.addRow(new String[] { "背景色", localButtonAttributes.getFill() == null ? "" : ((Fill.SolidFill)localButtonAttributes.getFill()).getColor().toHex().toUpperCase() });
    paramDefaultTableModel.addRow(new String[] { "是否可用", String.valueOf(localButtonAttributes.isEnabled()) });
  }
  
  @Override
  public DefaultTableModel getBasicModel() {
    DefaultTableModel localDefaultTableModel = super.getBasicModel();
    addBasicRows(localDefaultTableModel);
    // Basic rows come before the state rows, and that order fixes the table row order.
    getButtonAttributes().addStateRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public void setBasicValue(Object paramObject1, Object paramObject2) {
    setPositionValue(paramObject1, paramObject2);
    // Each edit is offered to both handlers; every handler ignores labels it does not own.
    getButtonAttributes().applyStateRow(paramObject1, paramObject2);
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
    getButtonAttributes().addTextRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public void setExtraValue(Object paramObject1, Object paramObject2) {
    setNameValue(paramObject1, paramObject2);
    getButtonAttributes().applyTextRow(paramObject1, paramObject2);
  }
  
  @Override
  public String getPositionDescription(String paramString) {
    Object localObject = null;
    // Button hints take precedence; the parent's description is used only when the hint is null.
    localObject = getButtonAttributes().getStateHint(paramString);
    if (localObject == null) {
      localObject = super.getPositionDescription(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  public String getNameDescription(String paramString) {
    Object localObject = null;
    localObject = getButtonAttributes().getTextHint(paramString);
    if (localObject == null) {
      localObject = super.getNameDescription(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  public boolean isEditable(String paramString) {
    // Names the attributes reject are never editable, whatever the parent says.
    if (!getButtonAttributes().isValidName(paramString)) {
      return false;
    }
    return super.isEditable(paramString);
  }
  
  public ButtonControl copyButton()
  {
    ButtonControl localButtonControl = new ButtonControl();
    localButtonControl.setId(getId());
    localButtonControl.setName(getName());
    localButtonControl.setX(getX());
    localButtonControl.setY(getY());
    localButtonControl.setWidth(getControlWidth());
    localButtonControl.setHeight(getControlHeight());
    localButtonControl.setItemCode(getItemCode());
    // The attributes are cloned, so the copy does not share attribute storage with this control.
    localButtonControl.addAttr(getAttributes().cloneAttributes(), null);
    return localButtonControl;
  }
  
  @Override
  public DefaultTableModel getStyleModel()
  {
    DefaultTableModel localDefaultTableModel = super.getStyleModel();
    addSizeRows(localDefaultTableModel);
    getButtonAttributes().addStyleRows(localDefaultTableModel);
    return localDefaultTableModel;
  }
  
  @Override
  public void setLayoutValue(Object paramObject1, Object paramObject2) {
    setSizeValue(paramObject1, paramObject2);
    getButtonAttributes().applyStyleRow(paramObject1, paramObject2);
  }
  
  @Override
  public String getSizeDescription(String paramString) {
    Object localObject = null;
    localObject = getButtonAttributes().getStyleHint(paramString);
    if (localObject == null) {
      localObject = super.getSizeDescription(paramString);
    }
    return (String)localObject;
  }
  
  @Override
  public FormControl copy() {
    return copyButton();
  }
}
