/*
 * Reads a hyperlink's address from its start tag and writes the element with that address after
 * the common attributes. When no element was given, the start tag creates one under the parent.
 * ElementHandler supplies the common reading, the item-code binding at the end tag and the closing
 * of the start tag.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.AbstractContainer;
import ralleza.office.dom.form.TextElement;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a hyperlink (表单:超链接_FF9A) in the second form format.
 */
public class HyperlinkHandler extends ElementHandler {
	public static final String TAG_NAME = "表单:超链接_FF9A";
	public static final String ADDRESS_ATTR = "表单:连接地址_FF74";

	private TextElement hyperlink;
	private AbstractContainer parent;

	/**
	 * The parent is used only when the control is null, and must then be non-null.
	 */
	public HyperlinkHandler(AbstractContainer parent, TextElement hyperlink) {
		super(hyperlink);
		this.hyperlink = hyperlink;
		this.parent = parent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始节点" + qName);
			}
			if (hyperlink == null) {
				hyperlink = new TextElement();
				parent.addElement(hyperlink);
				// Setting node before super.startElement lets ElementHandler read the common
				// attributes into the new element.
				node = hyperlink;
			}
			String value = atts.getValue(ADDRESS_ATTR);
			if (value != null) {
				hyperlink.getLinkAttribute().setAddress(value);
			}
		}
		super.startElement(uri, localName, qName, atts);
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, TAG_NAME);
		// Through ElementHandler's dispatch, this call writes the common attributes, then
		// writeAttributes below, and closes the start tag.
		super.writeElement(writer, indent);
		writeElementEnd(writer, indent);
	}

	@Override
	public void writeAttributes(Writer writer) throws IOException {
		// The address is taken straight from the link attribute, with no key check.
		writeStringAttribute(writer, ADDRESS_ATTR, hyperlink.getLinkAttribute().getAddress());
	}
}
