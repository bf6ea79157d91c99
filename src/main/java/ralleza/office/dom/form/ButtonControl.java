/*
 * Draws a form button and exposes its properties as Swing table models for a property editor. Each
 * model method starts from the superclass model, adds the control's own rows, then adds the rows
 * of a fresh ButtonAttributes view. The matching setter sends an edited cell to the control's
 * handler and then to that attributes view, and each description method asks the attributes for a
 * hint before falling back. copyButton builds a new control from this one's identity, geometry and
 * cloned attributes.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class ButtonControl
  extends FormControl
{
  public ButtonAttributes getButtonAttributes()
  {
    // A new wrapper is built on every call and linked back to this control, so no attributes view
    // is kept between calls.
    ButtonAttributes buttonAttributes = new ButtonAttributes(super.getAttributes());
    buttonAttributes.setControl(this);
    return buttonAttributes;
  }
  
  @Override
  public int getType()
  {
    // Type code this control kind reports; CheckBoxControl reports 4.
    return 15;
  }
  
  @Override
  public void draw(GraphicsContext gc)
  {
    ButtonAttributes buttonAttributes = getButtonAttributes();
    ControlFactory.drawSunkenBorder(gc, 0.0D, 0.0D, getControlWidth(), getControlHeight(), true, 3);
    gc.setColor(buttonAttributes.getForegroundColor().toColor());
    // With no fill the oval step is skipped; a fill is read as a Fill.SolidFill and painted as an
    // oval over the whole bounds.
    if (buttonAttributes.getFill() != null)
    {
      gc.setPaint(((Fill.SolidFill)buttonAttributes.getFill()).getColor().toColor());
      gc.fillOval(0.0D, 0.0D, getBounds().getWidth(), getBounds().getHeight());
    }
    // The size is truncated to int before scaling and again after, so a size of 10.5 becomes 10
    // first and its fraction never reaches the scaled font.
    int fontSize = (int)buttonAttributes.getFontSize();
    String fontName = buttonAttributes.getFontFace().getName();
    double ratio = PageUnit.getTransformRatio(3, 2);
    int scaledSize = (int)(fontSize * ratio);
    // Style 0 is Font.PLAIN, so the caption is always drawn plain here.
    Font font = new Font(fontName, 0, scaledSize);
    gc.setFont(GraphicsFont.fromFont(font));
    // Measured with the same Font that was set on the context, so the centring uses the metrics
    // the caption is drawn with.
    Rectangle2D textBounds = font.getStringBounds(buttonAttributes.getText(), gc.getFontRenderContext());
    // caption centred in the control
    gc.drawString(buttonAttributes.getText(), (getControlWidth() - textBounds.getWidth()) / 2.0D, (getControlHeight() - textBounds.getHeight()) / 2.0D);
  }
  
  public void addPropertyRows(DefaultTableModel tableModel) {
    // Read before the null check, so the attributes view is built even when there is no model to
    // fill.
    ButtonAttributes buttonAttributes = getButtonAttributes();
    if (tableModel == null) {
      return;
    }
    tableModel.addRow(new String[] { "字号", String.valueOf(buttonAttributes.getFontSize()) });
    tableModel.addRow(new String[] { "字体", buttonAttributes.getFontFace().getName() });
    tableModel.addRow(new String[] { "前景色", buttonAttributes.getForegroundColor().toHex().toUpperCase() });
    // This assumes any fill is a SolidFill; a null fill, which draw tolerates, gives an empty
    // value.
    tableModel.addRow(new String[] { "背景色", buttonAttributes.getFill() == null ? "" : ((Fill.SolidFill)buttonAttributes.getFill()).getColor().toHex().toUpperCase() });
    tableModel.addRow(new String[] { "是否可用", String.valueOf(buttonAttributes.isEnabled()) });
  }
  
  @Override
  public DefaultTableModel getBasicModel() {
    DefaultTableModel model = super.getBasicModel();
    addBasicRows(model);
    getButtonAttributes().addStateRows(model);
    return model;
  }
  
  @Override
  public void setBasicValue(Object key, Object value) {
    // Every key is offered to both handlers in turn: first the position handler, then
    // applyStateRow, which acts only on its own label and passes the rest up.
    setPositionValue(key, value);
    getButtonAttributes().applyStateRow(key, value);
  }
  
  @Override
  public DefaultTableModel getLayoutModel() {
    DefaultTableModel model = super.getLayoutModel();
    addExtraRows(model);
    // Unlike the other models, this one takes its extra rows from getStyleProperties, not from the
    // button attributes.
    getStyleProperties().addRows(model);
    return model;
  }
  
  @Override
  public DefaultTableModel getExtraModel() {
    DefaultTableModel model = super.getExtraModel();
    addNameRows(model);
    getButtonAttributes().addTextRows(model);
    return model;
  }
  
  @Override
  public void setExtraValue(Object key, Object value) {
    setNameValue(key, value);
    getButtonAttributes().applyTextRow(key, value);
  }
  
  @Override
  public String getPositionDescription(String name) {
    Object description = null;
    description = getButtonAttributes().getStateHint(name);
    if (description == null) {
      description = super.getPositionDescription(name);
    }
    return (String)description;
  }
  
  @Override
  public String getNameDescription(String name) {
    Object description = null;
    description = getButtonAttributes().getTextHint(name);
    if (description == null) {
      description = super.getNameDescription(name);
    }
    return (String)description;
  }
  
  @Override
  public boolean isEditable(String name) {
    // A name the attributes reject is never editable; otherwise the superclass decides.
    if (!getButtonAttributes().isValidName(name)) {
      return false;
    }
    return super.isEditable(name);
  }
  
  public ButtonControl copyButton()
  {
    // The copy keeps the same id as this control and gets its attribute list through
    // cloneAttributes.
    ButtonControl button = new ButtonControl();
    button.setId(getId());
    button.setName(getName());
    button.setX(getX());
    button.setY(getY());
    button.setWidth(getControlWidth());
    button.setHeight(getControlHeight());
    button.setItemCode(getItemCode());
    button.addAttr(getAttributes().cloneAttributes(), null);
    return button;
  }
  
  @Override
  public DefaultTableModel getStyleModel()
  {
    DefaultTableModel model = super.getStyleModel();
    addSizeRows(model);
    getButtonAttributes().addStyleRows(model);
    return model;
  }
  
  @Override
  public void setLayoutValue(Object key, Object value) {
    // Paired with getStyleModel: the size rows and style rows that method builds are read back
    // here by setSizeValue and applyStyleRow.
    setSizeValue(key, value);
    getButtonAttributes().applyStyleRow(key, value);
  }
  
  @Override
  public String getSizeDescription(String name) {
    Object description = null;
    description = getButtonAttributes().getStyleHint(name);
    if (description == null) {
      description = super.getSizeDescription(name);
    }
    return (String)description;
  }
  
  @Override
  public FormControl copy() {
    return copyButton();
  }
}
