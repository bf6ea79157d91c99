/*
 * Reads and writes text box elements on top of the form box handling in OFDFormBox. On the box's
 * own tag, the parent handles shared attributes first; then font, weight, italic, text type and
 * alignment attributes are read into the TextBox. Format and Value children are captured as
 * collected text on their end events. A Layout child is handed to a LayoutElement, which becomes
 * the current handler. Writing opens the TextBox tag, writes parent and text attributes, then
 * parent children followed by Format, Layout and Value. Subclasses reuse writeAttributes and
 * writeChildren inside their own tags.
 */
package ralleza.office.io.edf.ofd.v2;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.edf.v2.Const.HorizontalAlign;
import ralleza.office.dom.edf.v2.Const.VerticalAlign;
import ralleza.office.dom.edf.v2.TextBox;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TextBoxElement extends OFDFormBox {

	protected static final String textBoxTag = "TextBox";

	// 属性
	private static final String fontNameAttr = "FontName"; // 字体
	private static final String fontSizeAttr = "FontSize"; // 字体高
	private static final String weightAttr = "Weight"; // 字重
	private static final String italicAttr = "Italic"; // 是否斜体
	private static final String horizontalAlignAttr = "HorizontalAlign"; // 水平对齐方式
	private static final String verticalAlignAttr = "VerticalAlign"; // 垂直对齐方式
	private static final String textTypeAttr = "TextType";

	// 子元素
	private static final String formatTag = "Format";
	private static final String layoutTag = "Layout";
	private static final String valueTag = "Value";

	/**
	 * The same object passed to the parent, kept with its concrete type for the text-specific
	 * fields.
	 */
	private TextBox textBox = null;

	public TextBoxElement(EDFDocument doc, TextBox textBox) {
		super(doc, textBox);
		setCurrentPrefix("http://www.ofdspec.org");
		this.textBox = textBox;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		setCollectText(false);
		// Matches the configured tag name rather than the TextBox constant, so a handler whose tag
		// name is set to another box tag takes this branch for that tag.
		if (isElement(getTagName(), qName)) {
			super.startElement(uri, localName, qName, attributes);
			String fontName = getAttribute(attributes, fontNameAttr);
			if (hasValue(fontName)) {
				textBox.setFontName(fontName);
			}

			String fontSize = getAttribute(attributes, fontSizeAttr);
			if (hasValue(fontSize)) {
				textBox.setFontSize(Float.valueOf(fontSize));
			}

			String weight = getAttribute(attributes, weightAttr);
			if (hasValue(weight)) {
				textBox.setWeight(Integer.valueOf(weight));
			}

			String italic = getAttribute(attributes, italicAttr);
			if (hasValue(italic)) {
				// Boolean.valueOf yields true only for "true", ignoring case, and false for any
				// other text. The Italic attribute is stored through setBold, and writeAttributes
				// reads getBold back into Italic, so a round trip keeps the value.
				textBox.setBold(Boolean.valueOf(italic));
			}

			String textType = getAttribute(attributes, textTypeAttr);
			if (hasValue(textType)) {
				textBox.setTextMode(textType);
			}

			String horizontalAlign = getAttribute(attributes, horizontalAlignAttr);
			if (hasValue(horizontalAlign)) {
				HorizontalAlign ha = null;
				try {
					// An unknown alignment name is logged and skipped, leaving the box's alignment
					// unchanged instead of aborting the parse.
					ha = HorizontalAlign.valueOf(horizontalAlign);
				} catch (Exception e) {
					logger.error("HorizontalAlign Couldn't find the corresponding value!--->" + horizontalAlign);
				}

				if (ha != null)
					textBox.setHorizontalAlign(ha);
			}

			String verticalAlign = getAttribute(attributes, verticalAlignAttr);
			if (hasValue(verticalAlign)) {
				VerticalAlign ha = null;
				try {
					ha = VerticalAlign.valueOf(verticalAlign);
				} catch (Exception e) {
					logger.error("VerticalAlign Couldn't find the corresponding value!--->" + verticalAlign);
				}

				if (ha != null)
					textBox.setVerticalAlign(ha);
			}

		} else if (isElement(formatTag, qName)) {
			// Format and Value only switch text collection on here; their text is stored in
			// endElement once the element closes.
			setCollectText(true);
		} else if (isElement(valueTag, qName)) {
			setCollectText(true);
		} else if (isElement(layoutTag, qName)) {
			// Each Layout tag gets a fresh LayoutElement over the same box, which takes over as
			// the current handler and creates the box's TextLayout.
			LayoutElement layout = new LayoutElement(textBox);
			layout.setTagName(qName);
			layout.setParent(this);
			getParseContext().setCurrentHandler(layout);
			layout.startElement(uri, localName, qName, attributes);
		} else {
			// Tags not handled here fall back to the form box parent.
			super.startElement(uri, localName, qName, attributes);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (matchesElement(formatTag, qName)) {
			String text = super.getCollectedText();
			// Null collected text leaves the existing text in place; the Value branch follows the
			// same rule.
			if (text != null)
				textBox.setText(text);
		} else if (matchesElement(valueTag, qName)) {
			String temp = super.getCollectedText();
			if (temp != null)
				textBox.setValue(temp);
		}
		// The parent's endElement runs for every tag, after any collected text has been taken.
		super.endElement(uri, localName, qName);
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// Always uses the TextBox tag name. Subclasses override write to use their own tag but
		// call writeAttributes and writeChildren.
		writeStartTag(writer, indent, qualifiedName(textBoxTag));
		writeAttributes(writer, indent);
		super.closeStartTag(writer, indent);
		writeChildren(writer, indent);
		writeEndTag(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer, int indent) throws IOException {
		// The form box attributes come first, so the text attributes follow them in the start tag.
		super.writeAttributes(writer, indent);
		if (textBox.getFontName() != null)
			writeAttribute(writer, fontNameAttr, textBox.getFontName());
		if (textBox.getFontSize() != null)
			writeAttribute(writer, fontSizeAttr, textBox.getFontSize());
		if (textBox.getWeight() != null)
			writeAttribute(writer, weightAttr, textBox.getWeight());
		if (textBox.getBold() != null)
			writeAttribute(writer, italicAttr, textBox.getBold());
		if (textBox.getHorizontalAlign() != null)
			writeAttribute(writer, horizontalAlignAttr, textBox.getHorizontalAlign().toString());
		if (textBox.getVerticalAlign() != null)
			writeAttribute(writer, verticalAlignAttr, textBox.getVerticalAlign().toString());
		if (textBox.getTextMode() != null)
			writeAttribute(writer, textTypeAttr, textBox.getTextMode());

	}

	@Override
	public void writeChildren(Writer writer, int indent) throws IOException {
		super.writeChildren(writer, indent);
		// Children are written in a fixed order: parent children, then Format, Layout and Value.
		// Format is emitted only when the box has text.
		if (textBox.getText() != null) {
			writeStartTag(writer, indent + 1, qualifiedName(formatTag));
			closeStartTag(writer, indent + 1);
			writeText(writer, textBox.getText());
			writeEndTag(writer, indent + 1);
		}
		// The Layout child is skipped when the box has no layout; LayoutElement.write would also
		// return early in that case.
		if (textBox.getLayout() != null) {
			LayoutElement layout = new LayoutElement(textBox);
			layout.setTagName(qualifiedName(layoutTag));
			layout.setParent(this);
			layout.write(writer, indent + 1);
		}

		if (textBox.getValue() != null) {
			writeStartTag(writer, indent + 1, qualifiedName(valueTag));
			closeStartTag(writer, indent + 1);
			writeText(writer, textBox.getValue());
			writeEndTag(writer, indent + 1);
		}

	}

}
