/*
 * Implements a form control that holds a DrawingContext and an integer graph type, which starts at
 * 13. Changing width or height marks an attached drawing dirty. Each property page builds its
 * table from the base rows, then this control's graph type and reference rows, then rows from a
 * LineAttributes view over the control's attribute list. Edits come back by key and go both to
 * this control's handlers and to that view. Cloning copies position, size, attribute nodes and a
 * clone of the drawing.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.fill.DrawingContext;

import javax.swing.table.DefaultTableModel;

/**
 * 实现对象中的图形控件
 */
public class GraphShape extends FormControl{
	////图形对象引用
	private DrawingContext graphObj=null;
	///图形类型
	
	private int graphType = 13;
	
	///图形类型时，可编辑值索引关键字
	public static final String graphTypeKey = "图像类型";
	///图形类型可编辑值的含义描述
	public static final String graphTypeLabel = "GraphType："+graphTypeKey;	

	///图形引用时可编辑值索引关键字
	public static final String graphObjKey = "图形引用";
	///图形引用可编辑时值的含义描述
	public static final String graphObjLabel = "GraphObj："+graphObjKey;


	
	/**
	 * @return 返回 graphObj。
	 */
	public DrawingContext getGraphObj() {
		return graphObj;
	}
	
	/**
	 * The base class stores the height first; an attached drawing is then marked dirty so it picks
	 * up the new size. With no drawing, only the base size changes.
	 */
	public void setHeight(float height)
	{
		super.setHeight(height);
		if (graphObj != null)
		{
			graphObj.setDirty(true);
		}
	}
	
	/**
	 * Works like setHeight: the base stores the width, then an attached drawing is marked dirty.
	 */
	public void setWidth(float width)
	{
		super.setWidth(width);
		if (graphObj != null)
		{
			graphObj.setDirty(true);
		}
	}
	
	/**
	 * @param graphObj 要设置的 graphObj。
	 */
	public void setGraphObj(DrawingContext graphObj) {
		this.graphObj = graphObj;
	}
	/**
	 * @return 返回 graphType。
	 */
	public int getGraphType() {
		return  graphType;
	}
	/**
	 * @param graphType 要设置的 graphType。
	 */
	public void setGraphType(int graphType) {
		this.graphType = graphType;
	}
	
	public LineAttributes getLineAttributes()
	{
		// Each call builds a new wrapper over the control's own attribute list. Values set through
		// it are stored in that list, not in the wrapper.
		LineAttributes res = new LineAttributes(super.getAttributes());
		res.setOwner(this);
		return res;
	}
	
	/**
	 * 返回图形的类型
	 * @return 返回控件类型
	 */
	public int getType() {		
		return 28;
	}
	
	
	
	
	/**
	 * 获取用于基本属性页中显示的数据
	 * @return 用于显示基本属性的数据模型
	 */
	public DefaultTableModel getBasicModel() {
		DefaultTableModel model = super.getBasicModel();
		addBasicRows(model);
		// Line attribute rows follow the graph type and reference rows added just above.
		getLineAttributes().addStateRows(model);	
		return model;
	}	
	
	public void setBasicValue(Object key, Object value)
	{
		 // Both handlers receive every key. Each acts on the keys it matches and hands the rest to
		 // its base class.
		 setPositionValue(key, value);
		getLineAttributes().applyStateRow(key, value);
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
		getLineAttributes().addTextRows(model);
		return model;
	}
	/**
	 * 设置文本属性
	 * 
	 */
	
	public void setExtraValue(Object key, Object value) {
		
		 setNameValue(key, value);
		getLineAttributes().applyTextRow(key, value);
	}
	/**
	 * 根据可编辑属性索引关键字设置可编辑的属性值，
	 * @param key
	 * @param value
	 */
	protected void setPositionValue(Object key,Object value)
	{
		
		if(graphTypeKey.equals(key))
		{
			// The row shows text, so ValueConverter.parseGraphType turns it back into the int code
			// that graphTypeToString rendered in addBasicRows.
			setGraphType(ValueConverter.parseGraphType(value.toString()));
		}
		else if(graphObjKey.equals(key))
		{
			// A drawing must already be attached; addBasicRows offers this key only when one is.
			getGraphObj().setObjectRef(value.toString());
		}
		else
		{   
		  //交给基类处理
		  super.setPositionValue(key,value);
		}
	}
	/**
	 * 将可编辑属性的值添加到DefaultTableModel中
	 * @param model
	 */
	protected void addBasicRows(DefaultTableModel model)
	{
		//调用基类的相关方法，加入基类定义的属性
		super.addBasicRows(model);
		model.addRow(new Object[] {graphTypeKey,ValueConverter.graphTypeToString(getGraphType())});
		// Reads the reference from the attached drawing; the row is shown only when graphObj is set.
		if (getGraphObj() != null)
		{
			model.addRow(new Object[] {graphObjKey,getGraphObj().getObjectRef()});
		}
	}
	
	/**
	 * The lookup stops at the first non-null result: first the two keys defined here, then the
	 * line attributes' state hints, then the base class.
	 */
	public String getPositionDescription(String key)
	{
		//先从自己定义的可编辑属性中查找 
		String des=null;
		//图形类型
		if(graphTypeKey.equals(key))
		{
			des = graphTypeLabel;
		}
		//图形引用
		else if(graphObjKey.equals(key))
		{   
			des = graphObjLabel;
		}
		//从自己的线条属性中查找
		if (des == null)
		{
			des = getLineAttributes().getStateHint(key);
		}
		//如果自己的基类不为null，从自己的基类中查找
		if (des == null)
		{        
			des = super.getPositionDescription(key);
		}
		return des;
	}
	
	public String getNameDescription(String key)
	{
		String des = null;
		des = getLineAttributes().getTextHint(key);
		if (des == null){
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
		// A key the line attributes reject is never editable, whatever the base class would
		// answer.
		if(!getLineAttributes().isValidName(key))
		{
			return false;
		}
		return super.isEditable(key);
	}		
	
	/**
	 *实现克隆方法
	 * @return
	 */
	public GraphShape cloneShape()
	{		
		///新建一个图形对象
		GraphShape res=new GraphShape();
		// The drawing, if one is attached, is cloned rather than shared.
		res.setId(getId());
		res.setName(this.getName());
		///基本属性的赋值
		res.setX(getX()); 
		res.setY(getY());
		// Size is set before the drawing is attached below, so these setters find graphObj null
		// and mark nothing dirty.
		res.setWidth(getWidth());
		res.setHeight(getHeight());
		//基本属性的化的赋值
		res.setItemCode(this.getItemCode());															
		//复制图形对象引用
		res.setGraphObj(getGraphObj() == null ? null : getGraphObj().cloneGraph());
		
		///对GraphType的值进行复制
		res.setGraphType(getGraphType());
		///将原对象属性树中的属性复制到新建对象的属性树中
		res.addAttr(getAttributes().cloneNodes(),null);
		////返回处理后的新对象
		return res;	
	}
	
	/**
	 * 获取用于样式属性页中显示的数据
	 * @return 用于显示样式属性的数据模型
	 */
	public DefaultTableModel getStyleModel() {
		DefaultTableModel model = super.getStyleModel();
		addSizeRows(model);
	   getLineAttributes().addStyleRows(model);	
		return model;
	}

	/**
	 * Size keys go to the base handler and style keys to the line attributes; both handlers see
	 * every key.
	 */
	public void setLayoutValue(Object key, Object value) {
		setSizeValue(key,value);
		getLineAttributes().applyStyleRow(key, value);
	}

	/**
	 * 实现克隆方法
	 * 
	 */
	public FormControl copy() {		
		return cloneShape();
	}
}
