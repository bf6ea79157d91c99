/*
 * Handles the presentation root element: while reading it passes the common rules and body
 * children to their own handlers, and while writing it emits the root element containing common
 * rules followed by the body, both built from the same PGDocument.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 演示文稿处理
 */
public class PresentationHandler extends XmlNodeHandler implements XmlWritable {

	public static final String TAG_PRESENTATION = "uof:演示文稿";

	public static final String LOC_ID_PRESENTATION = "u0048";
	private PGDocument document;

	public PresentationHandler(PGDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
		if (this.getElementName().equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
			}
		}
		else if (CommonRulesHandler.TAG_COMMON_RULES.equals(qName)) {
			// Same pattern as the other child handlers: link, name, push on the manager, then
			// forward this start event.
			CommonRulesHandler commonRules = new CommonRulesHandler(document);
			commonRules.setParent(this);
			commonRules.setElementName(qName);
			getManager().pushHandler(commonRules);
			commonRules.startElement(namespaceURI, localName, qName, attrs);
		}
		else if ("演:主体".equals(qName)) {
			BodyHandler bodyHandler = new BodyHandler(document);
			bodyHandler.setParent(this);
			bodyHandler.setElementName(qName);
			getManager().pushHandler(bodyHandler);
			bodyHandler.startElement(namespaceURI, localName, qName, attrs);
		}
	}

	/**
	 * 保存演示文稿内容
	 *
	 */
	@Override
	public void writeIndent(Writer writer, int levels) throws IOException {
		//<uof:演示文稿 uof:locID="u0048">
		writeElementStart(writer, levels, TAG_PRESENTATION);
		writeStringAttribute(writer, "uof:locID", LOC_ID_PRESENTATION);
		closeOpenTagWithNewline(writer, levels);
		// Common rules are written before the body, one level deeper than the root.
		new CommonRulesHandler(document).writeIndent(writer, levels + 1);
		new BodyHandler(document).writeIndent(writer, levels + 1);
		writeElementEnd(writer, levels);
	}

}
