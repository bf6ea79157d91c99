package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * An element resource of a document's content, found by its id; equal elements can be shared.
 */
public class Element extends BaseObject {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	/** Whether the other element has the same name (and is of the same class). */
	public boolean isSameAs(Element other) {
		return other != null && other.getClass() == getClass() && java.util.Objects.equals(name, other.name);
	}
}
