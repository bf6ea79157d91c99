/*
 * Reads and writes the hyperlink-set part for a UOFDocument. Parsing matches tag names ignoring
 * case: the root only logs in debug mode, and each hyperlink element gets a new HyperlinkHandler
 * that is pushed onto the manager's stack and handed the same start event. Writing emits the
 * element named by getRootTag(), with no XML declaration or namespace attributes. Inside it goes
 * one HyperlinkHandler output per Hyperlink in the document's link container, one indent level
 * deeper.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HyperlinkSetHandler extends XmlPart {

	private UOFDocument document;

	public static String HYPERLINK_ROOT_TAG = "超链:链接集_AA0B";
	public static String SCHEMA_LOCATION_ATTR = "xsi:schemalocation";
	public static String SCHEMA_LOCATION_VALUE = "http://schemas.uof.org/cn/2009/hyperlinks D:\\uof\\uof2_schema\\链接集.xsd";

	public HyperlinkSetHandler(UOFDocument document) {
		this.document = document;
		this.setOpcPackage(document.getDataPackage());
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		// This handler keeps no element text of its own, so collection is switched off on every
		// start event it receives.
		this.setCollecting(false);
		//
		// 第一个标签
		//
		if (HYPERLINK_ROOT_TAG.equalsIgnoreCase(qName)) {
			if (this.isDebugEnabled())
				System.out.println(this.getClass().getSimpleName() + "开始解析");
		}
		//
		// 超级链接
		//
		else if ("超链:超级链接_AA0C".equalsIgnoreCase(qName)) {
			HyperlinkHandler handler = new HyperlinkHandler(document);
			handler.setParent(this);
			// The child's root tag is the name exactly as it appeared in the input, whatever its
			// case, since matching above ignores case.
			handler.setRootTag(qName);
			this.getManager().pushHandler(handler);
			handler.startElement(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		super.writeElementStart(writer, indent, this.getRootTag());
		super.closeOpenTag(writer, indent);
		ElementContainer elementContainer = document.getSuperLinkContainer();
		if (elementContainer != null) {
			for (int i = 0; i < elementContainer.getElements().size(); i++) {
				Hyperlink superLink = elementContainer.getElements().get(i);
				HyperlinkHandler handler = new HyperlinkHandler(document, superLink);
				handler.writeIndent(writer, indent + 1);
			}
		}
		super.writeElementEnd(writer, indent);
	}

}
