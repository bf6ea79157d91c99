/*
 * Writes w:docDefaults from the document's normal style and reads nothing. The style is looked up
 * by the reference id0. When that lookup is missing or not a NormalStyle, the element is left out
 * entirely. Otherwise the style's character properties go into w:rPrDefault and its paragraph
 * properties into w:pPrDefault, each written two levels in by the matching properties handler.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The document defaults (w:docDefaults) of the styles part: the run and paragraph properties of
 * the document's normal style (id0), when it has one.
 */
public class DocDefaultsHandler extends XmlPart {

	public static final String DOC_DEFAULTS_TAG = "w:docDefaults";

	private final UofDocument context;

	public DocDefaultsHandler(UofDocument context) {
		this.context = context;
	}

	/**
	 * Incoming document defaults are ignored.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		NamedNode normal = context.getStyleByRef("id0");
		// The instanceof test also covers a null lookup result, so no element is written in that
		// case.
		if (!(normal instanceof NormalStyle))
			return;
		NormalStyle style = (NormalStyle) normal;
		writeElementStart(writer, indent, DOC_DEFAULTS_TAG);
		closeOpenTagWithNewline(writer, indent);
		writeElementStart(writer, indent + 1, "w:rPrDefault");
		closeOpenTagWithNewline(writer, indent + 1);
		new RunPropertiesHandler(style.getCharProperties(), context).writeXml(writer, indent + 2);
		writeElementEnd(writer, indent + 1);
		writeElementStart(writer, indent + 1, "w:pPrDefault");
		closeOpenTagWithNewline(writer, indent + 1);
		new ParagraphPropertiesHandler(style.getParagraphAttribute(), context).writeXml(writer, indent + 2);
		writeElementEnd(writer, indent + 1);
		writeElementEnd(writer, indent);
	}
}
