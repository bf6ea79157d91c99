/*
 * Describes this styled element as text: either its owner's value followed by "+", or its own type
 * name, id, name and value, in both cases followed by the tag text of its properties.
 */
package office.dom.edf;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.PageConstants;
import ralleza.office.dom.StyledElement;

public class DefinitionElement extends StyledElement implements PageConstants {
	
	public DefinitionElement(String qualifiedName, NamedNode parent) {
		super(qualifiedName, parent);			
	}
	
	@Override
	public int getElementType() {
		return 256;
	}
	
	public ObjectProperties getProperties() {
		// Each call wraps the shared node list in a new ObjectProperties with no node set, so that
		// view's getDefaultValue always returns null.
		ObjectProperties rs = new ObjectProperties(super.nodeList);
		return rs;	
	}
	
	@Override
	public String getDescription() {
		StringBuilder sb = new StringBuilder();
		
		if (hasFlag(268435457)) {
			sb.append(this.getOwner().getValue() + "+");
		} else {
			sb.append(this.getTypeName() + ":标识=" + this.getId() +
					",名称=" + this.getName() + ",别名=" + this.getValue() + " ");			
		}
		
		sb.append(this.getProperties().getTagName());
		
		return sb.toString();
	}
	
}
