/*
 * Implements a form control that draws styled text over an oval filled with the text style's fill
 * colour. Font, colour, alignment and underline all come from a TextStyle view over the control's
 * attribute list, built anew on each call. The text is measured with the graphics context's
 * FontRenderContext, then placed by alignment codes. The property pages merge base rows with
 * TextStyle rows, and edits are sent back by key to both. Cloning copies position, size and
 * attribute nodes, which also carry the text and its style.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

/**
 * 表示文本控件类
 *
 */
public class TextShape extends FormControl{
   
    /**
	 * 获取文本属性
	 */
	public TextStyle getTextAttributes()
    {
		 // Each call builds a new wrapper over the control's attribute list, so its values always
		 // match that list.
		 TextStyle ta=new TextStyle(super.getAttributes());
         ta.setOwner(this);
         return ta;
    }
	
	/**
     * 文本的控件类型
	 */
	public int getType() {		
		return 1;
	}
	
	/**
	 * 绘制图形
	 */
	public void draw(GraphicsContext gc) {
		
		TextStyle ta=getTextAttributes();
		gc.setForeground(ta.getTextColor());
		// The fill must be a Fill.SolidFill; the cast throws ClassCastException for any other
		// fill.
		Fill.SolidFill solidfl = (Fill.SolidFill)ta.getFill();
		gc.setColor(solidfl.getColor().toColor());
		// The background is an oval that fills the control's bounds in the fill colour.
		gc.fillOval(0, 0, getBounds().getWidth(), getBounds().getHeight());
		
		//绘制文字	
		int fontSize=Double.valueOf(ta.getFontSize()).intValue();
		
	    String fontName = ta.getFont().getFontName();		
		Font f =  null;
		Font font = null;
		Font font2 =  null;
	 
		// The size is truncated to int, scaled by PageUnit.getTransformRatio(3, 2), and truncated
		// again.
		font = new Font(fontName, Font.PLAIN, (int)(fontSize * PageUnit.getTransformRatio(
			3, 2)));	

		//////////////////////////设置字体的样式///////////////////	
		if(ta.isBold()){
			// The style is built in two passes: bold first, then italic on top of it. Bold and
			// italic together give BOLD|ITALIC.
			font2 = new Font(font.getName(), Font.BOLD, font.getSize());
		}
		else{				
			font2 = new Font(font.getName(), Font.PLAIN, font.getSize());
		}
		
		if (ta.isItalic()){
			f = new Font(font2.getName(), (font2.isBold() ? Font.BOLD
					| Font.ITALIC : Font.ITALIC), font2.getSize());
		}
		else{
			f = new Font(font2.getName(), (font2.isBold() ? Font.BOLD
					: Font.PLAIN), font2.getSize());
		}
		gc.setFont(GraphicsFont.fromFont(f));
		//////////////////////////////////////////////////	
		//取出FontRenderContext
		FontRenderContext frc = gc.getFontRenderContext();
		//获取矩形区域
		Rectangle2D rectangle2d  = f.getStringBounds(ta.getText(), frc);
		
		double x, y;
		int w;
		x=0;
	
		y = 0;
		// w keeps the measured text width for the underline below.
		w = (int) rectangle2d.getWidth();
		
		//水平对齐：2居中，3靠右，1靠左
		if(ta.getTextAlign() == 2){
			// Example: a bounds width of 100 and a text width of 40 give x = 30 when centred and
			// 60 when aligned right. Any other code leaves x at 0.
			x = (getBounds().getWidth()-rectangle2d.getWidth())/2;
		}
		else if(ta.getTextAlign() == 3) {
			x = getBounds().getWidth() - rectangle2d.getWidth();
			
		}
		else if(ta.getTextAlign() == 1){
			x = 0;
		}
		
		//垂直对齐：1靠上，4靠下，2居中
		if(ta.getTextVAlign() == 1) {
			y = 0;
		}
		
		
		else if(ta.getTextVAlign() == 4){
			// Vertical works the same way: a height of 50 and a text height of 20 give y = 30 at
			// the bottom and 15 when centred. Other codes keep y at 0.
			y = getBounds().getHeight() - rectangle2d.getHeight();
		}
				
		else if(ta.getTextVAlign() == 2) {	
			y = (getBounds().getHeight() - rectangle2d.getHeight())/2;
		}
		
		// The position comes from measuring ta.getText(), but the string drawn is the one
		// ControlFactory.fitText returns for this control.
		gc.drawString(ControlFactory.fitText(this, gc), x, y);
		
		if(ta.isUnderline()){
			// The underline is drawn with drawRectangle at y plus the measured text height, the
			// lower edge of the measured box.
			gc.drawRectangle(x, y + rectangle2d.getHeight() ,w + x , y +rectangle2d.getHeight());
		}
		///////////////////////////////////////////
	}
	/**
	 * 添加可编辑属性
	 */
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		getTextAttributes().addStateRows(model);
		return model;
	}	
	/**
	 * 设置值
	 * 
	 */
	public void setBasicValue(Object key, Object value)
	{
		 // Both handlers receive every key; unmatched keys go to each one's base class.
		 setPositionValue(key, value);
		getTextAttributes().applyStateRow(key, value);
	}

	/**
	 * 获取用于布局属性页中显示的数据
	 * @return 用于显示布局属性的数据模型
	 */
	
	public DefaultTableModel getLayoutModel() {
		
		DefaultTableModel model = super.getLayoutModel();
		addExtraRows(model);
		getStyleProperties().addStyleRows(model);	
		return model;
	}
	/**
	 * 获取文本属性涉及的属性
	 * @return 文本属性页中显示的数据
	 */
	
	public DefaultTableModel getExtraModel() {
		DefaultTableModel model = super.getExtraModel();
		addNameRows(model);	
		getTextAttributes().addTextRows(model);
		return model;
	}
	/**
	 * 设置文本属性
	 * 
	 */
	
	public void setExtraValue(Object key, Object value) {
		 setNameValue(key, value);
		getTextAttributes().applyTextRow(key, value);
	}
	/**
	 * 根据关键字键获得描述
	 * 
	 * @param key
	 * @return
	 */
	public String getPositionDescription(String key)
	{
		String des = null;
		//段落属性中	 
		des = getTextAttributes().getStateHint(key);
		if (des == null) {
			des = super.getPositionDescription(key);
		}
		return des;
	
	}
	
	public String getNameDescription(String key)
	{
		String des = null;
		des = getTextAttributes().getTextHint(key);
		if (des == null) {
			des = super.getNameDescription(key);
		}
		return des;
	}	
	
	/**
	 * 根据索引关键字判断是否为可编辑属性
	 * @param key ：索引关键字
	 * @return
	 */
	public boolean isEditable(String key)
	{
		// A key the text style rejects is never editable, whatever the base class would answer.
		if(!getTextAttributes().isValidName(key))
		{
			return false;
		}
		return super.isEditable(key);
	}
	
	public TextShape cloneShape()
	{		
		///新建一个文本对象
        TextShape res=new TextShape();
		res.setId(getId());
		res.setName(this.getName());   
		///基本属性的赋值
		res.setX(getX()); 
		res.setY(getY());
		res.setWidth(getWidth());
		// No text or style fields are copied here, because getTextAttributes reads them from the
		// attribute nodes cloned below.
		res.setHeight(getHeight());
		//基本属性的的赋值
		res.setItemCode(this.getItemCode());		
		
		 ///将原对象属性树中的属性复制到新建对象的属性树中
		res.addAttr(getAttributes().cloneNodes(),null);
        //返回处理后的新对象
		return res;	
	}
	
	/**
	 * 获取用于样式属性页中显示的数据
	 * @return 用于显示样式属性的数据模型
	 */
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
		getTextAttributes().addStyleRows(model);	
		return model;
	}

	public void setLayoutValue(Object key, Object value) {
		setSizeValue(key,value);
		getTextAttributes().applyStyleRow(key, value);
	}

	/**
	 * 根据关键字获取尺寸属性的描述
	 */
	public String getSizeDescription(String key)
	{
		String des = null;
		// Style hints from the text style win; the base class is asked only when they give null.
		des = getTextAttributes().getStyleHint(key);
		if (des == null) {
			des = super.getSizeDescription(key);
		}
		return des;
	}



	public FormControl copy()
	{
		return cloneShape();
	}
	



}
