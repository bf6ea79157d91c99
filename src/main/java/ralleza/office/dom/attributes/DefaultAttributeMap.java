package ralleza.office.dom.attributes;

import ralleza.office.dom.DomNodeList;

/**
 * The attribute list of a document node; see ralleza.office.dom.attribute.DefaultAttributeMap.
 */
public class DefaultAttributeMap extends ralleza.office.dom.attribute.DefaultAttributeMap {
	public DefaultAttributeMap() {
	}

	/**
	 * Copies the entries of the given list; a null list gives an empty map.
	 */
	public DefaultAttributeMap(DomNodeList other) {
		super(other);
	}
}
