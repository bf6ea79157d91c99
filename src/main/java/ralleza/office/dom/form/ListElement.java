/*
 * Models a list box form control: a list of item strings held on the control, plus a
 * FormItemElement view over its attribute list that supplies the symbol, font, colours and text.
 * draw fills the bounds, paints a small marker chosen by the item symbol, then paints the text
 * beside it. The table methods merge the control's rows with the view's rows, and the item list
 * appears as one name row. Edited values go to both the control's setters and the view, and hint
 * lookups try the view before FormControl.
 */
package ralleza.office.dom.form;

import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;
import ralleza.office.dom.fill.Fill;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * 列表框控件
 */
@SuppressWarnings("serial")
public class ListElement extends FormControl {
	/**
	 * 列表控件特征属性
	 */
	public static final String LIST_NAME = "列表数据";
	public static final String LIST_DISPLAY ="name："+"列表各项的内容";
	/**
	 * 列表项的值列表
	 */
	private List<String> items = new ArrayList<String>() {
		private static final long serialVersionUID = -7489184795732331342L;

		@Override
		public String toString() {
			if (this.size() == 0) return "[]";
			String s = "[";
			for (String c : this) {
				s+=c+",";
			}
			// Each item is followed by a comma, so the last comma is dropped: items a and b build
			// "[a,b," and return "[a,b]".
			return s.substring(0, s.length() - 1 ) + "]";
		}
	};
	public FormItemElement getItemAttribute() {
		FormItemElement fe = new FormItemElement(super.getAttributes());
		fe.setOwner(this);
		return fe;
	}
	@Override
	public int getType() {
		return 6;
	}
	@Override
	public void draw(GraphicsContext gc) {
		FormItemElement rto = getItemAttribute();
		int boolvalue = 7;
		// The background must be a Fill.SolidFill, or this cast throws ClassCastException.
		gc.setPaint(((Fill.SolidFill)rto.getBackground()).getColor().toColor());
		gc.fillOval(0d, 0d, getBounds().getWidth(), getBounds().getHeight());
		gc.setForeground(rto.getForeground());
		// The font size is cut to an int here and again after scaling below, so 10.5 becomes 10
		// before scaling.
		int size = (int)rto.getFontSize();
		String fontName = rto.getFont().getName();
		Color2 oldp = gc.getPaletteEntry();
		Color2 oldc = gc.getForeground();
		double y = getBounds().getHeight();
		// The marker is a 7-unit shape at x = 3 (7/2 in integer division), centred vertically, so
		// for a height of 20 its top is (20 - 7)/2 = 6.5. Symbol 1 gives a filled square, 2 a
		// filled circle and any other value an outlined circle.
		if(1==rto.getItemSymbol()) {
			gc.fillRectangle(boolvalue/2, (y-boolvalue)/2, boolvalue, boolvalue);
		}else if(2==rto.getItemSymbol()) {
			gc.setColorEntry(gc.getForeground());
			gc.fillOval(boolvalue/2, (y-boolvalue)/2, boolvalue, boolvalue);
		}else {
			gc.setColorEntry(gc.getForeground());
			gc.drawOval(boolvalue/2, (y-boolvalue)/2, boolvalue, boolvalue);
		}
		// The palette entry and foreground saved before the marker are put back before the text is
		// drawn.
		gc.setColorEntry(oldp);
		gc.setForeground(oldc);
		size = (int) (size * PageUnit.getTransformRatio(3, 2));
        Font cachFont = new Font(fontName, Font.PLAIN, size);
       
        // Style flags of 0 keep the plain style; any other value is passed to deriveFont.
        if (rto.getStyleFlags() != 0) {
            cachFont = cachFont.deriveFont(rto.getStyleFlags());
        }
        gc.setFont(GraphicsFont.fromFont(cachFont));		
		//text
		Rectangle2D rect = cachFont.getStringBounds(rto.getText(), gc.getFontRenderContext());
		// The text starts at x = 14, twice the marker size, and is centred vertically by its
		// measured height.
		gc.drawString(rto.getText(), boolvalue*2, (y - rect.getHeight())/2);
		
	}

	@Override
	public DefaultTableModel getBasicModel() {
		DefaultTableModel dtm = super.getBasicModel();
		this.addBasicRows(dtm);
		getItemAttribute().addStateRows(dtm);
		return dtm;
	}
	@Override
	public void setBasicValue(Object name, Object value) {
		setPositionValue(name, value);
		getItemAttribute().applyStateRow(name, value);		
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
		getItemAttribute().addTextRows(dtm);
		return dtm;
	}
	@Override
	public void setExtraValue(Object name, Object value) {
		setNameValue(name, value);
		getItemAttribute().applyTextRow(name, value);
	}
	@Override
	public String getPositionDescription(String key) {
		String pd = null;
		pd = getItemAttribute().getStateHint(key);
		if(pd==null)
			pd = super.getPositionDescription(key);
		return pd;
	}
	@Override
	protected void addNameRows(DefaultTableModel dtm) {
		super.addNameRows(dtm);
		dtm.addRow(new Object[] { LIST_NAME, getItems() });
	}
	@Override
	public String getNameDescription(String key) {
		String pd = null;
		// The list row's own hint is checked first, then the view's text hint, then FormControl's.
		if(LIST_NAME.equals(key)) {
			pd = LIST_DISPLAY;
		}else {
			pd = getItemAttribute().getTextHint(key);
		}
		if(pd==null) {
			pd = super.getNameDescription(key);
		}
		return pd;
	}
	@Override
	public boolean isEditable(String name)  {
		if(!getItemAttribute().isValidName(name)) {
			return false;
		}
		return super.isEditable(name);
	}

	
	/**
	 * 得到列表数据
	 */
	public List<String> getItems() {
		return items;
	}

	/**
	 * The given list replaces the current one, including its custom toString.
	 */
	public void setItems(List<String> items) {
		this.items = items;
	}

	/**
	 * 添加列表项
	 * @param item
	 */
	public void addItem(String item) {
		// A null list, possible after setItems(null), is replaced by a new empty list before
		// adding.
		if (items == null) {
			items =  new ArrayList<String>(2);
		}
		items.add(item);
	}

	@Override
	public FormControl copy() {
		return copyList();
	}

	public ListElement copyList() {
		ListElement cple = new ListElement();
		cple.setId(getId());
		cple.setName(getName());
		cple.setX(getX());
		cple.setY(getY());
		cple.setWidth(getWidth());
		cple.setHeight(getHeight());
		cple.setItemCode(getItemCode());
		// Copies the item strings into the new control's own list, so later edits to one list do
		// not affect the other. A null list leaves the copy's list empty.
		if (this.getItems() != null) {
			for(String obj:this.getItems()) {
				cple.getItems().add(obj);
			}
		}
		cple.addAttr(getAttributes().copy(),null);
		return cple;
	}
	
	@Override
	public DefaultTableModel getStyleModel() {
		DefaultTableModel dtm = super.getStyleModel();
		this.addSizeRows(dtm);
		getItemAttribute().addStyleRows(dtm);
		return dtm;
	}
	@Override
	public void setLayoutValue(Object name, Object value) {
		setSizeValue(name, value);
		getItemAttribute().applyStyleRow(name, value);
	}
	@Override
	public String getSizeDescription(String key) {
		String pd = null;
		pd = getItemAttribute().getStyleHint(key);
		if(pd==null)
			pd = super.getSizeDescription(key);
		return pd;
	}
	
}
