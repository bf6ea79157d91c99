/*
 * Abstract base holding one mutable string value that starts as "-1".
 */
package ralleza.paper;

public abstract class ValueHolder {
	
	private String value = "-1";
		  
	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}
}
