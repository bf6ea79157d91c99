/*
 * Tree nodes for a table of contents, each holding a heading Paragraph as its user object.
 * buildTocEntry turns that heading into a new entry paragraph. The entry has two runs: one with a
 * hyperlink field to a bookmark on the heading's first run, the optional list label and the
 * heading text followed by a tab; and one with a page-reference field to that bookmark. The result
 * is stored in headingNode. buildEntries builds entries for the whole subtree in pre-order, and
 * collectEntries then gathers the stored paragraphs in the same order, so it must be called after
 * a build.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.uof.UOFResourceCollection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TocNode extends OutlineNode
{
	/**
	 * default Log
	 */
	private static final Log LOG = LogFactory.getLog(TocNode.class);
	/**
	 * default generated Id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 
	 * 空构造函数
	 */
	public TocNode()
	{		
	}
	public TocNode(Object userObject)
	{
		super(userObject);
	}
	/**
	 * 
	 * get outline paragraph
	 * @return {@link Paragraph}
	 */
	public Paragraph getOutlineNode()
	{
		// Gives null when the user object is not a Paragraph, such as a root created from a name.
		Paragraph outlineNode = null;
		Object userObject = super.getUserObject();
		if(userObject instanceof Paragraph)
		{
			outlineNode = (Paragraph) userObject;
		}
		return outlineNode;
	}
	
	/**
	 * Keeps the last built entry; a call that returns null early leaves the previous one in place.
	 */
	private Paragraph headingNode = null;
	/**
	 * build toc entry
	 * @param pageNooffset
	 * @param tocField
	 * @return 目录条目段落，大纲级别大于三时返回null
	 */
	public Paragraph buildTocEntry(long pageNooffset,TocField tocField)
	{
		Paragraph outlineNode = this.getOutlineNode();
		if(outlineNode == null)
			return null;
		//--------若大纲级别大于三时，则不生成目录条目
		ParagraphAttribute pa = outlineNode.getParagraphFormat();
		byte outLineLevel = pa.getOutlineLevel();
		// Outline levels above 3 get no entry.
		if(outLineLevel>3)
			return null;
		headingNode = new Paragraph();		
		// E.g. outline level 2 looks for the style named "toc 2", first in the document, then in
		// the StyleRegistry.
		String tocStyle_name = "toc " + outLineLevel;
		WPDocument document = (WPDocument) outlineNode.getVDocument();
		NamedNode style_temp = document.getStyleByName(tocStyle_name);
		ParagraphAttribute newPa = headingNode.getParagraphFormat();
		if(style_temp == null)
		{
			//---取得对应的目录的段落样式
			StyleRegistry registry = StyleRegistry.getInstance();
			NamedNode toc_node = registry.findStyle(tocStyle_name);
			if(toc_node==null)
			{				
				LOG.error("未找到样式名为:["+tocStyle_name+"]的样式!");
			}
			else
			{
				UOFResourceCollection resContainer = document.getResourceContainer(toc_node);
				if(resContainer ==null)//创建样式容器对象
					resContainer = document.createResourceContainer();
				// A registry style is copied into the document's resources and looked up again by
				// name before it is applied.
				resContainer.addElement(toc_node);//toc_node存在于styleregistry中
				//---设置目录样式
				newPa.setStyle(document.getStyleByName(tocStyle_name));
			}
		}
		else
		{
			newPa.setStyle(style_temp);
		}
		Run run_temp;		
		Bookmark bkmark = getOrCreateBookmark(outlineNode);	
		//2.1在目录条目的第一个字符处插入域对象
		HyperlinkField tocEntry = new HyperlinkField();
		tocEntry.setTarget(bkmark .getBookmarkId());
		tocEntry.setTocField(tocField);
		run_temp = new Run();
		run_temp.getParagraphProperties().setField(tocEntry);
		// Tab position for the page number; it moves further right when a list label precedes the
		// text.
		float pos = 415.64f;
		//2.2在目录条目的第一个字符前面加上列表编号
		ListDefinition listDefinition = pa.getListDefinition();
		String input = outlineNode.getText();
		if(listDefinition != null)
		{
			pos = 436.49f;
			CharProperties rp = pa.getListDefinition().getLevel(outLineLevel);
			String label =  rp.getFormatTemplate();
			// The number is this node's position among its siblings plus 1. Text before the first
			// '%' and after the last '%' plus one character wraps it, e.g. template "(%1)" gives
			// "(" + numLabel + ")".
			String numLabel = CharProperties.formatLabel(label, rp.getNumberType(),outLineLevel,parent.getIndex(this)+1);
			int n = label.indexOf("%");
			int m = label.lastIndexOf("%")+2;
			if(n>-1 && m>-1)
			{
				numLabel = label.substring(0,n)+numLabel+label.substring(m);
			}			
			run_temp.appendText(numLabel);
			run_temp.appendFieldCode(1,(ActionContext) null);
		}
		//2.3设置用于页码的制表位
		TabStop tabstop = createSentenceLabel(document,pageNooffset,tocField.getLeaderChar(),pos);
		newPa.setTabStops(new TabStop[]{tabstop});
		//2.4删除段落结束符
		
		run_temp.appendText(input.substring(0, input.length()-1));
		run_temp.appendTab(new ControlChar.TabChar());

		//2.5添加目录条目,包括目录条目所指的段落文本
		headingNode.insertChildAt(0, run_temp);
		
		//3.1在目录条目的第二个字符处插入域对象
		Run pageNoRun = new Run();
		pageNoRun.appendText("1");
		PageRefField hRefCode = new PageRefField();
		hRefCode.setBookmark(bkmark.getBookmarkName());
		hRefCode.setTocField(tocField);
		pageNoRun.getParagraphProperties().setField(hRefCode);
		// The page-reference field points at the bookmark by name, while the hyperlink above uses
		// its id.
		hRefCode.attachToRun(pageNoRun);
		hRefCode.setOwnerRef(pageNoRun);
				
		//3.2添加目录条目,包括页码
		headingNode.insertChildAt(1, pageNoRun);
		return headingNode;
	}
	
	/**
	 * Reuses a bookmark when the heading's first run has a type-2 region keyed with the "bk__Toc"
	 * prefix that the document's bookmark container can find. Otherwise it creates one named
	 * "_Toc" plus the document GUID, registers it and adds its region to the run's existing
	 * entries.
	 */
	private Bookmark getOrCreateBookmark(Paragraph p){
		//1.1 创建目录书签
		//判断第一个Run是否定义了书签,否则创建一个书签并将其增加到第一个Run中
		WPDocument document = (WPDocument) p.getVDocument();
		Run first_run = (Run)p.getFirstChild();
		Bookmark bkmark = null;
		String bkmark_id = null;
		if(first_run.getParagraphProperties().getEntries() != null)
		{
			for(int i = 0;i < first_run.getParagraphProperties().getEntries().size(); i++)//遍历run节点是否已经有bookmark节点						
			{					
				Region dataObj = first_run.getParagraphProperties().getEntries().getRegion(i);					
				if(dataObj.getType() == 2 && dataObj.getKey().startsWith("bk__Toc"))//区域对象中存在已建的书签对象
				{					
					ItemList bkmarks = document.getBMarkContainer();//1.避免重复建立					
					if(bkmarks != null)
						bkmark = (Bookmark) bkmarks.findByName(dataObj.getKey());
					break;						
				}
			}
		}
		if(bkmark == null){//未找到书签,建立书签
			//1.2将书签名插入到第一个Run的属性中
			bkmark_id = "_Toc" + document.getGUID();		
			bkmark = new Bookmark(bkmark_id);//目录书签
			bkmark.setId(bkmark_id);
			//1.3将书签添加到当前文档的书签资源容器中
			ItemList bkmarks =document.getBMarkContainer();
			if(bkmarks != null)
				bkmarks.addItem(bkmark);		
			bkmark.setOwnerRef(first_run);
			CharFormat cf = new CharFormat(new DefaultAttributeMap());
			//先复制第一个Run原有的属性条目
			cf.setEntries(first_run.getParagraphProperties().getEntries());
			cf.addEntry(Region.createSignatureRegion(bkmark));
			first_run.addAttr(cf.toAttributeMap(),null);
		}
		return bkmark;
	}
	
	/**
	 * An existing tab stop on the sentence at pos is reused; otherwise one is created at
	 * widthPoints with kind 2 and stored on the sentence. Either way the fill character is set on
	 * that same object.
	 */
	private TabStop createSentenceLabel(WPDocument doc,long pos,char fillChar,float widthPoints){		
		//---取得偏移量处语句的属性
		CharFormat textProperty = doc.getSentenceElement(pos).getParagraphProperties();
		
		TabStop tabstop = textProperty.getTextLayout();
		if(tabstop == null)
		{
			tabstop = new TabStop(widthPoints,2);
			textProperty.setTextLayout(tabstop);
		}
		tabstop.setDecimalChar(fillChar);
		return tabstop;
	}
		
	/**
	 * 
	 * 创建目录条目
	 * @param pageNooffset
	 * @param tocField
	 */
	public void buildEntries(long pageNooffset,TocField tocField)
	{
		// Pre-order: this node's entry is built before its children's, and each entry is kept in
		// headingNode rather than returned.
		this.buildTocEntry(pageNooffset,tocField);
		for(int i=0;i<this.getChildCount();i++)
		{
			TocNode child = (TocNode) this.getChildAt(i);
			child.buildEntries(pageNooffset,tocField);
		}
		
	}
	
	public List<Paragraph> collectEntries(List<Paragraph> results)
	{
		if(results == null)
			results = new ArrayList<Paragraph>();
		if(headingNode != null)
			results.add(headingNode);
		for(int i=0;i<this.getChildCount();i++)
		{
			TocNode child = (TocNode) this.getChildAt(i);
			child.collectEntries(results);
		}
		return results;
	}

}
