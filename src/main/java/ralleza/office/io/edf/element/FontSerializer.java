/*
 * Moves a font resource between a UOFFont and a Font DOM element. Parsing reads the element's
 * attributes into the font, made from the font name when none was given, and loads each named font
 * file from the package below the base location; serializing writes the attributes back and copies
 * an embedded font file out into the base folder. The base location must be set before either
 * call.
 */
package ralleza.office.io.edf.element;

import ralleza.office.UOFFont;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFBasePkgParser;
import ralleza.util.FileTool;

import java.io.File;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 字体资源解析序列化: a Font element with the font's ID (its display name), font name and family;
 * an embedded font file lies in the resource folder and is named by a FontFile child.
 */
public class FontSerializer extends EDFBasePkgParser {
	public static final String FONT_TAG = "Font";
	private static final String FONT_NAME_ATTR = "FontName";
	private static final String FAMILY_NAME_ATTR = "FamilyName";
	private static final String FONT_FILE_TAG = "FontFile";

	private UOFFont font;
	private String baseLocation;

	/** A null font is created by parse. */
	public FontSerializer(UOFFont font, OpcPackage pkg) {
		super(pkg);
		this.font = font;
	}

	/** The resource folder: an entry folder when reading, a real folder when writing. */
	public void setBaseLocation(String baseLocation) {
		this.baseLocation = baseLocation;
	}

	public UOFFont getFont() {
		return font;
	}

	public void parse(Element element) {
		// Any other element is left alone; the name is compared without letter case.
		if (!FONT_TAG.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		if (font == null) {
			font = new UOFFont(element.getAttribute(FONT_NAME_ATTR));
		}
		// DOM getAttribute returns an empty string for a missing attribute, so a font without the
		// ID attribute gets an empty display name; the family, by contrast, is only set when
		// present.
		font.setDisplayName(element.getAttribute(ResourceSerializer.RES_ID_ATTR));
		if (element.hasAttribute(FAMILY_NAME_ATTR)) {
			font.setFamily(element.getAttribute(FAMILY_NAME_ATTR));
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && FONT_FILE_TAG.equalsIgnoreCase(node.getNodeName())) {
				// The entry joins the folder and the trimmed child text, e.g. base "res" and "
				// Font_A.ttf " give "res/Font_A.ttf"; with several FontFile children each replaces
				// the stream, so the last readable one stays.
				String entry = baseLocation + "/" + node.getTextContent().trim();
				try {
					font.setFontStream(readEntryStream(entry));
				} catch (Exception e) {
					// A file that cannot be read is reported and skipped; the font keeps its
					// attributes.
					System.err.println(getClass().getSimpleName() + "---can not read font file " + entry);
				}
			}
		}
	}

	public Element serialize(Document document) {
		Element element = document.createElement(FONT_TAG);
		element.setAttribute(ResourceSerializer.RES_ID_ATTR, font.getDisplayName());
		element.setAttribute(FONT_NAME_ATTR, font.getFontName());
		if (font.getFamily() != null) {
			element.setAttribute(FAMILY_NAME_ATTR, font.getFamily());
		}
		if (font.hasEmbedFile()) {
			// The file is named after the display name, e.g. "Body" becomes Font_Body.ttf.
			String fileName = "Font_" + font.getDisplayName() + ".ttf";
			try {
				InputStream in = getDocument().getDataPackage().readEntry(font.getEmbedFilePath());
				new File(baseLocation).mkdirs();
				FileTool.saveTo(in, new File(baseLocation, fileName));
				// The FontFile child is added only after the file is saved, so a failed copy
				// leaves no reference to a file that was not written.
				Element file = document.createElement(FONT_FILE_TAG);
				file.setTextContent(fileName);
				element.appendChild(file);
			} catch (Exception e) {
				System.err.println(getClass().getSimpleName() + "---can not write font file " + fileName);
			}
		}
		return element;
	}
}
