/*
 * Base for entries whose name is their id. Subclasses supply a label that lists use as a second
 * lookup key, and the document and hyperlink setters do nothing unless overridden.
 */
package ralleza.office.dom.uof;

import ralleza.core.BaseObject;

/**
 * 以 id 作为名称的条目基类
 */
public abstract class Item extends BaseObject implements Bookmark {
	public String getName() {
		return this.getId();
	}

	public void setId(String id) {
		this.assignId(id);
	}

	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * 派生类型返回的标识，查找时可作为 key
	 */ 
	public abstract String getLabel();
	
	@Override
	public int getCatalog(){
		return 2;
	}
	
	public void setDocument(UofDocument doc){}

	/** 指向本条目的超链接 */
	public void setHyperlink(Hyperlink hyperlink) {
	}
}
