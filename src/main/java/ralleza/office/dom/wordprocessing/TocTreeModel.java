package ralleza.office.dom.wordprocessing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * Swing tree model that nests the document's outline paragraphs by outline level under a TocNode
 * root and gathers their built entry paragraphs. The tree is built at construction and rebuilt
 * when the document is replaced.
 */
public class TocTreeModel extends OutlineTreeModel
{
	private static final long serialVersionUID = 1L;
	
	private List<Paragraph> collectedParagraphs = null;
		
	public TocTreeModel(WPDocument document)
	{
		this(document,"");
	}

	public TocTreeModel(WPDocument document,String rootElementName) 
	{
		this(new TocNode(rootElementName),document);
	}
	
	private TocTreeModel(TreeNode root, WPDocument document)
	{
		super(root);
		this.document = document;
		buildToc();
	}
	
	/**
	 * 根据文档大纲段落构建目录树
	 */
	public TocNode buildToc()
	{
		TocNode parentLevelNode = this.getTocRoot();
		if(document == null)
			return parentLevelNode;		
		setLevelNode(null, 1);//初始化目录树为空，清空目录指针
		parentLevelNode.removeAllChildren();		
		List outlines = this.document.getOutLines();
		// The parent is the last node recorded at the level just above, or the root. Levels 1, 2,
		// 2, 1 give two children under the first heading and a second top-level heading.
		for(int i=0;i<outlines.size();i++)
		{
			Paragraph p = (Paragraph) outlines.get(i);
			TocNode node = new TocNode(p);
			//----获得段落大纲级别
			byte outlineLevel = p.getParagraphFormat().getOutlineLevel();
			//---查找父级目录
			if(this.getLevelNode(outlineLevel-1) != null)
				parentLevelNode = (TocNode)getLevelNode(outlineLevel-1);//存在父级目录
			else
				parentLevelNode = this.getTocRoot();
			//---添加到目录树下
			parentLevelNode.insert(node, parentLevelNode.getChildCount());
			//---------记录当前级别的节点，供后续节点查找父级目录
			this.setLevelNode(node, outlineLevel);
			
		}
		// Returns the parent used for the last paragraph, or the root when there are none.
		return parentLevelNode;
	}
	
	
	public void printToc(TocField tocField)
	{
		printNode(" ",this.getTocRoot(),tocField);
	}
	
	private void printNode(String prefix,TocNode parent,TocField tocField)
	{
		// Printing builds each entry with page offset 0, replacing the node's stored entry.
		Paragraph tocEntry = parent.buildTocEntry(0,tocField);
		if(tocEntry != null)
			System.out.print(prefix + tocEntry.getText());
		for(int i=0;i<parent.getChildCount();i++)
		{
			TocNode child = (TocNode) parent.getChildAt(i);
			printNode(prefix+" ",child,tocField);
		}
	}
	
	public TocNode getTocRoot()
	{
		return (TocNode) super.getRoot();
	}

	public List<Paragraph> collectParagraphs(boolean needBuild,long pageNoOffset, TocField tocField) {
		TocNode parent = getTocRoot();
		long t1 = System.currentTimeMillis();
		// The first call always builds entries; later calls reuse the ones already built unless
		// needBuild is set.
		if(collectedParagraphs == null)
		{
			collectedParagraphs = new ArrayList<Paragraph>();
			needBuild = true;
		}
		if(needBuild)
		{//must build entry first
			parent.buildEntries(pageNoOffset,tocField);
			System.out.println(this.getClass().getSimpleName() + "   buildAllDirectory耗时【" + (System.currentTimeMillis()-t1) +"】");
		}
		t1 = System.currentTimeMillis();
		// The same list instance is cleared and refilled on each call.
		collectedParagraphs.clear();
		parent.collectEntries(collectedParagraphs);
		System.out.println(this.getClass().getSimpleName() + "   collecParagraphs耗时【" + (System.currentTimeMillis()-t1) +"】");
		return collectedParagraphs;
	}
	
	@Override
	public void setDocument(WPDocument doc)
	{
		this.document = doc;
		if(doc == null)
			this.getTocRoot().removeAllChildren();
		else
			this.buildToc();
		// Notifies listeners after the tree is cleared or rebuilt.
		reload();
	}

	@Override
	public Object getRoot() 
	{
		return this.getTocRoot();
	}
}
