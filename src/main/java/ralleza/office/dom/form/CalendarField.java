/*
 * Paints a date-entry form control and exposes its settings to property tables. The control is
 * drawn as an outlined box holding fitted text, with a 30-unit button at its right edge that
 * carries a calendar icon. Nearly every method first builds a fresh DateField from the control's
 * attributes through createAttributes, then takes hints, rows or edits from it, and falls back to
 * FormControl for anything the DateField returns null for. Table getters pair with setters: basic
 * rows with setBasicValue, extra rows with setExtraValue, and size plus style rows with
 * setLayoutValue.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;

public class CalendarField extends FormControl {

	/**
	 * Wraps the control's current attributes in a new DateField owned by this control; every
	 * caller gets its own instance, and nothing is cached between calls.
	 */
	public DateField createAttributes() {
		DateField attr = new DateField(super.getAttributes());
		attr.setOwner(this);
		return attr;
	}

	@Override
	public int getType() {
		return 8;
	}

	@Override
	public void draw(GraphicsContext g) {
		DateField attr = createAttributes();

		int offset = 1;
		double height = getLayoutHeight();
		double width = getLayoutWidth();
		g.setColorEntry(Color2.BACKGROUND);
		g.fillOval(0, 0, width, height);
		// The background is cast to Fill.SolidFill, so a DateField whose background is another
		// fill type makes draw throw ClassCastException before any text or border is painted.
		g.setPaint(((Fill.SolidFill) attr.getBackground()).getColor().toColor());

		g.fillOval(0, 0, getBounds().getWidth(), getBounds().getHeight());
		g.setTextColorEntry(attr.getForeground());
		int fontsize = (int) attr.getFontSize();
		String fontname = attr.getFont().getFontName();
		// The font size is truncated to int before and after scaling by
		// PageUnit.getTransformRatio, so fractional sizes are lost twice.
		int size = (int) (fontsize * PageUnit.getTransformRatio(3, 2));
		Font font = new Font(fontname, Font.PLAIN, size);
		g.setFont(GraphicsFont.fromFont(font));
		FontRenderContext frc = g.getFontRenderContext();
		// Only the height of these bounds is used, to centre the fitted text vertically: a control
		// 24 high with text 14 high draws at y = (24 - 14) / 2 = 5, five units in from the left.
		Rectangle2D rect = font.getStringBounds(attr.getText(), frc);
		// 左边的文字
		g.setTextColorEntry(Color2.FOREGROUND);
		g.drawString(ControlFactory.fitText(this, g),5, (getBounds()
				.getHeight() - rect.getHeight()) / 2);
		// 外框
		g.setTextColorEntry(Color2.FOREGROUND);
		ControlFactory.drawRaisedBorder(g, 0, 0, getBounds().getWidth(),
				getBounds().getHeight(), false, offset);
		// 突起的方框
		g.setColorEntry(Color2.FOREGROUND);
		// The button is 30 wide, flush with the right edge and inset by offset at top and bottom;
		// for 120 by 24 bounds it starts at (90, 1) and is 30 by 22.
		Rectangle2D.Double rect2 = new Rectangle2D.Double(
				getBounds().getWidth() - 30, offset, 30, getBounds()
						.getHeight()
						- offset * 2);
		g.fillOvalRect(rect2);
		// 下陷的方框
		rect2 = new Rectangle2D.Double(rect2.getX() + offset, rect2.getY()
				+ offset, rect2.getWidth() - offset * 2, rect2.getHeight()
				- offset * 2);
		// Each inner rectangle shrinks by offset on every side, so in the 120 by 24 example the
		// sunken frame sits at (91, 2) and is 28 by 20.
		ControlFactory.drawSunkenBorder(g, rect2.getX(), rect2.getY(), rect2
				.getWidth(), rect2.getHeight(), false, offset);
		// 图标区域
		g.setColorEntry(Color2.FOREGROUND);
		// The icon area shrinks by one more unit per side, giving (92, 3) sized 26 by 18 in the
		// example.
		rect2 = new Rectangle2D.Double(rect2.getX() + 1, rect2.getY() + 1,
				rect2.getWidth() - 1 * 2, rect2.getHeight() - 1 * 2);
		// 画日历的小图标
		try {
			// The icon is read from the classpath again on every draw call.
			BufferedImage bufImage = ImageIO
					.read(getClass()
							.getResourceAsStream("/resources/image/form/tools_calendar.gif"));
			int image_width = 20;
			int image_height = 15;
			// The 20 by 15 icon is centred with integer halves (15 / 2 = 7), so in the example it
			// lands at x = (int)(92 + 13 - 10) = 95 and y = (int)(3 + 9 - 7) = 5.
			int image_x = (int) (rect2.getX() + rect2.getWidth() / 2 - image_width
					/ 2);
			int image_y = (int) (rect2.getY() + rect2.getHeight() / 2 - image_height
					/ 2);
			((Graphics2DCanvas) g).drawImageScaled(bufImage, image_x, image_y,
					image_width, image_height);
		} catch (Exception e) {
			// A missing resource (ImageIO.read rejects a null stream with
			// IllegalArgumentException), an unreadable image, or a context that is not a
			// Graphics2DCanvas only skips the icon; everything painted before it stays.
			e.printStackTrace();
		}

	}

	@Override
	public DefaultTableModel getBasicModel() {
		// Rows are appended in order: the superclass rows, then the basic rows, then the
		// DateField's state rows.
		DefaultTableModel model = super.getBasicModel();
		this.addBasicRows(model);
		DateField attr = createAttributes();
		attr.addStateRows(model);
		return model;
	}

	@Override
	public void setBasicValue(Object key, Object value) {
		// Every edit is offered to both handlers with the same key and value, setPositionValue
		// first and then the DateField's applyStateRow.
		setPositionValue(key, value);
		DateField attr = createAttributes();
		attr.applyStateRow(key, value);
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
		DateField attr = createAttributes();
		attr.addTextRows(model);
		return model;
	}

	@Override
	public void setExtraValue(Object key, Object value) {
		// As with the basic table, the name handler sees the edit before the DateField's extra-row
		// handler.
		setNameValue(key, value);
		DateField attr = createAttributes();
		attr.applyExtraRow(key, value);
	}

	@Override
	public String getPositionDescription(String key) {
		String des = null;
		DateField attr = createAttributes();
		// The DateField hint wins; the superclass description is consulted only when the hint is
		// null.
		des = attr.getStateHint(key);
		if (des != null) {
			return des;
		}
		return super.getPositionDescription(key);
	}

	@Override
	public String getNameDescription(String key) {
		String des = null;
		DateField attr = createAttributes();
		des = attr.getTextHint(key);
		if (des != null) {
			return des;
		}
		return super.getNameDescription(key);
	}

	@Override
	public boolean isEditable(String key) {
		DateField attr = createAttributes();
		// Keys the DateField does not accept as valid names are never editable, whatever the
		// superclass would answer.
		if (!attr.isValidName(key)) {
			return false;
		}
		return super.isEditable(key);
	}

	public CalendarField duplicate() {
		// The copy is built field by field: the horizontal position goes through setLeft with
		// getX, and the attributes are copied with getAttributes().copy() and added with a null
		// second argument.
		CalendarField copy = new CalendarField();
		copy.setId(this.getId());
		copy.setName(this.getName());
		copy.setLeft(this.getX());
		copy.setY(this.getY());
		copy.setWidth(this.getLayoutWidth());
		copy.setHeight(this.getLayoutHeight());
		copy.setItemCode(this.getItemCode());
		copy.addAttr(this.getAttributes().copy(), null);
		return copy;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		this.addSizeRows(model);
		DateField attr = createAttributes();
		attr.addStyleRows(model);
		return model;
	}

	@Override
	public void setLayoutValue(Object key, Object value) {
		// Handles the rows that getStyleModel builds: size values first, then the DateField's
		// style rows.
		setSizeValue(key, value);
		DateField attr = createAttributes();
		attr.applyStyleRow(key, value);
	}

	@Override
	public String getSizeDescription(String key) {
		String des = null;
		DateField attr = createAttributes();
		des = attr.getStyleHint(key);
		if (des != null) {
			return des;
		}
		return super.getSizeDescription(key);
	}

	@Override
	public FormControl copy() {
		// Returns the same result as duplicate.
		return this.duplicate();
	}

}
