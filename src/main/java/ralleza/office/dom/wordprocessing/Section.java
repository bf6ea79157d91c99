/*
 * Models a section node whose children are paragraphs and tables in offset order, plus six
 * optional header and footer slots selected by type codes 1 to 6. Range operations share one walk
 * over the children: skip a child whose end lies before the range start, stop at the first child
 * that starts after the range end, and hand each overlapping child to a Paragraph or Table method.
 * The ActionContext passed in goes along with every call so the changes are recorded. Structural
 * edits (split, merge, delete, insert) move or remove children through the parent or this section,
 * and several of them then set the length dirty flag. Section-level formatting is read and written
 * through SectionProperties wrappers built over this node's attributes.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.ClipboardData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;
import ralleza.office.history.HeaderFooterAction;
import ralleza.office.history.text.TextRangeCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 节。包含段落和表格，并管理首页、奇数页、偶数页的页眉和页脚。
 * @see HeaderFooter
 */
public class Section extends AbstractWPNode implements ChildVisitor
{

	/**
	 * Read only by getPreviousSection, where 0 means no earlier section and any other value n
	 * looks up section n - 1. setPrevIndex sets it.
	 */
	private long prevIndex=0;
	
	/**
	 * Each of the six slots stays null until obtainHeaderFooter creates it or setHeaderFooter
	 * stores one.
	 */
	private HeaderFooter firstHeader;
	private HeaderFooter oddHeader;
	private HeaderFooter evenHeader;
	private HeaderFooter firstFooter;
	private HeaderFooter oddFooter;
	private HeaderFooter evenFooter;
	
	public HeaderFooter getFirstFooter() {
		return firstFooter;
	}

	public HeaderFooter getOddHeader() {
		return oddHeader;
	}

	public HeaderFooter getEvenHeader() {
		return evenHeader;
	}

	public HeaderFooter getFirstHeader() {
		return firstHeader;
	}

	public HeaderFooter getEvenFooter() {
		return evenFooter;
	}

	public HeaderFooter getOddFooter() {
		return oddFooter;
	}


	public HeaderFooter getHeaderFooter(int type){
		// Not a plain getter: it creates the slot when it is missing and records the action on a
		// fresh TextRangeCommand that the caller never sees.
		return this.obtainHeaderFooter(null, type);
	}
		
	/**
	 * Returns the header or footer slot for the given type, creating it on first use, and records
	 * a HeaderFooterAction on the context so the change can be undone. Types 1 to 3 are even, odd
	 * and first-page headers; 4 to 6 are the matching footers.
	 */
	public HeaderFooter obtainHeaderFooter(ActionContext context, int type)
	{
		if(context==null){
			// With no context supplied, a command is built spanning the section's offset to
			// endOffset - 1. For a section covering 10..25, that is 10..24.
			context= new TextRangeCommand(this.getOffset(),this.getEndOffset()-1,(WPDocument)this.getDocument());
		}
		HeaderFooter node = null;
		// The type must be 1 to 6. Any other value leaves node null, and the setSection call after
		// the switch throws NullPointerException.
		switch (type) {
		case 1: // 偶数页页眉
			if (evenHeader == null) {				
				evenHeader = new HeaderFooter(type);
			}
			node = evenHeader;
			break;
		case 2: // 奇数页页眉
			if (oddHeader == null) {				
				oddHeader = new HeaderFooter(type);
			}
			node = oddHeader;
			break;
		case 3: // 首页页眉
			if (firstHeader == null) {				
				firstHeader = new HeaderFooter(type);
			}
			node = firstHeader;
			break;
		case 4: // 偶数页页脚
			if (evenFooter == null) {				
				evenFooter = new HeaderFooter(type);
			}
			node = evenFooter;
			break;
		case 5: // 奇数页页脚
			if (oddFooter == null) {				
				oddFooter = new HeaderFooter(type);
			}
			node = oddFooter;
			break;
		case 6: // 首页页脚
			if (firstFooter == null) {			
				firstFooter = new HeaderFooter(type);
			}
			node = firstFooter;
			break;
		}	
		// Runs on every call, not only when the slot was just created. The action is also recorded
		// each time, even for an existing slot.
		node.setSection(this);
		context.addAction(new HeaderFooterAction(node,5,this));
		return node;
	}
	
	/**
	 * Clears the back-link to this section before dropping the slot. An unknown type does nothing,
	 * and no undo action is recorded.
	 */
	public void removeHeaderFooter(int type)
	{
		switch (type) {
			case 1:
				if(evenHeader!=null) evenHeader.setSection(null);
				evenHeader=null;
				break;
			case 2:
				if(oddHeader!=null) oddHeader.setSection(null);
				oddHeader=null;
				break;
			case 3:
				if(firstHeader!=null) firstHeader.setSection(null);
				firstHeader=null;
				break;
			case 4:
				if(evenFooter!=null) evenFooter.setSection(null);
				evenFooter=null;
				break;
			case 5:
				if(oddFooter!=null) oddFooter.setSection(null);
				oddFooter=null;
				break;
			case 6:
				if(firstFooter!=null) firstFooter.setSection(null);
				firstFooter=null;
				break;
		}
	}
	
	/**
	 * Stores the object as given; passing null just empties the slot. Unlike removeHeaderFooter,
	 * it does not touch the section link of the object previously held in that slot.
	 */
	public void setHeaderFooter(HeaderFooter hf, int type)
	{
		switch (type) {
			case 1:
				this.evenHeader=hf;
				break;
			case 2:
				this.oddHeader=hf;
				break;
			case 3:
				this.firstHeader=hf;
				break;
			case 4:
				this.evenFooter=hf;
				break;
			case 5:
				this.oddFooter=hf;
				break;
			case 6:
				this.firstFooter=hf;
				break;
		}
		if(hf!=null) hf.setSection(this);
	}
	
	public Section()
	{
		
	}
	
	/**
	 * Builds one paragraph with outline level 0, holding a run that contains a section break
	 * character set to the given level. The same level is also written into this section's own
	 * properties.
	 */
	public Section(byte level){
		Paragraph p=new Paragraph();
		p.setOutlineLevel(0);
		Run run= new Run();
		ControlChar.SectionBreakChar sb= new ControlChar.SectionBreakChar();
		sb.setLevel(level);
		run.appendChild(sb);
		p.appendChild(run);
		this.getSectionProperties().setLevel(level);
		appendPage(p);
	}
	
	@Override
	public Element2 getRootNode()
	{
		return this;
	}
	
	public long findText(String findStr,long offset,boolean matchCase){
		// The search starts at the child containing offset. Tables are skipped, and the first
		// paragraph that returns something other than -1 ends the loop; -1 means no match.
		int index= this.findChildIndex(offset);
		long newOffset=-1;
		for(int i=index;i<this.getChildrenCount();i++){
			Element2 node= (Element2)this.getChildAt(i);
			if(node instanceof Paragraph){
				newOffset=((Paragraph)node).searchOffset(findStr, offset, matchCase);
				if(newOffset!=-1) break;
			}
		}
		return newOffset;
	}
	
	public Element2 getPreviousSection(){
		// Assumes the parent is a WPDocument. When prevIndex is 0 the method returns null without
		// asking the document.
		WPDocument doc= (WPDocument)this.getParent();
		if(prevIndex==0){
			return null;
		}
		return doc.getSectElement(prevIndex-1);
		
	}
	
	public Element2 getNextSection(){
		WPDocument doc= (WPDocument)this.getParent();
		// Asks the document for the section at the offset just past this one's end. For a section
		// ending at 40, it looks up offset 41.
		return doc.getSectElement(this.getEndOffset()+1);
	}
	
	/**
	 * 在偏移位置把节拆成两个，后半部分移入紧随其后的新节。
	 */
	@Override
	public Element2[] split(long offset, ActionContext ctx) {
		// Both ends are inclusive. An offset outside the section's span returns null and changes
		// nothing.
		if(offset>=this.getOffset() && offset<=this.getEndOffset()){
			Section newSection= new Section();
			// The new section receives only the inheritable attributes, and it is placed in the
			// parent right after this one before any child moves.
			newSection.getSectionProperties().mergeAttributes(this.getSectionProperties().getInheritableAttributes());
			this.getParent().insertChild(this.getIndex()+1, newSection, ctx);
			int index= this.findChildIndex(offset);
			Element2 node=(Element2)this.getChildAt(index);
			// When the offset falls inside a child, that child is split first and index moves on
			// by one. The loop relies on the second half sitting at the next index, so it starts
			// the moved tail.
			if(node.getOffset()!=offset){
				node.split(offset, ctx);
				index++;
			}
			// Moves every child from index onward, each removal and addition recorded on ctx. For
			// example, with children 0..9 and 10..19 split at 15, the second child is split and
			// only its 15..19 half moves.
			while(this.getChildrenCount()>index){
				Element2 child=(Element2)this.getChildAt(index);
				this.removeChild(child, ctx);
				newSection.addChild(child, ctx);
			}
			return new Element2[]{this, newSection};
		}
		return null;
	}
	
	@Override
	public Element2 copyRange(long rangeBegin, long rangeEnd,
			ClipboardData data) {
		
		// The method always returns null; results reach the caller only through data.
		if (data==null) return null;
		if(rangeEnd<this.getOffset() || rangeBegin>this.getEndOffset()) return null;
		// Rich text is chosen when the range runs past this section and this section is not the
		// last one in the document, i.e. endOffset + 1 differs from the document length.
		if(rangeEnd>this.getEndOffset() && this.getEndOffset()+1 !=this.getVDocument().getLength()){
			data.setRichText(true);
		}else{
			data.setRichText(false);
		}
		
		Section tmpSection= new Section();
		tmpSection.addAttr(this.getAttributes().getAttributeCopy(), null);
		for(int i=0;i<this.getChildrenCount();i++){
			Element2 node=(Element2)this.getChildAt(i);
			// Copies only the children that overlap the range, inclusive at both ends. The walk
			// stops at the first child that starts after rangeEnd.
			if(node.getOffset()>rangeEnd) break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			tmpSection.appendChild(node.copyRange(rangeBegin, rangeEnd, data));
		}
		
		// The temporary section is added to the clipboard only in rich-text mode. In plain mode
		// only the children's own copyRange calls touch data.
		if(data.isRichText()){
			data.addElement(tmpSection);
		}
		return null;
	}

	public long[] searchBackward(String findStr, long startOffset,List<long[]> result,byte type){
		long[] newresults=null;
		long offset=startOffset;
		// Only type 0 is handled; any other type returns null.
		switch(type){
			case 0:
			{
				long newOffset=-1;			
				for(int i=this.getChildrenCount()-1;i>=0;i--)
				{
					
					DocumentNode node=this.getChildAt(i);
					if(node instanceof Paragraph){						
						Paragraph ph=(Paragraph)node;
						// A null result list stops at the first hit. With a list, the loop keeps
						// going and the method returns whatever the last paragraph searched, the
						// earliest one, gave back.
						newresults=ph.searchBackward(findStr, offset, result,type);
						if(newresults!=null && result==null)
							break;
						// Moves the search start to just before this paragraph, so the next,
						// earlier paragraph is searched from its own end or earlier.
						newOffset=ph.getOffset()-1;
						if(offset>newOffset)
							offset=newOffset;
										
					}
				}
			}
			break;
		
		}
		return newresults;
	}
	

	@Override
	public void deleteRange(long rangeBegin, long rangeEnd,
			ActionContext context) {
		
		
		
		// Clamps the range to the section. A request for 50..250 on a section covering 100..199
		// becomes 100..199.
		if(rangeBegin< this.getOffset() )
		{
			rangeBegin=this.getOffset();
		}
		if(rangeEnd>this.getEndOffset() )
		{
			rangeEnd=this.getEndOffset();
		}
		Element2 node1=(Element2)this.getChildByOffset(rangeBegin);
		if(node1==null) return;
		int index1=this.getChildIndex(node1);
		Element2 node2=(Element2)this.getChildByOffset(rangeEnd);		
		int index2=this.getChildIndex(node2);	
		if(index1==index2)
		{
			// A table whose bounds match the range exactly is removed whole. Any other
			// single-child case is trimmed inside that child.
			if(node1 instanceof Table &&
				node1.getOffset()==Math.min(rangeBegin, rangeEnd) &&
				node1.getEndOffset()==Math.max(rangeBegin,rangeEnd))
				this.removeChild(node1, context);
			else
				node1.deleteRange(rangeBegin, rangeEnd, context);
			
		}
		else{
			
			// The last child is trimmed only when the range reaches past its start.
			if(rangeEnd>node2.getOffset())
			{
				node2.deleteRange(rangeBegin, rangeEnd, context);	
			}
			
			// Removes the children fully inside the range, from the back so index1 and the lower
			// indices stay valid during removal.
			for(int i=index2-1;i>index1;i--)
			{
				this.removeChild(i, context);
			}
			
			
			// The first child is removed whole when the range starts at its beginning; otherwise
			// only its covered part is deleted.
			if(node1.getOffset()!=rangeBegin){
				node1.deleteRange(rangeBegin, rangeEnd, context);	
			}else{
				this.removeChild(node1, context);	
			}
			
			// Merges the remainder of the last child into the first only when the first kept some
			// content.
			if(rangeBegin != node1.getOffset())
				node1.mergeChild(node2, context);			
		}
		
		this.setLengthDirty(true);
	}
	
	/**
	 * 得到节的类型。
	 *
	 */
	@Override
	public int getType() {
		return 10;
	}
	
	/**
	 * 得到section的属性集合。
	 * @return SectionProperties。
	 * @see SectionProperties
	 */
	public SectionProperties getSectionProperties()
	{
		// Builds a new wrapper on every call; the section keeps no wrapper of its own.
		return new SectionProperties(getAttributes());
	}

	/**
	 * 在节后增加段落。
	 * @param p 要增加的段落。
	 */
	public void appendPage(Paragraph p)
	{
		// Appends without an ActionContext, so no undo action is recorded.
		super.appendChild(p);
	}
	
	
	/**
	 * 增加表格。
	 * @param t 表格。
	 * @see Table
	 */
	public void appendTable(Table t)
	{
		super.appendChild(t);
	}
	
	public void setPrevIndex(long i){
		prevIndex=i;
	}
	
	
	

	
	@Override
	public String getReport(int level){
		// Indents with one "----" per level and lists the header and footer slots before the
		// children. Any child that is not a Paragraph is cast to Table.
		StringBuffer buffer= new StringBuffer();
		for(int i=0;i<level;i++)
			buffer.append("----");
		long start= this.getOffset();
		long end= this.getEndOffset();
		buffer.append("节:["+start+"~"+end+"]段落数:"+this.getChildrenCount()+"\r\n");
		
		if(this.getFirstHeader()!=null){
			buffer.append("首页页眉:\r\n");
			buffer.append(this.getFirstHeader().getReport(level+1));
			buffer.append("\r\n");
		}
		if(this.getEvenHeader()!=null){
			buffer.append("偶数页页眉:\r\n");
			buffer.append(this.getEvenHeader().getReport(level+1));
			buffer.append("\r\n");
		}
		if(this.getOddHeader()!=null){
			buffer.append("奇数页页眉:\r\n");
			buffer.append(this.getOddHeader().getReport(level+1));
			buffer.append("\r\n");
		}
		if(this.getFirstFooter()!=null){
			buffer.append("首页页脚:\r\n");
			buffer.append(this.getFirstFooter().getReport(level+1));
			buffer.append("\r\n");
		}
		if(this.getEvenFooter()!=null){
			buffer.append("偶数页页脚:\r\n");
			buffer.append(this.getEvenFooter().getReport(level+1));
			buffer.append("\r\n");
		}
		if(this.getOddFooter()!=null){
			buffer.append("奇数页页脚:\r\n");
			buffer.append(this.getOddFooter().getReport(level+1));
			buffer.append("\r\n");
		}
		
		for(int i=0;i<this.getChildrenCount();i++){
			Element2 node= (Element2)this.getChildAt(i);
			if(node instanceof Paragraph){
				buffer.append(((Paragraph)node).getReport(level+1));
			}else{
				buffer.append(((Table)node).getReport(level+1));
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 查找偏移位置表格或者段落。
	 * @param offset 查找的偏移位置。
	 */
	@Override
	public Element2 locateChild(long offset){
		return super.getChildByOffset(offset);
	}
	
	
	/**
	 * 查找到偏移位置所在的段落。
	 * @param offset 偏移位置。
	 * @return Paragraph 返回对应的段落，如果没有找到，返回空值。
	 */
	@Override
	public Paragraph locateParagraph(long offset)
	{
		
		// Returns null when no child covers the offset. Inside a table, the table's own
		// findParagraphAt gives the result.
		Element2 node=(Element2)super.getChildByOffset(offset);
		if(node==null) return null;
		
		if(node instanceof Table)
		{
			Paragraph p=((Table)node).findParagraphAt(offset);
			return p;
		}
		else 
			return (Paragraph)node;
	}
	
	
	@Override
	public Element2 copy()
	{
		// Copies only the children and attributes. The header and footer slots and prevIndex are
		// not carried over to the copy.
		Section copy= new Section();
		for(int i=0;i<this.getChildrenCount();i++)
		{
			Element2 node=(Element2)this.getChildAt(i);
			copy.appendChild(node.copy());
		}
		copy.addAttr(this.getAttributes().getAttributeCopy(), null);
		return copy;
	}

	
	@Override
	public void fireEvent(ModelEvent event) {
		// A null event is ignored. Anything else is passed to the document, whose type must be
		// WPDocument.
		if(event==null) return;
		WPDocument doc=(WPDocument)this.getDocument();
		doc.DispathModelEvent(event);	
	}
	

	
	public void insertObject(long offset, Shape2 shape, ActionContext ctx){
		
		// Wraps the shape in a GraphicObject anchored by a control character in a new run. The
		// frame size is taken from the shape geometry, and the other frame values are fixed
		// constants.
		ControlChar.AnchorChar ac= new ControlChar.AnchorChar();
		Run run= new Run();
		run.appendChild(ac);
		
		GraphicObject go= new GraphicObject();
		
		go.getFrameAttributes().setWrapType((byte)3);
		
		go.getFrameAttributes().setHorizontalAbsolute(true);
		
		go.getFrameAttributes().setHorizontalDistance(0.0F);
		
		go.getFrameAttributes().setHorizontalRelativeTo((byte)3);
		
		go.getFrameAttributes().setAllowOverlap(true);
		
		go.getFrameAttributes().setVerticalDistance(0.0F);
		
		go.getFrameAttributes().setWidth(shape.getGeometry().getWidth());
		go.getFrameAttributes().setHeight(shape.getGeometry().getHeight());
		
		
		go.setZIndex(7);
		
		
		go.setEmbedGraph(shape);
		
		ac.setAnchor(go);
		
		Element2 o=this.locateChild(offset);
		
		if(o instanceof Paragraph){
			Paragraph p= (Paragraph)o;
			// A paragraph of length 1 receives the anchor run at its front and is reformatted in
			// place, instead of a new paragraph being created.
			if(p.getLength2()==1){
				p.getParagraphFormat().setAlignment(2);
				p.getParagraphFormat().setIndent(0.0F);
				p.insertChild(0, run, ctx);
			}else
			if(offset>p.getOffset() && offset< p.getEndOffset()){
				//进行分段操作。
				Run mergeRun=p.findRunAt(offset);
				p.split(offset, ctx);
				Run run1= new Run();
				run1.getCharProperties().copyFrom(mergeRun.getCharProperties());
				// The first half gets a carriage-return run carrying the same character
				// properties, so it still ends properly after the split.
				ControlChar.CarriageReturnChar crc=new ControlChar.CarriageReturnChar();
				run1.appendChild(crc);				
				p.addChild(run1, ctx);
				//开始插入一个段落。
				Paragraph run2=new Paragraph();
				run2.getParagraphFormat().mergeAttributes(p.getParagraphFormat());
				run2.copyAttributes().mergeAttributes(mergeRun.getParagraphProperties());
				run2.getCharFormat().mergeAttributes(mergeRun.getCharProperties().getAttributes());
				run2.getParagraphFormat().setAlignment(2);
				run2.getParagraphFormat().setIndent(0.0F);
				run2.insertChildAt(0, run);
				insertChild(this.getChildIndex(p)+1,run2,ctx);
				
			}else
			if(offset==p.getEndOffset()){
				Run mergeRun=p.findRunAt(offset);
				Paragraph run2=new Paragraph();
				run2.getParagraphFormat().mergeAttributes(p.getParagraphFormat());
				run2.copyAttributes().mergeAttributes(mergeRun.getParagraphProperties());
				run2.getCharFormat().mergeAttributes(mergeRun.getCharProperties().getAttributes());
				run2.getParagraphFormat().setAlignment(2);
				run2.getParagraphFormat().setIndent(0.0F);
				run2.insertChildAt(0, run);
				insertChild(this.getChildIndex(p)+1,run2,ctx);
			}else{
				Run mergeRun=p.findRunAt(offset);
				Paragraph run2=new Paragraph();
				run2.getParagraphFormat().mergeAttributes(p.getParagraphFormat());
				run2.copyAttributes().mergeAttributes(mergeRun.getParagraphProperties());
				run2.getCharFormat().mergeAttributes(mergeRun.getCharProperties().getAttributes());
				run2.getParagraphFormat().setAlignment(2);
				run2.getParagraphFormat().setIndent(0.0F);
				run2.insertChildAt(0, run);
				insertChild(this.getChildIndex(o),run2,ctx);
			}
		}else{
			// Any child that is not a paragraph is treated as a table and handles the insert
			// itself.
			Table child=(Table)o;
			child.insertShape(offset, shape, ctx);
		}
		
	}
	
	
	public void updateObject(long offset, Shape2 shape, ActionContext ctx){
		// Only routes the call: a paragraph gets insertObject and a table gets applyShape. Neither
		// path creates a new paragraph here.
		Element2 o=this.locateChild(offset);
		
		if(o instanceof Paragraph){
			
			Paragraph p= (Paragraph)o;
			
			
			
			p.insertObject(offset, shape, ctx);
			
		}else{
			Table child=(Table)o;
			child.applyShape(offset, shape, ctx);
		}
		
	}
	
	public void insertPage(long offset, Paragraph page, ActionContext ctx) {

		Element2 o= this.locateChild(offset);
		if(o instanceof Paragraph){
			Paragraph p=(Paragraph)o;
			// An offset strictly inside the paragraph splits it, adds an end run copied from the
			// run at the offset, and places the given paragraph after the first half. An offset at
			// the end inserts after the paragraph, and an offset at its start inserts before it.
			if(offset>p.getOffset() && offset< p.getEndOffset()){
				//新建一个段落。
				Run mergeRun=p.findRunAt(offset);
				p.split(offset,ctx);
				Run run1= new Run();
				run1.getCharProperties().copyFrom(mergeRun.getCharProperties());
				ControlChar.CarriageReturnChar crc=new ControlChar.CarriageReturnChar();
				run1.appendChild(crc);				
				p.addChild(run1, ctx);
				
				this.insertChild(this.getChildIndex(p)+1, page, ctx);
			}else
			if(offset==p.getEndOffset())
				this.insertChild(this.getChildIndex(o)+1, page, ctx);
			else
				this.insertChild(this.getChildIndex(o),page,ctx);
		}else{
			Table table= (Table)o;
			table.insertParagraph(offset, page, ctx);
		}
		
	}
	
	
	public void insertElement(long offset,long endOffset, Element2 elem,ActionContext ctx)
	{
		Element2 o= (Element2)this.getChildByOffset(offset);
		
		//如果插入点在表格的尾部，则直接测试表格后的段落。
		if(o instanceof Table && o.getEndOffset()==offset){
			offset++;
			o= (Element2)this.getChildByOffset(offset);
		}
		
		if(elem instanceof Paragraph){
			Paragraph elemP=(Paragraph)elem;
			if(offset==o.getOffset()){
				//两个段落都只有一个子节点且原段落带列表时，清除两者的列表定义。
				int index=this.findChildIndex(offset);
				DocumentNode doc= this.getChildAt(index);
				if(doc instanceof Paragraph){
					Paragraph left=(Paragraph)doc;
					int lCount=left.getChildrenCount();
					if(lCount==1){
						ListDefinition ld=left.getParagraphFormat().getListDefinition();
						if(ld!=null && elem.getChildrenCount()==1){
							left.getParagraphFormat().setListDefinition(null);
							elemP.getParagraphFormat().setListDefinition(null);
						}
					}
				}
				if(o instanceof Table && offset!=o.getOffset())
					((Table)o).insertElement(offset, elemP, ctx);
				else{
					insertChild(index,elemP,ctx);
				}
				// An IOException from updateRef is printed and swallowed, so the insertion already
				// made stays in place.
				try {
					
						elemP.updateRef(this.getDocument());
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				if(o instanceof Paragraph){
					Paragraph rootPara=(Paragraph)o;
					rootPara.insertAt(offset,elemP,ctx);
					
				}else{
					((Table)o).insertElement(offset, elemP, ctx);
				}
				
			}
		}else if(elem instanceof Table){
			Table table=(Table)elem;
			if(o instanceof Table){
				((Table)o).insertElement(offset, elem, ctx);
				
			}else{
				// A table is placed directly at a child's start. Otherwise the paragraph is split,
				// given an end mark, and a copy of the table, not the passed object, is inserted
				// after it.
				if(offset ==o.getOffset()){
					//表格只能插在段落的起始位置。否则设置段落的尾点。
					int index=this.findChildIndex(offset);
					this.insertChild(index, table, ctx);
				}else if(o instanceof Paragraph){
					Paragraph p=(Paragraph)o;
					p.split(offset, ctx);
					p.ensureEndMark(ctx);
					Element2 cp=(Element2)elem.copy();
					this.insertChild(this.getChildIndex(p)+1, cp,ctx);
					
				}
			}
		}
		else{
			if(o instanceof Paragraph)
				((Paragraph)o).insertAt(offset, elem,ctx);
			else{
				((Table)o).insertElement(offset, elem,ctx);
			}
		}
		UofDocument uofdoc= (UofDocument)this.getDocument();
		// The length dirty flag is skipped while the document is reading.
		if(uofdoc!=null && !uofdoc.isReading()){
			this.setLengthDirty(true);
		}
	}
	
	
	public void insertElementAt(long offset,Element2 elem,ActionContext ctx)
	{
		// Passes the same value as both offset and endOffset.
		insertElement(offset, offset, elem, ctx);
	}
	
	public void removeAttrRange(long rangeBegin, long rangeEnd,
			DomNodeList attrs, ActionContext ctx) {
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			// Overlap is inclusive at both ends. For a range of 10..20, a child covering 20..30 is
			// included and one starting at 21 ends the loop.
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			if(node instanceof Paragraph)
			{
				((Paragraph)node).removeAttrRange(rangeBegin, rangeEnd, attrs, ctx);
			}else if(node instanceof Table)
			{
				((Table)node).removeParagraphAttributes(rangeBegin, rangeEnd, attrs, ctx);
			}
			
		}
		
	}

	public void applyAttrRange(long rangeBegin, long rangeEnd,
			DomNodeList attrs, ActionContext ctx) {

		// Starts at the child containing rangeBegin instead of 0; addAttrRange does the same.
		int index= this.findChildIndex(rangeBegin);
		for(int i=index;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			if(node instanceof Paragraph)
			{
				((Paragraph)node).applyAttrRange(rangeBegin, rangeEnd, attrs, ctx);
			}else if(node instanceof Table)
			{
				((Table)node).setRangeAttributes(rangeBegin, rangeEnd, attrs, ctx);
			}
			
		}
		
	}

	public void addAttrRange(long rangeBegin, long rangeEnd,
			DomNodeList attrs, ActionContext ctx) {

		int index= this.findChildIndex(rangeBegin);
		for(int i=index;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			if(node instanceof Paragraph)
			{
				((Paragraph)node).addAttrRange(rangeBegin, rangeEnd, attrs, ctx);
			}else if(node instanceof Table)
			{
				((Table)node).addRangeAttributes(rangeBegin, rangeEnd, attrs, ctx);
			}
			
		}
		
	}

	public void applyAttrAndMerge(long rangeBegin, long rangeEnd,
			DomNodeList attrs, ActionContext ctx) {

		
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			long nodeS=node.getOffset();
			if(nodeS>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			if(node instanceof Paragraph)
			{
				Paragraph p=(Paragraph)node;
				// A paragraph whose span lies entirely inside the range also has the attributes
				// applied to itself, before the ranged merge runs.
				if(rangeBegin<=nodeS && rangeEnd>node.getEndOffset()){
					p.appAttr(attrs, ctx);
				}
				p.applyAttrAndMerge(rangeBegin, rangeEnd, attrs, ctx);
			}else if(node instanceof Table)
			{
				((Table)node).addParagraphAttributes(rangeBegin, rangeEnd, attrs, ctx);
			}
			
		}
	}

	public void clearAttributes(long rangeBegin, long rangeEnd,ActionContext ctx)
	{
		new CharFormat(new DefaultAttributeMap());
		
		
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()> rangeEnd)
				break;
			if(node.getEndOffset()< rangeBegin)
				continue;
					
			if(node instanceof Paragraph)
			{
				((Paragraph)node).clearAttributes(rangeBegin, rangeEnd,ctx);
			}else if(node instanceof Table)
			{
				((Table)node).removeAllAttribute(rangeBegin, rangeEnd,ctx);
			}
		}
		
	}

	public void applyTailAttr(long rangeBegin, long rangeEnd,
			DomNodeList attrs, ActionContext ctx) {

		
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			// Returns at the first child starting at or after rangeEnd. So, unlike the other
			// walks, a child that starts exactly at rangeEnd is excluded.
			if(node.getEndOffset()>=rangeBegin){
				if(node.getOffset()>=rangeEnd)
					return;
				if(node instanceof Table)
					((Table)node).setCellAttributes(rangeBegin, rangeEnd, attrs, ctx);
				else
					((Paragraph)node).appAttr(attrs, ctx);
			}
		}
	}

	public void replaceAttributes(long winStart,long rangeEnd,
			DomNodeList attrs, ActionContext ctx) {

		
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()> rangeEnd)
				break;
			if(node.getEndOffset()< winStart)
				continue;
					
			// Only paragraphs are updated, and each gets the whole attribute list; tables in the
			// range are left as they are.
			if(node instanceof Paragraph)
			{
				((Paragraph)node).replaceAttributes(attrs, ctx);
			}
		}
		
	}

	public void applyTableAttr(long winStart, long offset, DomNodeList attr,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			// Only tables react to this walk; applyTableRowAttr, applyTRowAttr, applyTCellAttr and
			// applySentenceAttr follow the same pattern with other Table methods.
			if(node instanceof Table)
				((Table)node).applyTableAttributes(winStart, offset, attr, ctx);
		
		}
	}
	
	
	public void applyTableRowAttr(long winStart, long offset, DomNodeList attr,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			if(node instanceof Table)
				((Table)node).addRowAttributes(winStart, offset, attr, ctx);
		
		}
	}
	
	public void applyTRowAttr(long winStart, long offset, DomNodeList attr,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			if(node instanceof Table)
				((Table)node).appendRowAttributes(winStart, offset, attr, ctx);
		
		}
	}
	
	public void applyTCellAttr(long winStart, long offset, DomNodeList attr,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			if(node instanceof Table)
				((Table)node).setCellAttributes(winStart, offset, attr, ctx);
		
		}
	}
	
	public void applySentenceAttr(long winStart, long offset, DomNodeList attr,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			if(node instanceof Table)
				((Table)node).replaceRangeAttributes(winStart, offset, attr, ctx);
		
		}
	}
	
	public void scanRange(long winStart, long offset, DomNodeList attrs,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			// A table removes paragraph attributes within the range, while a paragraph has them
			// removed from itself as a whole.
			if(node instanceof Table)
			{
				((Table)node).removeParagraphAttributes(winStart, offset, attrs, ctx);
			}else
			{
				((Paragraph)node).removeAttr(attrs, ctx);
			}
		
		}
	}
	
	public Element2[] getChildArray()
	{
		// Builds a fixed-size array of the current children; children added afterwards do not
		// appear in it.
		Element2 [] nodes= new Element2[this.getChildrenCount()];
		for(int i=0;i<this.getChildrenCount();i++)
			nodes[i]=(Element2)this.getChildAt(i);
		return nodes;
	}
	

	public void collectHeadings(ArrayList<Paragraph> list)
	{
		for(int i=0;i<this.getChildrenCount();i++){
			DocumentNode node=this.getChildAt(i);
			// Only paragraphs are asked for headings, so headings inside tables are not collected
			// here. collectFields, by contrast, asks tables too.
			if(node instanceof Paragraph){
				Paragraph page=(Paragraph)node;
				page.collectHeadings(list);
			}
		}
	}

	public void collectFields(List<FieldBase> list)
	{		
		for(int i=0;i<this.getChildrenCount();i++)
		{
			if(this.getChildAt(i) instanceof Paragraph){
				Paragraph p=(Paragraph)(this.getChildAt(i));
				p.collectFields(list);
			}else{
				Table t=(Table)(this.getChildAt(i));
				t.collectFields(list);
			}
		}
		
	}

	@Override
	public void mergeChild(Element2 elem, ActionContext ctx){
		// Nothing happens unless canMergeWith accepts the other element.
		if(!super.canMergeWith(elem))
			return;
		if(elem instanceof Section){
			Section sec=(Section)elem;
			Element2 lastChild=(Element2)this.getLastChild();
			boolean appendParagraph=false;
			if(lastChild instanceof Paragraph){
				Run r=(Run)((Paragraph)lastChild).getLastChild();
				// A last run ending in a carriage return means the other section's children can be
				// appended unchanged.
				if(r.getLastChild() instanceof ControlChar.CarriageReturnChar){
					appendParagraph=true;
				}
			}
			int start=0;
			if(!appendParagraph ){
				Element2 child=(Element2)sec.getFirstChild();
				// An empty section gets a new paragraph first so there is something to merge into.
				if(lastChild==null){
					lastChild=new Paragraph();
					this.addChild(lastChild, ctx);
				}
				// A leading paragraph of the other section is merged into this last paragraph and
				// skipped by the move loop. A leading table instead causes a carriage return to be
				// added to this last run.
				if(child instanceof Paragraph){
					lastChild.mergeChild(child, ctx);
					start=1;
				}else{
					((Run)((Paragraph)lastChild).getLastChild()).addChild(new ControlChar.CarriageReturnChar(),
							ctx);
				}
				
			}
			// Moves the remaining children in order, each removal and addition recorded on ctx.
			while(sec.getChildrenCount()>start){
				Element2 child=(Element2)sec.getChildAt(start);
				sec.removeChild(child, ctx);
				this.addChild(child,ctx);
			}
		}
	}
	
	@Override
	public void visitParagraph(Paragraph p) {
		// Both visitor callbacks append without an ActionContext, so nothing is recorded for undo.
		this.appendChild(p);
		
	}


	@Override
	public void visitTable(Table table) {
		this.appendChild(table);		
	}


	
	public void setTail(Section sec, ActionContext ctx) {
		Paragraph ch=null;
		// Reuses a trailing paragraph. Otherwise it adds a new one, recorded on ctx, to carry the
		// tail.
		if(this.getLastChild() instanceof Paragraph){
			ch=(Paragraph)this.getLastChild();
		}
		else 
		{
			ch= new Paragraph();
			this.addChild(ch, ctx);
		}
		ch.setTail(sec,ctx);
		
	}
	
	@Override
	public void appAttr(DomNodeList attrs, ActionContext ctx){
	
		// The snapshot must be taken before clearAll, because the recorded action needs the old
		// state for undo.
		DomNodeList oldAttrs=this.getAttributes().snapshot();
		this.getAttributes().clearAll();
		this.getSectionProperties().copyAttributes(attrs);
		if(ctx!=null)
			ctx.addAction( new AttributeChangeAction(this, new  SectionProperties(oldAttrs),  new  SectionProperties(this.getAttributes().snapshot())));
	}

	public void scanChildren(long winStart, long offset, DomNodeList attrs,ActionContext ctx)
	{
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>offset)
				break;
			if(node.getEndOffset()<winStart)
				continue;
			
			if(node instanceof Table)
			{
				
			}else
			{
				
			}
		
		}
	}
	
	public void applySectionAttrWithFlag(long rangeBegin, long rangeEnd,DomNodeList attrs,boolean hasValue,ActionContext ctx){
		for(int i=0;i<this.getChildrenCount();i++){
			DocumentNode node=this.getChildAt(i);
			// Paragraphs and tables inside the range receive the attributes. The method returns at
			// the first one starting after rangeEnd.
			if(!(node instanceof Section)){
				if(node instanceof Paragraph){
					Paragraph sect=(Paragraph)node;
					if(sect.getEndOffset()<rangeBegin){
						continue;
					}
					if(sect.getOffset()>rangeEnd)
						return;
					sect.setAttrRange(rangeBegin, rangeEnd, attrs, hasValue, ctx);
				}else if(node instanceof Table){
					Table sect=(Table)node;
					if(sect.getEndOffset()<rangeBegin){
						continue;
					}
					if(sect.getOffset()>rangeEnd)
						return;
					sect.applyStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);					
				}
				continue;
			}
			// A Section-typed child causes this section's own properties to change: they are
			// merged when hasValue is true and replaced otherwise, with the old and new snapshots
			// recorded.
			DomNodeList old=this.getSectionProperties().getAttributes().snapshot();
			if(hasValue){
				this.getSectionProperties().mergeAttributes(attrs);				
			}else{
				this.getSectionProperties().copyAttributes(attrs);	
			}
			
			if(ctx!=null)
				ctx.addAction( new AttributeChangeAction(this, new  SectionProperties(old),
					new  SectionProperties(this.getAttributes().snapshot())));
			
		}
		
		
	}
	
	public void applySelfAttrWithFlag(long rangeBegin, long rangeEnd,DomNodeList attrs,boolean hasValue,ActionContext ctx)
	{
		
		// The range arguments are ignored. hasValue picks merge (keep existing keys) or copy, and
		// the old snapshot is kept for the undo action.
		DomNodeList old=this.getSectionProperties().getAttributes().snapshot();
		if(hasValue)
			this.getSectionProperties().mergeAttributes(attrs);
		else
			this.getSectionProperties().copyAttributes(attrs);
		if(ctx!=null)
			ctx.addAction( new AttributeChangeAction(this, new  SectionProperties(old),
				new  SectionProperties(this.getAttributes().snapshot())));
	}
	
	public void applyChildAttrWithFlag(long rangeBegin, long rangeEnd, DomNodeList attrs,boolean hasValue,ActionContext ctx) {

		// Starts at the child containing rangeBegin. Paragraphs set their child ranges and tables
		// apply the run style.
		int index= this.findChildIndex(rangeBegin);
		for(int i=index;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			if(node instanceof Paragraph)
			{
				((Paragraph)node).setChildAttrRange(rangeBegin, rangeEnd, attrs, hasValue, ctx);
			}else if(node instanceof Table)
			{
				((Table)node).applyRunStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);
			}
			
		}
		
	}
	
	public void applyParagraphAttrWithFlag(long rangeBegin, long rangeEnd, DomNodeList attrs,boolean hasValue, ActionContext ctx) {
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			
			// A table receives the table style and a paragraph receives the paragraph attributes,
			// both filtered by hasValue.
			if(node instanceof Table)
				((Table)node).applyTableStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);
			else
				((Paragraph)node).setParagraphAttr(rangeBegin, rangeEnd, attrs, hasValue, ctx);
		}
		
	}	
	
	public void applyTableAttrWithFlag(long rangeBegin, long rangeEnd, DomNodeList attrs,boolean hasValue, ActionContext ctx) {
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			
			
			// Each table in range gets the table style first and then the cell style.
			if(node instanceof Table){
				((Table)node).applyTableStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);
				((Table)node).applyCellStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);
			}
		}
		
	}
	
	public void applyTableRowAttrWithFlag(long rangeBegin, long rangeEnd, DomNodeList attrs,boolean hasValue, ActionContext ctx) {
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			
			
			// Only tables react, receiving the row style.
			if(node instanceof Table)
				((Table)node).applyRowStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);
		}
		
	}
	
	public void applyTRowAttrWithFlag(long rangeBegin, long rangeEnd, DomNodeList attrs,boolean hasValue, ActionContext ctx) {
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;
			
			
			// Only tables react, receiving the row cell style.
			if(node instanceof Table)
				((Table)node).applyRowCellStyle(rangeBegin, rangeEnd, attrs, hasValue, ctx);
		}
	}
	
	public void applySentenceAttrWithFlag(long rangeBegin, long rangeEnd, DomNodeList attrs,boolean hasValue, ActionContext ctx) {
		for(int i=0;i<this.getChildrenCount();i++)
		{			
			Element2 node=(Element2) this.getChildAt(i);
			
			if(node.getOffset()>rangeEnd)
				break;
			if(node.getEndOffset()<rangeBegin)
				continue;			
			
			// Only tables react, receiving the run style; paragraphs in range are left as they
			// are.
			if(node instanceof Table)
				((Table)node).applyRunStyle(rangeBegin, rangeEnd, attrs, hasValue,ctx);
		}
		
	}
	

	public void appendElement(Element2 element) {
		appendChild(element);
	}

	/** The content of the section as one node of its own. */
	public Element2 getContent() {
		// Returns a new copy of the section, so changes to the result leave this section
		// untouched.
		return copy();
	}

	public void appendPage(Element2 element) {
		// Like the Paragraph overload, it accepts any element and appends it without recording an
		// action.
		appendChild(element);
	}
}
