/*
 * Reads and writes a table style's table properties entirely through TablePropertiesHandler,
 * adding no behaviour of its own.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ParagraphFormat;

/**
 * 文字表式样中的文字表属性：属性元素直接写在式样元素之内（见
 * {@link TablePropertiesHandler#flushIndent}）。
 */
public class ParagraphFormatIo extends TablePropertiesHandler {

	public ParagraphFormatIo(ParagraphFormat format, UofDocument document) {
		super(format, document);
	}
}
