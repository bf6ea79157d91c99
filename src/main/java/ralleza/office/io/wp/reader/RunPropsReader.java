/*
 * Applies the child elements of an "rPr" element to a CharFormat, recognising each property by tag
 * name while ignoring case. Font names are resolved through the UofDocument, and unrecognised
 * children are ignored. Properties are only switched on or overwritten, never cleared, so a later
 * child of the same kind wins.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.graphics.Color2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RunPropsReader implements XmlSerializer {

	private CharFormat charFormat = null;

	public RunPropsReader(CharFormat charFormat) {
		this.charFormat = charFormat;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		Element el = null;
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				el = (Element) node;
				if (WpXmlTags.FONT_TAG.equalsIgnoreCase(el.getNodeName())) {
					// The value holds two font names separated by a colon, western first and East
					// Asian second; a value with no colon, or with two colons, changes no font.
					String fonts[] = el.getAttribute(WpXmlTags.VAL_ATTR).split(
							":");
					if (fonts.length == 2) {
						charFormat.createContext()
								.setWesternFont(doc.getFontByName(fonts[0]));
						charFormat.createContext()
								.setEastAsianFont(doc.getFontByName(fonts[1]));
					}
				} else if (WpXmlTags.BOLD_TAG.equalsIgnoreCase(el.getNodeName())) {
					// Only "t", in any case, turns bold on. Any other value, or a missing val
					// (which getAttribute returns as ""), leaves bold as it was.
					if ("t".equalsIgnoreCase(el
							.getAttribute(WpXmlTags.VAL_ATTR)))
						charFormat.setBold(true);
				} else if (WpXmlTags.ITALIC_TAG
						.equalsIgnoreCase(el.getNodeName())) {
					if ("t".equalsIgnoreCase(el
							.getAttribute(WpXmlTags.VAL_ATTR)))
						charFormat.setItalic(true);
				} else if (WpXmlTags.COLOR_ATTR
						.equalsIgnoreCase(el.getNodeName())) {
					// The name matched here is the "color" constant, so a child named "color" sets
					// the text color from its val.
					Color2 color = Color2.parseColor(el
							.getAttribute(WpXmlTags.VAL_ATTR));
					charFormat.createContext().setColor(color);
				} else if (WpXmlTags.UNDERLINE_TAG.equalsIgnoreCase(el
						.getNodeName())) {
					if (WpXmlTags.COLOR_ATTR.equalsIgnoreCase(el
							.getNodeName())) {
						Color2 color = Color2.parseColor(el
								.getAttribute(WpXmlTags.VAL_ATTR));
						charFormat.setUnderlineColor(color);
					}
					// A "u" child always sets underline style 1, whatever its attributes.
					charFormat.setUnderline(1);
				} else if (WpXmlTags.EMPHASIS_TAG.equalsIgnoreCase(el
						.getNodeName())) {
					// An "em" child always sets emphasis 1.
					charFormat.setEmphasis(1);
				} else if (WpXmlTags.SZ_TAG.equalsIgnoreCase(el.getNodeName())) {
					// Size is stored as parsed, with no scaling; a missing or non-numeric val
					// throws NumberFormatException out of this method.
					charFormat.createContext().setFontSize(
							Float.valueOf(el.getAttribute(WpXmlTags.VAL_ATTR))
									.floatValue());
				} else if (WpXmlTags.STRIKEOUT_TAG.equalsIgnoreCase(el
						.getNodeName())) {
					// Strikeout is stored as 2 for any "strikeout" child.
					charFormat
							.setStrikeout(2);
				}
			}

		}

	}

}
