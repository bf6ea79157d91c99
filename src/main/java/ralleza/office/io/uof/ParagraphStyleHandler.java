/*
 * Reads and writes a paragraph style. The style element's attributes go through CharStyleHandler's
 * shared static helpers. The paragraph properties, which sit directly inside the style element,
 * are handled by a ParagraphProperties. On reading, a style is created if none was supplied and,
 * unless addToDocument is false, registered in the document. wordProcessing selects the uof: or 演:
 * tag on writing.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 段落式样（uof:段落式样，演示文稿中为 演:段落式样）：式样的标识符、名称、类型、别名、
 * 基式样与后继式样，以及直接写在式样元素内的段落属性。
 */
public class ParagraphStyleHandler extends XmlNodeHandler implements WpXmlConstants {

	public static final String PARAGRAPH_STYLE_TAG = "uof:段落式样";
	public static final String PRESENTATION_PARAGRAPH_STYLE_TAG = "演:段落式样";

	private NormalStyle style;
	private UofDocument document;
	private boolean addToDocument = true;
	private boolean wordProcessing = true;

	public ParagraphStyleHandler(NormalStyle style, UofDocument document) {
		this.style = style;
		this.document = document;
	}

	public void setAddToDocument(boolean addToDocument) {
		this.addToDocument = addToDocument;
	}

	public void setWordProcessing(boolean wordProcessing) {
		this.wordProcessing = wordProcessing;
	}

	public NormalStyle getTextStyle() {
		return style;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Setup happens only at the style element's own start; starts of its children are handled
		// by the pushed ParagraphProperties.
		if (!getElementName().equalsIgnoreCase(qName)) {
			return;
		}
		if (style == null) {
			style = new NormalStyle();
		}
		CharStyleHandler.readStyleAttributes(style, attributes, document);
		if (addToDocument) {
			// The container is looked up by the NamedNode class and created when the document has
			// none yet.
			UOFResourceCollection collection = document.getResourceContainer(NamedNode.class);
			if (collection == null) {
				collection = document.createResourceContainer();
			}
			collection.addElement(style);
		}
		// The paragraph properties are children of the style element itself.
		ParagraphProperties io = new ParagraphProperties(style.getParagraphAttribute(), document);
		io.setParent(this);
		// The child is given the style's element name because here the property elements have no
		// 字:段落属性 wrapper of their own.
		io.setElementName(getElementName());
		getManager().pushHandler(io);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// The properties handler is removed from the stack once it reports its end.
		if (child instanceof ParagraphProperties) {
			getManager().popHandler();
		}
		super.onChildEnd(this);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, wordProcessing ? PARAGRAPH_STYLE_TAG : PRESENTATION_PARAGRAPH_STYLE_TAG);
		CharStyleHandler.writeStyleAttributes(this, out, style);
		closeOpenTagWithNewline(out, indent);
		// flushIndent writes the properties without a wrapper element, one level inside the style
		// element.
		new ParagraphProperties(style.getParagraphAttribute(), document).flushIndent(out, indent + 1);
		writeElementEnd(out, indent);
	}
}
