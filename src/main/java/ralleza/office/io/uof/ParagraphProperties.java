/*
 * Maps a paragraph-properties element onto a ParagraphAttribute in both directions. On reading,
 * startElement sees nested elements as one flat stream. A left, right or first-line start is
 * remembered in side, and the next absolute child's value goes to that indent, so the two must
 * arrive in that order. A sentence-property child is handed to a BulletStyleIo pushed on the
 * manager's stack. On writing, each property is emitted only when it is non-zero, so after a round
 * trip a zero value and an absent one look the same.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.ParagraphAttribute;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 段落属性（字:段落属性）：对齐、缩进、行距、段前距、段后距与句属性，读入或写出一个
 * ParagraphAttribute。writeIndent 写出整个元素，flushIndent 只写出其中的属性元素。
 */
public class ParagraphProperties extends XmlNodeHandler implements WpXmlConstants {

	public static final String PARAGRAPH_PROPERTY_TAG = "字:段落属性";
	public static final String ALIGNMENT_TAG = "字:对齐";
	public static final String HORIZONTAL_ALIGNMENT_ATTR = "字:水平对齐";
	public static final String INDENT_TAG = "字:缩进";
	public static final String FIRST_LINE_TAG = "字:首行";
	public static final String LINE_SPACING_TAG = "字:行距";
	public static final String SPACE_BEFORE_TAG = "字:段前距";
	public static final String SPACE_AFTER_TAG = "字:段后距";

	protected ParagraphAttribute format;
	protected UofDocument document;
	/**
	 * Holds the qName of the last left, right or first-line start until its absolute child is
	 * read. It is cleared after use, so an absolute element with no preceding side start is
	 * ignored.
	 */
	private String side = null;

	public ParagraphProperties(ParagraphAttribute format, UofDocument document) {
		this.format = format;
		this.document = document;
		setElementName(PARAGRAPH_PROPERTY_TAG);
	}

	private boolean standalone = true;

	/**
	 * @param standalone 为 false 时元素嵌在段落中读入
	 */
	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			// In strict mode the handler prints a trace line when its own element starts; nothing
			// is stored from that element.
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + qName + "'");
			}
		} else if (ALIGNMENT_TAG.equalsIgnoreCase(qName)) {
			String value = attrs.getValue(HORIZONTAL_ALIGNMENT_ATTR);
			if (value != null) {
				// Alignment is an integer code, so a non-numeric value makes Integer.parseInt
				// throw NumberFormatException.
				format.setAlignment(Integer.parseInt(value));
			}
		} else if (LEFT_TAG.equalsIgnoreCase(qName) || RIGHT_TAG.equalsIgnoreCase(qName)
				|| FIRST_LINE_TAG.equalsIgnoreCase(qName)) {
			side = qName;
		} else if (ABSOLUTE_TAG.equalsIgnoreCase(qName) && side != null) {
			// The value attribute must be present here, because Float.parseFloat rejects a null or
			// non-numeric string.
			float value = Float.parseFloat(attrs.getValue(VALUE_TAG));
			if (LEFT_TAG.equalsIgnoreCase(side)) {
				format.setLeftIndent(value);
			} else if (RIGHT_TAG.equalsIgnoreCase(side)) {
				format.setRightIndent(value);
			} else {
				format.setFirstLineIndent(value);
			}
			side = null;
		} else if (LINE_SPACING_TAG.equalsIgnoreCase(qName)) {
			// The rule and the value are read independently, and each is optional.
			String type = attrs.getValue(TYPE_TAG);
			if (type != null) {
				format.setLineRule(Integer.parseInt(type));
			}
			String value = attrs.getValue(VALUE_TAG);
			if (value != null) {
				format.setLineSpacing(Float.parseFloat(value));
			}
		} else if (SPACE_BEFORE_TAG.equalsIgnoreCase(qName)) {
			// Space before and space after both require the absolute-value attribute.
			format.setSpaceBefore(Float.parseFloat(attrs.getValue(ABSOLUTE_VALUE_ATTR)));
		} else if (SPACE_AFTER_TAG.equalsIgnoreCase(qName)) {
			format.setSpaceAfter(Float.parseFloat(attrs.getValue(ABSOLUTE_VALUE_ATTR)));
		} else if (BulletStyleIo.SENTENCE_PROPERTY_TAG.equalsIgnoreCase(qName)) {
			BulletStyleIo child = new BulletStyleIo(format.getCharFormat(), document);
			child.setParent(this);
			child.setElementName(qName);
			getManager().pushHandler(child);
			// The start event is forwarded after the push because the manager has already
			// dispatched it to this handler, so the child would otherwise miss its own opening
			// element.
			child.startElement(uri, localName, qName, attrs);
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// Wraps flushIndent's output in this handler's element, one level deeper.
		writeElementStart(out, indent, getElementName());
		closeOpenTagWithNewline(out, indent);
		flushIndent(out, indent + 1);
		writeElementEnd(out, indent);
	}

	@Override
	public void flushIndent(Writer out, int indent) throws IOException {
		// An alignment of 0 is treated as the default and is not written.
		if (format.getAlignment() != 0) {
			writeElementStart(out, indent, ALIGNMENT_TAG);
			writeLongAttribute(out, HORIZONTAL_ALIGNMENT_ATTR, format.getAlignment());
			writeSelfClose(out, indent);
		}
		if (format.getLeftIndent() != 0 || format.getRightIndent() != 0 || format.getFirstLineIndent() != 0) {
			writeElementStart(out, indent, INDENT_TAG);
			closeOpenTagWithNewline(out, indent);
			writeIndentSide(out, indent + 1, LEFT_TAG, format.getLeftIndent());
			writeIndentSide(out, indent + 1, RIGHT_TAG, format.getRightIndent());
			writeIndentSide(out, indent + 1, FIRST_LINE_TAG, format.getFirstLineIndent());
			writeElementEnd(out, indent);
		}
		// The line rule is written only together with a non-zero spacing, so a rule paired with
		// spacing 0 is not written.
		if (format.getLineSpacing() != 0) {
			writeElementStart(out, indent, LINE_SPACING_TAG);
			writeLongAttribute(out, TYPE_TAG, format.getLineRule());
			writeDoubleAttribute(out, VALUE_TAG, format.getLineSpacing());
			writeSelfClose(out, indent);
		}
		if (format.getSpaceBefore() != 0) {
			writeElementStart(out, indent, SPACE_BEFORE_TAG);
			writeDoubleAttribute(out, ABSOLUTE_VALUE_ATTR, format.getSpaceBefore());
			writeSelfClose(out, indent);
		}
		if (format.getSpaceAfter() != 0) {
			writeElementStart(out, indent, SPACE_AFTER_TAG);
			writeDoubleAttribute(out, ABSOLUTE_VALUE_ATTR, format.getSpaceAfter());
			writeSelfClose(out, indent);
		}
		if (format.hasCharFormat()) {
			new BulletStyleIo(format.getCharFormat(), document).writeIndent(out, indent);
		}
	}

	/**
	 * Writes the side tag containing an absolute element with the value, or nothing at all when
	 * the value is 0.
	 */
	private void writeIndentSide(Writer out, int indent, String tag, float value) throws IOException {
		if (value != 0) {
			writeElementStart(out, indent, tag);
			closeOpenTagWithNewline(out, indent);
			writeElementStart(out, indent + 1, ABSOLUTE_TAG);
			writeDoubleAttribute(out, VALUE_TAG, value);
			writeSelfClose(out, indent + 1);
			writeElementEnd(out, indent);
		}
	}
}
