/*
 * Models a text form control whose link address, target and text style live in its attribute list
 * and are reached through a LinkElement view built on each call. draw fills the bounds and picks a
 * font from the view's size, bold and italic settings. It then places the text by its horizontal
 * and vertical alignment codes and draws an underline beneath it. Property tables merge the
 * control's rows with the view's, edited values go to both, and hint lookups try the view before
 * FormControl.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class TextElement extends FormControl {	
	public TextElement() {
		super();
	}
	public LinkElement getLinkAttribute() {
		LinkElement te = new LinkElement(super.getAttributes());
		te.setOwner(this);
		return te;
	}
	@Override
	public int getType() {
		return 17;
	}
	@Override
	public void draw(GraphicsContext gc) {
		LinkElement rto = getLinkAttribute();
		// The background must be a Fill.SolidFill, or this cast throws ClassCastException.
		gc.setPaint(((Fill.SolidFill)rto.getBackground()).getColor().toColor());
		gc.fillOval(0d, 0d, getBounds().getWidth(), getBounds().getHeight());
		gc.setForeground(rto.getForeground());
		int size = (int)rto.getFontSize();
		String fontName = rto.getFont().getName();
		// The size is truncated to an int before and after scaling by
		// PageUnit.getTransformRatio(3, 2).
		size = (int) (size * PageUnit.getTransformRatio(3, 2));
        Font cachFont = new Font(fontName, Font.PLAIN, size);

        if (rto.isBold()) {
            cachFont = new Font(fontName, Font.BOLD, size);
        }else {
        	cachFont = new Font(fontName, Font.PLAIN, size);
        }
        // Italic is added on top of the bold choice above, so bold plus italic gives Font.BOLD +
        // Font.ITALIC.
        if (rto.isItalic()) {
        	cachFont = new Font(cachFont.getName(), cachFont.isBold() ? Font.BOLD + Font.ITALIC : Font.ITALIC,
                    cachFont.getSize());
        }else {
        	cachFont = new Font(cachFont.getName(), cachFont.isBold() ? Font.BOLD : Font.PLAIN,
                    cachFont.getSize());
        }
        gc.setFont(GraphicsFont.fromFont(cachFont));
		Rectangle2D rect = cachFont.getStringBounds(rto.getText(), gc.getFontRenderContext());
		double ix = 0d;
		double iy = 0d;
		int cix = 0;
		// Align 2 centres the text, 3 right-aligns it, and any other value leaves it at x = 0. For
		// a width of 100 and text 40 wide, centring gives (100 - 40)/2 = 30.
		if(2==rto.getTextAlign()) {
			 ix = (getBounds().getWidth() - rect.getWidth())/2;
		}else if(3==rto.getTextAlign()) {
			ix = getBounds().getWidth() - rect.getWidth();
		}
		cix = (int)rect.getWidth();
		// Valign 1 puts the text at the top, 4 at the bottom, and any other value centres it.
		if(1==rto.getTextVAlign()) {
			iy = 0d;
		}else if(4==rto.getTextVAlign()) {
			iy = getBounds().getHeight() - rect.getHeight();
		}else {
			iy = (getBounds().getHeight() - rect.getHeight())/2;
		}
		//绘制文本并在其下方画下划线
		gc.drawString(ControlFactory.fitText(this, gc), ix, iy);
		// The underline starts at (ix, iy + text height), and cix is the measured text width
		// truncated to an int.
		gc.drawRectangle(ix, iy+rect.getHeight(), cix+ix, iy+rect.getHeight());
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel dtm = super.getBasicModel();
		this.addBasicRows(dtm);
		getLinkAttribute().addStateRows(dtm);
		return dtm;
	}
	@Override
	public void setBasicValue(Object name, Object value) {
		setPositionValue(name, value);
		getLinkAttribute().applyStateRow(name, value);
	}
	@Override
	public DefaultTableModel getLayoutModel() {
		DefaultTableModel dtm = super.getLayoutModel();
		this.addExtraRows(dtm);
		this.getStyleProperties().addStyleRows(dtm);
		return dtm;
	}
	@Override
	public DefaultTableModel getExtraModel() {
		DefaultTableModel dtm = super.getExtraModel();
		this.addNameRows(dtm);
		getLinkAttribute().addTextRows(dtm);
		return dtm;
	}
	@Override
	public void setExtraValue(Object name, Object value) {
		setNameValue(name, value);
		getLinkAttribute().applyTextRow(name, value);
	}
	@Override
	public String getPositionDescription(String key) {
		String pd = null;
		pd = getLinkAttribute().getStateHint(key);
		if(pd==null)
			pd = super.getPositionDescription(key);
		return pd;
	}
	@Override
	public String getNameDescription(String key) {
		String pd = null;
		pd = getLinkAttribute().getTextHint(key);
		if(pd==null) {
			pd = super.getNameDescription(key);
		}
		return pd;
	}
	@Override
	public boolean isEditable(String name)  {
		if(!getLinkAttribute().isValidName(name)) {
			return false;
		}
		return super.isEditable(name);
	}
	@Override
	public FormControl copy() {
		return copyText();
	}
	public TextElement copyText() {
		TextElement cpte = new TextElement();
		cpte.setId(getId());
		cpte.setName(getName());
		cpte.setX(getX());
		cpte.setY(getY());
		cpte.setWidth(getWidth());
		cpte.setHeight(getHeight());
		cpte.setItemCode(getItemCode());
		// Only identity, position, size, item code and a copy of the attribute list are carried
		// over.
		cpte.addAttr(getAttributes().copy(), null);
		return cpte;
	}
	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel dtm = super.getStyleModel();
		this.addSizeRows(dtm);
		getLinkAttribute().addStyleRows(dtm);
		return dtm;
	}
	@Override
	public void setLayoutValue(Object name, Object value) {
		setSizeValue(name, value);
		getLinkAttribute().applyStyleRow(name, value);
	}
	@Override
	public String getSizeDescription(String key) {
		String pd = null;
		pd = getLinkAttribute().getStyleHint(key);
		if(pd==null)
			pd = super.getSizeDescription(key);
		return pd;
	}	
}
