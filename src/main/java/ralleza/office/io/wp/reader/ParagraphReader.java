/*
 * Fills a Paragraph from a "p" element. Each "r" child becomes a new Run that RunReader fills and
 * that is then appended to the paragraph in document order. The offset given at construction is
 * passed unchanged to every RunReader, and the caller reads the paragraph's end offset itself.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ParagraphReader implements XmlSerializer {

	private Paragraph paragraph;
	/**
	 * Starting character offset for this paragraph, taken from the caller's running count.
	 */
	private long charOffset = 0;

	public ParagraphReader(Paragraph paragraph, long offset) {
		this.paragraph = paragraph;
		this.charOffset = offset;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		if (!WpXmlTags.P_TAG.equalsIgnoreCase(element.getNodeName()))
			return;

		Element el = null;
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				el = (Element) node;
				if (el.hasAttribute(WpXmlTags.P_TAG)) {
				}

				if (WpXmlTags.R_TAG.equalsIgnoreCase(el.getNodeName())) {
					Run run = new Run();
					new RunReader(run, this.charOffset).writeElement(el, doc);
					// The run is appended after RunReader has filled it, so the paragraph receives
					// a complete run.
					this.paragraph.appendRun(run);

				}
			}
		}
		this.charOffset++;
	}

}
