/*
 * Draws a text box control as a filled oval with a raised border, with its text centred
 * vertically, and supplies its property-sheet tables. Text settings come from a PasswordField
 * wrapper that getTextAttributes builds over this control's attributes on each call. Every model
 * builder adds the control's own rows and then the wrapper's rows, and every setter passes the
 * edited value to both. Hint and editability lookups ask the wrapper first and then the
 * superclass.
 */
package ralleza.office.dom.form;

import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class TextBox extends FormControl {

	/**
	 * A new wrapper is built on each call with this control as owner, so no wrapper instance is
	 * reused between calls.
	 */
	public PasswordField getTextAttributes() {
		PasswordField textProperties = new PasswordField(super.getAttributes());
		textProperties.setOwner(this);
		return textProperties;
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public void draw(GraphicsContext g2D) {
		PasswordField prop = getTextAttributes();// 文本的属性
		// 在这儿进行绘制
		double height = getBounds().getHeight();
		double width = getBounds().getWidth();
		// 绘图的背景
		g2D.setFillColor(Color2.FILL_COLOR);
		g2D.fillOval(0, 0, width, height);
		g2D.setColor(Color2.LINE_COLOR.toColor());
		ControlFactory.drawRaisedBorder(g2D, 0, 0, width, height, false, 1);
		// The font name, plain style and base size of 14 are fixed; the size is scaled by
		// PageUnit.getTransformRatio(3, 2) and truncated to an int.
		int size = 14;
		String fontName = "宋体";
		int fontSize = (int) (size * PageUnit.getTransformRatio(3, 2));
		Font font = new Font(fontName, Font.PLAIN, fontSize);
		FontRenderContext context = g2D.getFontRenderContext();
		// The text is measured with the java.awt.Font before it is converted to a GraphicsFont,
		// and only the measured height is used below.
		Rectangle2D bound = font.getStringBounds(prop.getText(), context);
		GraphicsFont f = GraphicsFont.fromFont(font);
		g2D.setFont(f);
		g2D.setColor(Color2.LINE_COLOR.toColor());
		// The y position is half the box height minus half the text height: a box 40 high with
		// text 16 high gives 20 - 8 = 12, while x stays fixed at 5.
		g2D.drawString(prop.getText(), 5.0, getBounds().getHeight() / 2
				- bound.getHeight() / 2);

	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel data = super.getBasicModel();
		addBasicRows(data);// 增加节点自身的属性
		getTextAttributes().addStateRows(data);
		return data;
	}

	@Override
	public void setBasicValue(Object source, Object value) {
		// Every edited value goes to both handlers, and each acts only on the labels it
		// recognises.
		setPositionValue(source, value);
		getTextAttributes().applyStateRow(source, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel data = super.getLayoutModel();
		addExtraRows(data);
		getLayoutAttributes().addLayoutRows(data);
		return data;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel data = super.getExtraModel();
		addNameRows(data);
		getTextAttributes().addTextRows(data);
		return data;
	}

	public void setStringAttribute(String identifier, String value) {
		setNameValue(identifier, value);
		getTextAttributes().applyTextRow(identifier, value);
	}

	@Override
	public String getPositionDescription(String rowFlag) {
		String description = null;
		// A null from the wrapper means it has no hint for this row, so the superclass is asked.
		description = getTextAttributes().getStateHint(rowFlag);
		if (description == null) {
			description = super.getPositionDescription(rowFlag);
		}
		return description;

	}

	@Override
	public String getNameDescription(String rowFlag) {
		String description = null;
		description = getTextAttributes().getTextHint(rowFlag);
		if (description == null) {
			description = super.getNameDescription(rowFlag);
		}
		return description;
	}

	@Override
	public boolean isEditable(String rowFlag) {
		// The wrapper can veto editing; only a row it allows reaches the superclass.
		if (!getTextAttributes().isEditable(rowFlag)) {
			return false;
		}
		return super.isEditable(rowFlag);
	}

	/**
	 * The copy keeps the same id, takes its attributes from cloneAttributes, and copies position,
	 * size and layout bounds.
	 */
	public TextBox copyTextBox() {
		TextBox text = new TextBox();
		text.setId(getId());
		text.setName(getName());
		text.setX(getX());
		text.setY(getY());
		text.setWidth(getControlWidth());
		text.setHeight(getControlHeight());
		text.setBounds(getLayoutBounds());
		text.addAttr(getAttributes().cloneAttributes(), null);
		return text;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel data = super.getStyleModel();
		addSizeRows(data);
		getTextAttributes().addStyleRows(data);
		return data;
	}

	@Override
	public void setLayoutValue(Object source, Object value) {
		setSizeValue(source, value);
		getTextAttributes().applyStyleRow(source, value);
	}

	@Override
	public String getSizeDescription(String rowFlag) {
		String description = null;
		description = getTextAttributes().getStyleHint(rowFlag);
		if (description == null) {
			description = super.getSizeDescription(rowFlag);
		}
		return description;
	}

	@Override
	public FormControl copy() {
		return copyTextBox();

	}

}
