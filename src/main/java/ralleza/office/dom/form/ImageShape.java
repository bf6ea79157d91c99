/*
 * Implements a form control that shows a picture from an EmbedImage. Its image properties are read
 * through an ImageAttributes view over the control's attribute list. Drawing depends on the
 * picture path: an empty path gives a placeholder icon, and any other path scales the embedded
 * image to the control's bounds. The property pages combine base rows with the image attribute
 * rows, and edits are sent back by key to both. Cloning copies position, size and attribute nodes
 * but shares the image object.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsColor;
import ralleza.office.graphics.GraphicsContext;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.swing.table.DefaultTableModel;

/**
 * 表示图形控件类，一般用来控制图片
 */
public class ImageShape extends FormControl{

	/**
	 * Embedded image that backs the picture. It may be null, and then getRenderedImage returns
	 * null.
	 */
	private EmbedImage image;
	
	/**
	 * 获取控件相对应的图像对象，可能为空
	 * @return
	 */
    public RenderedImage getRenderedImage()
    {
        if (image == null)
        	return null;
        else
        	return image.getRenderedImage();
    }
	
	/**
	 * 设置图像引用的节点
	 */
	public void setImage(EmbedImage img)
	{	
		image=img;
	}
	
	/**
	 * 获取图像引用的图像节点
	 * @return
	 */	
	public EmbedImage getImage()
	{
		return image;
	}

	/**
	 * 获取描述图像形状属性的属性类
	 * @return
	 * @see ImageAttributes
	 */
	public ImageAttributes getImageAttributes()
	{
		// Each call builds a new wrapper, so values always come from the control's attribute list.
		ImageAttributes res = new ImageAttributes(super.getAttributes());
		res.setOwner(this);
		return res;
	}
	
	
	/**
	 * 图像的控件类型
	 * 
	 * @return 返回控件类型
	 */
	public int getType() {		
		return 10;
	}
	
	/**
	 *绘制控件：有图片路径时绘制图像，否则绘制默认图标
	 */
	public void draw(GraphicsContext gc) {

		
		//获取图片路径
		String picPath=getImageAttributes().getPicPath();
		//图片路径为空时绘制默认图标
		if(null==picPath||picPath.length()==0)
		{
			// Placeholder icon. The colours in effect after these two calls are saved in icolr and
			// fntColr and restored at the end, after the icon colours have replaced them.
			gc.setColor(GraphicsColor.BACKGROUND);
			gc.setForeground(GraphicsColor.BORDER);
			Color2 icolr = gc.getExColor();
			Color2 fntColr = gc.getForeground();
			// The clip is set to the control's bounds here, and to the icon area at the second
			// clipRect before the marks are drawn.
			gc.clipRect(0.0, 0.0, getBounds().getWidth(), getBounds().getHeight());
			gc.setColor(GraphicsColor.BACKGROUND);
			gc.setForeground(GraphicsColor.ICON_FILL);
			gc.fillOval(10.0, 10.0, 20.0, 25.0);
			gc.clipRect(10.0, 10.0, 20.0, 25.0);
			gc.setForeground(GraphicsColor.CROSS_MARK);
			gc.drawRectangle(15.0, 15.0, 25.0, 30.0);
			gc.drawRectangle(25.0, 15.0, 15.0, 30.0);
			gc.setColorEntry(icolr);
			gc.setForeground(fntColr);
		}
		else
		{   
			// The path only chooses between icon and image; the pixels come from the EmbedImage.
			// Only a BufferedImage is drawn, and anything else, including null, leaves the area
			// blank. For example, a 200x100 image in a 50x50 control is drawn from (0,0,200,100)
			// into (0,0,50,50), with the bounds truncated to int.
			RenderedImage bi = getRenderedImage();
			if (bi instanceof BufferedImage) {
				gc.drawImageRegion((BufferedImage)bi, 0, 0, 
						bi.getWidth(), bi.getHeight(), 0, 0, (int)getBounds().getWidth(), (int)getBounds().getHeight());
			}
		}
	}	

	
	/**
	 * 获取用于基本属性页中显示的数据
	 * @return 用于显示基本属性的数据模型
	 */
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		getImageAttributes().addStateRows(model);	
		return model;
	}

	public void setBasicValue(Object key, Object value)
	{
		 // Both handlers receive every key, and each passes unmatched keys to its base class.
		 setPositionValue(key, value);
		getImageAttributes().applyStateRow(key, value);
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
		getImageAttributes().addTextRows(model);
		return model;
	}
	/**
	 * 设置文本属性
	 * 
	 */
	public void setExtraValue(Object key, Object value) {
		 setNameValue(key, value);
		getImageAttributes().applyTextRow(key, value);
	}
	/**
	 * 将可编辑属性的值添加到DefaultTableModel中
	 * @param model
	 */
	protected void addBasicRows(DefaultTableModel model)
	{
		super.addBasicRows(model);
	}	
	protected void setPositionValue(Object key,Object value)
	{
		super.setPositionValue(key,value);
	}
	
	/**
	 * Image attribute hints are checked first, and the base class only when they give null.
	 */
	public String getPositionDescription(String key)
	{
		String des = null;
		des = getImageAttributes().getStateHint(key);
		if (des == null) {
			des = super.getPositionDescription(key);
		}
		return des;
	}
	public String getNameDescription(String key)
	{
		String des = null;
		des = getImageAttributes().getTextHint(key);
		if (des == null) {
			des = super.getNameDescription(key);
		}
		return des;
	}	
	
	/**
	 * 根据索引关键字判断是否为可编辑属性
	 * 
	 * @param key ：索引关键字
	 * 
	 * @return 如果该关键字所对应的属性是可编辑返回true,否则返回false
	 */
	public boolean isEditable(String key)
	{
		
		// A key the image attributes reject is never editable.
		if(!getImageAttributes().isValidName(key))
		{
			return false;
		}
		return super.isEditable(key);
	}
	
	
	/**
	 *实现控件的克隆
	 * @return
	 */
	public ImageShape cloneShape()
	{		
		//新建一个图形对象
		ImageShape res=new ImageShape();
		//基本属性的赋值
		res.setId(getId());
		res.setName(this.getName());
		res.setX(getX()); 
		res.setY(getY());
		res.setWidth(getWidth());
		res.setHeight(getHeight());
		//基本属性的化的赋值
		res.setItemCode(this.getItemCode());
	    // The clone gets the same EmbedImage object. Only the attribute nodes are copied, through
	    // cloneNodes.
	    res.setImage(getImage());													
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
		getImageAttributes().addStyleRows(model);	
		return model;
	}

	public void setLayoutValue(Object key, Object value) {
		setSizeValue(key,value);
		getImageAttributes().applyStyleRow(key, value);
	}

	public FormControl copy() {
		return cloneShape();
	}
}
