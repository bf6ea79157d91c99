/*
 * Reads one colour scheme into ThemeColors and writes it back. The start tag's identifier, name
 * and type attributes go to the title, caption and tooltip. The text of each of the eight colour
 * elements is parsed into the colour field at the same index in COLOR_TAGS, using the same index
 * mapping that writing reads back. When no scheme was given, the start tag creates one and adds it
 * to the document. Attributes and colours that are null are left out on writing.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.ThemeColors;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 配色方案: reads and writes one colour scheme into ThemeColors. The identifier, name and type go
 * to the title, caption and tooltip; the eight scheme colours to the eight colour fields.
 */
public class ColorConfigHandler extends XmlNodeHandler implements AnimationAttributeNames {
	public static final String COLOR_CONFIG_TAG = "演:配色方案";
	public static final String COLOR_CONFIG_LOC_ID = "p0008";
	public static final String COLOR_CONFIG_ATTR_LIST = "标识符 名称 类型";

	/** Colour elements in the order they are written, with their locIDs. */
	private static final String[] COLOR_TAGS = { "演:背景色", "演:文本和线条", "演:阴影", "演:标题文本", "演:填充",
			"演:强调", "演:强调和超级链接", "演:强调和尾随超级链接" };
	/**
	 * Parallel to COLOR_TAGS: index i in both arrays belongs to the same colour, and indexOf,
	 * getColor and setColor all use that index, so the arrays must keep the same length and order.
	 */
	private static final String[] COLOR_LOC_IDS = { "p0009", "p0010", "p0011", "p0012", "p0013", "p0014",
			"p0015", "p0016" };

	/**
	 * The scheme read into or written from; when reading it is null until the scheme's start tag
	 * creates it.
	 */
	private ThemeColors colors;
	private PGDocument document;

	/**
	 * A null scheme makes startElement create one and add it to the document.
	 */
	public ColorConfigHandler(ThemeColors colors, PGDocument document) {
		this.colors = colors;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Collecting is turned off on every start tag and back on only for a colour element, so
		// endElement sees only a colour element's own text.
		setCollecting(false);
		if (getElementName().equals(qName)) {
			// A reading handler starts with no scheme; the new one is added to the document before
			// any of its values are set.
			if (colors == null) {
				colors = new ThemeColors();
				document.addColorConfig(colors);
			}
			String value = attributes.getValue(ID_ATTR);
			if (value != null)
				colors.setTitle(value);
			value = attributes.getValue(NAME_ATTR);
			if (value != null)
				colors.setCaption(value);
			// The type attribute goes to the tooltip, just as the identifier goes to the title and
			// the name to the caption.
			value = attributes.getValue(TYPE_ATTR4);
			if (value != null)
				colors.setTooltip(value);
		} else if (indexOf(qName) >= 0) {
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		int i = indexOf(qName);
		if (i >= 0) {
			// The collected text is parsed and stored by index; for example, text inside 演:阴影 has
			// index 2 and becomes the shadow colour.
			setColor(i, Color2.parse(getCollectedText()));
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, COLOR_CONFIG_TAG);
		writeStringAttribute(writer, "uof:locID", COLOR_CONFIG_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", COLOR_CONFIG_ATTR_LIST);
		// A null title, caption or tooltip writes no attribute at all.
		if (colors.getTitle() != null)
			writeStringAttribute(writer, ID_ATTR, colors.getTitle());
		if (colors.getCaption() != null)
			writeStringAttribute(writer, NAME_ATTR, colors.getCaption());
		if (colors.getTooltip() != null)
			writeStringAttribute(writer, TYPE_ATTR4, colors.getTooltip());
		closeOpenTagWithNewline(writer, level);
		for (int i = 0; i < COLOR_TAGS.length; i++) {
			Color2 color = getColor(i);
			// Only colours that are set are written, each with its own locID; a shadow colour, for
			// example, goes out as 演:阴影 with p0011.
			if (color != null) {
				writeElementStart(writer, level + 1, COLOR_TAGS[i]);
				writeStringAttribute(writer, "uof:locID", COLOR_LOC_IDS[i]);
				writeText(writer, color.toValueString());
				writeElementEnd(writer, level + 1);
			}
		}
		writeElementEnd(writer, level);
	}

	/**
	 * A linear search over the eight tags; the scheme's own tag and any other tag give -1.
	 */
	private static int indexOf(String qName) {
		for (int i = 0; i < COLOR_TAGS.length; i++) {
			if (COLOR_TAGS[i].equals(qName))
				return i;
		}
		return -1;
	}

	private Color2 getColor(int i) {
		switch (i) {
		case 0: return colors.getBackgroundColor();
		case 1: return colors.getTextColor();
		case 2: return colors.getShadowColor();
		case 3: return colors.getTopBorderColor();
		case 4: return colors.getBottomBorderColor();
		case 5: return colors.getLeftBorderColor();
		case 6: return colors.getRightBorderColor();
		// Indexes 3 to 6 map to the top, bottom, left and right border colours, and the default
		// covers 7, the highlight colour; indexOf only ever yields 0 to 7.
		default: return colors.getHighlightColor();
		}
	}

	/**
	 * This mirrors getColor's mapping, so a colour read at index i is written back under the same
	 * tag.
	 */
	private void setColor(int i, Color2 color) {
		switch (i) {
		case 0: colors.setBackgroundColor(color); break;
		case 1: colors.setTextColor(color); break;
		case 2: colors.setShadowColor(color); break;
		case 3: colors.setTopBorderColor(color); break;
		case 4: colors.setBottomBorderColor(color); break;
		case 5: colors.setLeftBorderColor(color); break;
		case 6: colors.setRightBorderColor(color); break;
		default: colors.setHighlightColor(color); break;
		}
	}
}
