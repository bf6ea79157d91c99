/*
 * Reads and writes the w:styles part. On reading, each w:style child gets a fresh StyleElement,
 * which is pushed on the manager and given the start event; the root tag only prints a debug line.
 * On writing, it emits the XML declaration and the root with the relationships and main
 * namespaces. It then writes the document defaults, the latent styles and the style list, each one
 * indent level deeper.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StylesPart extends XmlPart {
	public static final String STYLES_TAG = "w:styles";
	public static final String RELATIONSHIPS_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	public static final String MAIN_NS = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
	private UofDocument context = null;

	public StylesPart(UofDocument context) {
		this.context = context;
		setDataPackage(this.context.getDataPackage());
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.isDebug()) {
				System.out
						.println(this.getClass().getSimpleName() + "开始解析'"
								+ getElementName() + "'");
			}
		} else if (StyleElement.STYLE_TAG.equalsIgnoreCase(qName)) {
			// A new instance per w:style keeps the style objects that StyleElement creates lazily
			// from being shared between styles.
			StyleElement styleElement = new StyleElement(context);
			styleElement.setParent(this);
			styleElement.setElementName(qName);
			this.getManager().pushHandler(styleElement);
			styleElement.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int indentCount) throws IOException {
		writer.write(XmlUtils.createDefaultXmlDeclaration());
		writeElementStart(writer, indentCount, STYLES_TAG);
		// These attribute names use a colon, so they are written as namespace declarations.
		writeStringAttribute(writer, "xmlns:r", RELATIONSHIPS_NS);
		writeStringAttribute(writer, "xmlns:w", MAIN_NS);
		closeOpenTagWithNewline(writer, indentCount);
		// Defaults and latent styles are written before the style entries, and all three sit
		// between the root's start and end tags.
		DocDefaultsHandler docDefaultsHandler = new DocDefaultsHandler(context);
		docDefaultsHandler.setParent(this);
		docDefaultsHandler.write(writer, indentCount + 1);
		LatentStylesHandler latentStyle = new LatentStylesHandler(context);
		latentStyle.setParent(this);
		latentStyle.write(writer, indentCount + 1);
		StyleElement style = new StyleElement(context);
		style.setParent(this);
		style.write(writer, indentCount + 1);

		writeElementEnd(writer, indentCount);
	}

}
