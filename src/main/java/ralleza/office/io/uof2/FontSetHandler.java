/*
 * Reads a font set by handing each font declaration child to its own FontDeclarationHandler, and
 * writes a font set as one declaration per font. The list constructor supplies the fonts to write.
 * The document constructor supplies them from the document's font resources at write time, and the
 * document is also passed to each declaration handler when reading.
 */
package ralleza.office.io.uof2;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * 字体集解析
 */
public class FontSetHandler extends XmlPart implements XmlNames {

	public static final String FONT_SET_TAG = "式样:字体集_990C";

	private UofDocument resources;

	private List<UOFFont> fonts;

	/**
	 * Leaves the document null, so declarations parsed through this instance get a null document.
	 */
	public FontSetHandler(List<UOFFont> fonts) {
		super();
		this.fonts = fonts;
	}

	public FontSetHandler(UofDocument resources) {
		this.resources = resources;
	}

	/**
	 * 解析字体声明列表
	 * 
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
		} else if ("式样:字体声明_990D".equalsIgnoreCase(qName)) {
			// The new handler is pushed on the manager, and the start tag that triggered it,
			// already delivered here, is forwarded to it directly.
			FontDeclarationHandler dh = new FontDeclarationHandler(resources);
			dh.setParent(this);
			dh.setElementName(qName);
			getManager().pushHandler(dh);
			dh.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		writeElementStart(out, indentLevel, FONT_SET_TAG);
		closeOpenTagWithNewline(out, indentLevel);

		// Without a list, the fonts come from the document's UOFFont resource container and are
		// kept in the field for later writes.
		if (null == fonts) {
			fonts = resources.getResourceContainer(UOFFont.class).getFonts();
		}
		for (int i = 0; i < fonts.size(); i++) {
			UOFFont font = fonts.get(i);
			XmlPart handler = new FontDeclarationHandler(font);
			handler.writeIndent(out, indentLevel + 1);
		}
		writeElementEnd(out, indentLevel);
	}
}
