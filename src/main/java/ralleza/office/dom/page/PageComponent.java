/*
 * Base for page-tree nodes: maps the numeric code from getType to a Chinese display name, finds
 * the owning PGDocument by walking up the parents, and renders an indented outline of class names
 * for its subtree.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.UofDocument;

public abstract class PageComponent extends AbstractNode implements PageElement {
	@Override
	public String getName(){
		// Codes without a case, for example 7, return null.
		switch(getType()){
			case 1:
				return "文本";
			case 2:
				return "图形";
			case 3:
				return "图像";
			case 4:
				return "线";
			case 5:
				return "连接线";
			case 6:
				return "按钮";
			case 10000:
				return "文档";
			case 1000:
				return "页面";
			case 100:
				return "图层";				
			default:
				return null;
		}
	}
	
	@Override
	public abstract PageElement copy();
	
	public boolean hasAttribute(Object key){
		return getAttributes().containsKey(key);
	}
	
	@Override
	public PGDocument getPGDocument() {
		if (getParent()!=null){
			return ((PageElement)getParent()).getPGDocument();
		}
		
		return null;
	}
	
	@Override
	public UofDocument getDocument() {
		return getPGDocument();
	}
	
	@Override
	public String getReport(int deep){
		StringBuffer sb=new StringBuffer();
		
		// Example: at deep 2 this prints "----PageItem" and CRLF, then each child follows at deep
		// 3; every child must be a PageElement or the cast throws.
		for (int i=0;i<deep;i++){
			sb.append("--");
		}
		sb.append(this.getClass().getSimpleName()+"\r\n");
		
		for (int i=0;i<this.getChildrenCount();i++){
			sb.append(((PageElement)this.getChildAt(i)).getReport(deep+1));
		}
		
		return sb.toString();
	}
}
