/*
 * Writes a footnote container as a "字:脚注" element, with an optional reference-style attribute,
 * followed by its paragraph and table children one indent level deeper. It also reads that element
 * back from SAX events. On read, the container is created if the constructor was given null, and a
 * style reference is resolved through the document context. Paragraph and table elements are
 * delegated to pushed child handlers that receive the container.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.wp.uof.Paragraph;

import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.FootnoteContainer;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Footnote extends XmlNodeHandler implements WpXmlConstants {
	public static final String footnoteTag = "字:脚注";
	public static final String locId = "t0107";
	public static final String styleRefTag = "字:引文体";
	public static final String styleRefAttr = "引文体";

	/**
	 * Null when reading into a fresh footnote. It is created when the element's own start tag
	 * arrives, so child handlers made before that point would receive null.
	 */
	private FootnoteContainer content = null;
	private UofDocument context;

	public Footnote(FootnoteContainer content, UofDocument context) {
		this.content = content;
		this.context= context;
	}

	public Element createElement(Document document) {
		return null;
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, footnoteTag);
		writeStringAttribute(out, "uof:locID", locId);
		// The attribute list always names the reference style, even when the style attribute
		// itself is left out below.
		writeStringAttribute(out, "uof:attrList", styleRefAttr);
		// -3: key of the character reference style
		if (content.getSettings().hasAttribute(-3))
			writeStringAttribute(out, styleRefTag, content.getSettings()
					.getStyle().getId());
		// Children are written in container order; any child that is neither a Paragraph nor a
		// Table is skipped.
		for (int i = 0; i < content.getChildrenCount(); i++) {
			DocumentNode childNode = content.getChildAt(i);
			if (childNode instanceof ralleza.office.dom.wordprocessing.Paragraph) {
				(new Paragraph(this.context, (
						ralleza.office.dom.wordprocessing.Paragraph) childNode)).writeIndent(out,(indent + 1));
			}
			if (childNode instanceof Table) {
				(new TextTable(this.context, (
						Table) childNode)).writeIndent(out,(indent + 1));
			}
		}
		writeElementEnd(out, indent);
	}

	@SuppressWarnings("unused")
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		super.setCollecting(false);

		// The own element name is matched case-insensitively, like every other branch here.
		if (this.getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ this.getElementName() + "'");
			}
			if (this.content == null) {
				this.content = new FootnoteContainer();
			}
			// The value is a style reference looked up in the document context. When the attribute
			// is absent, the settings keep whatever style they already had.
			String attrValue = atts.getValue(styleRefTag);
			if (attrValue != null) {
				// 设置属性
				this.content.getSettings().setStyle(this.context.getStyleByRef(attrValue));
			}

		} else if ("字:段落".equalsIgnoreCase(qName)) {
			// 段落
			Paragraph node = new Paragraph(this.content, this.context);
			// Same delegation as for tables below: link, name, push, then forward the start event
			// already received here.
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(namespaceURI, localName, qName, atts);
		} else if ("字:文字表".equalsIgnoreCase(qName)) {
			// 文字表
			TextTable node = new TextTable(this.content,
					this.context);
			node.setParent(this);
			node.setElementName(qName);
			super.getManager().pushHandler(node);
			node.startElement(namespaceURI, localName, qName, atts);
		}

	}

}
