/*
 * Marks the end of a field: reading is left to the inherited field-end handler, and writing emits
 * only an empty end element under its UOF 2 name.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.io.wp.xml.FieldEnd;

import java.io.IOException;
import java.io.Writer;

/** The end of a field in a UOF 2 paragraph (字:域结束_41A0). */
public class AreaEnd extends FieldEnd {

	public static final String ELEMENT_NAME = "字:域结束_41A0";

	public AreaEnd(FieldBase area, UofDocument document) {
		super(area, document);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, ELEMENT_NAME);
		writeElementEnd(writer, indent);
	}
}
