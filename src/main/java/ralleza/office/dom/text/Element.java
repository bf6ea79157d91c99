package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * An element resource of a document's content (text layout, drawing parameters, image, shape ...),
 * found by its id, which is its name; equal elements can be shared.
 */
public class Element extends BaseObject {
	/** The name is the identifier. */
	@Override
	public void setName(String name) {
		// The name and the identifier are one value. Setting either one changes both.
		setIdentifier(name);
	}

	@Override
	public String getName() {
		return getIdentifier();
	}

	/** Whether the other element has the same name (and is of the same class). */
	public boolean isSameAs(Element other) {
		// Classes must match exactly, so a subclass instance never equals a plain Element. Two
		// elements whose names are both null count as the same.
		return other != null && other.getClass() == getClass() && java.util.Objects.equals(getName(), other.getName());
	}
}
