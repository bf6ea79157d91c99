package ralleza.office.io.uof;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * uof:字体集
 *
 */
public class FontSetHandler extends XmlNodeHandler implements
		XmlNames {

	/**
	 * 对应的节点名称 uof:字体集
	 */
	public static final String FONT_SET_TAG = "uof:字体集";

	/**
	 * 本属性在二进制流中的HashId地址
	 */
	public static final String locId = "u0040";

	/**
	 * Passed to every FontDeclHandler created while reading, and asked for the font list when
	 * writing.
	 */
	private UofDocument document;

	/**
	 * 构造器
	 */
	public FontSetHandler(UofDocument document) {
		this.document = document;
	}

	/**
	 * 处理元素开始。
	 *
	 * 自动忽略大小写。
	 *
	 * @param uri
	 *            The Namespace URI, or the empty string if the element has no
	 *            Namespace URI or if Namespace processing is not being
	 *            performed.
	 * @param localName
	 *            The local name (without prefix), or the empty string if
	 *            Namespace processing is not being performed.
	 * @param name
	 *            The qualified name (with prefix), or the empty string if
	 *            qualified names are not available.
	 * @param attrs
	 *            The specified or defaulted attributes.
	 * @exception SAXException
	 *                Any SAX exception, possibly wrapping another exception.
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attrs) throws SAXException {

		// 判断元素是否本句柄支持的
		if (getElementName().equalsIgnoreCase(name)) {

			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析"
						+ "'" + getElementName() + "'");
			}

		} else if (FontDeclHandler.FONT_DECL_TAG.equalsIgnoreCase(name)) {

			// The child gets the document so it can resolve the font by name.
			FontDeclHandler h = new FontDeclHandler(document);
			h.setParent(this);
			// Reusing the incoming name lets the child's case-insensitive element check match it.
			h.setElementName(name);
			this.getManager().register(h);
			// This start event was dispatched before the child was registered, so it is passed on
			// by hand; otherwise the declaration's attributes would never be read.
			h.startElement(uri, localName, name, attrs);
		}
	}


	/**
	 * 将本属性值用xml 文件方式写到writer 中
	 *
	 * @param writer
	 *            本属性值要写到的 writer
	 * @param indent
	 *            本属性的 indent，通常为实体的 indent +1
	 * @throws java.io.IOException
	 *             写错误
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// 如果有属性值写属性
		writeElementStart(writer, indent, FONT_SET_TAG);

		// hashId
		writeStringAttribute(writer, "uof:locID", locId);

		// The start tag is closed here because the declarations follow as child elements.
		closeOpenTagWithNewline(writer, indent);

		// 写各字体声明子节点
		UOFResourceCollection resource = document.getResourceContainer(UOFFont.class);
		// With no font resource the set is written empty.
		if(resource != null) {
			for(int i = 0; i < resource.getFonts().size();i++){
				UOFFont font = resource.getFonts().get(i);
				// Built from the font alone, which is all writeIndent needs. Fonts are written in
				// list order.
				FontDeclHandler h = new FontDeclHandler(font);
				h.writeIndent(writer,indent+1);
			}
		}

		writeElementEnd(writer, indent);

	}
}
