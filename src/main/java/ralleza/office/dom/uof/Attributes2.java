/*
 * Holds one key and value pair as strings, together with the value's unit. All three start null
 * and change only through the setters.
 */
package ralleza.office.dom.uof;

public class Attributes2 {

	/**
	 * 项名
	 */
	private String key = null;
	/**
	 * 项值
	 */
	private String value = null;
	/**
	 * 值单位
	 */
	private String unit = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
