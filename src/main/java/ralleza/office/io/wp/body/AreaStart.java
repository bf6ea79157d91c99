package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.FieldBase;
import ralleza.office.io.wp.xml.FieldStartElement;

import java.io.IOException;
import java.io.Writer;

/**
 * The start of a field in a UOF 2 paragraph (字:域开始_419E); it reads as the UOF 1 field start
 * does and writes the UOF 2 element.
 */
public class AreaStart extends FieldStartElement {

	public static final String ELEMENT_NAME = "字:域开始_419E";

	public AreaStart(FieldBase area, UofDocument document) {
		super(area, document);
	}

	public FieldBase getArea() {
		return getRegion();
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, ELEMENT_NAME);
		writeStringAttribute(writer, TYPE_TAG, AlignmentTool.formatFieldType(getRegion().getFieldType()));
		writeBooleanAttribute(writer, LOCK_TAG, getRegion().isLocked());
		writeElementEnd(writer, indent);
	}
}
