/*
 * Holds a field's instruction and gives its text as the linked region's key when a region is set;
 * otherwise it falls back to a default text, which stays null until setDefaultText is called.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.AbstractUofNode;

public class TextFieldInfo extends AbstractUofNode
{
	private Region source;
	private String instruction;
	private String defaultText = null;

	public String getText()
	{
		if (source != null)
		{
			return source.getKey();
		}
		else
		{
			return defaultText;
		}
	}

	public void setSource(Region source)
	{
		this.source = source;
	}

	public String getInstruction()
	{
		return instruction;
	}

	public void setInstruction(String instruction)
	{
		this.instruction = instruction;
	}


	public void setDefaultText(String text){
		this.defaultText = text;
	}


}
