/*
 * Reads and writes the document's default paragraph attributes by reusing ParagraphProperties
 * unchanged, under the 字:段落属性 element name.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;

/**
 * 文档默认段落属性（字:段落属性）的读写器。
 */
public class ParagraphAttributeHandler extends ParagraphProperties {

	public ParagraphAttributeHandler(ParagraphAttribute format, UofDocument document) {
		super(format, document);
	}
}
