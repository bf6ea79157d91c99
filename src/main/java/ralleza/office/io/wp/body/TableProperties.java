/*
 * Reads and writes a UOF 2 table's attributes into a ParagraphFormat. Reading takes only the
 * attributes of its own start element, each optional. Width and indent are parsed as floats, the
 * alignment through AlignmentTool, and the column list by splitting on whitespace. Writing always
 * emits width and indent, emits the alignment only when it is not 0, and emits the column list
 * only when some width is nonzero.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The properties of a UOF 2 table (字:文字表属性_41CC): its width, alignment, indent and the
 * widths of its columns (a space-separated list).
 */
public class TableProperties extends XmlPart {

	public static final String ELEMENT_NAME = "字:文字表属性_41CC";
	public static final String ATTR_WIDTH = "宽度_41C1";
	public static final String ATTR_ALIGNMENT = "对齐_421D";
	public static final String ATTR_INDENT = "左缩进_41C3";
	public static final String ATTR_COLUMNS = "列宽集_41C2";

	private final ParagraphFormat format;

	public TableProperties(ParagraphFormat format, UofDocument document) {
		this.format = format;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Nested elements are ignored; everything read here comes from this element's attributes.
		if (!getElementName().equalsIgnoreCase(qName))
			return;
		String value = attributes.getValue(ATTR_WIDTH);
		if (value != null)
			format.setTableWidth(Float.parseFloat(value));
		value = attributes.getValue(ATTR_ALIGNMENT);
		if (value != null)
			format.setAlignment(AlignmentTool.parseAlignment(value));
		value = attributes.getValue(ATTR_INDENT);
		if (value != null)
			format.setIndent(Float.parseFloat(value));
		value = attributes.getValue(ATTR_COLUMNS);
		if (value != null && value.trim().length() > 0) {
			// "  10 20.5  30 " is trimmed and split into 10.0, 20.5 and 30.0; a blank value leaves
			// the column widths unchanged.
			String[] parts = value.trim().split("\\s+");
			float[] widths = new float[parts.length];
			for (int i = 0; i < parts.length; i++)
				widths[i] = Float.parseFloat(parts[i]);
			format.setColumnWidths(widths);
		}
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		writeElementStart(w, tabs, ELEMENT_NAME);
		writeStringAttribute(w, ATTR_WIDTH, String.valueOf(format.getTableWidth()));
		if (format.getAlignment() != 0)
			writeStringAttribute(w, ATTR_ALIGNMENT, AlignmentTool.formatAlignment(format.getAlignment()));
		writeStringAttribute(w, ATTR_INDENT, String.valueOf(format.getIndent()));
		// Columns whose widths are all 0 have none set: the list is left out.
		StringBuilder columns = new StringBuilder();
		boolean set = false;
		for (float width : format.getColumnWidths()) {
			// Widths are joined by single spaces using float text, so 10 and 0 give "10.0 0.0".
			columns.append(columns.length() > 0 ? " " : "").append(width);
			// The list stays unwritten when every width is 0 or there are no columns.
			set |= width != 0;
		}
		if (set)
			writeStringAttribute(w, ATTR_COLUMNS, columns.toString());
		writeElementEnd(w, tabs);
	}
}
