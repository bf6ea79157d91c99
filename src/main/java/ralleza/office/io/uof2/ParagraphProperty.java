/*
 * Reads and writes UOF 2 paragraph properties: left, right and first-line indents, each with an
 * absolute or relative value, plus a sentence-property child handled by ParagraphWriter. A side
 * start is remembered in side until its absolute or relative child supplies the value. The indent
 * type records the form that was read, 2 for absolute and 1 for relative. With inStyle set,
 * writing drops the wrapper element so the properties sit at the caller's indent.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 段落属性（字:段落属性_419B）：左、右与首行缩进（绝对值或相对值）和段落的句属性，读入或
 * 写出一个 ParagraphAttribute。式样中（setInStyle）属性元素直接写在式样元素之内。
 */
public class ParagraphProperty extends XmlPart {

	public static final String PARAGRAPH_PROPERTY_TAG = "字:段落属性_419B";
	public static final String LEFT_TAG = "字:左_410E";
	public static final String RIGHT_TAG = "字:右_4110";
	public static final String ABSOLUTE_VALUE_ATTR = "值_410F";
	public static final String RELATIVE_VALUE_ATTR = "值_4108";

	private ParagraphAttribute format;
	private UofDocument document;
	private boolean inStyle = false;
	/**
	 * Holds the qName of the pending left, right or first-line start, and is cleared once its
	 * value has been read.
	 */
	private String side = null;

	public ParagraphProperty(ParagraphAttribute format, UofDocument document) {
		this.format = format;
		this.document = document;
		setElementName(PARAGRAPH_PROPERTY_TAG);
	}

	public void setInStyle(boolean inStyle) {
		this.inStyle = inStyle;
	}

	private boolean editMode = true;

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
		} else if (LEFT_TAG.equalsIgnoreCase(qName) || RIGHT_TAG.equalsIgnoreCase(qName)
				|| NumberLevel.FIRST_LINE_ELEMENT.equalsIgnoreCase(qName)) {
			side = qName;
		} else if (side != null && (NumberLevel.ABSOLUTE_ELEMENT.equalsIgnoreCase(qName)
				|| NumberLevel.RELATIVE_ELEMENT.equalsIgnoreCase(qName))) {
			boolean absolute = NumberLevel.ABSOLUTE_ELEMENT.equalsIgnoreCase(qName);
			// The attribute name depends on the form. For example, a relative child with value 2
			// under the left side sets the left indent type to 1 and the left indent to 2.0.
			float value = Float.parseFloat(attributes.getValue(absolute ? ABSOLUTE_VALUE_ATTR : RELATIVE_VALUE_ATTR));
			int type = absolute ? 2 : 1;
			if (LEFT_TAG.equalsIgnoreCase(side)) {
				format.setLeftIndentType(type);
				format.setLeftIndent(value);
			} else if (RIGHT_TAG.equalsIgnoreCase(side)) {
				format.setRightIndentType(type);
				format.setRightIndent(value);
			} else {
				format.setFirstLineType(type);
				format.setFirstLineIndent(value);
			}
			// side is cleared after use, so a value element with no preceding side start is
			// ignored.
			side = null;
		} else if (ParagraphWriter.SENTENCE_PROPERTY_TAG.equalsIgnoreCase(qName)) {
			ParagraphWriter child = new ParagraphWriter(format.getCharFormat(), document);
			child.setParent(this);
			child.setElementName(qName);
			// The child is pushed and then given the current start event, because it has already
			// been dispatched here.
			getHandlerStack().push(child);
			child.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// Inside a style, the property elements take the caller's indent directly; otherwise they
		// sit one level inside the wrapper.
		int level = inStyle ? indent : indent + 1;
		if (!inStyle) {
			writeStartTag(out, indent, PARAGRAPH_PROPERTY_TAG);
			closeStartTag(out, indent);
		}
		// The indent block is written if any side is non-zero, and writeSide skips the sides that
		// are zero.
		if (format.getLeftIndent() != 0 || format.getRightIndent() != 0 || format.getFirstLineIndent() != 0) {
			writeStartTag(out, level, NumberLevel.INDENT_ELEMENT);
			closeStartTag(out, level);
			writeSide(out, level + 1, LEFT_TAG, format.getLeftIndent(), format.getLeftIndentType());
			writeSide(out, level + 1, RIGHT_TAG, format.getRightIndent(), format.getRightIndentType());
			writeSide(out, level + 1, NumberLevel.FIRST_LINE_ELEMENT, format.getFirstLineIndent(), format.getFirstLineType());
			writeEndTag(out, level);
		}
		if (format.hasCharFormat()) {
			new ParagraphWriter(format.getCharFormat(), document).writeIndent(out, level);
		}
		if (!inStyle) {
			writeEndTag(out, indent);
		}
	}

	private void writeSide(Writer out, int level, String tag, float value, int type) throws IOException {
		if (value == 0) {
			return;
		}
		writeStartTag(out, level, tag);
		closeStartTag(out, level);
		// Any type other than 1 is written as absolute, including the type of an indent that was
		// never read.
		if (type != 1) {
			writeStartTag(out, level + 1, NumberLevel.ABSOLUTE_ELEMENT);
			writeAttribute(out, ABSOLUTE_VALUE_ATTR, value);
		} else {
			writeStartTag(out, level + 1, NumberLevel.RELATIVE_ELEMENT);
			writeAttribute(out, RELATIVE_VALUE_ATTR, value);
		}
		closeEmptyTag(out, level + 1);
		writeEndTag(out, level);
	}
}
