/*
 * Reads and writes a sentence's character formatting in UOF 2 XML, all against one CharFormat.
 * While parsing, startElement hands the font element to a FontHandler pushed on the handler stack
 * and turns text collection on for every other child, so endElement can parse the collected text
 * into the matching setter. writeIndent goes the other way: it writes the font first, then only
 * the properties that differ from their defaults, with or without the sentence-property wrapper.
 * setEmbedded or setInline must be called before writeIndent to drop that wrapper.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 句属性（字:句属性_4158）：字体、粗体、斜体、删除线、下划线、隐藏文字、空心、阴影、
 * 上下标与缩放，读入或写出一个 CharFormat。内嵌（setEmbedded）或行内（setInline）写出时
 * 只写属性元素，不写外层元素。
 */
public class ParagraphWriter extends XmlPart {

	public static final String SENTENCE_PROPERTY_TAG = "字:句属性_4158";
	public static final String BOLD_TAG = "字:粗体_4130";
	public static final String ITALIC_TAG = "字:斜体_4131";
	public static final String STRIKE_TAG = "字:删除线_4135";
	public static final String UNDERLINE_TAG = "字:下划线_4136";
	public static final String HIDDEN_TAG = "字:隐藏文字_4138";
	public static final String HOLLOW_TAG = "字:空心_4139";
	public static final String SHADOW_TAG = "字:阴影_413B";
	public static final String SCRIPT_TAG = "字:上下标_413D";
	public static final String SCALE_TAG = "字:缩放_413F";

	/**
	 * Parsed values go into this format and written values come from it; each FontHandler gets a
	 * context created from it.
	 */
	private CharFormat format;
	private UofDocument document;
	private boolean embedded = false;
	private boolean inline = false;

	public ParagraphWriter(CharFormat format, UofDocument document) {
		this.format = format;
		this.document = document;
		setElementName(SENTENCE_PROPERTY_TAG);
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
	}

	public void setInline(boolean inline) {
		this.inline = inline;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Collection is switched off first, so the text of the wrapper or the font element is
		// never gathered.
		setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
		} else if (FontHandler.FONT_TAG.equalsIgnoreCase(qName)) {
			FontHandler font = new FontHandler(format.createContext(), document);
			font.setParent(this);
			font.setElementName(qName);
			getHandlerStack().push(font);
			// The font handler gets the same start event, so it sees its own opening tag and
			// attributes.
			font.startElement(uri, localName, qName, attributes);
		} else {
			// Any other child collects its text, which endElement parses when that child closes.
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = getCollectedText();
		// A missing text becomes "", which Boolean.parseBoolean reads as false; Integer.parseInt
		// and Float.parseFloat throw NumberFormatException on it.
		text = text == null ? "" : text.trim();
		if (BOLD_TAG.equalsIgnoreCase(qName)) {
			format.setBold(Boolean.parseBoolean(text));
		} else if (ITALIC_TAG.equalsIgnoreCase(qName)) {
			format.setItalic(Boolean.parseBoolean(text));
		} else if (HIDDEN_TAG.equalsIgnoreCase(qName)) {
			format.setHidden(Boolean.parseBoolean(text));
		} else if (HOLLOW_TAG.equalsIgnoreCase(qName)) {
			format.setHollow(Boolean.parseBoolean(text));
		} else if (SHADOW_TAG.equalsIgnoreCase(qName)) {
			format.setShadow(Boolean.parseBoolean(text));
		} else if (STRIKE_TAG.equalsIgnoreCase(qName)) {
			format.setStrikeType(Integer.parseInt(text));
		} else if (UNDERLINE_TAG.equalsIgnoreCase(qName)) {
			format.setUnderlineType(Integer.parseInt(text));
		} else if (SCRIPT_TAG.equalsIgnoreCase(qName)) {
			format.setScript(Integer.parseInt(text));
		} else if (SCALE_TAG.equalsIgnoreCase(qName)) {
			format.setScale(Float.parseFloat(text));
		}
		// Collection is turned off before handing on, so the next element starts without leftover
		// text.
		setCollecting(false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// The wrapper is written only when neither flag is set: with indent 2 the wrapper sits at
		// 2 and the properties at 3, but an embedded or inline format puts its properties at 2.
		boolean wrapped = !embedded && !inline;
		int level = wrapped ? indent + 1 : indent;
		if (wrapped) {
			writeStartTag(out, indent, getElementName());
			closeStartTag(out, indent);
		}
		new FontHandler(format.createContext(), document).writeIndent(out, level);
		if (format.isBold()) {
			writeValue(out, level, BOLD_TAG, "true");
		}
		if (format.isItalic()) {
			writeValue(out, level, ITALIC_TAG, "true");
		}
		// A strike or underline type of 1, a script of 0 and a scale of 1.0F are left out as
		// defaults; a scale of 1.5F is written as "1.5".
		if (format.getStrikeType() != 1) {
			writeValue(out, level, STRIKE_TAG, String.valueOf(format.getStrikeType()));
		}
		if (format.getUnderlineType() != 1) {
			writeValue(out, level, UNDERLINE_TAG, String.valueOf(format.getUnderlineType()));
		}
		if (format.isHidden()) {
			writeValue(out, level, HIDDEN_TAG, "true");
		}
		if (format.isHollow()) {
			writeValue(out, level, HOLLOW_TAG, "true");
		}
		if (format.isShadow()) {
			writeValue(out, level, SHADOW_TAG, "true");
		}
		if (format.getScript() != 0) {
			writeValue(out, level, SCRIPT_TAG, String.valueOf(format.getScript()));
		}
		if (format.getScale() != 1.0F) {
			writeValue(out, level, SCALE_TAG, String.valueOf(format.getScale()));
		}
		if (wrapped) {
			writeEndTag(out, indent);
		}
	}

	/**
	 * Writes one property as an element whose text is the value.
	 */
	private void writeValue(Writer out, int level, String tag, String value) throws IOException {
		writeStartTag(out, level, tag);
		writeText(out, value);
		writeEndTag(out, level);
	}
}
