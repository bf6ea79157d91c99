/*
 * Makes this package's Paragraph handler available under this name. Both constructors are passed
 * straight through: one takes a container, the other an existing paragraph.
 */
package ralleza.office.io.wp.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ChildVisitor;

/** The UOF paragraph handler. */
public class ParagraphIo extends Paragraph {

	public ParagraphIo(ChildVisitor container, UofDocument document) {
		super(container, document);
	}

	public ParagraphIo(UofDocument document, ralleza.office.dom.wordprocessing.Paragraph paragraph) {
		super(document, paragraph);
	}
}
