/*
 * Form control for an inline frame; it reports type code 29, and its draw only sets the background
 * colour, a fill style and a clip to its bounds. Its property panels combine rows built by
 * FormControl with rows from an IFrameAttribute view, which getIFrameAttribute creates anew over
 * the element's attributes on each call. The paired set methods route an edited row first to
 * position, size or name handling and then to that view. copyFrame builds a new element from this
 * one's fields and cloned attributes.
 */
package ralleza.office.dom.form;

import ralleza.util.AWTTools;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;

import javax.swing.table.DefaultTableModel;

/**
 * 框架元素
 */
public class IFrameElement extends FormControl
{
public IFrameAttribute getIFrameAttribute()
{
	// Each call makes a new view with this element as owner, so only the shared attributes persist
	// between calls.
	IFrameAttribute p = new IFrameAttribute(super.getAttributes());
	p.setOwner(this);
	return p;
}

public int getType()
{
	return 29;
}

public void draw(GraphicsContext g2)
{
	// 背景
	g2.setColor(Color2.BACKGROUND.toColor());
	g2.setFillStyle(2);
	g2.clipToRect(AWTTools.getRectangle2D(this.getBounds()));
}

public void fillTableModel(DefaultTableModel dtm)
{
	
}

/**
 * 取基本属性(状态)面板
 * @return
 */
public DefaultTableModel getBasicModel()
{
	DefaultTableModel dtm = super.getBasicModel();
	addBasicRows(dtm);
	this.getIFrameAttribute().addStateRows(dtm);
	return dtm;
}
/**
 * 设置状态属性面板
 *
 */
public void setBasicValue(Object key, Object value)
{
	// Position handling runs first, then the frame's state handling, and the same key reaches
	// both.
	setPositionValue(key, value);
	this.getIFrameAttribute().applyStateRow(key, value);
}

/**
 * 取格式(布局)面板
 * @return
 */
public DefaultTableModel getLayoutModel()
{
	DefaultTableModel dtm = super.getLayoutModel();
	addExtraRows(dtm);
	this.getStyleProperties().addStyleRows(dtm);
	return dtm;
}

/**
 * 取扩展属性面板
 */
public DefaultTableModel getExtraModel()
{
	DefaultTableModel dtm = super.getExtraModel();
	addNameRows(dtm);
	this.getIFrameAttribute().addTextRows(dtm);
	return dtm;
}
/**
 * 设置扩展属性面板的参数项
 */
public void setExtraValue(Object key, Object value)
{
	setNameValue(key, value);
	this.getIFrameAttribute().applyTextRow(key, value);
}

/**
 * 取位置项目的提示内容
 * @param name
 * @return
 */
public String getPositionDescription(String name)
{
	String des = null;
	// The frame's own hint wins, and the parent's description is used only when it is null.
	des = this.getIFrameAttribute().getStateHint(name);
	if (des==null) {
		des = super.getPositionDescription(name);
	}
	return des;
}

/**
 * 取名称项目(扩展属性面板)的提示内容
 * @param name
 * @return
 */
public String getNameDescription(String name)
{
	String des = null;
	des = this.getIFrameAttribute().getTextHint(name);
	if (des==null) {
		des = super.getNameDescription(name);
	}
	return des;
}

/**
 * 是否可编辑
 */
public boolean isEditable(String name)
{
	return super.isEditable(name);
}

/**
 * 取面板样式内容
 */
public DefaultTableModel getStyleModel()
{
	DefaultTableModel dtm = super.getStyleModel();
	addSizeRows(dtm);
	this.getIFrameAttribute().addStyleRows(dtm);
	return dtm;
}

/**
 * 设置格式属性
 */
public void setLayoutValue(Object key, Object value)
{
	setSizeValue(key, value);
	this.getIFrameAttribute().applyStyleRow(key, value);
}

/**
 * 复制框架元素
 */
public IFrameElement copyFrame()
{
	IFrameElement e = new IFrameElement();
	// The copy keeps the same id, so the original and the copy share an id until the caller
	// changes it.
	e.setId(this.getId());
	e.setName(this.getName());
	e.setX(this.getX());
	e.setY(this.getY());
	e.setWidth(this.getWidth());
	e.setHeight(this.getHeight());
	e.setVisible(this.isVisible());
	e.addAttr(this.getAttributes().cloneAttributes(), null);
	return e;
}

/**
 * 复制元素
 */
public FormControl copy()
{
	return copyFrame();
}
}
