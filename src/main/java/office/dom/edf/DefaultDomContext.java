package office.dom.edf;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;

/**
 * Where the EDF settings objects get their attribute datasets when they are duplicated.
 */
public final class DefaultDomContext {

	/** One dataset shared by every caller that takes it. */
	private static final DomNodeList SECTION_CONTAINER = new DefaultAttributeMap();

	private DefaultDomContext() {
	}

	public static DomNodeList getSectionContainer() {
		return SECTION_CONTAINER;
	}

	/** A new, empty dataset. */
	public static DomNodeList createDataset() {
		return new DefaultAttributeMap();
	}
}
