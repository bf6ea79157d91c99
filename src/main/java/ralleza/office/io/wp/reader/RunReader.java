/*
 * Fills a Run from an "r" element. The text of each "t" child is appended in order, and an "rPr"
 * child is handed to RunPropsReader to set the run's character format. The element's own name is
 * not checked.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.Run;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RunReader implements XmlSerializer {
	private Run run = null;

	private long charOffset = 0;

	public RunReader(Run run, long charOffset) {
		this.run = run;
		this.charOffset = charOffset;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}

	@Override
	public void writeElement(Element element, UofDocument doc) {
		Element el = null;
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				el = (Element) node;
				if (WpXmlTags.T_TAG.equalsIgnoreCase(el.getNodeName())) {
					// getTextContent joins all descendant text, so markup nested inside "t" is
					// flattened into plain text.
					String text = el.getTextContent();
					this.run.appendText(text);
					// The offset advances by the text length, so a start of 10 plus "hello" gives
					// 15; this field is private and has no getter.
					charOffset += text.length();
				}
				else if (WpXmlTags.RPR_TAG.equalsIgnoreCase(el.getNodeName())) {
					// RunPropsReader writes its settings into the CharFormat object returned here.
					CharFormat charFormat = this.run.getParagraphProperties();
					RunPropsReader runPropsReader = new RunPropsReader(
							charFormat);
					runPropsReader.writeElement(el, doc);
				}
			}
		}
	}

}
