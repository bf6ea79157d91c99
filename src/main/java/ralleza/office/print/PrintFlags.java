/*
 * Event with code 1 carrying an enabled flag, false at first, and a copy count, which starts at 0.
 */
package ralleza.office.print;

import ralleza.paper.Event;

public  class PrintFlags extends Event{
	private boolean enabled=false;
	private int copyCount;
	
	public PrintFlags(){
		super();
		this.setCode(1);
	}
	
	public int getCopyCount(){
		return copyCount;
	}
	
	public void setCopyCount(int aCopyCount){
		copyCount=aCopyCount;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public void setEnabled(boolean aEnabled){
		this.enabled=aEnabled;
	}

}
