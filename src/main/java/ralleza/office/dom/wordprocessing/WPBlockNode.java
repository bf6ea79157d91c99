/*
 * Block node of type 5 whose children are appended Paragraphs and Tables. getNoteAtOffset resolves
 * an offset to a direct child paragraph, or asks a Table child to resolve it further. copy and
 * copyRange return null.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;

public class WPBlockNode extends AbstractWPNode implements ChildVisitor
{
	@Override
	public int getType()
	{
		return 5;
	}
	
	@Override
	public Element2 copy()
	{
		return null;
	}
	
	public PlaceholderAttributes createAttributes()
	{
		// The placeholder attributes are built on this node's own attribute list.
		PlaceholderAttributes attributes = new PlaceholderAttributes(this.getAttributes());
		return attributes;
	}
	
	@Override
	public Element2 copyRange(long startOffset, long endOffset,
	        ClipboardData cbData)
	{		
		return null;
	}
	
	@Override
	public void appendDrawing(Table table)
	{
		this.appendChild(table);
	}
	
	@Override
	public void appendNote(Paragraph p)
	{
		this.appendChild(p);
	}

    @Override
    public Element2 getChildAtOffset(long offset) {
        return super.getChildByOffset(offset);
    }
	
	@Override
	public Paragraph getNoteAtOffset(long offset)
	{
		Element2 child = super.getChildByOffset(offset);
		if(child == null)
			return null;
		if(child instanceof Table){
			// A Table child resolves the offset further inside itself; any other child is cast to
			// Paragraph.
			return ((Table)child).getNoteAtOffset(offset);
		}
		else
			return (Paragraph)child;
	}

}
