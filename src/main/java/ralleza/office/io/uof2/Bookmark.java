/*
 * Reads and writes one bookmark element. While parsing, the bookmark's name attribute is saved
 * first. When the nested range element arrives, a word-processing Bookmark is built from that name
 * and the range reference and added to the container passed to the constructor. Writing goes the
 * other way: it emits the target item's name and, for word-processing bookmarks only, a nested
 * range element carrying the bookmark id. The range element must come after the opening bookmark
 * element, because it reuses the name read there.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.Item;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书签
 */
public class Bookmark extends XmlPart implements WpXmlConstants {
	public static final String BOOKMARK_ELEMENT = "书签:书签_9105";
	public static final String NAME_ATTR = "名称_9103";

	public static final String BOOKMARK_RANGE_ELEMENT = "书签:区域_9100";

	public static final String RANGE_REF_ATTR = "区域引用_41CE";

	public static final String FORMULA_ELEMENT = "书签:算式_9108";
	public static final String WORKSHEET_NAME_ATTR = "工作表名_9106";
	public static final String EXPRESSION_ATTR = "表达式_9107";
	
	/**
	 * List that receives each bookmark created while parsing; for writing it is only passed along.
	 */
	private ItemList bookmarkContainer = null;
	/**
	 * Item to be written. When parsing it starts as null (BookmarkSet passes null) and is replaced
	 * when the range element is read.
	 */
	private Item target = null;
	public Bookmark(Item item, ItemList container) {
		this.bookmarkContainer = container;
		this.target = item;
	}
	private String bookmarkName = null;
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(this.getTagName().equalsIgnoreCase(qName)) {
			if(this.isVerbose()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'" + this.getTagName() + "'");
			}
			// Kept in a field because the Bookmark object is only created later, at the range
			// element; if the attribute is absent the bookmark gets a null name.
			this.bookmarkName = attributes.getValue(NAME_ATTR);
		} else if(BOOKMARK_RANGE_ELEMENT.equalsIgnoreCase(qName)) {
			String id = attributes.getValue(RANGE_REF_ATTR);
			// The target is replaced on every range element, so a bookmark with two range elements
			// adds two separate Bookmark objects to the container.
			this.target = new ralleza.office.dom.wordprocessing.Bookmark(this.bookmarkName);
			((ralleza.office.dom.wordprocessing.Bookmark)this.target).setBookmarkId(id);
			this.bookmarkContainer.addItem(this.target);
		} else if(FORMULA_ELEMENT.equalsIgnoreCase(qName)) {
			String worksheetName = attributes.getValue(WORKSHEET_NAME_ATTR);
			String expression = attributes.getValue(EXPRESSION_ATTR);
		}
	}
	@Override
	public void writeXml(Writer out, int indent) throws IOException {
		writeStartTag(out, indent, BOOKMARK_ELEMENT);
		// Needs a non-null target, so writing must use an instance built with a real item, as
		// BookmarkSet.writeXml does.
		this.writeAttr(out, NAME_ATTR, this.target.getName());
		this.endStartTag(out, indent);
		// Any other Item subtype gets only the name attribute and no range child.
		if(this.target instanceof ralleza.office.dom.wordprocessing.Bookmark) {
			ralleza.office.dom.wordprocessing.Bookmark bookmark = (ralleza.office.dom.wordprocessing.Bookmark)this.target;
			//区域
			writeStartTag(out, indent + 1, BOOKMARK_RANGE_ELEMENT);
			writeAttr(out, RANGE_REF_ATTR, bookmark.getBookmarkId());
			writeEndTag(out, indent + 1);
		}
		writeEndTag(out, indent);
	}
	
}
