/*
 * Reads a "doc" DOM element into the WPDocument given at construction by handing each top-level
 * child to a specialised reader. An "edit" child goes to EditInfoReader, every "style" element
 * found under "styles" goes to ParagraphStyleParser, and each "sect" child of "body" goes to
 * SectionReader with a fresh Section that is then added to the document. Children are visited in
 * document order, so sections are added in the order they appear. The static createDocument builds
 * an empty namespace-aware DOM Document.
 */
package ralleza.office.io.wp.reader;

import ralleza.office.dom.XmlSerializer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.dom.wordprocessing.WPDocument;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocReader implements XmlSerializer {

	/**
	 * Target model. writeElement writes into this field; its UofDocument parameter is never
	 * consulted.
	 */
	private WPDocument document = null;

	public DocReader(WPDocument document) {
		this.document = document;
	}

	@Override
	public Element createElement(Document doc) {
		return null;
	}
	
	@Override
	public void writeElement(Element element, UofDocument document) {
		// The comparison ignores case, so "Doc" is accepted too, and any other element is skipped
		// without effect.
		if (!"doc".equalsIgnoreCase(element.getNodeName()))
			return;

		Section section = null;
		for (Node node = element.getFirstChild(); node != null; node = node
				.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element el = (Element) node;
				if (el.getNodeName().equals("edit")) {
					new EditInfoReader(this.document).writeElement(el,
							this.document);
				} else if (el.getNodeName().equals("styles")) {
					// getElementsByTagName searches all descendants, not only direct children, and
					// matches "style" case-sensitively.
					NodeList nodes = el.getElementsByTagName("style");
					if (nodes.getLength() > 0) {
						for (int i = 0; i < nodes.getLength(); i++)
							new ParagraphStyleParser(this.document)
									.writeElement((Element) nodes.item(i),
											this.document);
					}
				} else if (el.getNodeName().equals("body")) {
					for (Node child = el.getFirstChild(); child != null; child = child
							.getNextSibling()) {
						if (child.getNodeType() == Node.ELEMENT_NODE) {
							if (child.getNodeName().equals("sect")) {
								// A new Section is made for each "sect", so two section elements
								// give two model sections.
								section = new Section();
								new SectionReader(section).writeElement(
										(Element) child, this.document);
								this.document.add(section);
								// This is set each time a section is added, so a body with no
								// "sect" leaves the doc type unchanged.
								this.document.getWpDocAttribute()
										.setDocType((byte) 9);
							}
						}
					}
				}
			}

		}

	}

	public static Document createDocument() {
		Document doc = null;
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		doc = db.newDocument();
		return doc;
}

}
