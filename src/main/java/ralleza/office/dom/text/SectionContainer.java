package ralleza.office.dom.text;


import java.util.ArrayList;
import java.util.List;

/**
 * A named part of a document's content (text line, style ...), found by its id, with the
 * hyperlinks that lead from it.
 */
public class SectionContainer extends Element {
	private final List<Object> hyperlinks = new ArrayList<Object>();

	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	/**
	 * This returns the live list. Hyperlinks are added through it, not through a setter.
	 */
	public List<Object> getHyperlinks() {
		return hyperlinks;
	}
}
