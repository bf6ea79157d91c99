package ralleza.office.dom.text;


/**
 * A container resource, known by its name.
 */
public class ContainerElement extends Element {
	/** The name is the identifier. */
	public void setName(String name) {
		// This has the same effect as Element.setName, so getName returns this identifier.
		setIdentifier(name);
	}

}
