/*
 * A serializable holder with the same fields and accessors as DocumentHolder for an EDF document,
 * page, layer and shape list, plus form-related accessors.
 */
package ralleza.office.clipboard;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.Layer;
import ralleza.office.dom.form.FormControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormDocumentHolder implements Serializable {

	private static final long serialVersionUID = 3098609594480214662L;
	private EDFDocument document;
	private EDFPage info;
	private Layer pageSetup;
	/**
	 * Starts empty; addItem appends in call order and keeps duplicates.
	 */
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
	 * Returns the live list that addItem appends to, so callers see and can change its items
	 * directly.
	 */
	public List<EdfShape> getItems() {
		return items;
	}

	public void addItem(EdfShape item){
		items.add(item);
	}
	
 
	public Object getExtra() {
	 return null;
	}

	public void setForm(FormControl form) {
	}

	public FormControl getForm() {
	 return null;
	}

}
