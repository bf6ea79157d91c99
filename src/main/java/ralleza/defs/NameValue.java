/*
 * Pairs a name with a string value, both changeable; toString gives only the name, so a printed or
 * listed pair shows just that.
 */
package ralleza.defs;

/**
 * 名称与值
 */
public class NameValue {
	private String name;
	private String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return name;
	}
}
