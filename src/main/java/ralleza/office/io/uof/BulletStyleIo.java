/*
 * Reads sentence properties into a CharFormat and writes a CharFormat back as sentence-property
 * elements. Flag and type children are read from their attributes in startElement, while scale and
 * character spacing are collected as text and parsed in endElement. Font and character-border
 * children are pushed as child handlers, and the border handler's result is copied into the format
 * in onChildEnd. writeIndent wraps the properties in the element, while flushIndent writes only
 * the property children, so a style element can hold them directly.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 句属性（字:句属性）：字体、粗体、斜体、下划线、删除线、隐藏文字、空心、阴影、上下标、
 * 缩放、字符间距与边框，读入或写出一个 CharFormat。元素名由 setElementName 给出。
 */
public class BulletStyleIo extends XmlNodeHandler implements WpXmlConstants {

	public static final String SENTENCE_PROPERTY_TAG = "字:句属性";

	/**
	 * Format that read values are stored into and that writing reads from.
	 */
	private CharFormat format;
	private UofDocument document;

	public BulletStyleIo(CharFormat format, UofDocument document) {
		this.format = format;
		this.document = document;
		setElementName(SENTENCE_PROPERTY_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// The value and type attributes are fetched for every element, but only the branches that
		// need them use them.
		String value = attrs.getValue(VALUE_TAG);
		String type = attrs.getValue(TYPE_TAG);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				// In strict mode, the start of the element is logged to standard output.
				System.out.println(getClass().getSimpleName() + "开始解析'" + qName + "'");
			}
		} else if (FONT_TAG.equalsIgnoreCase(qName)) {
			push(new FontPropertiesHandler(format.createContext(), document), uri, localName, qName, attrs);
		} else if (CharBorderHandler.CHAR_BORDER_TAG.equalsIgnoreCase(qName)) {
			// The border handler works on a copy of the current border; the result is stored back
			// in the format only when the child ends.
			push(new CharBorderHandler(format.getCharBorder().copy()), uri, localName, qName, attrs);
		} else if (BOLD_TAG.equalsIgnoreCase(qName)) {
			// A flag element without a value attribute means true. With one, only "true" in any
			// case sets the flag, so value="false" clears it.
			format.setBold(value == null || Boolean.parseBoolean(value));
		} else if (ITALIC_TAG.equalsIgnoreCase(qName)) {
			format.setItalic(value == null || Boolean.parseBoolean(value));
		} else if (HIDDEN_TEXT_TAG.equalsIgnoreCase(qName)) {
			format.setHidden(value == null || Boolean.parseBoolean(value));
		} else if (OUTLINE_TAG.equalsIgnoreCase(qName)) {
			format.setHollow(value == null || Boolean.parseBoolean(value));
		} else if (SHADOW_TAG.equalsIgnoreCase(qName)) {
			format.setShadow(value == null || Boolean.parseBoolean(value));
		} else if (STRIKE_TAG.equalsIgnoreCase(qName) && type != null) {
			// A strike element without a type attribute is ignored and leaves the strike type
			// unchanged.
			format.setStrikeType(Integer.parseInt(type));
		} else if (UNDERLINE_TAG.equalsIgnoreCase(qName)) {
			if (type != null) {
				format.setUnderlineType(Integer.parseInt(type));
			}
			String color = attrs.getValue("字:颜色");
			if (color != null) {
				format.setUnderlineColor(Color2.parseColor(color));
			}
		} else if (SUPER_SUB_TAG.equalsIgnoreCase(qName) && value != null) {
			format.setScript(Integer.parseInt(value));
		} else if (SCALE_TAG.equalsIgnoreCase(qName) || CHAR_SPACING_TAG.equalsIgnoreCase(qName)) {
			setCollecting(true);
		}
	}

	/**
	 * Makes the child a handler for this element name, pushes it on the manager's stack and
	 * forwards the start event, so the child reads its own opening tag's attributes.
	 */
	private void push(XmlNodeHandler child, String uri, String localName, String qName, Attributes attrs)
			throws SAXException {
		child.setParent(this);
		child.setElementName(qName);
		getManager().pushHandler(child);
		child.startElement(uri, localName, qName, attrs);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (SCALE_TAG.equalsIgnoreCase(qName)) {
			// For example, collected text " 1.5 " gives a scale of 1.5; text that is not a number
			// makes parseFloat throw.
			format.setScale(Float.parseFloat(getCollectedText().trim()));
			setCollecting(false);
		} else if (CHAR_SPACING_TAG.equalsIgnoreCase(qName)) {
			format.setCharSpacing(Float.parseFloat(getCollectedText().trim()));
			setCollecting(false);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof CharBorderHandler) {
			format.setBorder(((CharBorderHandler) child).getBorderSet());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, getElementName());
		closeOpenTagWithNewline(out, indent);
		flushIndent(out, indent + 1);
		writeElementEnd(out, indent);
	}

	/**
	 * 只写出句属性的各属性元素（式样中它们直接写在式样元素之内）。
	 */
	@Override
	public void flushIndent(Writer out, int indent) throws IOException {
		new FontPropertiesHandler(format.createContext(), document).writeIndent(out, indent);
		// Flags are written only when on, so a false flag produces no element.
		writeFlag(out, indent, BOLD_TAG, format.isBold());
		writeFlag(out, indent, ITALIC_TAG, format.isItalic());
		// An underline or strike type of 1 and a script of 0 are not written, so those elements
		// appear only when the value differs.
		if (format.getUnderlineType() != 1) {
			writeElementStart(out, indent, UNDERLINE_TAG);
			writeLongAttribute(out, TYPE_TAG, format.getUnderlineType());
			if (format.getUnderlineColor() != null) {
				writeStringAttribute(out, "字:颜色", format.getUnderlineColor().toColorString());
			}
			writeSelfClose(out, indent);
		}
		if (format.getStrikeType() != 1) {
			writeElementStart(out, indent, STRIKE_TAG);
			writeLongAttribute(out, TYPE_TAG, format.getStrikeType());
			writeSelfClose(out, indent);
		}
		writeFlag(out, indent, HIDDEN_TEXT_TAG, format.isHidden());
		writeFlag(out, indent, OUTLINE_TAG, format.isHollow());
		writeFlag(out, indent, SHADOW_TAG, format.isShadow());
		if (format.getScript() != 0) {
			writeElementStart(out, indent, SUPER_SUB_TAG);
			writeLongAttribute(out, VALUE_TAG, format.getScript());
			writeSelfClose(out, indent);
		}
		// A scale of 1.0 and a spacing of 0.0 are skipped in the same way.
		if (format.getScale() != 1.0F) {
			writeElementStart(out, indent, SCALE_TAG);
			writeDouble(out, format.getScale());
			writeElementEnd(out, indent);
		}
		if (format.getCharSpacing() != 0.0F) {
			writeElementStart(out, indent, CHAR_SPACING_TAG);
			writeDouble(out, format.getCharSpacing());
			writeElementEnd(out, indent);
		}
		// The border is compared by reference with CharFormat.DEFAULT_BORDER, so an equal but
		// distinct border object is still written.
		if (format.getCharBorder() != CharFormat.DEFAULT_BORDER) {
			new CharBorderHandler(format.getCharBorder()).writeIndent(out, indent);
		}
	}

	private void writeFlag(Writer out, int indent, String tag, boolean on) throws IOException {
		if (on) {
			writeElementStart(out, indent, tag);
			writeBooleanAttribute(out, VALUE_TAG, true);
			writeSelfClose(out, indent);
		}
	}
}
