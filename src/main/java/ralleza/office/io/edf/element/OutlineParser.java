/*
 * Converts an outline tree to nested OutlineElem elements and back by recursion, with one
 * OutlineParser per node and each child parser taking the parent's document and handler. Reading
 * and writing both visit children in document order, so the tree's shape and order survive a round
 * trip.
 */
package ralleza.office.io.edf.element;

import office.dom.edf.EdfNode3;
import ralleza.office.io.edf.EDFBasePkgParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 大纲节点解析序列化: an OutlineElem with its title and expanded state holds its child nodes.
 */
public class OutlineParser extends EDFBasePkgParser {
	public static final String TAG_OUTLINE_ELEM = "OutlineElem";
	private static final String TITLE_ATTR = "Title";
	private static final String EXPANDED_ATTR = "Expanded";

	private EdfNode3 outline;

	public OutlineParser(EdfNode3 outline) {
		super(null);
		this.outline = outline;
	}

	public void parse(Element element) {
		if (!TAG_OUTLINE_ELEM.equalsIgnoreCase(element.getNodeName())) {
			return;
		}
		// An absent Title reads as the empty string, which is also what serialize writes for a
		// null title.
		outline.setTitle(element.getAttribute(TITLE_ATTR));
		// Without the attribute the node keeps its current expanded state; the value is true only
		// for "true" in any letter case.
		if (element.hasAttribute(EXPANDED_ATTR)) {
			outline.setExpanded(Boolean.parseBoolean(element.getAttribute(EXPANDED_ATTR)));
		}
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only nested OutlineElem elements become children; other child elements and text are
			// ignored.
			if (node.getNodeType() == Node.ELEMENT_NODE && TAG_OUTLINE_ELEM.equalsIgnoreCase(node.getNodeName())) {
				EdfNode3 child = new EdfNode3();
				OutlineParser parser = new OutlineParser(child);
				parser.setDocument(getDocument());
				parser.setHandler(getHandler());
				parser.parse((Element) node);
				outline.addChild(child);
			}
		}
	}

	public Element serialize(Document document) {
		Element element = document.createElement(TAG_OUTLINE_ELEM);
		element.setAttribute(TITLE_ATTR, outline.getTitle() == null ? "" : outline.getTitle());
		// Expanded is always written, so reading it back never depends on the node's default.
		element.setAttribute(EXPANDED_ATTR, String.valueOf(outline.isExpanded()));
		for (int i = 0; i < outline.getChildCount(); i++) {
			OutlineParser parser = new OutlineParser(outline.getChild(i));
			parser.setDocument(getDocument());
			parser.setHandler(getHandler());
			element.appendChild(parser.serialize(document));
		}
		return element;
	}
}
