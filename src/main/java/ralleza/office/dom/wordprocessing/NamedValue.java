/*
 * Pairs a text with a TelegramRecord value through plain getters and setters; both start as null.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.barcode.TelegramRecord;

public class NamedValue {
	
	private String text = null;
	private TelegramRecord value = null;
	
	public NamedValue(){
		
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public TelegramRecord getValue() {
		return this.value;
	}
	
	public void setValue(TelegramRecord value) {
		this.value = value;
	}
}
