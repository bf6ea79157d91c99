/*
 * Serves a fixed number of TestPage pages to the print system as a Pageable, each with the default
 * page setup. The list stores the numbers 0 to count-1. Every lookup first rejects an index
 * outside the list, then maps it to its stored number. getPageContent marks the last page
 * NO_SUCH_PAGE, while getPrintable hands out every page as PAGE_EXISTS.
 */
package ralleza.office.print;

import ralleza.paper.PageSetup;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;

/**
 * 分页对象，用于将一个对象的大量文档内容，生成成单页内容（如表格的内容较大，就需要将其 分成多页）
 * 每页的内容的大小是一致的，请重载每页的显示细节即可
 */
public  class PageArray extends PageSource {
	/**
	 * Position i holds i; a count of zero or below leaves it empty and every lookup throws.
	 */
	private ArrayList<Integer> pages=new ArrayList<Integer>();
	
	public PageArray(int aPageCount){
		for(int i=0;i<aPageCount;i++){
			pages.add(i);
		}
		pages.trimToSize();
	}
		

	/**
	 * 将数据对象中的所有页面列表的长度统计计算出来
	 *  
	 */
	public int pageCount(){
		if(pages==null){
			return 0;
		}else{
			return pages.size();
		}
	}
	
	/**
	 * 获得单页的大小
	 */
	public PageSetup getPageSize(int aPageIndex) {
		return PageSetup.defaultSetup();
	}
	/*
	 * 获得实现了PageRenderer的单页
	 */
	public PageRenderer getPageContent(int index) throws IndexOutOfBoundsException {
		if(pages==null){
			throw new IndexOutOfBoundsException();
		}else if(index<0||index>pages.size()-1){
			throw new IndexOutOfBoundsException();
		}else{
			int lastIndex=pages.get(index).intValue();
			TestPage p=new TestPage(lastIndex);
			// For 3 pages, index 2 gets NO_SUCH_PAGE and indexes 0 and 1 keep PAGE_EXISTS.
			if(index>=pages.size()-1){
				p.result=Printable.NO_SUCH_PAGE;
			}
			return p;
		}
	}

	/** * @see java.awt.print.Pageable#getNumberOfPages() */
	public int getNumberOfPages() {
		return pageCount();
	}

	/** * @see java.awt.print.Pageable#getPageFormat(int) */
	public PageFormat getPageFormat(int index) throws IndexOutOfBoundsException {
		if(pages==null){
			throw new IndexOutOfBoundsException();
		}else if(index<0||index>pages.size()-1){
			throw new IndexOutOfBoundsException();
		}else{
			PageSetup out=getPageSize(index);
			// Reached when getPageSize yields null; builds a default Paper and widens its
			// imageable area to the whole sheet, so no margin is kept.
			if(out==null){
				PageFormat format=new PageFormat();
				Paper paper=new Paper();				
				paper.setImageableArea(0,0,paper.getWidth(),paper.getHeight());
				format.setPaper(paper);
				return format;
			}else return out.toPageFormat();
		}
	}

	/** * @see java.awt.print.Pageable#getPrintable(int) */
	public Printable getPrintable(int index) throws IndexOutOfBoundsException {
		if(pages==null){
			throw new IndexOutOfBoundsException();
		}else if(index<0||index>pages.size()-1){
			throw new IndexOutOfBoundsException();
		}else{
			// Same mapping as getPageContent; every page within the count is printed.
			int lastIndex=Integer.parseInt(pages.get(index).toString());
			TestPage p=new TestPage(lastIndex);
			if(index>=pages.size()){
				p.result=Printable.NO_SUCH_PAGE;
			}
			return p;
		}
	}


	@Override
	public PrintSetting getDefaultSetting() {
		// DocumentPrinter.getNextSetting returns this null for a page-array source.
		return null;
	}
			
}
