/*
 * Reads and writes one font declaration. On reading, the font is fetched from the document by the
 * declared name, and the optional identifier, family and replacement-font attributes are copied
 * onto it. On writing, all four attributes come from the UOFFont passed to the second constructor.
 */
package ralleza.office.io.uof2;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 字体声明（式样:字体声明_990D）：字体的标识符（引用它时所用的名字）、名称、字体族与替换字体。
 * 读入的字体登记到文档。
 */
public class FontDeclarationHandler extends XmlPart {

	public static final String FONT_DECL_TAG = "式样:字体声明_990D";
	public static final String ID_ATTR = "标识符_9902";
	public static final String NAME_ATTR = "名称_9903";
	public static final String FAMILY_ATTR = "字体族_9900";
	public static final String REPLACE_FONT_ATTR = "替换字体_9904";

	private UofDocument document;
	private UOFFont font;

	/**
	 * 读入用：声明的字体登记到 document。
	 */
	public FontDeclarationHandler(UofDocument document) {
		this.document = document;
	}

	/**
	 * 写出用。
	 */
	public FontDeclarationHandler(UOFFont font) {
		this.font = font;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (!FONT_DECL_TAG.equalsIgnoreCase(qName)) {
			return;
		}
		// Later updates land on the font object returned by getFontByName, and the identifier
		// becomes its display name.
		font = document.getFontByName(attributes.getValue(NAME_ATTR));
		String value = attributes.getValue(ID_ATTR);
		if (value != null) {
			font.setDisplayName(value);
		}
		value = attributes.getValue(FAMILY_ATTR);
		if (value != null) {
			font.setFamily(value);
		}
		value = attributes.getValue(REPLACE_FONT_ATTR);
		if (value != null) {
			font.setReplaceFontName(value);
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeStartTag(out, indent, FONT_DECL_TAG);
		// The identifier falls back to the font name when no display name is set.
		writeAttribute(out, ID_ATTR, font.getDisplayName() != null ? font.getDisplayName() : font.getFontName());
		writeAttribute(out, NAME_ATTR, font.getFontName());
		if (font.getFamily() != null) {
			writeAttribute(out, FAMILY_ATTR, font.getFamily());
		}
		if (font.getReplaceFontName() != null) {
			writeAttribute(out, REPLACE_FONT_ATTR, font.getReplaceFontName());
		}
		closeEmptyTag(out, indent);
	}
}
