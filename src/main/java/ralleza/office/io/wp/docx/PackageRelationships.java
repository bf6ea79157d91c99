/*
 * Produces the package-level relationships part. It always writes the same three Relationship
 * entries, which point the package at the extended properties, the core properties and the main
 * document part. Parsing only logs the root tag when debugging; no relationship data is read or
 * kept.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.dom.wordprocessing.Section;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PackageRelationships extends XmlPart {

	public static final String relationshipsTag = "Relationships";
	private static final String relationshipsNamespace = "http://schemas.openxmlformats.org/package/2006/relationships";

	private static final String relationshipTag = "Relationship";

	// 属性
	private static final String idAttr = "Id";
	private static final String typeAttr = "Type";
	private static final String targetAttr = "Target";

	private Section paragraphBody = null;
	private WPDocument document = null;

	/**
	 * The tag name is fixed here so that startElement can recognise the Relationships root without
	 * the caller setting it.
	 */
	public PackageRelationships(WPDocument doc) {
		document = doc;
		setTagName(relationshipsTag);
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.setCollectText(false);
		if (isTag(relationshipsTag, name)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ getTagName() + "'");
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
	}

	@Override
	public void finishChild(XmlNodeHandler childNode) {
		super.finishChild(childNode);
	}

	@Override
	public void writeXml(Writer streamWriter, int tabCount) throws IOException {
		// The default namespace attribute is written while the root start tag is still open,
		// before closeStartTag ends it and the child elements follow.
		writeStartTag(streamWriter, tabCount, relationshipsTag);

		// 命名空间
		writeAttribute(streamWriter, "xmlns",
				relationshipsNamespace);
		closeStartTag(streamWriter, tabCount);

		// relationship
		writeStartTag(streamWriter, tabCount + 1, relationshipTag);
		// Ids and targets are constants: rId1 is the main document at word/document.xml, rId2 the
		// core properties and rId3 the extended properties. They are emitted in the order rId3,
		// rId2, rId1.
		writeAttribute(streamWriter, idAttr, "rId3");
		writeAttribute(streamWriter,
				typeAttr,
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
		writeAttribute(streamWriter, targetAttr, "docProps/app.xml");
		writeEndTag(streamWriter, tabCount + 1);

		// relationship
		writeStartTag(streamWriter, tabCount + 1, relationshipTag);
		writeAttribute(streamWriter, idAttr, "rId2");
		writeAttribute(streamWriter,
				typeAttr,
				"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
		writeAttribute(streamWriter, targetAttr, "docProps/core.xml");
		writeEndTag(streamWriter, tabCount + 1);

		// relationship
		writeStartTag(streamWriter, tabCount + 1, relationshipTag);
		writeAttribute(streamWriter, idAttr, "rId1");
		writeAttribute(streamWriter,
				typeAttr,
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
		writeAttribute(streamWriter, targetAttr, "word/document.xml");
		writeEndTag(streamWriter, tabCount + 1);

		// 结束元素
		writeEndTag(streamWriter, tabCount);

	}

}
