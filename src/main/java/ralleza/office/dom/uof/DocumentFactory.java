package ralleza.office.dom.uof;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;

/**
 * Makes the attribute lists that the document's attribute objects are built on.
 */
public class DocumentFactory {

	/** A new, empty attribute list. */
	public static DomNodeList createAttributeList() {
		// Each call makes a new list, so no two attribute objects get the same list from here.
		return new DefaultAttributeMap();
	}
}
