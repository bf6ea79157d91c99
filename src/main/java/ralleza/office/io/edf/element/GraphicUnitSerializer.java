/*
 * Builds the DOM element of a composite graphic unit under a tag the caller picks, holding its
 * identifier, size, text children for its references and its content serialized by a
 * ContentParser. It is made with no package, and the content parser is given this serializer's
 * document and handler.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.text.CompositeGraphicUnit;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a composite graphic unit: its size, its resource, thumbnail and substitution references
 * and its content, in the form CompositeGraphicUnitParser reads.
 */
public class GraphicUnitSerializer extends EDFBasePkgParser {

	private CompositeGraphicUnit unit;

	public GraphicUnitSerializer(CompositeGraphicUnit unit) {
		super(null);
		this.unit = unit;
	}

	public Element serializeWithTag(Document document, String tag) {
		Element element = document.createElement(tag);
		// The identifier attribute is left out when null, while width and height are always
		// written in their string form.
		if (unit.getIdentifier() != null) {
			element.setAttribute(ResourceSerializer.RES_ID_ATTR, unit.getIdentifier());
		}
		element.setAttribute(CompositeGraphicUnitParser.TAG_WIDTH, unit.getWidth() + "");
		element.setAttribute(CompositeGraphicUnitParser.TAG_HEIGHT, unit.getHeight() + "");
		addText(document, element, CompositeGraphicUnitParser.TAG_RES, unit.getResource());
		addText(document, element, CompositeGraphicUnitParser.TAG_THUMBNAIL, unit.getThumbnail());
		addText(document, element, CompositeGraphicUnitParser.TAG_SUBSTITUTION, unit.getSubstitution());
		// The content is serialized against a fresh DocumentContent.
		ContentParser content = new ContentParser(unit, new DocumentContent());
		content.setDocument(getDocument());
		content.setHandler(getHandler());
		try {
			element.appendChild(content.serialize(document));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return element;
	}

	private static void addText(Document document, Element parent, String tag, String text) {
		// A null reference adds no child.
		if (text != null) {
			Element child = document.createElement(tag);
			child.setTextContent(text);
			parent.appendChild(child);
		}
	}
}
