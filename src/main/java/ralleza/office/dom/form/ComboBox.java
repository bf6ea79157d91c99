/*
 * Draws a drop-down field and exposes its settings as property-table rows for an editor.
 * Attributes are read through a new ComboBoxAttributes wrapper on each call, which adds state,
 * text and style rows after the FormControl rows and applies edited values back. The control also
 * owns a list of options, which the options row shows and createCopy clones one by one.
 */
package ralleza.office.dom.form;

import ralleza.office.UOFFont;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ComboBox extends FormControl {

	public static final String OPTIONS_TITLE = "选项列表";
	public static final String OPTIONS_DESC = "Options：下拉列表的候选项";

	/**
	 * Holds the candidate items. setOptions may replace this with any list, including null, and
	 * addOption then swaps a null for a new list.
	 */
	private List<FlaggedNameValue> options = new ArrayList<FlaggedNameValue>();

	public ComboBox() {
		super();
	}

	public ComboBoxAttributes getComboAttributes() {
		ComboBoxAttributes comboAttributes = new ComboBoxAttributes(super.getAttributes());
		comboAttributes.setOwner(this);
		return comboAttributes;
	}

	@Override
	public int getType() {
		return 7;
	}

	/**
	 * Painting runs in layers: the background first, then the raised outer border, the button and
	 * its inner frame, the arrow, and the text last, so later shapes sit on top of earlier ones.
	 */
	@Override
	public void draw(GraphicsContext gc) {
		ComboBoxAttributes comboAttributes = getComboAttributes();

		int size = 1;
		double h = getLayoutHeight(), w = getLayoutWidth();
		// 显示范围
		// 边框
		// 背景
		gc.setColorEntry(Color2.BACKGROUND_COLOR);
		gc.fillRectangle(0, 0, w, h);
		gc.setBorderColorEntry(Color2.FOREGROUND_COLOR);
		ControlFactory.drawRaisedBorder(gc, 0, 0, getLayoutWidth(), getLayoutHeight(), false, size);
		// 下拉按钮
		gc.setColorEntry(Color2.BUTTON_COLOR);
		// The button is a 30-wide strip at the right edge, inset by size at top and bottom. With
		// w=120, h=24 and size=1 it spans x 90 to 120 and y 1 to 23.
		Rectangle2D r = new Rectangle2D.Double(getLayoutWidth() - 30, size, 30, getLayoutHeight() - size * 2);
		gc.fillRectShape(r);
		// 按钮中框
		Rectangle2D r2 = new Rectangle2D.Double(r.getX() + size, r.getY() + size, r.getWidth() - size * 2, r.getHeight() - size * 2);
		ControlFactory.drawSunkenBorder(gc, r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight(), false, size);
		// 按钮填充
		gc.setColorEntry(Color2.FOREGROUND_COLOR);
		Rectangle2D r3 = new Rectangle2D.Double(r2.getX() + size, r2.getY() + size, r2.getWidth() - size * 2, r2.getHeight() - size * 2);
		// 按钮上的三角
		GeneralPath gp = new GeneralPath();
		gp.moveTo((float) (r3.getX() + r3.getWidth() / 2 - size * 4), (float) (r3.getY() + r3.getHeight() / 2 - size * 2));
		gp.lineTo((float) (r3.getX() + r3.getWidth() / 2 + size * 4), (float) (r3.getY() + r3.getHeight() / 2 - size * 2));
		gp.lineTo((float) (r3.getX() + r3.getWidth() / 2), (float) (r3.getY() + r3.getHeight() / 2 + size * 2));
		gp.lineTo((float) (r3.getX() + r3.getWidth() / 2 - size * 4), (float) (r3.getY() + r3.getHeight() / 2 - size * 2));
		gc.strokePath(gp);
		// 文字
		int fs = (int) ((int) comboAttributes.getFontSize() * PageUnit.getTransformRatio(3, 2));
		UOFFont f = comboAttributes.getFont();
		GraphicsFont font = new GraphicsFont(f, fs);
		gc.setFont(new GraphicsFont(f, fs));
		FontRenderContext frc = gc.getFontRenderContext();
		Rectangle2D r4 = font.getFont().getStringBounds(comboAttributes.getText(), frc);
		double x = 5;
		// Centres the text vertically from its measured height, so a height of 24 and a text
		// height of 14 give y=5. The string actually drawn is the fitted text from ControlFactory,
		// not the raw text measured here.
		double y = (getLayoutHeight() - r4.getHeight()) / 2;
		gc.setBorderColorEntry(Color2.FOREGROUND_COLOR);
		gc.drawString(ControlFactory.fitText(this, gc), x, y);
	}

	/**
	 * Rows come in a fixed order: the superclass rows, then the position rows, then the combo
	 * state rows. setBasicValue passes each edited pair first to setPositionValue and then to
	 * applyStateRow.
	 */
	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		getComboAttributes().addStateRows(model);
		return model;
	}

	@Override
	public void setBasicValue(Object name, Object value) {
		setPositionValue(name, value);
		getComboAttributes().applyStateRow(name, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel model = super.getLayoutModel();
		addExtraRows(model);
		getStyleProperties().addStyleRows(model);
		return model;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel model = super.getExtraModel();
		addNameRows(model);
		getComboAttributes().addTextRows(model);
		return model;
	}

	@Override
	public void setExtraValue(Object name, Object value) {
		setNameValue(name, value);
		getComboAttributes().applyTextRow(name, value);
	}

	/**
	 * The options row goes in ahead of the inherited name rows, and its value is the live list
	 * object itself.
	 */
	@Override
	protected void addNameRows(DefaultTableModel model) {
		model.addRow(new Object[] { OPTIONS_TITLE, getOptions() });
		super.addNameRows(model);
	}

	/**
	 * Returns the field itself, so changes made through the returned list change this control's
	 * options.
	 */
	public List<FlaggedNameValue> getOptions() {
		return options;
	}

	public void setOptions(List<FlaggedNameValue> options) {
		this.options = options;
	}

	public void addOption(FlaggedNameValue option) {
		if (this.options == null) {
			this.options = new ArrayList<FlaggedNameValue>(2);
		}
		this.options.add(option);
	}

	@Override
	public String getPositionDescription(String name) {
		String value = null;
		value = getComboAttributes().getStateHint(name);
		if (value == null) {
			value = super.getPositionDescription(name);
		}
		return value;
	}

	/**
	 * The options row has its own fixed description. Any other name tries the text hint first and
	 * then the superclass.
	 */
	@Override
	public String getNameDescription(String name) {
		String value = null;
		if (OPTIONS_TITLE.equals(name)) {
			value = OPTIONS_DESC;
		} else {
			value = getComboAttributes().getTextHint(name);
		}
		if (value == null) {
			value = super.getNameDescription(name);
		}
		return value;
	}

	@Override
	public boolean isEditable(String name) {
		if (!getComboAttributes().isValidName(name)) {
			return false;
		} else {
			return super.isEditable(name);
		}
	}

	/**
	 * The copy keeps the same id as the source and takes the layout size as its explicit width and
	 * height. It gets a copy of each option and of the attributes, and the attributes are added
	 * with a null action context.
	 */
	public ComboBox createCopy() {
		ComboBox cb = new ComboBox();
		cb.setId(getId());
		cb.setName(getName());
		cb.setX(getX());
		cb.setY(getY());
		cb.setWidth(getLayoutWidth());
		cb.setHeight(getLayoutHeight());
		cb.setItemCode(getItemCode());
		for (FlaggedNameValue option : getOptions()) {
			cb.getOptions().add(option.copy());
		}
		cb.addAttr(getAttributes().copy(), null);
		return cb;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
		getComboAttributes().addStyleRows(model);
		return model;
	}

	@Override
	public void setStyleValue(Object name, Object value) {
		setSizeValue(name, value);
		getComboAttributes().applyStyleRow(name, value);
	}

	@Override
	public String getSizeDescription(String name) {
		String value = null;
		value = getComboAttributes().getStyleHint(name);
		if (value == null) {
			value = super.getSizeDescription(name);
		}
		return value;
	}

	@Override
	public FormControl copy() {
		return createCopy();
	}
}
