/*
 * A leaf node that places one Element2 in the document tree. It keeps a parent link but has no
 * children and no attributes: the child and attribute methods do nothing or return null, -1, 0 or
 * false. The owning document, the node's index and its siblings all come from the parent chain,
 * and updateRef passes the document on to the element's content container.
 */
package ralleza.office.dom.edf.v2;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.DomNodeList;
import office.dom.edf.EdfContainer2;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;

import java.io.IOException;
import java.util.Enumeration;

public class ElementNode implements DocumentNode{
	private DocumentNode parent=null;
	private Element2 element;
	
	public Element2 getElement() {
		return element;
	}

	public void setElement(Element2 element) {
		this.element = element;
	}

	@Override
	public DomNodeList getAttributes() {
		return null;
	}

	@Override
	public void addAttr(DomNodeList addAttr, ActionContext ctx) {
	}

	@Override
	public void appAttr(DomNodeList ad, ActionContext ctx) {
	}

	@Override
	public void removeAttr(DomNodeList removeAttr, ActionContext ctx) {
	}

	@Override
	public DocumentNode getParent() {
		return parent;
	}

	@Override
	public void setParent(DocumentNode parent) {
		this.parent = parent;
	}

	@Override
	public UofDocument getDocument() {
		// Walks up through the parents until one is a UofDocument; a detached node gives null.
		if(getParent()==null)
			return null;
		if(getParent() instanceof UofDocument)
			return (UofDocument) getParent();
		return getParent().getDocument();
	}

	@Override
	public int getIndex() {
		// -1 marks a node with no parent; the sibling methods below treat it as having no
		// siblings.
		if(getParent()==null)
			return -1;
		return getParent().getChildIndex(this);
	}

	@Override
	public int getChildIndex(DocumentNode childNode) {
		return -1;
	}

	@Override
	public int getChildrenCount() {
		return 0;
	}

	@Override
	public Enumeration<? extends DocumentNode> children() {
		return null;
	}

	@Override
	public DocumentNode getChildAt(int index) {
		return null;
	}

	@Override
	public void addChild(DocumentNode node, ActionContext ctx) {
	}

	@Override
	public void removeChild(DocumentNode node, ActionContext ctx) {
	}

	@Override
	public void removeChild(int index, ActionContext ctx) {
	}

	@Override
	public void insertChild(int index, DocumentNode node, ActionContext ctx) {
	}
	@Override
	public boolean hasPreSibling() {
		// A detached node has index -1, which fails the test, so the result is false.
		return getIndex()>0;
	}

	@Override
	public boolean hasNextSibling() {
		DocumentNode parent = getParent();
		if(parent==null){
			return false;
		}
		// With three children in the parent, index 2 gives 2 < 2, which is false, so the last
		// child has no next sibling.
		return getIndex()<parent.getChildrenCount()-1;
	}

	@Override
	public DocumentNode getPreSibling() {
		int index = getIndex();
		// Index 0 or -1 gives null, so getParent is only dereferenced when a parent exists.
		return index>0?getParent().getChildAt(index-1):null;
	}

	@Override
	public DocumentNode getNextSibling() {
		// hasNextSibling has already checked for a parent before getChildAt is called.
		return hasNextSibling()?getParent().getChildAt(getIndex()+1):null;
	}

	@Override
	public boolean isFirst(DocumentNode child) {
		return false;
	}

	@Override
	public boolean isLast(DocumentNode child) {
		return false;
	}
	
	@Override
	public DocumentNode getFirstChild() {
		return null;
	}

	@Override
	public DocumentNode getLastChild() {
		return null;
	}

	@Override
	public boolean updateRef(UofDocument document) throws IOException {
		// Only an element whose content has been built by refreshContent passes the document on;
		// in every case the method returns true.
		if(element!=null){
			EdfContainer2 container = this.element.getContent();
			if(container!=null){
				container.updateRef(document);
			}
		}
		return true;
	}

	@Override
	public DocumentNode clone() {
		// Returns null, so callers cannot copy this node through clone.
		return null;
	}

	@Override
	public boolean isOffsetDirty() {
		return false;
	}

	@Override
	public boolean isLengthDirty() {
		return false;
	}

	@Override
	public void setOffsetDirty(boolean offsetDirty) {
		
	}

	@Override
	public void setLengthDirty(boolean lengthDirty) {
	}
	
	@Override
	public String getReport(int indentNum) {
		return null;
	}

	@Override
	public String getStatusReport(int indentNum) {
		return null;
	}

	@Override
	public void reportSelf() {
	}

	@Override
	public void reportStatus() {

	}

}
