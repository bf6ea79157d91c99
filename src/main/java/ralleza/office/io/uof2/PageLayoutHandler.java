/*
 * Handles a page layout element whose tag name is assigned by the caller. Parsing matches that tag
 * and reads its content, position and size attributes. Writing emits the element with no
 * attributes or children.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageLayoutHandler extends XmlPart {
	private UOFDocument document;

	public static final String CONTENT_ATTR = "版:内容_C641";
	public static final String POSITION_ATTR = "版:位置_C642";
	public static final String SIZE_ATTR = "版:大小_C643";

	public PageLayoutHandler(UOFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setTextCollecting(false);

		// The comparison is case-sensitive, so a tag differing only in letter case is ignored.
		if (getTagName().equals(qName)) {
			if(isDebug())
				System.out.println(getClass().getSimpleName()+"开始解析"+qName);
			String content = attributes.getValue(CONTENT_ATTR);
			if (content != null) {
			}
			String position = attributes.getValue(POSITION_ATTR);
			if (position != null) {
			}
			String size = attributes.getValue(SIZE_ATTR);
			if (size != null) {
			}
		}
	}
	
	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		// Writes the tag name, closes the start tag and writes the end tag; no attributes or
		// children are written.
		writeStartTag(writer, level, getTagName());
		closeStartTag(writer, level);
		writeEndTag(writer, level);
	}
}
