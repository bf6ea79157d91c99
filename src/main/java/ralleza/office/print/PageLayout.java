/*
 * Event object carrying the state of one page being laid out: its graphics context, page setup,
 * bounds, drawable area, page index and two status flags. It only stores values, and release lets
 * go of the graphics context once drawing is done.
 */
package ralleza.office.print;

import ralleza.office.graphics.GraphicsContext;
import ralleza.paper.Event;
import ralleza.paper.PageSetup;

import java.awt.Rectangle;

public class PageLayout extends Event{
	private GraphicsContext graphics;//打印对象
	private PageSetup pageSize=PageSetup.defaultSetup();//页面大小
	private Rectangle bounds=new Rectangle(0,0,0,0);
	private Rectangle imageArea=new Rectangle(0,0,0,0);//画布的位置和大小
	private boolean printed=false;//是否已经被打印
	private boolean completed=false;//是否完成打印
	private int pageIndex=0;
	
	public PageLayout(){
		super();
		// Each print event class sets its own code: 1 PrintFlags, 2 here, 3 PrintJobConfig, 4
		// PageRange.
		this.setCode(2);
	}
	
	public PageLayout(GraphicsContext aGraphics,PageSetup aPageSize,int aPageIndex){
		// Chains to the no-argument constructor so the event code is set; a null page setup passed
		// here replaces the default.
		this();
		graphics=aGraphics;
		pageSize=aPageSize;
		pageIndex=aPageIndex;
		printed=false;
		completed=false;
	}
		
	public int getPageIndex(){
		return pageIndex;
	}
	
	public void setPageIndex(int aPageIndex){
		pageIndex=aPageIndex;
	}
	
	public GraphicsContext getGraphics(){
		return graphics;
	}
	
	public void setGraphics(GraphicsContext aGraphics){
		graphics=aGraphics;
	}
	
	public boolean isCompleted(){
		return completed;
	}
	
	public void setCompleted(boolean aCompleted){
		this.completed=aCompleted;
	}
	
	public Rectangle getImageArea(){
		return imageArea;
	}
	
	public void setImageArea(Rectangle aImageArea){
		imageArea=aImageArea;
	}
	
	public Rectangle getBounds(){
		return bounds;
	}
	
	public void setBounds(Rectangle aBounds){
		bounds=aBounds;
	}

	public PageSetup getPageSize(){
		return pageSize;
	}
	
	public void setPageSize(PageSetup aPageSize){
		pageSize=aPageSize;
	}

	public boolean isPrinted() {
		return printed;
	}
	public void setPrinted(boolean aPrinted) {
		printed = aPrinted;
	}
	
	public void release(){
		// A second call does nothing, since graphics is already null.
		if(graphics!=null){
			graphics.resetPath();
			graphics=null;
		}
	}
}
