/*
 * Acts as the top-level handler for a layout document. During parsing it passes the common-rules,
 * annotation-set and body elements to child handlers; on output it writes those three sections in
 * that order. Each child is built on the same EDFDocument, linked to this handler as parent,
 * pushed on the manager and then given the start event again. When its own end tag arrives, it
 * tells the manager's root parser, if one is set, that reading is complete.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFDocument;
import ralleza.office.io.DelegatingSaxHandler;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.AnnotationSetIo;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FormatDocumentHandler extends XmlNodeHandler implements
		ElementNames {
	public static final String ELEMENT_NAME = "uof:版式文档";
	public static final String LOC_ID = "f0060";
	private EDFDocument document;

	public FormatDocumentHandler(EDFDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		setCollecting(false);
		if (getElementName().equals(qName)) {
			if (getStrict())
				System.out.println(getClass().getSimpleName() + "开始解析--"
						+ qName);
		} else if ("版:公用处理规则".equals(qName)) {
			CommonRulesHandler rulesHandler = new CommonRulesHandler(document);
			rulesHandler.setParent(this);
			rulesHandler.setElementName(qName);
			this.getManager().pushHandler(rulesHandler);
			rulesHandler.startElement(uri, localName, qName, atts);
		} else if ("uof:批注集".equals(qName)) {
			AnnotationSetIo set = new AnnotationSetIo(document);
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if ("版:主体".equals(qName)) {
			DocumentBody set = new DocumentBody(document);
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		} else if ("档:公用处理规则".equals(qName)) {
			// The 档 prefixed rules and body tags are handled exactly like their 版 counterparts,
			// each getting a new CommonRulesHandler or DocumentBody.
			CommonRulesHandler rulesHandler = new CommonRulesHandler(document);
			rulesHandler.setParent(this);
			rulesHandler.setElementName(qName);
			this.getManager().pushHandler(rulesHandler);
			rulesHandler.startElement(uri, localName, qName, atts);
		} else if ("档:主体".equals(qName)) {
			DocumentBody set = new DocumentBody(document);
			set.setParent(this);
			set.setElementName(qName);
			this.getManager().pushHandler(set);
			set.startElement(uri, localName, qName, atts);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Only a closing tag that matchesName accepts as uof:版式文档 triggers the completion notice,
		// and the notice is sent before the base end handling runs.
		if (matchesName(ELEMENT_NAME, qName)) {
			DelegatingSaxHandler manager = getManager();
			if (manager.getRootParser() != null)
				manager.getRootParser().tailEnd("读取文档完成", document);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// The document's current object id is reset at the start of every write, before any
		// section is written.
		document.resetCurrentObjId();
		writeElementStart(out, indent, ELEMENT_NAME);
		writeStringAttribute(out, "uof:locID", LOC_ID);
		closeOpenTagWithNewline(out, indent);
		CommonRulesHandler rulesHandler = new CommonRulesHandler(document);
		rulesHandler.setParent(this);
		rulesHandler.writeIndent(out, indent + 1);
		AnnotationSetIo set = new AnnotationSetIo(document);
		set.setParent(this);
		set.writeIndent(out, indent + 1);
		DocumentBody body = new DocumentBody(document);
		rulesHandler.setParent(this);
		body.writeIndent(out, indent + 1);
		writeElementEnd(out, indent);
	}
}
