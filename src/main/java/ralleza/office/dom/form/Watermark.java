/*
 * Draws and edits a form control of type 31 whose applet settings live in its own attribute list.
 * Each call to getAppletSettings wraps getAttributes() in a new AppletSettings owned by this
 * control, so no settings object is kept between calls. The basic, extra and style table models
 * join FormControl's rows with rows from those settings. Each matching setter hands the same key
 * to both the control's handler and the settings' handler. copy and copyWatermark build a new
 * control with the same identity and geometry and a copied attribute list.
 */
package ralleza.office.dom.form;

import ralleza.office.UOFFont;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class Watermark extends FormControl {
   public AppletSettings getAppletSettings() {
      AppletSettings settings = new AppletSettings(super.getAttributes());
      settings.setOwner(this);
      return settings;
   }

   @Override
   public int getType() {
      return 31;
   }

   @Override
   public void draw(GraphicsContext graphics) {
      // Expects a solid background fill; any other Fill subtype fails the cast with
      // ClassCastException.
      AppletSettings settings = this.getAppletSettings();
      Fill.SolidFill background = (Fill.SolidFill)settings.getBackground();
      graphics.setPaint(background.getColor().toColor());
      // The background is an oval inscribed in the control's width and height, drawn from the
      // local origin.
      graphics.fillOval(0.0D, 0.0D, this.getBounds().getWidth(), this.getBounds().getHeight());
      graphics.setColor(settings.getForeground().toColor());
      // Line cap and width are saved, changed and then restored around the clip, so later drawing
      // keeps the caller's stroke settings.
      int lineCap = graphics.getLineCap();
      float lineWidth = graphics.getLineWidth();
      graphics.setLineWidth(1.0F);
      graphics.setLineCap(1);
      graphics.clipRect(0.0D, 0.0D, this.getBounds().getWidth(), this.getBounds().getHeight());
      graphics.setLineCap(lineCap);
      graphics.setLineWidth(lineWidth);
      int baseSize = 14;
      UOFFont font = this.getFormDocument().getFontByName(UOFFont.getDefaultFontName());
      // The base size of 14 is scaled by PageUnit.getTransformRatio(3, 2) and truncated to an int;
      // a ratio of 1.5, for example, would give size 21.
      int fontSize = (int)(baseSize * PageUnit.getTransformRatio(3, 2));
      GraphicsFont graphicsFont = new GraphicsFont(font, fontSize);
      graphics.setFont(graphicsFont);
      FontRenderContext context = graphics.getFontRenderContext();
      // Text bounds are measured with the graphics' own render context, so the vertical offset
      // matches what drawString produces.
      Rectangle2D textBounds = graphicsFont.getFont().getStringBounds(settings.getText(), context);
      graphics.setColorEntry(Color2.TEXT);
      // Text starts 5 units from the left. The y value is half the control height minus half the
      // text height: a height of 40 and a text height of 16 give y = 12.
      graphics.drawString(settings.getText(), 5.0D, this.getBounds().getHeight() / 2.0F - textBounds.getHeight() / 2.0D);
   }

   @Override
   public DefaultTableModel getBasicModel() {
      DefaultTableModel model = super.getBasicModel();
      this.addBasicRows(model);
      // Settings rows are appended after the control's own basic rows, so both sets share one
      // table.
      this.getAppletSettings().addStateRows(model);
      return model;
   }

   @Override
   public void setBasicValue(Object key, Object value) {
      // Every key goes to both handlers; AppletSettings acts only on its four labels and defers
      // the rest to ControlProperties.
      this.setPositionValue(key, value);
      this.getAppletSettings().applyStateRow(key, value);
   }

   @Override
   public DefaultTableModel getLayoutModel() {
      DefaultTableModel model = super.getLayoutModel();
      this.addExtraRows(model);
      this.getStyleProperties().addStyleRows(model);
      return model;
   }

   @Override
   public DefaultTableModel getExtraModel() {
      DefaultTableModel model = super.getExtraModel();
      this.addNameRows(model);
      this.getAppletSettings().addTextRows(model);
      return model;
   }

   public void setAttribute(String name, String value) {
      this.setNameValue(name, value);
      // As in setBasicValue, the name handler and the settings' text-row handler both receive
      // every name.
      this.getAppletSettings().applyTextRow(name, value);
   }

   @Override
   protected void addBasicRows(DefaultTableModel model) {
      super.addBasicRows(model);
   }

   @Override
   protected void setPositionValue(Object key, Object value) {
      super.setPositionValue(key, value);
   }

   @Override
   public String getPositionDescription(String name) {
      String description = null;
      // The settings' hint wins, and FormControl describes the name only when that hint is null.
      description = this.getAppletSettings().getStateHint(name);
      if (description == null) {
         description = super.getPositionDescription(name);
      }

      return description;
   }

   @Override
   public String getNameDescription(String name) {
      String description = null;
      description = this.getAppletSettings().getTextHint(name);
      if (description == null) {
         description = super.getNameDescription(name);
      }

      return description;
   }

   @Override
   public boolean isEditable(String name) {
      // A name the settings reject is never editable, whatever FormControl would return.
      if (!this.getAppletSettings().isValidName(name)) {
         return false;
      } else {
         return super.isEditable(name);
      }
   }

   public Watermark copyWatermark() {
      Watermark copy = new Watermark();
      copy.setId(this.getId());
      copy.setName(this.getName());
      copy.setX(this.getX());
      copy.setY(this.getY());
      copy.setWidth(this.getWidth());
      copy.setHeight(this.getHeight());
      copy.setItemCode(this.getItemCode());
      // Settings such as the jar list and toolbar live in the attribute list, so adding a copy of
      // that list carries them over to the new control.
      copy.addAttr(this.getAttributes().copy(), null);
      return copy;
   }

   @Override
   public DefaultTableModel getStyleModel() {
      DefaultTableModel model = super.getStyleModel();
      this.addSizeRows(model);
      this.getAppletSettings().addStyleRows(model);
      return model;
   }

   @Override
   public void setLayoutValue(Object key, Object value) {
      // Layout edits go to the size handler and to the settings' style-row handler, both with the
      // same key.
      this.setSizeValue(key, value);
      this.getAppletSettings().applyStyleRow(key, value);
   }

   @Override
   public FormControl copy() {
      return this.copyWatermark();
   }
}
