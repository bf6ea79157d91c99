/*
 * Holds a run of paragraphs and tables that belongs to a content container, and places itself in
 * the offset space just after its previous sibling in that owner. Copying, range extraction,
 * reporting and paragraph lookup all walk the children and give Paragraph and Table children their
 * own handling. The owner supplies both position and document, so it must be set through setOwner
 * or setContainer before offsets or the document are read.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.fill.AttributeSet;
import ralleza.office.dom.uof.ContentContainer;
import ralleza.office.dom.uof.UofDocument;

/**
 * 容器节点
 *
 */
public class ContainerNode extends AbstractWPNode implements ChildVisitor
{
	private ContentContainer owner;

	public AttributeSet getAttributeSet(){
		AttributeSet set = new AttributeSet(getAttributes());
		return set;
	}

	/**
	 * A node with no previous sibling starts at 100000000; otherwise it starts one past that
	 * sibling's end, so a sibling ending at 100000040 puts this node at 100000041.
	 */
	@Override
	public long getOffset(){
		if(owner.getPreviousSibling(this) == null)
			return 100000000L;
		else
			return owner.getPreviousSibling(this).getEndOffset() + 1;
	}

	/**
	 * 拷贝容器及其中的段落和表格
	 *
	 * @return 拷贝的容器
	 */
	@Override
	public Element2 copy()
	{
		ContainerNode copied = new ContainerNode();

		// The copy shares the same owner reference; only Paragraph and Table children are
		// deep-copied, and any other child type is left out.
		copied.owner = owner;

		for(int i = 0; i < getChildrenCount(); i++){
			if(getChildAt(i) instanceof Paragraph) {
				Paragraph paragraph = (Paragraph)getChildAt(i);
				copied.appendChild(paragraph.copy());
			}else if(getChildAt(i) instanceof Table){
				Table table = (Table)getChildAt(i);
				copied.appendChild(table.copy());
			}
		}
		return copied;
	}

	/**
	 * 获取对象所列出的指定范围的内容.
	 * @param start 开始偏移
	 * @param end 结束偏移
	 * @param sink 剪贴板数据
	 * @return 范围完全包含当前对象时返回表示该范围的节点, 否则返回 null
	 */
	@Override
	public Element2 copyRange(long start, long end, ClipboardData sink)
	{
		// No overlap: for a node spanning 100 to 200, a range that ends at or before 100 or starts
		// after 200 yields null.
		if(end <= this.getOffset() || start > this.getEndOffset())
		{
			return null;
		}

		ContainerNode range = new ContainerNode();

		AttributeSet set = range.getAttributeSet();
		set.setFlag(false);
		set.addAll(getAttributeSet());
		range.removeChildAt(0);

		// Full cover needs the range to reach one past the end offset: for 100 to 200, start 50
		// and end 201 qualify. Each child then copies itself with no sink, and a null child
		// becomes an empty paragraph.
		if(start <= this.getOffset() && end >= this.getEndOffset() + 1)
	    {

			for(int i = 0; i < getChildrenCount(); i++)
			{
		        Element2 child = (Element2)this.getChildAt(i);

		        if(child != null)
		        {
		          Element2 children = child.copyRange(start, end, null);
		          range.appendChild(children);
		        }
		        else
		        {
		         range.appendChild(new Paragraph());
		        }
			}

		    return range;

	    }
		else
		{
			// Partial overlap: children copy into the sink in order, skipping those that end
			// before start and stopping at the first that begins at or after end; the method then
			// returns null.
			int i = 0;
			while(i < getChildrenCount())
			{
				Element2 p1 =(Element2) getChildAt(i);

				if(p1.getOffset() >= end)
				{break;}

				if(p1.getEndOffset() >= start)
				{p1.copyRange(start, end,sink);}
				i ++;
			}
	    }

		return null;
	}

	@Override
	public int getType()
	{
		return 49;
	}

	@Override
	public void visitParagraph(Paragraph para)
	{
		this.appendChild(para);
	}

	@Override
	public void visitTable(Table table)
	{
		this.appendChild(table);
	}

	@Override
	public String getReport(int deep)
	{
		StringBuffer buff = new StringBuffer();

		for(int i = 0; i < deep; i++)
			buff.append("--");
		buff.append("容器[" + getOffset()+ "~" + getEndOffset() + "]子对象数:" + getChildrenCount() + "\r\n");
		for(int i = 0; i < getChildrenCount(); i++)
		{
			Element2 child = (Element2)this.getChildAt(i);
			if(child instanceof Paragraph)
				buff.append(((Paragraph)child).getReport(deep + 1));
			else if(child instanceof Table){
				buff.append(((Table)child).getReport(deep + 1));
			}
		}
		return buff.toString();
	}

	public void setOwner(ContentContainer owner)
	{
		this.owner = owner;
	}

	@Override
	public Element2 getChildByOffset(long offset)
	{
		return super.getChildByOffset(offset);
	}

	@Override
	public Paragraph getParagraph(long offset)
	{
		// An offset inside a table resolves to the table's own paragraph, and any other child is
		// cast to Paragraph.
		Element2 child =  super.getChildByOffset(offset);
		if(child == null)
			return null;
		if(child instanceof Table)
			return ((Table)child).findParagraph(offset);
		return (Paragraph)child;
	}

	public DocumentModel getDocumentModel(){
		if(owner.getDocument() instanceof DocumentModel)
			return (DocumentModel)owner.getDocument();
		return null;
	}

	@Override
	public UofDocument getDocument() {
		return (UofDocument) getDocumentModel();
	}

	/** The name of the container (a text box is named textbox_n). */
	private String name;

	public String getName(){
		return name;
	}

	public void setContainer(ContentContainer owner){
		setOwner(owner);
	}

	public Element2 findElementAt(long offset){
		return getChildByOffset(offset);
	}
}
