/*
 * Holds a form document: child roots of form controls, plus lists of data sources, data tables,
 * script and CSS file names and hidden controls, together with an undo history. Both constructors
 * set a new document id, a title, and default page size, margins and layout through PageSettings
 * views over the shared attributes. They then create the history context and register the document
 * with it as a listener. Lookups walk the lists, or the child roots and their element lists, in
 * order and return the first match. The data-table lookup by table name creates and registers a
 * table, and if needed a data source named "default", when nothing matches. The data source, data
 * table and hidden-control lists stay null until their first add, while the script and CSS lists
 * are created on first access.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.DocumentChangeListener;
import ralleza.office.history.form.FormHistoryContext;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.OpcPackage;
import ralleza.office.util.RallezaPaths;
import ralleza.util.StringTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FormDocument extends UOFDocument implements DocumentChangeListener
{
	private List<DataSource> dataSources = null; // 数据源信息
	private List<DataTable> dataSets = null; //数据项实体列表
	private List<String> jsFiles = null; // 脚本文件
private List<String> cssFiles = null; // 样式文件
/**
 * Null until the first addHiddenEle, so getHiddenEles can return null.
 */
private List<FormControl> hiddenEles = null; // 隐藏元素，供管理用
private FormHistoryContext undoManager = null;
	
	public FormDocument() throws IOException
	{
		// The backing package is given a path under the form directory with a fresh GUID as its
		// file name, so each new document gets its own .uod path.
		super(new EmptyDataPackage(RallezaPaths.fmDir + StringTool.getGuidStr() + ".uod"));
		
		this.getDocumentAttribute().setDocumentId(StringTool.getGuidStr());
		this.getDocumentAttribute().setTitle("新建表单文档");
		// 默认值
		getFormDocumentAttribute().setPaperWidth(595.3f); //横向页面宽度
		getFormDocumentAttribute().setPaperHeight(841.9f); //纵向页面宽度
		getFormDocumentAttribute().setLeftMargin(90);
		getFormDocumentAttribute().setTopMargin(72);
		getFormDocumentAttribute().setRightMargin(90);
		getFormDocumentAttribute().setBottomMargin(72);
		// 页面排放布局
		getFormDocumentAttribute().setPageLayout((byte)3);
		// The history context is created after all defaults are set, and this document, as a
		// DocumentChangeListener, is registered with it.
		undoManager = new FormHistoryContext(this);
		undoManager.addListener(this);
	}
	
	public FormDocument(OpcPackage opcPackage) throws IOException
	{
		super(opcPackage);
		
		// Even when an existing package is opened, the document id and title are replaced with new
		// values and the page settings are reset to the same defaults as for a new document.
		this.getDocumentAttribute().setDocumentId(StringTool.getGuidStr());
		this.getDocumentAttribute().setTitle("新建表单文档");
		// 默认值
		getFormDocumentAttribute().setPaperWidth(595.3f); //横向页面宽度
		getFormDocumentAttribute().setPaperHeight(841.9f); //纵向页面宽度
		getFormDocumentAttribute().setLeftMargin(90);
		getFormDocumentAttribute().setTopMargin(72);
		getFormDocumentAttribute().setRightMargin(90);
		getFormDocumentAttribute().setBottomMargin(72);
		// 页面排放布局
		getFormDocumentAttribute().setPageLayout((byte)3);
		undoManager = new FormHistoryContext(this);
		undoManager.addListener(this);
	}

	/**
	 * Returns null for a type of zero or below, and otherwise a new, possibly empty list of the
	 * controls whose getType equals the code. The controls are taken from each root's own element
	 * list in child order. Every child must be a FormRoot or the cast fails.
	 */
	public List<FormControl> getFormElementByType(int type)
	{
		if(type==0 || type<0){
			return null;	
		}
		List<FormControl> controls=new ArrayList<FormControl>();
		for(int i=0;i<this.getChildrenCount();i++){
			FormRoot root=(FormRoot)this.getChildAt(i);
			List<FormControl> eles=root.getElements();
			for(int j=0;j<eles.size();j++){
				FormControl ele=eles.get(j);
				if(ele.getType()==type){
					controls.add(ele);
				}
			}
		}
		return controls;
	}
	/**
	 * 获取表单文档属性信息
	 */
	public PageSettings getFormDocumentAttribute()
	{
		// A new PageSettings view wraps the shared attribute list on every call, so setters on it
		// write straight into this document's attributes.
		return new PageSettings(getAttributes());
	}
	
	/**
	 * 获取隐藏元素
	 * @return
	 */
	public List<FormControl> getHiddenEles()
	{
		// Returns the live list, or null if nothing was ever hidden.
		return hiddenEles;
	}
	
	/**
	 * 增加所隐藏的子项
	 * @param eleElement
	 */
	public void addHiddenEle(FormControl eleElement)
	{
		if (hiddenEles==null) {
			hiddenEles = new ArrayList<FormControl>();
		}
		hiddenEles.add(eleElement);
		// Listeners get a FormChangeEvent with code 0; deleteHiddenEle fires the same kind of
		// event.
		this.fireDocumentChange(new FormChangeEvent(this,0));
	}
	/**
	 * 删除隐藏项
	 * @param eleElement
	 */
	public void deleteHiddenEle(FormControl eleElement)
	{
		if (hiddenEles==null) {
			// Nothing was ever hidden, so there is no removal and no change event.
			return;
		}
		hiddenEles.remove(eleElement);
		this.fireDocumentChange(new FormChangeEvent(this,0));
	}
	
	/**
	 * 获取数据源信息
	 * @return
	 */
	public List<DataSource> getDataSource()
	{
		// Null until addDataSource is first called.
		return dataSources;
	}
	
	/**
	 * 增加数据源
	 * @param dataSource
	 */
	public void addDataSource(DataSource dataSource)
	{
		if (dataSources==null) {
			dataSources = new ArrayList<DataSource>();
		}
		dataSources.add(dataSource);
	}
	
	public DataSource getDataSourceById(String id)
	{
		// Linear search by id, where the first match wins; gives null when no source exists or
		// none matches.
		if (dataSources==null) {
			return null;
		}
		for(int i=0;i<dataSources.size();i++)
		{
			DataSource ds = dataSources.get(i);
			if (ds.getId().equals(id)) {
				return ds;
			}
		}
		return null;
	}
	
	/**
	 * 按名称查找数据源，不存在时建立一个默认数据源
	 * @param address
	 */
	private DataSource findOrCreateDataSource(String address)
	{
		// Matches on name, not on id. When no source has the name, it builds one with fixed
		// connection settings and the id db0, adds it through addDataSource and returns it.
		if (dataSources!=null) {
			for(int i=0;i<dataSources.size();i++)
			{
				DataSource ds = dataSources.get(i);
				if (ds.getName().equals(address)) {
					return ds;
				}
			}
		}
		DataSource nds = new DataSource();
		nds.setName(address);
		nds.setId("db0");
		nds.setHost("localhost");
		nds.setPort("3214");
		nds.setUser("sa");
		nds.setPassword("root");
		nds.setType((byte)0);
		this.addDataSource(nds);
		return nds;
	}
	
	/**
	 * 取外部脚本文件
	 */
	public List<String> getJSFiles()
	{
		// Creating the list on first access means callers always get a non-null list, and that
		// list is the same one addJSFile appends to.
		if (jsFiles == null) {
			jsFiles = new ArrayList<String>();
		}
		return jsFiles;
	}
	/**
	 * 增加外部脚本文件
	 */
	public void addJSFile(String filename)
	{
		if (jsFiles == null) {
			jsFiles = new ArrayList<String>();
		}
		jsFiles.add(filename);
	}
	/**
	 * 取外部CSS样式文件
	 */
	public List<String> getCSSFiles()
	{
		// Same lazy creation as getJSFiles, shared with addCSSFile.
		if (cssFiles == null) {
			cssFiles = new ArrayList<String>();
		}
		return cssFiles;
	}
	/**
	 * 增加外部CSS样式文件
	 */
	public void addCSSFile(String filename)
	{
		if (cssFiles == null) {
			cssFiles = new ArrayList<String>();
		}
		cssFiles.add(filename);
	}
	
	
	/**
	 * 取数据实体
	 */
	public List<DataTable> getDataSet()
	{
		// Null until addDataSet is first called.
		return dataSets;
	}
	public void addDataSet(DataTable dataSet)
	{
		if(dataSets == null){
			dataSets = new ArrayList<DataTable>();
		}
		dataSets.add(dataSet);
	}
	public DataTable getDataSetById(String id)
	{
		// Linear search by table id; gives null when no table exists or none matches.
		if(dataSets == null){
			return null;
		}
		for(int i=0;i<dataSets.size();i++)
		{
			DataTable entity = dataSets.get(i);
			if(entity.getId().equals(id)){
				return entity;
			}
		}
		return null;
	}
	
	/**
	 * 用表单对象型实体查找实体ID，如果不存在则建立出对应的ID，返回给调用者
	 */
	public DataTable getDataSetByTablename(String tablename)
	{
		// 检测其与所有列表是否有实体名相等的，如果有就直接返回
		if (dataSets!=null) {
			// An existing table with the same table name is returned as is, so repeated calls
			// never create duplicates for one name.
			for(int i=0;i<dataSets.size();i++)
			{
				DataTable dt = dataSets.get(i);
				if (dt.getTableName().equals(tablename)) {
					return dt;
				}
			}
		}
		// 如果没有相同的，就建立一个相应的临时数据实体
		int dataSetCount = 0;
		if (dataSets!=null) {
			// The id comes from the current count, so with two tables present, a call for "orders"
			// creates id ds2 with display name "orders表".
			dataSetCount = dataSets.size();
		}
		DataTable  newdt= new DataTable();
		// 编号
		newdt.setId("ds" + dataSetCount);
		// 设置显示名称
		newdt.setDisplayName(tablename + "表");
		// 数据表名称
		newdt.setTableName(tablename);
		// 定位数据库源
		DataSource ds = this.findOrCreateDataSource("default");
		// Every table created here is bound to the source named "default", which
		// findOrCreateDataSource builds on first use.
		newdt.setDataSource(ds);
		// 加入数据集列表
		this.addDataSet(newdt);
		return newdt;
	}
	/**
	 * 通过数据项ID查找数据项，如果不存在则返回空值
	 * @param id
	 * @return
	 */
	public DataField getDataItemCodeById(String id)
	{
		if(dataSets == null){
			return null;
		}
		// Searches the fields of every table in list order, skipping tables whose field list is
		// null, and returns the first field with the given id.
		for(int i=0;i<dataSets.size();i++)
		{
			DataTable entity = dataSets.get(i);
			if(entity.getFields()==null){
				continue;
			}
			for(int j=0;j<entity.getFields().size();j++){
				DataField item=entity.getFields().get(j);
				if(item.getId().equals(id)){
					return item;
				}
			}
		}
		return null;
	}
	
	public int getType()
	{
		return 10000;
	}
	/**
	 * 取文档内所有的业务模块组件
	 * @return
	 */
	public List<CustomComponent> getAllBusinesses()
	{
		List<CustomComponent> list = new ArrayList<CustomComponent>();
		for(int i=0;i<getChildrenCount();i++)
		{
			FormRoot root = (FormRoot)this.getChildAt(i);
			List<FormControl> eles = root.getElements();
			for(int j=0;j<eles.size();j++)
			{
				FormControl child = eles.get(j);
				// Code 20 is the code getNewElement maps to ControlFactory.newComponent; the cast
				// assumes such controls are CustomComponent.
				if (child.getType()==20) {
					list.add((CustomComponent)child);
				}
			}
		}
		return list;
	}
	
	/**
	 * 取标题
	 * @return
	 */
	public String getTitle()
	{
		return this.getDocumentAttribute().getTitle();
	}
	
	/**
	 * 取一个尚未被使用的文档编号
	 */
	public String getOnlyId(FormRoot root)
	{
		// Collects every child root's id, then returns the first of doc0, doc1, … not yet taken;
		// for ids doc0 and doc2 it returns doc1. Since n ids cannot cover the n+1 candidates
		// tried, one is always free.
		List<String> usedIds = new ArrayList<String>();
		for(int i=0;i<getChildrenCount();i++)
		{
			FormRoot c = (FormRoot)this.getChildAt(i);
			usedIds.add(c.getId());
		}
		for(int i=0;i<=usedIds.size();i++)
		{
			String s = "doc" + i;
			if (!usedIds.contains(s)) {
				return s;
			}
		}
		return null;
	}
	
	public void registeFontGlyph()
	{
	}
	
	/**
	 * 获取自身及所包含的元素及属性
	 */
	public String getReport(int level)
	{
		StringBuffer sb = new StringBuffer();
		// The header names the file and the number of children, and each child's report follows at
		// level 0.
		sb.append("文档:" + getFileName()+",表单内容:"+getChildrenCount()+"\r\n");
		for(int i=0;i<getChildrenCount();i++)
		{
			FormControl c = (FormControl)this.getChildAt(i);
			sb.append(c.getReport(0));
		}
		return sb.toString();
	}
	
	public boolean isModify()
	{
		return false;
	}
	/**
	 * 获取撤销回退管理器
	 * @return
	 */
	public FormHistoryContext getUndoManager(){
		return undoManager;
	}
    /**
     * 新建元素
     * @param type
     * @return
     */
	public FormControl getNewElement(int type) {
		// Maps a control type code to its ControlFactory method. A code without a case, such as 0,
		// 19 or 22, leaves ele null, so null is returned. Code 29 is the value
		// IFrameElement.getType reports.
		FormControl ele =null;
		switch(type){
		case 20:
			ele =ControlFactory.newComponent();
			break;
		case 1:
			ele =ControlFactory.newSpreadsheet();
			break;
		case 2://文本框
			ele =ControlFactory.newText();
			break;
		case 3://富文本文本框
			ele =ControlFactory.newWord();
			break;
		case 4://标签
			ele =ControlFactory.newLabel();
			break;
		case 5://链接
			ele =ControlFactory.newLink();
			break;
		case 6://按钮
			ele =ControlFactory.newButton();
			break;
		case 7://多行文本
			ele =ControlFactory.newTextArea();
			break;
		case 8://单选按钮
			ele =ControlFactory.newRadio();
			break;
		case 9://下拉列表框
			ele =ControlFactory.newComboBox();
			break;
		case 10://列表框
			ele = ControlFactory.newListBox();
			break;
		case 11://复选框
			ele = ControlFactory.newCheckBox();
			break;
		case 12://时间文本框
			ele =ControlFactory.newTimeField();
			break;
		case 13://日期文本框
			ele =ControlFactory.newDateField();
			break;
		case 14://图像框
			ele =ControlFactory.newPicture();
			break;
		case 15://文件选择框 
			ele =ControlFactory.newBrowse();
			break;
		case 16://椭圆
			ele =ControlFactory.newEllipse();
			break;
		case 17://直线
			ele =ControlFactory.newLine();
			break;
		case 18://矩形
			ele =ControlFactory.newRectangle();
			break;
		case 21://DIV
			ele =ControlFactory.newPanel();
			break;
		case 24: //块引用
			ele =ControlFactory.newBlock();
			break;
		case 30: //格式化输出
			ele =ControlFactory.newFormat();
			break;
		case 31: //表格
			ele =ControlFactory.newTable();
			break;
		case 32: 
			ele = ControlFactory.newEmpty();
			break;
		case 29:
			ele =ControlFactory.newFrame();
			break;
		}
		return ele;
	}
	public void changed(int index, int oldindex) {
		ActionContext actionContext=null;
		// index大于0时取当前动作，否则取重做栈顶部（刚撤销）的动作
		if(index>0){
			// Vector.lastElement in the else branch throws NoSuchElementException if the redo
			// stack is empty.
			actionContext=this.getUndoManager().getCurrentAction();	
		}else{
			Vector<?> v = this.getUndoManager().redoStack();
			actionContext=(ActionContext)v.lastElement();

		}
		// 取出动作对应的事件
		FormChangeEvent activeEvent=(FormChangeEvent) actionContext.getChangeInfo();
		//这里弹出事件，到框架
		this.fireDocumentChange(activeEvent);
	}

}
