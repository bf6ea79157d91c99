/*
 * Maps an OFD Bookmark element and its Dest child onto an EdfFrame. The Bookmark tag supplies the
 * name. The Dest tag supplies the destination type, page reference, the four box edges and the
 * zoom, each applied only when present. Dest relies on the frame existing, so either a frame is
 * passed in or the Bookmark start comes first. writeIndent emits a Bookmark containing a Dest and
 * writes every attribute unconditionally, without applying getScale.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfFrame;
import office.dom.edf.EdfValueConverter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 书签
 */
public class BookmarkHandler extends BaseOfdHandler {

	/**
	 * 书签
	 */
	protected static final String BOOKMARK_TAG = "Bookmark";

	/**
	 * 名称
	 */
	private static final String NAME_ATTR = "Name";

	/**
	 * 目标
	 */
	private static final String DEST_TAG = "Dest";

	/**
	 * 目标类型
	 */
	private static final String TYPE_ATTR2 = "Type";

	/**
	 * 页标识
	 */
	private static final String PAGE_ID_ATTR = "PageID";

	/**
	 * 左边界
	 */
	private static final String LEFT_ATTR = "Left";

	/**
	 * 上边界
	 */
	private static final String TOP_ATTR = "Top";

	/**
	 * 右边界
	 */
	private static final String RIGHT_ATTR = "Right";

	/**
	 * 下边界
	 */
	private static final String BOTTOM_ATTR = "Bottom";

	/**
	 * 画布缩放因子
	 */
	private static final String ZOOM_ATTR = "Zoom";

	/**
	 * 书签
	 */
	private EdfFrame bookmark;

	/**
	 * 书签
	 *
	 * @param document
	 *            EDF文档
	 */
	public BookmarkHandler(EDFDocument document, EdfFrame information) {
		// The frame may be null; it is then created when the Bookmark start event arrives.
		this.bookmark = information;
		this.setElementName(BOOKMARK_TAG);
		this.setCurrentPrefix("http://www.ofdspec.org");
	}

	/**
	 * 返回书签
	 */
	public EdfFrame getBookmark() {
		return bookmark;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// 书签
		if (this.matchesName(BOOKMARK_TAG, qName)) {
			logger.trace("开始解析'" + this.getElementName() + "'");
			if (bookmark == null) {
				// A frame created here starts with -1 as its constructor argument.
				bookmark = new EdfFrame(-1);
			}

			// 名称
			String name = this.getAttribute(attributes, NAME_ATTR);
			if (this.isNotEmpty(name)) {
				// The Name attribute is stored through setId.
				bookmark.setId(name);
			}
		}

		// 目标
		if (this.matchesName(DEST_TAG, qName)) {
			// 目标类型
			String destType = this.getAttribute(attributes, TYPE_ATTR2);
			if (this.isNotEmpty(destType)) {
				// The destination type text is converted by EdfValueConverter and kept as the
				// frame's spacing value. Writing turns it back with toDestinationFit.
				bookmark.setSpacing(EdfValueConverter.parseDestinationFit(destType));
			}

			// 页标识
			String pageID = this.getAttribute(attributes, PAGE_ID_ATTR);
			if (this.isNotEmpty(pageID)) {
				// The page reference is kept as text; writing emits getPageRefName.
				bookmark.setPageRef(pageID);
			}

			// 左边界
			String left = this.getAttribute(attributes, LEFT_ATTR);
			if (this.isNotEmpty(left)) {
				bookmark.setLeft(Float.valueOf(left).floatValue());
			}

			// 上边界
			String top = this.getAttribute(attributes, TOP_ATTR);
			if (this.isNotEmpty(top)) {
				bookmark.setTop(Float.valueOf(top).floatValue());
			}

			// 右边界
			String right = this.getAttribute(attributes, RIGHT_ATTR);
			if (this.isNotEmpty(right)) {
				bookmark.setRight(Float.valueOf(right));
			}

			// 下边界
			String bottom = this.getAttribute(attributes, BOTTOM_ATTR);
			if (this.isNotEmpty(bottom)) {
				bookmark.setBottom(Float.valueOf(bottom).floatValue());
			}

			// 画布缩放因子
			String zoom = this.getAttribute(attributes, ZOOM_ATTR);
			if (this.isNotEmpty(zoom)) {
				// Zoom is stored as the frame's scale.
				bookmark.setScale(Float.valueOf(zoom).floatValue());
			}
		}
	}

	@Override
	public void writeIndent(Writer out, int indentLevel) throws IOException {
		writeElementStart(out, indentLevel, this.qualifyLocal(BOOKMARK_TAG));
		// On output the name comes from getName.
		writeStringAttribute(out, NAME_ATTR, bookmark.getName());
		writeElementStart(out, indentLevel + 1, this.qualifyLocal(DEST_TAG));
		writeStringAttribute(out, TYPE_ATTR2, EdfValueConverter.toDestinationFit(bookmark.getSpacing()));
		writeStringAttribute(out, PAGE_ID_ATTR, bookmark.getPageRefName());
		// The edges and zoom are written as stored, with no getScale factor, unlike the
		// coordinates written by the other handlers shown here.
		writeDoubleAttribute(out, LEFT_ATTR, bookmark.getLeft());
		writeDoubleAttribute(out, TOP_ATTR, bookmark.getTop());
		writeDoubleAttribute(out, RIGHT_ATTR, bookmark.getRight());
		writeDoubleAttribute(out, BOTTOM_ATTR, bookmark.getBottom());
		writeDoubleAttribute(out, ZOOM_ATTR, bookmark.getScale());
		writeElementEnd(out, indentLevel + 1);
		writeElementEnd(out, indentLevel);
	}

}
