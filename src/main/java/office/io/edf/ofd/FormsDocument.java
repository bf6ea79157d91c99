/*
 * Reads a Forms XML element by handing each Page child to a PageFormBuilder that fills a shared
 * FieldLayer, and writes the same structure back out. On read, the Page element's PageID attribute
 * looks up the page in the EDFDocument to set the layer's layout. On write, a Forms root carrying
 * any namespace declarations wraps one Page, written by a fresh PageFormBuilder over the same
 * layer.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.FieldLayer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FormsDocument extends BaseOfdHandler {
	private final static String formsTag = "Forms";
	private static final String pageTag = "Page";
	private static final String pageIdAttribute = "PageID";

	private EDFDocument document;
	private FieldLayer pageForm;

	public FormsDocument(EDFDocument document, FieldLayer pageForm) {
		setCurrentPrefix("http://www.ofdspec.org");
		this.document = document;
		this.pageForm = pageForm;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (matchesName(formsTag, qName)) {
			logger.trace("开始解析 '" + qName + "'");

		} else if (matchesName(pageTag, qName)) {
			// The layer is created lazily so a caller may pass null. The same object is then
			// handed to the builder, which appends parsed controls to it, so the result is visible
			// here without asking the builder.
			if (pageForm == null) {
				pageForm = new FieldLayer();
			}
			String refId = getAttribute(attributes, pageIdAttribute);
			pageForm.setLayout(document.getPageByRef(refId));

			PageFormBuilder page = new PageFormBuilder(document, pageForm);
			page.setParent(this);
			page.setElementName(qName);
			getManager().registerChild(page);
			page.startElement(uri, localName, qName, attributes);
			((FieldLayer) pageForm).setModified(true);
		}
	}

	@Override
	public void writeIndent(Writer stream, int indent) throws IOException {
		logger.error("OFDFormPageDoc not for write ");
		// With no document set, nothing is written at all, not even the XML declaration.
		if (document == null)
			return;

		writeElementStart(stream, indent, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		super.closeOpenTagWithNewline(stream, indent);

		writeElementStart(stream, indent, qualifyLocal(formsTag));
		String nsDecls = super.getNamespaceDeclarations();
		if (nsDecls.length() > 0)
			writeRawAttribute(stream, nsDecls);
		super.closeOpenTagWithNewline(stream, indent);

		PageFormBuilder page = new PageFormBuilder(document, pageForm);
		page.setParent(this);
		page.setElementName(pageTag);
		page.writeIndent(stream, indent + 1);

		writeElementEnd(stream, indent);
	}

}
