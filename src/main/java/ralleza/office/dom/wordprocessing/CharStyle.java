/*
 * Represents a character style, exposing its attribute map as a CharFormat through
 * createProperties and as FontAttributes through createContext. getDescription combines a header
 * with that CharFormat's description, and getStyleType reports 8.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.FrameDefaults;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyledElement;
import ralleza.office.dom.uof.FontAttributes;

public class CharStyle extends StyledElement implements FrameDefaults, StyleNode {
	public CharStyle() {
		this(null, null);
	}

	public CharStyle(String id) {
		this(id, null);
	}

	public CharStyle(NamedNode parent) {
		this(null, parent);
	}

	public CharStyle(String id, NamedNode parent) {
		super(id, parent);
	}
	public CharFormat createProperties() {
		return new CharFormat(attributeMap);
	}
	
	public FontAttributes createContext() {
		return new FontAttributes(attributeMap);
	}

	@Override
	public String getDescription() {
		StringBuilder str = new StringBuilder();
		// When property 268435457 is present, the parent's value plus "+" replaces the header of
		// type name, id, name and alias.
		if (this.hasProperty(268435457)) {
			str.append(this.getParent().getValue() + "+");
		} else {
			str.append(getTypeName() + ":标识="
					+ getId() + ",名称="
					+ getName() + ",别名="
					+ getAlias() + " ");
		}

		str.append(createProperties().getTagName());

		return str.toString();
	}
	
	@Override
	public int getStyleType() {
		return 8;
	}
}
