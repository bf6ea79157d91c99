/*
 * Reads and writes the DocInfo block through the base handler's SAX callbacks and writeIndent.
 * startElement turns on text collection for each child except DocInfo and Keywords. endElement
 * passes the collected text to the matching setter and then turns collection off. A Keywords start
 * opens a fresh list that each Keyword end adds to, and the Keywords end stores that list as an
 * array. A CustomData start keeps its Name attribute until its end tag adds the named value.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.NamedValue;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The DocInfo element of the OFD entry file: the document's identifier, title, author, subject,
 * keywords, dates, type, the application that created it, and the user's own named data. Each
 * child's text goes to the document attribute of the same name; only the values that are set are
 * written.
 */
public class DocInfoHandler extends BaseOfdHandler {

	private static final String DOC_INFO_TAG = "DocInfo";
	private static final String DOC_ID_TAG = "DocID";
	private static final String TITLE_TAG = "Title";
	private static final String AUTHOR_TAG = "Author";
	private static final String SUBJECT_TAG = "Subject";
	private static final String KEYWORDS_TAG = "Keywords";
	private static final String KEYWORD_TAG = "Keyword";
	private static final String CREATION_DATE_TAG = "CreationDate";
	private static final String MOD_DATE_TAG = "ModDate";
	private static final String DOC_USAGE_TAG = "DocUsage";
	private static final String CREATOR_TAG = "Creator";
	private static final String CREATOR_VERSION_TAG = "CreatorVersion";
	private static final String CUSTOM_DATAS_TAG = "CustomDatas";
	private static final String CUSTOM_DATA_TAG = "CustomData";
	private static final String NAME_ATTR = "Name";

	/**
	 * Written into while parsing and read from by writeIndent.
	 */
	private final EDFDocument document;

	/**
	 * Set only by a Keywords start, so a Keyword outside Keywords is dropped by the null check in
	 * endElement.
	 */
	private List<String> keywords;

	/**
	 * Holds the Name attribute of the CustomData being read until its end tag uses it.
	 */
	private String customName;

	public DocInfoHandler(EDFDocument document) {
		this.document = document;
		setElementName(DOC_INFO_TAG);
		setCurrentPrefix(OFD_NAMESPACE);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (matchesName(DOC_INFO_TAG, qName)) {
			logger.trace("开始解析'" + getElementName() + "'");
		} else if (matchesName(KEYWORDS_TAG, qName)) {
			keywords = new ArrayList<String>();
		} else if (matchesName(CUSTOM_DATA_TAG, qName)) {
			customName = getAttribute(attributes, NAME_ATTR);
			super.setCollecting(true);
		} else {
			// Every other child holds its value as text.
			super.setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		DocumentAttribute attrs = document.getDocumentAttribute();
		String s = getCollectedText();
		// Keywords is tested before the text check, so it stores the list even though it carries
		// no text of its own; an empty list gives an empty array.
		if (matchesName(KEYWORDS_TAG, qName)) {
			attrs.setKeywords(keywords.toArray(new String[keywords.size()]));
		} else if (isNotEmpty(s)) {
			if (matchesName(DOC_ID_TAG, qName)) {
				attrs.setDocId(s);
			} else if (matchesName(TITLE_TAG, qName)) {
				attrs.setTitle(s);
			} else if (matchesName(AUTHOR_TAG, qName)) {
				attrs.setAuthor(s);
			} else if (matchesName(SUBJECT_TAG, qName)) {
				attrs.setSubject(s);
			} else if (matchesName(KEYWORD_TAG, qName) && keywords != null) {
				keywords.add(s);
			} else if (matchesName(CREATION_DATE_TAG, qName)) {
				attrs.setCreationDate(s);
			} else if (matchesName(MOD_DATE_TAG, qName)) {
				attrs.setModDate(s);
			} else if (matchesName(DOC_USAGE_TAG, qName)) {
				// DocUsage is stored as the doc type and CreatorVersion as the version, so the
				// setter names differ from the tags.
				attrs.setDocType(s);
			} else if (matchesName(CREATOR_TAG, qName)) {
				attrs.setCreator(s);
			} else if (matchesName(CREATOR_VERSION_TAG, qName)) {
				attrs.setVersion(s);
			} else if (matchesName(CUSTOM_DATA_TAG, qName)) {
				attrs.addCustomMetadata(new NamedValue(customName, "string", s));
			}
		}
		// Collection stops after every end tag, DocInfo included, and the base class then finishes
		// the element.
		super.setCollecting(false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		DocumentAttribute attrs = document.getDocumentAttribute();
		writeStartTag(writer, indent, qualifyLocal(DOC_INFO_TAG));
		closeStartTag(writer, indent);
		// These calls fix the output order: the simple fields, then Keywords, then Creator and
		// CreatorVersion, then CustomDatas.
		writeChild(writer, indent + 1, DOC_ID_TAG, attrs.getDocId());
		writeChild(writer, indent + 1, TITLE_TAG, attrs.getTitle());
		writeChild(writer, indent + 1, AUTHOR_TAG, attrs.getAuthor());
		writeChild(writer, indent + 1, SUBJECT_TAG, attrs.getSubject());
		writeChild(writer, indent + 1, CREATION_DATE_TAG, attrs.getCreationDate());
		writeChild(writer, indent + 1, MOD_DATE_TAG, attrs.getModDate());
		writeChild(writer, indent + 1, DOC_USAGE_TAG, attrs.getDocType());
		String[] words = attrs.getKeywords();
		if (words != null && words.length > 0) {
			writeStartTag(writer, indent + 1, qualifyLocal(KEYWORDS_TAG));
			closeStartTag(writer, indent + 1);
			for (String word : words) {
				writeChild(writer, indent + 2, KEYWORD_TAG, word);
			}
			writeEndTag(writer, indent + 1);
		}
		writeChild(writer, indent + 1, CREATOR_TAG, attrs.getCreator());
		writeChild(writer, indent + 1, CREATOR_VERSION_TAG, attrs.getVersion());
		List<NamedValue> customs = attrs.getCustomDataList();
		if (customs != null && !customs.isEmpty()) {
			writeStartTag(writer, indent + 1, qualifyLocal(CUSTOM_DATAS_TAG));
			closeStartTag(writer, indent + 1);
			// Custom values are written without the emptiness check that writeChild applies, so
			// each entry always gets an element.
			for (NamedValue custom : customs) {
				writeStartTag(writer, indent + 2, qualifyLocal(CUSTOM_DATA_TAG));
				writeStringAttribute(writer, NAME_ATTR, custom.getName());
				writeText(writer, custom.getValue());
				writeEndTag(writer, indent + 2);
			}
			writeEndTag(writer, indent + 1);
		}
		writeEndTag(writer, indent);
	}

	/**
	 * Writes an element holding the text, or nothing when isNotEmpty rejects the value.
	 */
	private void writeChild(Writer writer, int indent, String tag, String value) throws IOException {
		if (isNotEmpty(value)) {
			writeStartTag(writer, indent, qualifyLocal(tag));
			writeText(writer, value);
			writeEndTag(writer, indent);
		}
	}
}
