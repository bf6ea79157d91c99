/*
 * Holds one condition entry of the format panel: an id starting at -1, a name, description, colour
 * and value text, and a NumberFormatCategory. clone gives a shallow copy.
 */
package ralleza.office.dom.ss.format;

import java.io.Serializable;

/**
 * 格式面板的条件单位
 * 
 */
public class Condition implements Serializable, Cloneable {

	private static final long serialVersionUID = -8786929165157603276L;

	/*
	 * 条件单位的id，默认值为-1
	 */
	private Long id = -1L;
	private String name;
	private String description;
	private NumberFormatCategory type;
	private String color;

	private String value;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public NumberFormatCategory getType() {
		return type;
	}

	public void setType(NumberFormatCategory type) {
		this.type = type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * super.clone already copies every field, so the copy shares the same Long, category and
	 * String references. This is harmless because each setter replaces a reference rather than
	 * changing the shared object.
	 */
	public Object clone() throws CloneNotSupportedException {
		Condition newCondition = (Condition) super.clone();
		newCondition.id = this.id;
		newCondition.type = this.type;
		return newCondition;
	}

}
