/*
 * Base for documents that supply pages both to this package's PageProvider interface and to
 * java.awt.print.Pageable, and that carry a settable PrintSetting. DocumentPrinter passes a
 * subclass straight to PrinterJob.setPageable.
 */
package ralleza.office.print;

import ralleza.paper.PageSetup;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

public abstract class  PageSource implements PageProvider,Pageable {
	/**
	 * Null until set; DocumentPrinter.getSetting reads this in page-source mode, and print stops
	 * when it is null.
	 */
	private PrintSetting printSetting=null;
	
	public PrintSetting getPrintSetting() {
		return printSetting;
	}
	public void setPrintSetting(PrintSetting aPrintSetting) {
		printSetting=aPrintSetting;
	}
	
	public abstract int pageCount();
 
	/**
	 * 获得单页的大小
	 */
	public abstract PageSetup getPageSize(int aPageNumber) throws IndexOutOfBoundsException;
	/**
	 * 获得实现了PageRenderer的单页
	 */
	public abstract PageRenderer getPageContent(int aPageNumber) throws IndexOutOfBoundsException;
	
	/** @see java.awt.print.Pageable#getNumberOfPages()**/
	public abstract int getNumberOfPages();
	
	/** @see java.awt.print.Pageable#getPageFormat(int)**/
	public abstract PageFormat getPageFormat(int aPageIndex) throws IndexOutOfBoundsException;
	
	/** @see java.awt.print.Pageable#getPrintable(int)**/
	public abstract Printable getPrintable(int aPageIndex) throws IndexOutOfBoundsException;
	/**
	 * Separate from printSetting: DocumentPrinter uses it for getNextSetting and
	 * applyDocumentName.
	 */
	public abstract PrintSetting getDefaultSetting();
}
