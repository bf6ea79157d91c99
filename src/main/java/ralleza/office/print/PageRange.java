/*
 * Event with code 4 that carries a page count and a page setup, which starts as the default setup.
 */
package ralleza.office.print;

import ralleza.paper.Event;
import ralleza.paper.PageSetup;

public class PageRange extends Event{
	private int pageCount=0;//指定页数范围中的总页数
	private PageSetup pageSize=PageSetup.defaultSetup();//默认的页面大小
	
	public PageRange(int aPageCount){
		super();
		super.setCode(4);
		// Stored as given; a zero or negative count is not checked.
		pageCount=aPageCount;
	}
			
	public PageSetup getPageSize(){
		return pageSize;
	}
	
	public void setPageSize(PageSetup aPageSize){
		this.pageSize=aPageSize;
	}
	
	public int getPageCount(){
		return pageCount;
	}
	
	public void setPageCount(int aPageCount){
		pageCount=aPageCount;
	}
}
