/*
 * Reads the word-processing rules element of a UOF 2 rules file and writes it back. The document
 * settings and the edit-track list each get their own handler, pushed on the parser manager and
 * sharing the document. Writing wraps only the edit-track list in Rules.TEXT_PROCESS_TAG; this
 * handler does not write the document settings.
 */
package ralleza.office.io.wp.rules;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.DocumentRuleHandler;
import ralleza.office.io.uof2.EditTrackListHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.wp.body.DocumentSettingsHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 《规则:文字处理_B66B》的读写器，供 UOF2 规则文件使用：文档设置与修订信息集。
 */
public class WpRulesHandler extends XmlPart {

	private WPDocument document;

	public WpRulesHandler(WPDocument document) {
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting stays off, so text between the child elements is not gathered.
		setCollecting(false);
		if (DocumentRuleHandler.DOC_SETTINGS_TAG.equalsIgnoreCase(qName)) {
			DocumentSettingsHandler handler = new DocumentSettingsHandler(document);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		} else if (EditTrackListHandler.EDIT_TRACK_LIST_TAG.equalsIgnoreCase(qName)) {
			EditTrackListHandler handler = new EditTrackListHandler(document);
			handler.setParent(this);
			handler.setElementName(qName);
			getManager().pushHandler(handler);
			handler.startElement(uri, localName, qName, attributes);
		}
	}

	@Override
	public void write(Writer writer, int lvl) throws IOException {
		writeElementStart(writer, lvl, Rules.TEXT_PROCESS_TAG);
		closeOpenTagWithNewline(writer, lvl);
		EditTrackListHandler tracks = new EditTrackListHandler(document);
		tracks.setParent(this);
		// The list is written one level inside the rules element.
		tracks.writeIndent(writer, lvl + 1);
		writeElementEnd(writer, lvl);
	}
}
