/*
 * Event with code 3 pairing a job name with the page source to print; both start null when the
 * no-argument constructor is used.
 */
package ralleza.office.print;

import ralleza.paper.Event;

public class PrintJobConfig extends Event {
	private String jobName;
	private PageSource pageSource;
	
	public PrintJobConfig(){
		super();
		setCode(3);
	}
	
	public PrintJobConfig(PageSource aPageSource){
		this();
		this.pageSource=aPageSource;
	}
	
	public String getJobName(){
		return jobName;
	}
	
	public void setJobName(String aDocName){
		jobName=aDocName;
	}
	
	public PageSource getPageSource(){
		return pageSource;
	}
	
	public void setPageSource(PageSource aPageSource){
		this.pageSource=aPageSource;
	}

}
