/*
 * Reads the package's content-type list, then drives the loading of the word-processing parts it
 * names; it can also write a fixed content-type list back out. While parsing, startElement gathers
 * the PartName of every Override into partNames, and nothing else from the list is kept. When the
 * root Types element ends, endElement parses the document relationships part, then the styles,
 * numbering and main document parts if they were listed. Each of these parts goes through its own
 * part handler, which shares this object's document and base path. Finally it tells the stream
 * reader that the document is done, while write ignores what was read and emits the same entries
 * every time.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DOXContentTypes extends XmlPart {
	public static final String TYPES_TAG = "Types";
	private static final String DEFAULT_TAG = "Default";
	private static final String EXTENSION_ATTR = "Extension";
	private static final String CONTENT_TYPE_ATTR = "ContentType";
	private static final String OVERRIDE_TAG = "Override";
	private static final String PART_NAME_ATTR = "PartName";
	private static final String XMLNS_ATTR = "xmlns";
	private static final String CONTENT_TYPES_NS = "http://schemas.openxmlformats.org/package/2006/content-types";
	/**
	 * Filled in document order from Override PartName values; endElement compares entries only
	 * with three exact, case-sensitive paths, so a name listed twice causes that part to be parsed
	 * twice.
	 */
	private List<String> partNames = new ArrayList<String>();
	private WPDocument document = null;
	/**
	 * Uses the document's data package so that parsePart reads from the same package, and sets
	 * base path "/", which every part created in endElement copies.
	 */
	public DOXContentTypes(WPDocument document) {
		this.document = document;
		setDataPackage(document.getDataPackage());
		setBasePath("/");
		setElementName(TYPES_TAG);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Tag names are matched case-insensitively here; the root tag carries nothing to keep and
		// only prints a debug line.
		if (TYPES_TAG.equalsIgnoreCase(qName)) {
			if (this.isDebug()) {
				System.out
						.println(this.getClass().getSimpleName() + "开始解析'"
								+ getElementName() + "'");
			}

		} else if (DEFAULT_TAG.equalsIgnoreCase(qName)) {
			String extension = attributes.getValue(EXTENSION_ATTR);
			String contentType = attributes.getValue(CONTENT_TYPE_ATTR);
			if (extension != null) {

			}
			if (contentType != null) {
			}
		} else if (OVERRIDE_TAG.equalsIgnoreCase(qName)) {
			String partName = attributes.getValue(PART_NAME_ATTR);
			// An Override without a PartName is skipped rather than stored as null, so the loops
			// in endElement never meet a null entry.
			if (partName != null) {
				partNames.add(partName);
			}
			String contentType = attributes.getValue(CONTENT_TYPE_ATTR);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Follow-up parsing waits for the root's end tag because only then is partNames complete.
		if (this.isElement(TYPES_TAG, qName)) {
			// The relationships part is parsed whether or not it was listed; an IOException there
			// is only printed, and loading goes on with the other parts.
			RelationshipsPart rPart = new RelationshipsPart(document);
			rPart.setBasePath(getBasePath());
			try {
				parsePart(
						"/word/_rels"
								+ "/document.xml.rels", rPart);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 查找styles.xml部分
			for (int i = 0; i < partNames.size(); i++) {
				// The three scans run in the fixed order styles, numbering, main document,
				// whatever order the overrides were listed in, so styles and numbering are read
				// into the document before the body part is parsed; a failed styles or numbering
				// read is printed and skipped.
				String path = partNames.get(i);
				if (path.equals("/word/styles.xml")) {
					StylesPart stylePart = new StylesPart(document);
					stylePart.setBasePath(getBasePath());
					try {
						parsePart(path, stylePart);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// 查找numbering.xml部分
			for (int i = 0; i < partNames.size(); i++) {
				String path = partNames.get(i);
				if (path.equals("/word/numbering.xml")) {
					NumberingPart numPart = new NumberingPart(document);
					numPart.setBasePath(getBasePath());
					try {
						parsePart(path, numPart);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// 查找document.xml部分
			for (int i = 0; i < partNames.size(); i++) {
				String path = partNames.get(i);
				if (path.equals("/word/document.xml")) {
					DocumentPart docPart = new DocumentPart(document);
					docPart.setBasePath(getBasePath());
					try {
						parsePart(path, docPart);
					} catch (IOException e) {
						// Unlike the other parts, a failure to read the main document part is
						// rethrown as a SAXException, which leaves endElement before the stream
						// reader is notified.
						throw new SAXException(e);
					}
				}
			}

			// The stream reader is told once, after all parts, that this document is finished,
			// even if a part other than the main document part failed to load.
			getManager().getStreamReader().tailEnd("读写完成一个文件....", document);
		}
		// The parent class's end handling runs for every end tag, and for the root only after all
		// the parts above have been parsed.
		super.endElement(uri, localName, qName);
	}

	@Override
	public void write(Writer writer, int indentCount) throws IOException {
		// Emits the same entries each time, taking nothing from partNames or the document: a
		// footnotes Override first, then Defaults for rels and xml, then Overrides for the main
		// document, styles, endnotes, app properties, settings, theme, font table, web settings
		// and core properties.
		writeElementStart(writer, indentCount, TYPES_TAG);
		writeStringAttribute(writer, XMLNS_ATTR, CONTENT_TYPES_NS);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/footnotes.xml");
		writeStringAttribute(
				writer,
				CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml");
		writeElementEnd(writer, indentCount + 1);

		writeElementStart(writer, indentCount + 1, DEFAULT_TAG);
		writeStringAttribute(writer, EXTENSION_ATTR, "rels");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-package.relationships+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, DEFAULT_TAG);
		writeStringAttribute(writer, EXTENSION_ATTR, "xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR, "application/xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/document.xml");

		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml");
		writeElementEnd(writer, indentCount + 1);

		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/styles.xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/endnotes.xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/docProps/app.xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.extended-properties+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/settings.xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/theme/theme1.xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.theme+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/fontTable.xml");
		writeStringAttribute(
				writer,
				CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/word/webSettings.xml");
		writeStringAttribute(
				writer,
				CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementStart(writer, indentCount + 1, OVERRIDE_TAG);
		writeStringAttribute(writer, PART_NAME_ATTR, "/docProps/core.xml");
		writeStringAttribute(writer, CONTENT_TYPE_ATTR,
				"application/vnd.openxmlformats-package.core-properties+xml");
		writeElementEnd(writer, indentCount + 1);
		writeElementEnd(writer, indentCount);
	}

	public static void main(String[] args) {

	}

}
