/*
 * Root of an outline tree: holds the document that getDocument calls from nodes below reach.
 */
package office.dom.edf;

import ralleza.office.dom.uof.UofDocument;

public class EdfRootNode extends EdfNode3 {
	private UofDocument document = null ;
	
	public EdfRootNode(UofDocument document) {
		super() ;
		this.document = document;
	}
	
	@Override
	public UofDocument getDocument() {
		return document;
	}
}
