/*
 * Node of an outline tree: a title with font, size, background and flag bits, a list of hyperlink
 * items, and parent and child links. The OutlineNode methods map onto the tree methods: title to
 * text, nodes to children, items to the hyperlink list. The owning document is found by walking
 * parent links up to a root node that supplies it. bindDocument walks the same tree downward to
 * resolve every item's frame against a given document.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.UOFFont;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;

import java.util.ArrayList;
import java.util.List;

public class EdfNode3 implements DocumentApi.OutlineNode {
	private String text = "新建节点" ;
	private UOFFont font = null ;
	private float fontSize = 20 ; 
	private Color2 fillStyle = Color2.DEFAULT_BACKGROUND;//背景色
	private int flags ;
	private int level = 2 ;
	private boolean expanded = true ;
	
	/**
	 * Created on first addItem. It stays null until then, which getItemCount, getItem and
	 * removeItem treat as having no items.
	 */
	private java.util.List<Hyperlink> items = null;
	
	private EdfNode3 parent ;
	/**
	 * Null while the node has no children. addChild creates it and removeChild resets it to null
	 * when it empties, so getChildren returns null for a leaf, while getChildCount and getChild
	 * check for that.
	 */
	private List<EdfNode3> children ;
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public Color2 getFillStyle() {
		return fillStyle;
	}

	public void setFillStyle(Color2 fillStyle) {
		this.fillStyle = fillStyle;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public java.util.List<EdfNode3> getChildren() {
		return children;
	}
 
	public void addChild(EdfNode3 child) {
		if( children == null ) {
			children = new ArrayList<EdfNode3>() ;
		}
		// The parent link is set so that getDocument on the child can walk up through this node to
		// the root.
		child.setParent(this);
		children.add(child);
	}
	
	public void removeChild(EdfNode3 child) {
		if( children.remove(child) ) {
			child.setParent(null);
		}
		if( children.size() == 0 ) 
			children = null ;
	}

	public EdfNode3 getParent() {
		return parent;
	}

	public void setParent(EdfNode3 parent) {
		this.parent = parent;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Each char below the space char, such as tab or newline, becomes a space, so "a\tb" is
		// stored as "a b". A null argument throws NullPointerException at text.length().
		StringBuffer sb = new StringBuffer() ;
		for( int i = 0 ; i < text.length(); ++i ) {
			char c = text.charAt(i) ;
			if( c < ' ' ) c = ' ';//屏蔽所有控制字符
			sb.append(c);
		}
		this.text = sb.toString();
	}

	public int getChildCount() {
		if( children == null ) return 0 ;
		return children.size();
	}
	
	public EdfNode3 getChild(int index) {
		if( children == null ) return null ;
		return children.get(index);
	}
	
	@Override
	public String toString() {
		return text;
	}

	public boolean isLocked() {
		return (flags & 0x01) == 0x01;
	}

	/**
	 * Sets bit 0x01 when true and clears it when false.
	 */
	public void setLocked(boolean locked) {
		if( locked ) flags |= 0x01 ;
		else flags &= ~0x01 ;
	}

	/**
	 * With no font set, the font named 宋体 is looked up in the document from getDocument. A node
	 * with no root above it gets null there, so the lookup throws NullPointerException.
	 */
	public UOFFont getFont() {
		if( font != null )
			return font;
		//如果没有设置字体就使用默认的宋体
		return getDocument().getFontByName("宋体");
	}

	public void setFont(UOFFont font) {
		this.font = font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isHidden() {
		return (flags & 0x02) == 0x02 ;
	}
	
	/**
	 * Sets bit 0x02 when true and clears it when false.
	 */
	public void setHidden(boolean hidden) {
		if( hidden ) flags |= 0x02 ;
		else flags &= ~0x02 ;
	}

	public java.util.List<Hyperlink> getItems() {
		return items;
	}

	public void addItem(Hyperlink item) {
		if( items == null ) {
			items = new ArrayList<Hyperlink>();
		}
		items.add(item);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Walks up parent links. EdfRootNode overrides this to return its document, so a chain ending
	 * in a plain node yields null.
	 */
	public UofDocument getDocument() {
		if( getParent() != null ) 
			return getParent().getDocument();
		return null;
	}
	
	@Override
	public String getAttribute(String name) {
		if( "title".equalsIgnoreCase(name)) {
			return getText() ;
		}
		
		return null ;
	}

	@Override
	public void setAttribute(String name, String value) {
		if( "title".equalsIgnoreCase(name)) {
			setText(value) ;
		}
	}

	@Override
	public String getTitle() {
		return getText();
	}

	@Override
	public void setTitle(String fn) {
		setText(fn);
	}
	
	@Override
	public int getItemCount() {
		if( items == null ) return 0 ;
		return items.size() ;
	}
	
	@Override
	public DocumentApi.MetadataEditor getItem(int index) {
		if( items == null ) return null ;
		// Items must be office.dom.edf.Hyperlink instances, as createItem adds; any other
		// Hyperlink added through addItem makes this cast throw ClassCastException.
		return (office.dom.edf.Hyperlink) items.get(index) ;
	}
	
	@Override
	public DocumentApi.MetadataEditor createItem(int index) {
		// The index argument is ignored; the new item is always appended at the end.
		office.dom.edf.Hyperlink link = new office.dom.edf.Hyperlink() ;
		addItem(link);
		return link ;
	}
	
	@Override
	public void removeItem(DocumentApi.MetadataEditor e) {
		if( items == null ) return ;
		 
		// Matches by identity, not equals. The break leaves the for-each right after the removal,
		// since advancing its iterator over the changed list would throw
		// ConcurrentModificationException.
		for(Hyperlink oe : items) {
			office.dom.edf.Hyperlink link = (office.dom.edf.Hyperlink) oe;
			if( link == e ) {
				items.remove(link);
				break ;
			}
		}
	}
	
	@Override
	public int getNodeCount() {
		return getChildCount();
	}

	@Override
	public DocumentApi.OutlineNode getNode(int index) {
		// A negative index gives null. An index past the end throws from the list, or gives null
		// when there are no children.
		if( index < 0) return null ;
		return getChild(index);
	}

	@Override
	public DocumentApi.OutlineNode createNode(int index) {
		// Like createItem, this ignores the index and appends the new child.
		EdfNode3 child = new EdfNode3();
		addChild(child);
		return child;
	}

	@Override
	public void removeNode(DocumentApi.OutlineNode node) {
		removeChild((EdfNode3)node);
	}

	public EdfNode3 findByName(String n) {
		// Preorder, depth-first search with case-insensitive comparison. It returns the first
		// match, so this node wins over any descendant with the same text.
		if( text.equalsIgnoreCase(n))
			return this ;
		if( children == null) return null ;
		for(EdfNode3 child : children) {
			EdfNode3 fn = child.findByName(n);
			if( fn != null ) return fn ;
		}
		return null ;
	}
	
	public String dump(int level) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i < level; ++i) {
			sb.append("--") ;
		}
		// Each line holds the class name with the hash code, the text and the expanded flag,
		// indented by two dashes per level; children follow at level + 1.
		sb.append(getClass().getSimpleName()+ hashCode() + "[" + text + "] expend=" + isExpanded() + "\r\n");
		for(int i=0;i < getChildCount(); ++i) {
			EdfNode3 child = getChild(i);
			sb.append(child.dump(level+1)) ;
		}
		return sb.toString() ;
	}
	
	/**
	 * Every item destination must be an EdfFrame; the references in each frame are resolved against the
	 * document, recursing through all children.
	 */
	public void bindDocument(EDFDocument d) {
		if( items != null) {
			for(Hyperlink hk : items) {
				EdfFrame frame = (EdfFrame)((office.dom.edf.Hyperlink)hk).getDestination();
				frame.resolveRef((UofDocument) d);
			}
		}
		if( children != null) {
			for(EdfNode3 child : children){
				child.bindDocument(d);
			}
		}
	}
}
