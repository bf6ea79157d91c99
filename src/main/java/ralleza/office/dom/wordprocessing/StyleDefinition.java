package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.ConstantsI;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyledElement;

/**
 * This is style definition element. It is used to store style definition's id,
 * name and other attributes.
 */
public class StyleDefinition extends StyledElement implements ConstantsI, StyleNode
{
	public StyleDefinition()
	{
		this(null, null);
	}

	public StyleDefinition(String name)
	{
		this(name, null);
	}

	public StyleDefinition(NamedNode parent)
	{
		this(null, parent);
	}

	public StyleDefinition(String name, NamedNode parent)
	{
		super(name, parent);
	}

	@Override
	public int getStyleType()
	{
		return 16;
	}

	@Override
	public String getDescription()
	{
		StringBuilder res = new StringBuilder();
		// When key 268435457 is present, the description starts with the parent's name, so a
		// parent must be set in that case.
		if (containsAttribute(268435457))
		{
			res.append(getParent().getName() + "+");
		}
		else
		{
			res.append(getTypeName() + ":标识=" + this.getId() + ",名称=" + getName()
					+ ",别名=" + getValue() + " ");
		}
		res.append(getParagraphFormat().getTagName());
		return res.toString();
	}

	public ParagraphFormat getParagraphFormat()
	{
		// The format wraps this style's attribute map, so changes made through it act on this
		// style.
		return new ParagraphFormat(attributes);
	}

	/** The attribute list that holds the style's formatting. */
	public DomNodeList getProperties()
	{
		return attributes;
	}
}
