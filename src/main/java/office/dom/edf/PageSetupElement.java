/*
 * Exposes this element's attributes as a PageSetup and builds a one-line description: either its
 * parent's name or its own identity, followed by the setup's summary text.
 */
package office.dom.edf;

public class PageSetupElement extends ralleza.office.dom.StyledElement implements ralleza.office.dom.PageConstants {
	public PageSetupElement(String name, ralleza.office.dom.NamedNode node) {
		super(name, node);
	}
	
	@Override
	public int getChildCount() {
		return 256;
	}
	
	/**
	 * Each call builds a new PageSetup over this element's attributes.
	 */
	public PageSetup getPageSetup() {
		return new PageSetup(attributes);
	}
	
	public String toDescriptionString(){
		StringBuilder s = new StringBuilder();
		if(hasFlag(268435457)){
			s.append(getParent().getName()+"+");
		}else{
			s.append(getTypeName() +":标识="+ getId() +",名称="+ getName() +",别名="+getAlias()+" ");
		}
		s.append(getPageSetup().getTagName());
		return s.toString();
	}
	
}
