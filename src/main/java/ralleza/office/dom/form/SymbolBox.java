/*
 * Draws a symbol control as a filled oval with a raised border and a line of text, and builds its
 * property-sheet tables. Text and font settings come from a MultiLineTextField wrapper that
 * getFontAttributes creates over this control's attributes on every call. Each model builder adds
 * the control's own rows and then the wrapper's rows to the same table, and each setter passes the
 * edited value to both the control and the wrapper. Hint and editability lookups ask the wrapper
 * first and then fall back to the superclass.
 */
package ralleza.office.dom.form;

import ralleza.office.UOFFont;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import javax.swing.table.DefaultTableModel;

public class SymbolBox extends FormControl {


	/**
	 * No wrapper is reused: every call wraps the attribute list again with this control as owner,
	 * so edits survive only through the attributes themselves.
	 */
	public MultiLineTextField getFontAttributes() {
		MultiLineTextField textProperties = new MultiLineTextField(super
				.getAttributes());
		textProperties.setOwner(this);
		return textProperties;
	}

	@Override
	public int getType() {
		return 3;
	}

	@Override
	public void draw(GraphicsContext g2D) {
		MultiLineTextField prop = getFontAttributes();// 文本的属性
		// 在这儿进行绘制
		double height = getBounds().getHeight();
		double width = getBounds().getWidth();
		// 绘图的背景
		g2D.setFillColor(Color2.FILL_COLOR);
		g2D.fillOval(0, 0, width, height);
		g2D.setColor(Color2.LINE_COLOR.toColor());
		ControlFactory.drawRaisedBorder(g2D, 0, 0, width, height, false, 1);
		// 添加一些文字
		int size = 10;
		UOFFont font = prop.getFont();
		// The base size of 10 is scaled by PageUnit.getTransformRatio(3, 2) and truncated to an
		// int.
		int fontSize = (int) (size * PageUnit.getTransformRatio(3, 2));
		
		GraphicsFont f = new GraphicsFont(font, fontSize);
		g2D.setFont(f);
		g2D.setColor(Color2.LINE_COLOR.toColor());
		// The text is drawn at a fixed offset of 5 on both axes and is not measured first, so long
		// text is not fitted to the box.
		g2D.drawString(prop.getText(), 5.0, 5.0);

	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel data = super.getBasicModel();
		addBasicRows(data);// 增加节点自身的属性
		getFontAttributes().addStateRows(data);
		return data;
	}

	@Override
	public void setBasicValue(Object source, Object value) {
		// Every edited value goes to both handlers, and each is left to act only on the labels it
		// recognises.
		setPositionValue(source, value);
		getFontAttributes().applyStateRow(source, value);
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
		getFontAttributes().addTextRows(data);
		return data;
	}

	public void setStringAttribute(String identifier, String value) {
		setNameValue(identifier, value);
		getFontAttributes().applyTextRow(identifier, value);
	}

	@Override
	protected void addBasicRows(DefaultTableModel data) {
		super.addBasicRows(data);
	}

	@Override
	public String getPositionDescription(String rowFlag) {
		String description = null;
		// A null from the wrapper means it has no hint for this row, so the superclass is asked
		// instead.
		description = getFontAttributes().getStateHint(rowFlag);
		if (description == null) {
			description = super.getPositionDescription(rowFlag);
		}
		return description;

	}

	@Override
	public String getNameDescription(String rowFlag) {
		String description = null;
		description = getFontAttributes().getTextHint(rowFlag);
		if (description == null) {
			description = super.getNameDescription(rowFlag);
		}
		return description;
	}

	@Override
	public boolean isEditable(String rowFlag) {
		// The wrapper can veto editing; only a row it allows is passed on to the superclass.
		if (!getFontAttributes().isEditable(rowFlag)) {
			return false;
		}
		return super.isEditable(rowFlag);
	}

	/**
	 * The copy keeps the same id as this control, takes its attributes from cloneAttributes, and
	 * copies position, size and layout bounds.
	 */
	public SymbolBox copySymbolBox() {
		SymbolBox symbol = new SymbolBox();
		symbol.setId(getId());
		symbol.setName(getName());
		symbol.setX(getX());
		symbol.setY(getY());
		symbol.setWidth(getControlWidth());
		symbol.setHeight(getControlHeight());
		symbol.setBounds(getLayoutBounds());
		symbol.addAttr(getAttributes().cloneAttributes(), null);
		return symbol;
	}

	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel data = super.getStyleModel();
		addSizeRows(data);
		getFontAttributes().addStyleRows(data);
		return data;
	}

	@Override
	public void setLayoutValue(Object source, Object value) {
		setSizeValue(source, value);
		getFontAttributes().applyStyleRow(source, value);
	}

	@Override
	public String getSizeDescription(String rowFlag) {
		String description = null;
		description = getFontAttributes().getStyleHint(rowFlag);
		if (description == null) {
			description = super.getSizeDescription(rowFlag);
		}
		return description;
	}

	@Override
	public FormControl copy() {
		return copySymbolBox();
	}

}
