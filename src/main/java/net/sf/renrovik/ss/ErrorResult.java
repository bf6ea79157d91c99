/*
 * Enumerates spreadsheet formula error kinds, and toString returns each one's display text, such
 * as *DIV/0!.
 */
package net.sf.renrovik.ss;

public enum ErrorResult {
	NAME("*NAME?"),
	VALUE("*VALUE!"),
	NULL("*NULL!"),
	REF("*REF!"),
	DIV_ZERO("*DIV/0!"),
	NUM("*NUM!"),
	NA("*N/A!");

	private String value;

	private ErrorResult(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}

}
