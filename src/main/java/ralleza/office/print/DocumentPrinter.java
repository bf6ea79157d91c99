/*
 * Sends pages to a printer through java.awt.print.PrinterJob in one of two modes. With no
 * PrintTask it prints the page source held by the superclass and takes its settings from that
 * source. With a task it takes both settings and page sources from the task. printInBackground
 * runs the same print on a new thread.
 */
package ralleza.office.print;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class DocumentPrinter extends PrintTarget {
	/**
	 * Null when built from a page source; each method below checks it to choose the mode.
	 */
	private PrintTask task;

	/**
	 * 构造函数，指定打印器
	 */
	public DocumentPrinter(PageSource aPageSource) {
		super(aPageSource);
	}
	
	public DocumentPrinter(PrintTask aTask){
		super(null);
		task=aTask;
	}

	public PrintSetting getSetting(){
		if(task==null){
			return getPageSource().getPrintSetting();
		}else{
			return task.getSetting();
		}
	}
	
	public void setSetting(PrintSetting aSetting){
		if(task==null){
			getPageSource().setPrintSetting(aSetting);
		}else{
			task.setSetting(aSetting);
		}
	}
	
	public PrintSetting getNextSetting(){
		if(task==null){
			return getPageSource().getDefaultSetting();
		}else{
			return task.getCurrentSetting();
		}
	}
	
	public void printInBackground(String aJobName){
		// The thread is not joined, so this returns before printing ends and errors only reach
		// stderr.
		PrintThread p=new PrintThread(this,aJobName);
		p.start();
	}
	
	class PrintThread extends Thread{
		DocumentPrinter owner;
		String jobName="未命名文档";
		
		public PrintThread(DocumentPrinter aOwner,String aJobName){
			owner=aOwner;
			jobName=aJobName;
		}
		
		@Override
		public void run(){
			owner.print(this.jobName);
		}
	}
	
	@Override
	public void print(String aJobName) {
		if (this.getSetting() == null)
			return;
		try {
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printerJob.setJobName(aJobName);
			printerJob.setCopies(this.getSetting().getCopies());
			printerJob.setPrintService(this.getSetting()
					.findPrintService());
			if(task==null){
				printerJob.setPageable(super.getPageSource());
				printerJob.print();
			}else{
				// One PrinterJob is reused for every pass, and the loop ends only when the task's
				// hasNextPage turns false, so the task must move forward as it is read.
				while(task.hasNextPage()){
					printerJob.setPageable(task.getPageSource());
					printerJob.print();
				}
			}
		} catch (PrinterException ex) {
			System.err.println(this.getClass().getName()
					+ "错误，找不到指定的打印机" + ex.getMessage());
		}
	}
	
	public void applyDocumentName(){
		if(task==null){
			print(pageSource.getDefaultSetting().getDocumentName());
		}else{
			print(task.getCurrentSetting().getDocumentName());
		}
	}
}
