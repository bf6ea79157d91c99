/*
 * Reads and writes the hyperlink set. On reading, each hyperlink child starts a HyperLinkHandler
 * that is given the container and a null link. On writing, one handler is created per link in the
 * container, in list order, one level deeper. The set element itself carries LOC_ID through
 * writeLocId.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Hyperlink;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 超级链接集（uof:超级链接集）：每个 uof:超级链接 由 {@link HyperLinkHandler} 读写。
 */
public class SuperLinkSetHandler extends XmlNodeHandler implements XmlNames {

	public static final String SUPER_LINK_SET_TAG = "uof:超级链接集";
	public static final String LOC_ID = "u0031";

	private ElementContainer container;

	public SuperLinkSetHandler(ElementContainer container) {
		this.container = container;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (HyperLinkHandler.TAG_NAME.equalsIgnoreCase(qName)) {
			HyperLinkHandler child = new HyperLinkHandler(null, container);
			child.setParent(this);
			child.setElementName(qName);
			getManager().pushHandler(child);
			// The start is forwarded so that the child also processes its own opening element,
			// which was dispatched here before the push.
			child.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, SUPER_LINK_SET_TAG);
		writeLocId(writer, LOC_ID);
		closeOpenTagWithNewline(writer, level);
		List<Hyperlink> links = container.getElements();
		for (Hyperlink link : links) {
			HyperLinkHandler child = new HyperLinkHandler(link, container);
			child.setParent(this);
			child.writeIndent(writer, level + 1);
		}
		writeElementEnd(writer, level);
	}
}
