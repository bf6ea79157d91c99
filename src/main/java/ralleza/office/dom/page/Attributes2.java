/*
 * Keeps a name and an id plus a node list that getProperties creates as a DefaultAttributeMap on
 * first use.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attr.DefaultAttributeMap;

public class Attributes2 {
	private String name;
	private String id;
	private DomNodeList node;

	/**
	 * Each call returns a new PropertyHolder over the same node.
	 */
	public PropertyHolder getProperties() {
		if (node == null) {
			node = new DefaultAttributeMap();
		}
		return new PropertyHolder(node);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
