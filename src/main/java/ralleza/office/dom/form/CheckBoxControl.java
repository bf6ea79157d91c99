/*
 * Draws a form check box, a small round box with an optional check mark and a caption, and exposes
 * its properties as Swing table models in the same pattern as ButtonControl. Each model adds the
 * control's rows, then those of a fresh CheckBoxAttributes view. Each setter sends a cell first to
 * the control's handler and then to that view, and each description asks the view before the
 * superclass. The overrides that only call super leave inherited behaviour unchanged.
 */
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
    // A new view linked to this control is made on each call; nothing caches it.
    CheckBoxAttributes checkBoxAttributes = new CheckBoxAttributes(super.getAttributes());
    checkBoxAttributes.setControl(this);
    return checkBoxAttributes;
  }
  
  @Override
  public int getType()
  {
    // Type code for this control kind; ButtonControl reports 15.
    return 4;
  }
  
  @Override
  public void draw(GraphicsContext gc)
  {
    // Box side in drawing units; the box's left edge, the check mark and the caption offset are
    // all derived from it.
    int boxSize = 10;
    CheckBoxAttributes checkBoxAttributes = getCheckBoxAttributes();
    double height = getBounds().getHeight();
    // Like ButtonControl, a fill is assumed to be a SolidFill; with no fill the background is left.
    if (checkBoxAttributes.getFill() != null)
    {
      gc.setPaint(((Fill.SolidFill)checkBoxAttributes.getFill()).getColor().toColor());
      gc.fillOval(0.0D, 0.0D, getBounds().getWidth(), getBounds().getHeight());
    }
    gc.setColor(checkBoxAttributes.getForegroundColor().toColor());
    int fontSize = (int)checkBoxAttributes.getFontSize();
    String fontName = checkBoxAttributes.getFontFace().getName();
    gc.setPaint(OfficeColor.boxFill);
    // The box sits at x = 5 and is centred vertically: for a height of 30 its top is (30 - 10) / 2
    // = 10.
    gc.fillOval(boxSize / 2, (height - boxSize) / 2.0D, boxSize, boxSize);
    gc.setColor(OfficeColor.boxBorder);
    ControlFactory.drawRaisedBorder(gc, boxSize / 2, (height - boxSize) / 2.0D, boxSize, boxSize, false, 1);
    // The mark is drawn whenever isSelected is true, and a missing attribute counts as selected.
    if (checkBoxAttributes.isSelected())
    {
      // check mark
      gc.drawLine(boxSize - 5, height / 2.0D, boxSize - 2 + 0, height / 2.0D + 3.0D, null);
      // Second stroke of the mark; with height 30 the two strokes run from (5, 15) to (8, 18) and
      // on to (14, 12).
      gc.drawLine(boxSize - 2 + 0, height / 2.0D + 3.0D, boxSize + 4, height / 2.0D - 3.0D, null);
    }
    // As in ButtonControl, the size is truncated to int before and after scaling.
    double ratio = PageUnit.getTransformRatio(3, 2);
    int scaledSize = (int)(fontSize * ratio);
    Font font = new Font(fontName, 0, scaledSize);
    Font styledFont;
    // Style constants: 1 is Font.BOLD; 2 and 3 below are Font.ITALIC and bold plus italic.
    if (checkBoxAttributes.isBold()) {
      styledFont = new Font(fontName, 1, scaledSize);
    } else {
      styledFont = new Font(fontName, 0, scaledSize);
    }
    if (checkBoxAttributes.isItalic()) {
      // Italic is layered on the bold choice, so font ends up with both flags.
      font = new Font(styledFont.getName(), styledFont.isBold() ? 3 : 2, styledFont.getSize());
    } else {
      font = new Font(styledFont.getName(), styledFont.isBold() ? 1 : 0, styledFont.getSize());
    }
    gc.setFont(GraphicsFont.fromFont(font));
    Rectangle2D textBounds = font.getStringBounds(checkBoxAttributes.getText(), gc.getFontRenderContext());
    // The caption starts at x = 20, twice the box size, which leaves a gap after the box that ends
    // at x = 15.
    gc.drawString(checkBoxAttributes.getText(), boxSize * 2, (height - textBounds.getHeight()) / 2.0D);
  }
  
  @Override
  public DefaultTableModel getBasicModel()
  {
    DefaultTableModel model = super.getBasicModel();
    addBasicRows(model);
    getCheckBoxAttributes().addStateRows(model);
    return model;
  }
  
  @Override
  public void setBasicValue(Object key, Object value) {
    // Each key is offered to the position handler and then to the attributes' applyStateRow, which
    // this class inherits without overriding.
    setPositionValue(key, value);
    getCheckBoxAttributes().applyStateRow(key, value);
  }
  
  @Override
  public DefaultTableModel getLayoutModel() {
    DefaultTableModel model = super.getLayoutModel();
    addExtraRows(model);
    // Extra rows here come from getStyleProperties, not from the check box attributes.
    getStyleProperties().addRows(model);
    return model;
  }
  
  @Override
  public DefaultTableModel getExtraModel() {
    DefaultTableModel model = super.getExtraModel();
    addNameRows(model);
    getCheckBoxAttributes().addTextRows(model);
    return model;
  }
  
  @Override
  public void setExtraValue(Object key, Object value) {
    setNameValue(key, value);
    getCheckBoxAttributes().applyTextRow(key, value);
  }
  
  @Override
  protected void addBasicRows(DefaultTableModel tableModel) {
    super.addBasicRows(tableModel);
  }
  
  @Override
  protected void setPositionValue(Object key, Object value) {
    super.setPositionValue(key, value);
  }
  
  @Override
  public String getPositionDescription(String name) {
    Object description = null;
    description = getCheckBoxAttributes().getStateHint(name);
    if (description == null) {
      description = super.getPositionDescription(name);
    }
    return (String)description;
  }
  
  @Override
  protected void addExtraRows(DefaultTableModel tableModel) {
    super.addExtraRows(tableModel);
  }
  
  @Override
  protected void addNameRows(DefaultTableModel tableModel) {
    super.addNameRows(tableModel);
  }
  
  @Override
  public String getNameDescription(String name) {
    Object description = null;
    description = getCheckBoxAttributes().getTextHint(name);
    if (description == null) {
      description = super.getNameDescription(name);
    }
    return (String)description;
  }
  
  @Override
  public boolean isEditable(String name) {
    // Names the attributes reject are never editable; others go to the superclass.
    if (!getCheckBoxAttributes().isValidName(name)) {
      return false;
    }
    return super.isEditable(name);
  }
  
  public CheckBoxControl copyCheckBox()
  {
    // The copy carries the same id and a cloned attribute list from cloneAttributes.
    CheckBoxControl checkBox = new CheckBoxControl();
    checkBox.setId(getId());
    checkBox.setName(getName());
    checkBox.setX(getX());
    checkBox.setY(getY());
    checkBox.setWidth(getControlWidth());
    checkBox.setHeight(getControlHeight());
    checkBox.setItemCode(getItemCode());
    checkBox.addAttr(getAttributes().cloneAttributes(), null);
    return checkBox;
  }
  
  @Override
  public DefaultTableModel getStyleModel()
  {
    DefaultTableModel model = super.getStyleModel();
    addSizeRows(model);
    getCheckBoxAttributes().addStyleRows(model);
    return model;
  }
  
  @Override
  public void setLayoutValue(Object key, Object value) {
    // Reads back the rows getStyleModel builds: size rows via setSizeValue, and style rows,
    // including the selected flag, via applyStyleRow.
    setSizeValue(key, value);
    getCheckBoxAttributes().applyStyleRow(key, value);
  }
  
  @Override
  public String getSizeDescription(String name) {
    Object description = null;
    description = getCheckBoxAttributes().getStyleHint(name);
    if (description == null) {
      description = super.getSizeDescription(name);
    }
    return (String)description;
  }
  
  @Override
  public FormControl copy() {
    return copyCheckBox();
  }
}
