/*
 * Plain mutable holder for one layout state: a level number and six formatting flags, each read
 * and written through its own getter and setter with no checks or side effects. Every flag starts
 * false except visible.
 */
package ralleza.office.dom.wordprocessing;

public class LayoutFlags
{
	private int level = 0;

	private boolean bold = false;

	private boolean italic = false;

	private boolean underline = false;

	private boolean strike = false;

	/**
	 * visible and hidden are separate fields, so both can be true at once; nothing here keeps them
	 * opposite.
	 */
	private boolean visible = true;

	private boolean hidden = false;

	public boolean getHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public boolean getBold()
	{
		return bold;
	}

	public void setBold(boolean bold)
	{
		this.bold = bold;
	}

	public boolean getItalic()
	{
		return italic;
	}

	public void setItalic(boolean italic)
	{
		this.italic = italic;
	}

	public boolean getUnderline()
	{
		return underline;
	}

	public void setUnderline(boolean underline)
	{
		this.underline = underline;
	}

	public boolean getStrike()
	{
		return strike;
	}

	public void setStrike(boolean strike)
	{
		this.strike = strike;
	}
}
