/*
 * Base class for a tree of parsers. Each parser keeps a link to its parent and copies the parent's
 * current layer and page when it is constructed. Document lookups climb the parent links to the
 * root parser, which overrides them to answer directly.
 */
package ralleza.office.io;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.Layer;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.graphics.PageUnit;

/**
 * 解析器基类  
 * 
 */
public abstract class BaseParser extends ProgressNotifier
{
	private BaseParser parent = null;

	private Layer edfLayer;
	private EDFPage edfPage;
	
	
	/**
	 * The parent's layer and page are copied once, here, so later calls to the parent's
	 * setEdfLayer or setEdfPage do not reach children that already exist.
	 */
	public BaseParser(BaseParser parent) 
	{
		this.parent = parent;
		
		if( parent != null ) {
			this.edfLayer = parent.getEdfLayer();
			this.edfPage = parent.getEdfPage();
		}
	}
	
	/** 
	 * 获取单位转换因子 
	 * 
	 */
	public float getPageUnitRatio() {
		return PageUnit.getTransformRatio(2, 9);
	}
	
	/** 
	 * 获取电子公章文档对象 
	 * 
	 */ 
	public EDFDocument getEdfDocument() 
	{
		RootParser root = getRootParser();
		if( root != null ) {
			return root.getEdfDocument();
		}
		return null;
	}
	
	/** 
	 * 获取统一格式文档对象 
	 * 
	 */ 
	public UOFDocument getUofDocument() 
	{
		RootParser root = getRootParser();
		if( root != null ) {
			return root.getWpDocument();
		}
		return null;
	}

	public Layer getEdfLayer() {
		return edfLayer;
	}

	public void setEdfLayer(Layer edfLayer) {
		this.edfLayer = edfLayer;
	}
	
	public EDFPage getEdfPage() {
		return edfPage;
	}

	public void setEdfPage(EDFPage edfPage) {
		this.edfPage = edfPage;
	}

	public BaseParser getParent() {
		return parent;
	}

	/**
	 * Recurses up the parent chain until a parser overrides this method, as RootParser does by
	 * returning itself. A chain that ends in a parent-less parser that is not a RootParser yields
	 * null, and getEdfDocument and getUofDocument then return null too.
	 */
	public RootParser getRootParser() 
	{
		BaseParser parser = this;
		
		if( parser.getParent() != null ) {
			return parser.getParent().getRootParser();
		}
		return null;
	}
}
