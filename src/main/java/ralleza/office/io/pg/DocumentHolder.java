/*
 * Holds one PGDocument reference that subclasses read and replace through the getter and setter.
 */
package ralleza.office.io.pg;

import ralleza.office.dom.page.PGDocument;

public abstract class DocumentHolder {
	private PGDocument document;
	public PGDocument getDocument() {
		return document;
	}

	public void setDocument(PGDocument document) {
		this.document = document;
	}
}
