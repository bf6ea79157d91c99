/*
 * Reads a CompositeGraphicUnit element into the CompositeGraphicUnit given at construction and
 * writes it back out. Parsing copies the Width and Height attributes and the text of the Res,
 * Thumbnail and Substitution children onto the unit. It hands each Content child to a
 * ContentParser that adds the parsed sections to the same unit. Serializing is done entirely by
 * GraphicUnitSerializer. Child parsers receive this parser's document and handler, so both must be
 * set before parse or serialize is called.
 */
package ralleza.office.io.edf.element;

import ralleza.office.dom.text.CompositeGraphicUnit;
import ralleza.office.dom.text.DocumentContent;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CompositeGraphicUnitParser extends EDFBasePkgParser {

	public static final String TAG_COMPOSITE_GRAPHIC_UNIT = "CompositeGraphicUnit";
	public static final String TAG_WIDTH = "Width";
	public static final String TAG_HEIGHT = "Height";
	public static final String TAG_RES = "Res";
	public static final String TAG_THUMBNAIL = "Thumbnail";
	public static final String TAG_SUBSTITUTION = "Substitution";
	public static final String TAG_MASK = "Mask";
	public static final String TAG_CONTENT = "Content";

	private CompositeGraphicUnit unit;
	private DocumentContent context;

	public CompositeGraphicUnitParser(CompositeGraphicUnit unit, DocumentContent context) {
		// No package is passed to the base class; the element is supplied directly to parse.
		super(null);
		this.unit = unit;
		this.context = context;
	}

	public void parse(Element element) {
		// The tag check ignores case. Any other element returns at once and leaves the unit
		// unmodified.
		if (!TAG_COMPOSITE_GRAPHIC_UNIT.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		String nodeValue = null;
		if (element.hasAttribute(TAG_WIDTH)) {
			nodeValue = element.getAttribute(TAG_WIDTH);
			// Width must be an integer string, whereas Height below accepts a decimal such as
			// 12.5. Malformed text throws NumberFormatException out of parse, and anything already
			// set on the unit stays set.
			unit.setWidth(Integer.valueOf(nodeValue));
		}
		if (element.hasAttribute(TAG_HEIGHT)) {
			nodeValue = element.getAttribute(TAG_HEIGHT);
			unit.setHeight(Float.valueOf(nodeValue));
		}

		Node firstChild = element.getFirstChild();
		// Children are visited in document order, so a repeated Res, Thumbnail or Substitution
		// overwrites the earlier value. Text and other non-element nodes are skipped.
		while (firstChild != null) {
			if (firstChild.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) firstChild;
				if (childElement.getNodeName().equalsIgnoreCase(TAG_RES)) {
					nodeValue = childElement.getTextContent();
					unit.setResource(nodeValue);
				} else if (childElement.getNodeName().equalsIgnoreCase(TAG_THUMBNAIL)) {
					nodeValue = childElement.getTextContent();
					unit.setThumbnail(nodeValue);
				} else if (childElement.getNodeName().equalsIgnoreCase(TAG_SUBSTITUTION)) {
					nodeValue = childElement.getTextContent();
					unit.setSubstitution(nodeValue);
				} else if (childElement.getNodeName().equalsIgnoreCase(TAG_CONTENT)) {
					// A new ContentParser is built for each Content child with this unit as its
					// graphic target, so the sections from every Content child are added to the
					// same unit.
					ContentParser contentParser = new ContentParser(unit, context);
					contentParser.setDocument(getDocument());
					contentParser.setHandler(getHandler());
					contentParser.parse(childElement);
				} else if (childElement.getNodeName().equalsIgnoreCase(TAG_MASK)) {
					// TODO 解析蒙板
				}
			}
			firstChild = firstChild.getNextSibling();
		}
	}

	public Element serialize(Document document) {
		// The document argument is the output DOM that the element is created in; the serializer
		// also gets this parser's document and handler.
		GraphicUnitSerializer contentSerializer = new GraphicUnitSerializer(unit);
		contentSerializer.setDocument(getDocument());
		contentSerializer.setHandler(getHandler());
		Element serialize = contentSerializer.serializeWithTag(document, TAG_COMPOSITE_GRAPHIC_UNIT);

		return serialize;
	}

}
