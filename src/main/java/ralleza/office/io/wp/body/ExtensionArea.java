/*
 * Wraps the extension area of a word-processing document. Writing sets the element name and lets
 * ExtendAreaWriter open the tag. It then writes exactly one ExtensionItem one level deeper and
 * closes. Reading ignores everything but the area tag itself and item tags, and hands each item to
 * its own pushed handler.
 */
package ralleza.office.io.wp.body;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.uof2.ExtendAreaWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExtensionArea extends ExtendAreaWriter {
	public final static String ELEMENT_NAME = "扩展:扩展区_B200";

	public ExtensionArea(UofDocument wpd) {
		super(wpd);
	}

	@Override
	public void writeIndent(Writer w, int tabs) throws IOException {
		this.setElementName(ELEMENT_NAME);
		super.writeIndent(w, tabs);
		// The document is cast to WPDocument, so any other UofDocument fails here with a
		// ClassCastException.
		ExtensionItem item = new ExtensionItem((WPDocument) this.document);
		item.setElementName(ExtensionItem.ELEMENT_NAME);
		item.writeIndent(w, tabs + 1);

		writeElementEnd(w, tabs);
		return;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (super.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getElementName() + "'");
			}
			return;
		}
		if (ExtensionItem.ELEMENT_NAME.equalsIgnoreCase(qName)) {
			// Each item tag gets a fresh handler. Its version-clearing flag therefore starts over
			// for every item.
			ExtensionItem item = new ExtensionItem((WPDocument) this.document);
			item.setParent(this);
			item.setElementName(qName);
			getManager().push(item);//关键部分
			item.startElement(uri, localName, qName, attributes);
			return;
		} else {
			return;
		}

	}

}
