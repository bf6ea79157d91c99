/*
 * Reads a character-style element into a CharStyle registered in the document's resource
 * container, and writes a CharStyle back. The style's identifying attributes are read from the
 * start tag. A BulletStyleIo with the same element name is then pushed, so the sentence-property
 * children inside the style element are read into the style's properties. When that handler ends,
 * onChildEnd pops it. readStyleAttributes and writeStyleAttributes are static so another style
 * handler can share them.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.DomConverter;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.dom.wordprocessing.StyleNode;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 句式样（uof:句式样）：式样的标识符、名称、类型、别名、基式样与后继式样，以及直接写在
 * 式样元素内的句属性。
 */
public class CharStyleHandler extends XmlNodeHandler implements WpXmlConstants {

	public static final String CHAR_STYLE_TAG = "uof:句式样";

	private CharStyle style;
	private UofDocument document;

	public CharStyleHandler(CharStyle style, UofDocument document) {
		this.style = style;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only the style element's own start is handled here; its children go to the pushed
		// BulletStyleIo instead.
		if (!getElementName().equalsIgnoreCase(qName)) {
			return;
		}
		// When no style was passed in, a new one is created to hold the data being read.
		if (style == null) {
			style = new CharStyle();
		}
		readStyleAttributes(style, attributes, document);
		UOFResourceCollection collection = document.getResourceContainer(NamedNode.class);
		// If the document has no container for named nodes yet, one is created before the style is
		// added.
		if (collection == null) {
			collection = document.createResourceContainer();
		}
		collection.addElement(style);
		// The sentence properties are children of the style element itself.
		BulletStyleIo io = new BulletStyleIo(style.createProperties(), document);
		// The pushed handler is given the style's element name but not this start event, so it
		// begins with the style's children.
		io.setParent(this);
		io.setElementName(getElementName());
		getManager().pushHandler(io);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof BulletStyleIo) {
			getManager().popHandler();
		}
		super.onChildEnd(this);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, CHAR_STYLE_TAG);
		writeStyleAttributes(this, out, style);
		closeOpenTagWithNewline(out, indent);
		// Properties are written with flushIndent, so they sit directly inside the style element
		// without a sentence-property wrapper.
		new BulletStyleIo(style.createProperties(), document).flushIndent(out, indent + 1);
		writeElementEnd(out, indent);
	}

	/**
	 * Reads the identifier, name, type, alias, base and next style that every style element
	 * carries; the paragraph style handler reads them the same way.
	 */
	static void readStyleAttributes(StyleNode style, Attributes attributes, UofDocument document) {
		String temp = attributes.getValue(ID_TAG);
		if (temp != null)
			style.setId(temp);
		temp = attributes.getValue(NAME_TAG);
		if (temp != null)
			style.setName(temp);
		temp = attributes.getValue(TYPE_TAG);
		if (temp != null)
			style.setStyleType(DomConverter.parseStyleType(temp));
		temp = attributes.getValue(TextStyleSerializer.aliasAttr3);
		if (temp != null)
			style.setAlias(temp);
		temp = attributes.getValue(TextStyleSerializer.basedStyleRefAttr);
		// The base style is looked up in the document when this attribute is read, so the result
		// depends on what the document holds at that moment.
		if (temp != null)
			style.setBaseStyle(document.getStyleByRef(temp));
		temp = attributes.getValue(TextStyleSerializer.nextStyleRefAttr);
		if (temp != null)
			style.setNextStyle(temp.equals(style.getId()) ? style : document.getStyleByRef(temp));
	}

	/** Writes the attributes that readStyleAttributes reads, those that are set. */
	static void writeStyleAttributes(XmlNodeHandler handler, Writer out, StyleNode style) throws IOException {
		// The id is always written; each other attribute is written only when its property or flag
		// is set on the style.
		handler.writeStringAttribute(out, ID_TAG, style.getId());
		if (style.isPropertySet(268435459)) {
			handler.writeStringAttribute(out, NAME_TAG, style.getName());
		}
		if (style.isFlagSet((byte) 8)) {
			handler.writeStringAttribute(out, TYPE_TAG, DomConverter.formatStyleType(style.getType()));
		}
		if (style.isPropertySet(268435460)) {
			handler.writeStringAttribute(out, TextStyleSerializer.aliasAttr3, style.getAlias());
		}
		if (style.isPropertySet(268435457)) {
			handler.writeStringAttribute(out, TextStyleSerializer.basedStyleRefAttr, style.getBaseStyle().getId());
		}
		if (style.isPropertySet(268435458)) {
			handler.writeStringAttribute(out, TextStyleSerializer.nextStyleRefAttr, style.getNextStyle().getId());
		}
	}
}
