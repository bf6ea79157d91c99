package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * A container resource, known by its name.
 */
public class ContainerElement extends BaseObject {
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

}
