/*
 * Reads and writes one hyperlink. When the element starts, a new Hyperlink is created, given its
 * optional identifier, and immediately added to the document's hyperlink container, which is
 * created if missing. The target, bookmark and hint children then fill it in from collected text.
 * Writing emits the identifier attribute and each child only when its value is non-null.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 超级链接（超链:超级链接_AA0C）：标识符、目标地址、书签与提示。读入的链接加入文档的
 * 超级链接集。
 */
public class HyperlinkHandler extends XmlPart {

	public static final String HYPERLINK_TAG = "超链:超级链接_AA0C";
	public static final String ID_ATTR = "标识符_AA0A";
	public static final String TARGET_TAG = "超链:目标_AA01";
	public static final String BOOKMARK_TAG = "超链:书签_AA0D";
	public static final String HINT_TAG = "超链:提示_AA05";

	private UofDocument document;
	private Hyperlink link;

	public HyperlinkHandler(UofDocument document) {
		this(document, null);
	}

	public HyperlinkHandler(UofDocument document, Hyperlink link) {
		this.document = document;
		this.link = link;
		setElementName(HYPERLINK_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			link = new Hyperlink();
			String id = attributes.getValue(ID_ATTR);
			if (id != null) {
				link.setIdentifier(id);
			}
			ElementContainer container = document.getSuperLinkContainer();
			if (container == null) {
				container = document.createSuperLinkContainer();
			}
			// The link is added before its children are read, so the container holds it even while
			// its fields are still being filled.
			container.addElement(link);
		}
		// Text is collected for every child but not for the hyperlink element itself.
		setCollecting(!getElementName().equalsIgnoreCase(qName));
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String text = getCollectedText();
		if (TARGET_TAG.equalsIgnoreCase(qName)) {
			link.setUrl(text);
		} else if (BOOKMARK_TAG.equalsIgnoreCase(qName)) {
			// The bookmark text is a name resolved against the document's bookmark list; when the
			// document has no list, the bookmark stays unset.
			ItemList bookmarks = document.getBMarkContainer();
			if (bookmarks != null) {
				link.setBookmark(bookmarks.findByName(text));
			}
		} else if (HINT_TAG.equalsIgnoreCase(qName)) {
			link.setDisplayText(text);
		}
		setCollecting(false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, HYPERLINK_TAG);
		if (link.getIdentifier() != null) {
			writeAttribute(writer, ID_ATTR, link.getIdentifier());
		}
		closeStartTag(writer, indent);
		writeValue(writer, indent + 1, TARGET_TAG, link.getUrl());
		if (link.getBookmark() != null) {
			writeValue(writer, indent + 1, BOOKMARK_TAG, link.getBookmark().getName());
		}
		writeValue(writer, indent + 1, HINT_TAG, link.getDisplayText());
		writeEndTag(writer, indent);
	}

	/**
	 * A null value writes nothing, so absent target or hint elements are simply omitted.
	 */
	private void writeValue(Writer writer, int indent, String tag, String value) throws IOException {
		if (value != null) {
			writeStartTag(writer, indent, tag);
			writeText(writer, value);
			writeEndTag(writer, indent);
		}
	}
}
