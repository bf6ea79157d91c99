/*
 * A serializable holder that carries an EDF document, a page, a layer and a list of shapes
 * together, each set and read through plain accessors.
 */
package ralleza.office.clipboard;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.Layer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentHolder implements Serializable {

	private static final long serialVersionUID = 3098609594480214662L;
	private EDFDocument document;
	private EDFPage info;
	private Layer pageSetup;
	private List<EdfShape> items = new ArrayList<EdfShape>();
	
	public EDFDocument getDocument() {
		return document;
	}

	public void setDocument(EDFDocument document) {
		this.document = document;
	}

	public EDFPage getInfo() {
		return info;
	}

	public void setInfo(EDFPage info) {
		this.info = info;
	}

	public Layer getPageSetup() {
		return pageSetup;
	}

	public void setPageSetup(Layer pageSetup) {
		this.pageSetup = pageSetup;
	}

	/**
	 * Returns the live list that addItem appends to, so changes made by a caller show up in later
	 * reads.
	 */
	public List<EdfShape> getItems() {
		return items;
	}

	public void addItem(EdfShape item){
		items.add(item);
	}
}
