/*
 * Reads a bookmark element into a Bookmark that is added to the given item list, and writes an
 * item back as a bookmark element. The name comes from the outer element's attribute and is held
 * until the text-position child arrives. That child then creates the bookmark with the held name
 * and its range reference.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书签（uof:书签）：书签名称与其文本位置（区域引用）。
 */
public class BookmarkIo extends XmlNodeHandler implements XmlNames {

	public static final String BOOKMARK_ELEMENT = "uof:书签";
	public static final String NAME_ATTR = "uof:名称";
	public static final String TEXT_POSITION_ELEMENT = "uof:文本位置";
	public static final String RANGE_REF_ATTR = "字:区域引用";

	private ItemList container;
	private Item target;
	/**
	 * Name read from the outer element, kept until the text-position child creates the bookmark;
	 * it stays null if the outer element has no name attribute.
	 */
	private String bookmarkName = null;

	/**
	 * @param item 要写出的书签；读入时为 null，由文本位置元素创建
	 * @param container 读入的书签加入的书签集
	 */
	public BookmarkIo(Item item, ItemList container) {
		this.target = item;
		this.container = container;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (getElementName().equalsIgnoreCase(qName)) {
			bookmarkName = attributes.getValue(NAME_ATTR);
		} else if (TEXT_POSITION_ELEMENT.equalsIgnoreCase(qName)) {
			ralleza.office.dom.wordprocessing.Bookmark bookmark = new ralleza.office.dom.wordprocessing.Bookmark(bookmarkName);
			bookmark.setBookmarkId(attributes.getValue(RANGE_REF_ATTR));
			target = bookmark;
			// The new bookmark becomes the write target as well as being added to the container.
			container.addItem(bookmark);
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, BOOKMARK_ELEMENT);
		writeStringAttribute(out, NAME_ATTR, target.getName());
		// Only Bookmark items carry a range reference, so any other item is written as a
		// self-closed element holding just the name.
		if (target instanceof ralleza.office.dom.wordprocessing.Bookmark) {
			closeOpenTagWithNewline(out, indent);
			writeElementStart(out, indent + 1, TEXT_POSITION_ELEMENT);
			writeStringAttribute(out, RANGE_REF_ATTR, ((ralleza.office.dom.wordprocessing.Bookmark) target).getBookmarkId());
			writeSelfClose(out, indent + 1);
			writeElementEnd(out, indent);
		} else {
			writeSelfClose(out, indent);
		}
	}
}
