/*
 * Maps a 字:文字表属性 element onto a ParagraphFormat. Width and cell margins are read from attributes.
 * Alignment, left indent, column widths and cell spacing come from collected text. Individual
 * column widths gather in a list that becomes the format's array when the 列宽集 element ends.
 * writeIndent wraps flushIndent, while flushIndent alone serves table styles, where the property
 * elements sit directly in the style element.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 文字表属性（字:文字表属性）：宽度、对齐、左缩进、列宽集、默认单元格边距与单元格间距。
 * writeIndent 写出整个元素，flushIndent 只写出其中的属性元素（文字表式样中的写法）。
 */
public class TablePropertiesHandler extends XmlNodeHandler implements WpXmlConstants {

	public static final String TABLE_PROPERTY_TAG = "字:文字表属性";
	public static final String ABSOLUTE_WIDTH_ATTR = "字:绝对宽度";
	public static final String ALIGNMENT_TAG = "字:对齐";
	public static final String LEFT_INDENT_TAG = "字:左缩进";
	public static final String COLUMN_WIDTHS_TAG = "字:列宽集";
	public static final String COLUMN_WIDTH_TAG = "字:列宽";
	public static final String CELL_MARGIN_TAG = "字:默认单元格边距";
	public static final String CELL_SPACING_TAG = "字:单元格间距";

	protected ParagraphFormat format;
	/**
	 * A new list is created at each 列宽集 start and filled by each 列宽 end, so a 列宽 element outside a
	 * 列宽集 has no list to go into.
	 */
	private List<Float> columnWidths = null;

	public TablePropertiesHandler(ParagraphFormat format, UofDocument document) {
		this.format = format;
		setElementName(TABLE_PROPERTY_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// Collection is reset on every start, and only the four text-valued leaves turn it back
		// on.
		setCollecting(false);
		if (WIDTH_TAG.equalsIgnoreCase(qName)) {
			String value = attrs.getValue(ABSOLUTE_WIDTH_ATTR);
			if (value != null) {
				format.setWidth(Float.parseFloat(value));
			}
		} else if (COLUMN_WIDTHS_TAG.equalsIgnoreCase(qName)) {
			columnWidths = new ArrayList<Float>();
		} else if (CELL_MARGIN_TAG.equalsIgnoreCase(qName)) {
			// Each of the four margin attributes is optional; a missing one leaves that margin
			// unchanged.
			String value = attrs.getValue("uof:上");
			if (value != null)
				format.setTopMargin(Float.parseFloat(value));
			value = attrs.getValue("uof:下");
			if (value != null)
				format.setBottomMargin(Float.parseFloat(value));
			value = attrs.getValue("uof:左");
			if (value != null)
				format.setLeftMargin(Float.parseFloat(value));
			value = attrs.getValue("uof:右");
			if (value != null)
				format.setRightMargin(Float.parseFloat(value));
		} else if (ALIGNMENT_TAG.equalsIgnoreCase(qName) || LEFT_INDENT_TAG.equalsIgnoreCase(qName)
				|| COLUMN_WIDTH_TAG.equalsIgnoreCase(qName) || CELL_SPACING_TAG.equalsIgnoreCase(qName)) {
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = getCollectedText();
		// Each text value is trimmed before parsing; alignment must be an integer, while the other
		// values are floats.
		if (ALIGNMENT_TAG.equalsIgnoreCase(qName)) {
			format.setAlignment(Integer.parseInt(text.trim()));
		} else if (LEFT_INDENT_TAG.equalsIgnoreCase(qName)) {
			format.setLeftIndent(Float.parseFloat(text.trim()));
		} else if (COLUMN_WIDTH_TAG.equalsIgnoreCase(qName)) {
			columnWidths.add(Float.valueOf(text.trim()));
		} else if (COLUMN_WIDTHS_TAG.equalsIgnoreCase(qName)) {
			// The boxed list is copied into a primitive array, so widths 1.5 and 2.0 become
			// float[]{1.5f, 2.0f}.
			float[] widths = new float[columnWidths.size()];
			for (int i = 0; i < widths.length; i++) {
				widths[i] = columnWidths.get(i);
			}
			format.setColumnWidths(widths);
		} else if (CELL_SPACING_TAG.equalsIgnoreCase(qName)) {
			format.setCellSpacing(Float.parseFloat(text.trim()));
		}
		setCollecting(false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, getElementName());
		closeOpenTagWithNewline(out, indent);
		flushIndent(out, indent + 1);
		writeElementEnd(out, indent);
	}

	@Override
	public void flushIndent(Writer out, int indent) throws IOException {
		if (format.getWidth() != 0) {
			writeElementStart(out, indent, WIDTH_TAG);
			writeDoubleAttribute(out, ABSOLUTE_WIDTH_ATTR, format.getWidth());
			writeSelfClose(out, indent);
		}
		// Alignment is always written, even when it is 0.
		writeValue(out, indent, ALIGNMENT_TAG, String.valueOf(format.getAlignment()));
		if (format.getLeftIndent() != 0) {
			writeValue(out, indent, LEFT_INDENT_TAG, String.valueOf(format.getLeftIndent()));
		}
		float[] widths = format.getColumnWidths();
		if (widths != null && widths.length > 0) {
			writeElementStart(out, indent, COLUMN_WIDTHS_TAG);
			closeOpenTagWithNewline(out, indent);
			for (float w : widths) {
				writeValue(out, indent + 1, COLUMN_WIDTH_TAG, String.valueOf(w));
			}
			writeElementEnd(out, indent);
		}
		// The cell margins are always written, zeros included, as four attributes on one
		// self-closing element.
		writeElementStart(out, indent, CELL_MARGIN_TAG);
		writeDoubleAttribute(out, "uof:上", format.getTopMargin());
		writeDoubleAttribute(out, "uof:下", format.getBottomMargin());
		writeDoubleAttribute(out, "uof:左", format.getLeftMargin());
		writeDoubleAttribute(out, "uof:右", format.getRightMargin());
		writeSelfClose(out, indent);
		if (format.getCellSpacing() != 0) {
			writeValue(out, indent, CELL_SPACING_TAG, String.valueOf(format.getCellSpacing()));
		}
	}

	private void writeValue(Writer out, int indent, String tag, String value) throws IOException {
		writeElementStart(out, indent, tag);
		writeText(out, value);
		writeElementEnd(out, indent);
	}
}
