/*
 * Handles the root bookmark-set part. While parsing, each bookmark child gets a fresh Bookmark
 * handler bound to the document's bookmark container, which is created the first time one is
 * needed. The handler is pushed onto the manager and also receives the current start event, so it
 * sees the bookmark's own attributes. Writing emits the XML declaration, then the root element
 * with its namespace and schema attributes, then one Bookmark writer per container item in list
 * order, and finally the closing tag. The document object passed to the constructor is the state
 * that reading and writing share.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.ResourceCache;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.office.util.XmlUtils;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书签集
 */
public class BookmarkSet extends XmlPart implements WpXmlConstants {
	public static final String BOOKMARK_SET_ELEMENT = "书签:书签集_9104";
	public static final String BOOKMARK_ELEMENT = "书签:书签_9105";
	public static final String XMLNS_BOOKMARK_ATTR = "xmlns:书签";
	public static final String XMLNS_WORDPROC_ATTR = "xmlns:字";
	public static final String XMLNS_XSI_ATTR = "xmlns:xsi";
	
	public static final String SCHEMA_LOCATION_ATTR = "xsi:schemaLocation";
	
	public static final String BOOKMARKS_NAMESPACE = "http://schemas.uof.org/cn/2009/bookmarks";
	public static final String WORDPROC_NAMESPACE = "http://schemas.uof.org/cn/2009/wordproc";
	public static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	
	/**
	 * Namespace URI and schema file joined by one space, the pair format xsi:schemaLocation
	 * expects.
	 */
	public static final String SCHEMA_LOCATION = BOOKMARKS_NAMESPACE + " D:/uof/uof2_schema/书签集.xsd";
	private UofDocument document = null;
	public BookmarkSet(UofDocument document) {
		this.document = document;
	}
	public BookmarkSet(UofDocument document, ResourceCache root) {
		this.document = document;
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(this.getTagName().equalsIgnoreCase(qName)) {
			if(this.isVerbose()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析");
			}
		} else if(BOOKMARK_ELEMENT.equalsIgnoreCase(qName)) {
			// The container is created lazily, so the first bookmark creates it and later
			// bookmarks add to the same list.
			ItemList container = this.document.getBMarkContainer();
			if(container == null) {
				container = this.document.createBMarkContainer();
			}
			// A null item is passed because the child builds its own target when it meets the
			// range element.
			Bookmark element = new Bookmark(null, container);
			element.setParent(this);
			element.setTagName(qName);
			// The start event of the bookmark element has already reached this handler, so it is
			// forwarded by hand; without this the child would never read the name attribute.
			this.getManager().pushHandler(element);
			element.startElement(uri, localName, qName, attributes);
		}
	}
	@Override
	public void writeXml(Writer out, int indent) throws IOException {
		// The declaration must come before the root start tag, because this part is the start of
		// the XML stream.
		out.write(XmlUtils.createDefaultXmlDeclaration());
		writeStartTag(out, indent, BOOKMARK_SET_ELEMENT);
		writeAttr(out, XMLNS_BOOKMARK_ATTR, BOOKMARKS_NAMESPACE);
		writeAttr(out, XMLNS_WORDPROC_ATTR, WORDPROC_NAMESPACE);
		writeAttr(out, XMLNS_XSI_ATTR, XSI_NAMESPACE);
		writeAttr(out, SCHEMA_LOCATION_ATTR, SCHEMA_LOCATION);
		this.endStartTag(out, indent);
		ItemList container = this.document.getBMarkContainer();
		// With no container, only an empty bookmark-set element is written.
		if(container != null) {
			for(int i = 0; i < container.getItems().size(); i++) {
				Item item = container.getItems().get(i);
				
				// A new writer is made for each item, with the item as its target; the container
				// argument is not used while writing.
				Bookmark element = new Bookmark(item, container);
				element.setParent(this);
				
				element.writeXml(out, indent + 1);
			}
		}
		writeEndTag(out, indent);
	}
	
}
