/*
 * Maps a TextLayout to a Text element and back. Font reference, size, bold, italic, rotation and
 * spacing are attributes, and each run becomes one TextCode child holding its X, Y and characters.
 * Writing leaves out bold, italic, rotation and spacing when they have their default values.
 * Reading leaves a missing rotation or spacing at the TextLayout's current value, while a missing
 * bold or italic becomes false.
 */
package ralleza.office.io.edf.element;

import ralleza.office.UOFFont;
import ralleza.office.dom.text.TextLayout;
import ralleza.office.dom.text.TextLayout.TextRun;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 文本资源解析序列化: a Text element with the text's font reference, size and style holds one
 * TextCode element per run, with the run's position and its characters.
 */
public class TextSerializer extends EDFBasePkgParser {
	public static final String TEXT_TAG = "Text";
	private static final String FONT_ATTR = "Font";
	private static final String SIZE_ATTR = "Size";
	private static final String BOLD_ATTR = "Bold";
	private static final String ITALIC_ATTR = "Italic";
	private static final String ROTATION_ATTR = "Rotation";
	private static final String SPACING_ATTR = "Spacing";
	private static final String TEXT_CODE_TAG = "TextCode";
	private static final String X_ATTR = "X";
	private static final String Y_ATTR = "Y";

	private TextLayout text;

	public TextSerializer(TextLayout text) {
		super(null);
		this.text = text;
	}

	/**
	 * Reads a Text element. The font is looked up by its reference among the fonts already read
	 * into the document.
	 */
	public void parse(Element element) {
		if (!TEXT_TAG.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		text.setName(element.getAttribute(ResourceSerializer.RES_ID_ATTR));
		if (element.hasAttribute(FONT_ATTR)) {
			// The Font value must be an integer, or parseInt throws; the same text is then used as
			// the key to find the font object.
			text.setFontRef(Integer.parseInt(element.getAttribute(FONT_ATTR)));
			UOFResourceCollection fonts = getDocument().getResourceContainer(UOFFont.class);
			// With no font collection in the document, only the reference number is kept and the
			// font stays unset.
			if (fonts != null) {
				text.setFont(fonts.findFont(element.getAttribute(FONT_ATTR)));
			}
		}
		if (element.hasAttribute(SIZE_ATTR)) {
			// Size is stored as the line height.
			text.setLineHeight(Float.parseFloat(element.getAttribute(SIZE_ATTR)));
		}
		// A missing attribute reads as the empty string, which parses to false, so bold and italic
		// are false unless given as "true" in any letter case.
		text.setBold(Boolean.parseBoolean(element.getAttribute(BOLD_ATTR)));
		text.setItalic(Boolean.parseBoolean(element.getAttribute(ITALIC_ATTR)));
		if (element.hasAttribute(ROTATION_ATTR)) {
			text.setRotation(Integer.parseInt(element.getAttribute(ROTATION_ATTR)));
		}
		if (element.hasAttribute(SPACING_ATTR)) {
			text.setSpacing(Integer.parseInt(element.getAttribute(SPACING_ATTR)));
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only TextCode elements become runs; other children are skipped.
			if (node.getNodeType() != Node.ELEMENT_NODE || !TEXT_CODE_TAG.equalsIgnoreCase(node.getNodeName())) {
				continue;
			}
			Element code = (Element) node;
			TextRun run = new TextRun(null);
			// X and Y are required, because an absent one reads as empty and parseFloat throws
			// NumberFormatException.
			run.setX(Float.parseFloat(code.getAttribute(X_ATTR)));
			run.setY(Float.parseFloat(code.getAttribute(Y_ATTR)));
			// The text is kept untrimmed, so spaces within a run survive.
			run.setText(code.getTextContent());
			text.addRun(run);
		}
	}

	public Element serialize(Document document) {
		Element element = document.createElement(TEXT_TAG);
		element.setAttribute(ResourceSerializer.RES_ID_ATTR, text.getIdentifier());
		// Font and Size are always written, even when no font was set.
		element.setAttribute(FONT_ATTR, text.getFontRef() + "");
		element.setAttribute(SIZE_ATTR, text.getLineHeight() + "");
		if (text.isBold()) {
			element.setAttribute(BOLD_ATTR, "true");
		}
		if (text.isItalic()) {
			element.setAttribute(ITALIC_ATTR, "true");
		}
		if (text.getRotation() != TextLayout.ROTATE_0) {
			element.setAttribute(ROTATION_ATTR, text.getRotation() + "");
		}
		if (text.getSpacing() != TextLayout.DEFAULT_SPACING) {
			element.setAttribute(SPACING_ATTR, text.getSpacing() + "");
		}
		// Runs are written in their list order, which reading restores by appending them in
		// document order.
		for (TextRun run : text.getRuns()) {
			Element code = document.createElement(TEXT_CODE_TAG);
			code.setAttribute(X_ATTR, run.getX() + "");
			code.setAttribute(Y_ATTR, run.getY() + "");
			code.setTextContent(run.getText());
			element.appendChild(code);
		}
		return element;
	}
}
