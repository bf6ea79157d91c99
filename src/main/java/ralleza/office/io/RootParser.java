/*
 * Root of the parser tree. It owns the word-processing and EDF documents and answers root lookups
 * with itself. Parsed elements are appended to a flat leaves list, and groupLeavesAs folds the
 * trailing run of them into one container element. Domain tracking through setDomain and
 * exitDomain groups the collected leaves under a DocNode tagged with the domain's tag when the
 * domain changes or ends. When official-semantics-only mode is on and no domain is active, both
 * new leaves and grouping requests are dropped.
 */
package ralleza.office.io;

import ralleza.office.clipboard.DocNode;
import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.GongWenField;
import ralleza.office.dom.wordprocessing.InlineObject;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.dom.wordprocessing.WPDocument;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 公文文档解析器 
 */
public abstract class RootParser extends BaseParser
{
	/** 日志管理器 */
	protected static final Log log = LogFactory.getLog(RootParser.class);
	
	/** 公文文档对象*/
	private WPDocument wpDocument;
	/** 公文文档对象*/
	private EDFDocument edfDocument;
	
	/** 公文域*/
	private GongWenField domain;
	
	/**
	 * The tail of this list holds the elements not yet wrapped. Each wrap method replaces a
	 * trailing run of one kind with a single container holding it, in the original order.
	 */
	protected List<Element2> leaves = null;
	
	private boolean officialSemanticsOnly;
	
	/**
	 * 构造解析器 
	 * @param edfDoc 电子公章文档对象
	 * @param wpDoc 公文文档对象
	 */
	public RootParser(EDFDocument edfDoc,WPDocument wpDoc) 
	{
		// Having no parent, the root starts with null layer and page.
		super(null);
		
		edfDocument=edfDoc;
		wpDocument=wpDoc;
		
		leaves = new ArrayList<Element2>( 1 );
	}
	
	/** 获取电子公章文档对象 */
	@Override
	public EDFDocument getEdfDocument() {
		return edfDocument;
	}
	
	/** 获取文档对象 */
	public WPDocument getWpDocument() {
		return wpDocument;
	}
	
	/** 获取根解析器 */
	@Override
	public RootParser getRootParser() {
		return this;
	}

	/** 
	 * 设置文档域 
	 * @param newDomain 新文档域
	 */
	public void setDomain(GongWenField newDomain) 
	{
	    // getRootParser returns this, so root.domain and this.domain below are the same field.
	    RootParser root = getRootParser();
		// Cases: with no domain, a null argument does nothing, while a new domain is set and
		// clears leaves collected before it. With a domain, a null argument flushes and ends it,
		// and a different domain flushes, switches and clears.
		if( this.domain == null ) {
			if( newDomain == null ) {
				return;
			}
			
			this.domain = newDomain;
			leaves.clear();
		} else {
			if( newDomain != null ) {
				// Re-entering an equal domain keeps the collected leaves; a different domain flushes
				// them before dropping them.
				if( root.domain.equals( newDomain ) == false ) {
					root.flushLeavesToMetaInfo();
					this.domain = newDomain;
					leaves.clear();
				}
			} else {
				// Leaves are not cleared on this path, so they stay in the list after the domain
				// ends.
				root.flushLeavesToMetaInfo();
				root.domain = null;
			}
		}
	}
	
	public void exitDomain( GongWenField exitedDomain )
	{
	    RootParser root = getRootParser();
	    if( root.domain == null ) {
	        return;
	    }
	    if( exitedDomain == null ) {
	        return;
	    }
	    // Ends the current domain only when the given field equals it; passing a different or a
	    // null field leaves it active.
	    if( root.domain.equals( exitedDomain ) ) {
	        // As in setDomain's null path, leaves are flushed but not cleared.
	        flushLeavesToMetaInfo();
	        log.debug( "RootParser结束当前域：" + root.domain );
	        root.domain = null;
	    }
	}
	
	/** 将文档域内全部内容聚合至元信息 */
	private void flushLeavesToMetaInfo() 
	{
		// Every caller reaches this with a non-null domain, which the DocNode tag below needs.
		if( leaves == null || leaves.size() < 1 ) {
			return;
		}
		// Only trailing InlineObjects are affected: they become one Run before the leaves are
		// added.
		groupLeavesAs( Run.class );
		
		DocNode docNode = new DocNode( domain.getTag() );
		
		for( int i = 0; i < leaves.size(); i++ ) {
			Element2 leaf = leaves.get( i );
			if( leaf instanceof Section ) {
				docNode.addContent( (Section) leaf );
			} else if( leaf instanceof Paragraph ) {
				docNode.addContent( (Paragraph) leaf );
			} else if( leaf instanceof Run ) {
				docNode.addContent( (Run) leaf );
			} else {
				// Any leaf that is not a Section, Paragraph or Run reaches this branch, for
				// example a Table, TableRow, Cell or a lone InlineObject.
				log.error( "can't add leaf to metainfo " );
			}
		}
	}
	
	/** 
	 * 添加一个文档对象 
	 * @param leaf 文档对象 
	 */
	public void addLeaf( Element2 leaf ) {
		// A leaf is dropped only when both conditions hold. Outside official-semantics-only mode,
		// leaves are kept even with no domain.
		if( ( domain == null ) && getOfficialSemanticsOnly() ) {
			// 只关注公文语义,将放弃该对象
			log.debug( "只关注公文语义，将放弃该对象: " + leaf );
			return;
		}
		leaves.add( leaf );
	}
	
	/** 获得是否只关注公文语义 */
	public boolean getOfficialSemanticsOnly() {
		return officialSemanticsOnly;
	}

	/** 
	 * 设置是否只关注公文语义 
	 * @param officialSemanticsOnly 是否只关注公文语义
	 */
	public void setOfficialSemanticsOnly(boolean officialSemanticsOnly) {
		this.officialSemanticsOnly = officialSemanticsOnly;
	}

	/**
	 * 将兄弟元素聚合为指定类型元素 
	 * @param type 文档对象类型
	 */
	public void groupLeavesAs( Class<? extends Element2> type ) 
	{
		// Does nothing on an empty list. A type other than the six listed is ignored. The wrap
		// methods call each other down the chain Table, TableRow, Cell, Paragraph, Run, but only
		// when the tail is not already of the kind the next level collects.
		if( leaves == null || leaves.size() < 1 ) {
			return;
		}
		
		if( ( domain == null ) && getOfficialSemanticsOnly() ) {
			// 只关注公文语义,将放弃该组合
			log.debug( "只关注公文语义，将放弃该组合: " + type.getSimpleName() );
			return;
		}
		
		if( type == Run.class) {
			wrapPendingIntoTextBlock();
		} else if( type == Paragraph.class ) {
			wrapPendingIntoParagraph();
		} else if( type == Cell.class) {
			wrapPendingIntoPartGroup();
		} else if( type == TableRow.class ) {
			wrapPendingIntoChapter();
		} else if( type == Table.class ) {
			wrapPendingIntoSection();
		} else if( type == Section.class ) {
			wrapPendingIntoArticle();
		}
	}
	
	/** 将元素聚合为表格 */
	private void wrapPendingIntoSection() 
	{
		// Closes pending cells into a row first, unless the list already ends with a row.
		Element2 w1 = leaves.get( leaves.size() - 1 );
		if( ( w1 instanceof TableRow ) == false ) {
			wrapPendingIntoChapter();
		}
		Table section = new Table();
		
		// Walks back from the end while entries are TableRows; i stops on the first other entry, or at
		// -1 when all match.
		int i = leaves.size() - 1;
		for( ; i > -1; i-- ) {
			Element2 leaf = leaves.get( i );
			if( ( leaf instanceof TableRow ) == false ) {
				break;
			}
			// Walking backwards and inserting at index 0 keeps the rows in list order.
			section.insertChildAt( 0, leaf );
		}
		
		// Trace: [P, Row, Row] stops at i=0 on P, removes indices 1 and 2, and appends a Table,
		// giving [P, Table(Row, Row)].
		while( leaves.size() > i + 1 ) {
			leaves.remove( i + 1 );
		}
		
		leaves.add( section );
	}
	
	/** 将元素聚合为表格行 */
	private void wrapPendingIntoChapter() 
	{
		Element2 w1 = leaves.get( leaves.size() - 1 );
		if( ( w1 instanceof Cell ) == false ) {
			// wrapPendingIntoPartGroup always appends a Cell, so after this call the tail is a
			// Cell.
			wrapPendingIntoPartGroup();
		}
		TableRow article = new TableRow();
		
		int i = leaves.size() - 1;
		for( ;i > -1;i-- ) {
			Element2 leaf = leaves.get( i );
			if( ( leaf instanceof Cell ) == false ) {
				break;
			}
			article.insertChildAt( 0, leaf );
		}
		
		while( leaves.size() > i + 1 ) {
			leaves.remove( i + 1 );
		}
				
		leaves.add( article );
	}
	
	/** 将元素聚合为表格单元格 */
	private void wrapPendingIntoPartGroup() 
	{
		Element2 w1 = leaves.get( leaves.size() - 1 );
		// Only an inline tail is first wrapped into a paragraph. If the tail is neither a
		// Paragraph nor a Table, the loop stops at once and an empty Cell is appended.
		if( w1 instanceof InlineObject || w1 instanceof Run ) {
			wrapPendingIntoParagraph();
		}
		Cell chapter = new Cell();
		
		int i = leaves.size() - 1;
		for( ; i > -1; i-- ) {
			Element2 leaf = leaves.get( i );
			if( ( leaf instanceof Paragraph ) == false 
			  && ( leaf instanceof Table ) == false ) 
			{
				break;
			}
			chapter.insertChildAt( 0, leaf );
		}
		
		while( leaves.size() > i + 1 ) {
			leaves.remove( i + 1 );
		}
				
		leaves.add( chapter );
	}
	
	/** 将元素聚合为章节 */
	private void wrapPendingIntoArticle() 
	{
		Element2 w1 = leaves.get( leaves.size() - 1 );
		// Same tail rule as for Cell: only Paragraph and Table entries are collected, so any other
		// tail yields an empty Section.
		if( w1 instanceof InlineObject || w1 instanceof Run ) {
			wrapPendingIntoParagraph();
		}
		Section part = new Section();
		
		int i = leaves.size() - 1;
		for( ; i > -1; i-- ) {
			Element2 leaf = leaves.get( i );
			if( ( leaf instanceof Paragraph ) == false 
			  && ( leaf instanceof Table ) == false ) 
			{
				break;
			}
			part.insertChildAt( 0, leaf );
		}
		
		while( leaves.size() > i + 1 ) {
			leaves.remove( i + 1 );
		}
		
		leaves.add( part );
	}

	/** 将对象聚合为段落 */
	private void wrapPendingIntoParagraph() 
	{
		// Unlike the other wrap methods, this one checks for an empty list itself, because
		// wrapPendingIntoPartGroup and wrapPendingIntoArticle call it directly.
		if( leaves.size() < 1 ) {
			return;
		}
		
		Element2 w1 = leaves.get( leaves.size() - 1 );
		if( w1 instanceof InlineObject ) { // 将内容聚合到文本
			wrapPendingIntoTextBlock();
		}
		// Trace: [Table, Run, IO] first becomes [Table, Run, Run(IO)], then [Table, Paragraph(Run,
		// Run(IO))]. A tail that is neither a Run nor an InlineObject yields an empty Paragraph.
		Paragraph para = new Paragraph();
	
		int i = leaves.size() - 1;
		
		for( ; i > -1; i-- ) {
			Element2 leaf = leaves.get( i );
			if( ( leaf instanceof Run ) == false ) {
				break;
			}
			para.insertChildAt( 0, leaf );
		}
					
		while( leaves.size() > i + 1 ) {
			leaves.remove( i + 1 );
		}
		
		leaves.add( para );
	}

	/** 将对象聚合为文本 */
	private void wrapPendingIntoTextBlock() 
	{
		// Leaves the list untouched unless the tail is an InlineObject. For example, [Run, IO, IO]
		// becomes [Run, Run(IO, IO)].
		Element2 w1 = leaves.get( leaves.size() - 1 );
		if(( w1 instanceof InlineObject ) == false ) {
			return;
		}
		
		Run block = new Run();
		int i = leaves.size() - 1;
		for( ; i > -1 ; i-- ) {
			Element2 leaf = leaves.get( i );
			if(( leaf instanceof InlineObject ) == false ) {
				break;
			}
			block.insertChildAt( 0, leaf );
		}
	
		while( leaves.size() > i + 1 ) {
			leaves.remove( i + 1 );
		}
		
		leaves.add( block );	
	}
	
	/** 获取 UOF 文档对象 */
	@Override
	public UOFDocument getUofDocument() {
		// Returns the WPDocument itself as the UOF document.
		return getWpDocument();
	}
}
