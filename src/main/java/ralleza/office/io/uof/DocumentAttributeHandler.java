/*
 * Reads the document metadata element into a DocumentAttribute and writes it back. Each simple
 * child holds its value as text. startElement turns collection on for every element except the
 * metadata element and the keyword set, and endElement matches the element name to a setter and
 * passes it the collected text. Keywords are gathered in a list opened at the keyword-set start
 * and copied into the attribute as an array at its end. Writing emits the metadata element with a
 * fixed location id, then each non-empty value, then the keyword set when there are keywords.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 元数据（uof:元数据）：标题、主题、创建者、作者、最后作者、摘要、创建日期、编辑次数、
 * 编辑时间、创建应用程序、分类、文档模板、公司名称、经理名称与关键字集。
 */
public class DocumentAttributeHandler extends XmlNodeHandler implements XmlNames {

	public static final String METADATA_TAG = "uof:元数据";
	/**
	 * Location id written on the metadata element.
	 */
	public static final String LOC_ID = "u0001";
	public static final String TITLE_TAG = "uof:标题";
	public static final String SUBJECT_TAG = "uof:主题";
	public static final String CREATOR_TAG = "uof:创建者";
	public static final String AUTHOR_TAG = "uof:作者";
	public static final String LAST_AUTHOR_TAG = "uof:最后作者";
	public static final String ABSTRACT_TAG = "uof:摘要";
	public static final String CREATED_DATE_TAG = "uof:创建日期";
	public static final String EDIT_COUNT_TAG = "uof:编辑次数";
	public static final String EDIT_TIME_TAG = "uof:编辑时间";
	public static final String APPLICATION_TAG = "uof:创建应用程序";
	public static final String CATEGORY_TAG = "uof:分类";
	public static final String TEMPLATE_TAG = "uof:文档模板";
	public static final String COMPANY_TAG = "uof:公司名称";
	public static final String MANAGER_TAG = "uof:经理名称";
	public static final String KEYWORD_SET_TAG = "uof:关键字集";
	public static final String KEYWORD_TAG = "uof:关键字";

	private DocumentAttribute attribute;
	/**
	 * Keywords read so far. A new list is created at each keyword-set start, so a second set
	 * begins with an empty list.
	 */
	private List<String> keywords = null;

	public DocumentAttributeHandler(DocumentAttribute attribute) {
		this.attribute = attribute;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (KEYWORD_SET_TAG.equalsIgnoreCase(qName)) {
			// The list exists only after a keyword-set start, and endElement adds to it without
			// creating it, so keyword elements are collected inside a set.
			keywords = new ArrayList<String>();
		}
		// For example, the start of uof:标题 turns collection on, while the start of uof:元数据 or
		// uof:关键字集 turns it off, so container elements gather no text.
		setCollecting(!getElementName().equalsIgnoreCase(qName) && !KEYWORD_SET_TAG.equalsIgnoreCase(qName));
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The text is read on every end event, but only the branch that matches the element uses
		// it.
		String text = getCollectedText();
		if (TITLE_TAG.equalsIgnoreCase(qName)) {
			attribute.setTitle(text);
		} else if (SUBJECT_TAG.equalsIgnoreCase(qName)) {
			attribute.setSubject(text);
		} else if (CREATOR_TAG.equalsIgnoreCase(qName)) {
			attribute.setCreator(text);
		} else if (AUTHOR_TAG.equalsIgnoreCase(qName)) {
			attribute.setAuthor(text);
		} else if (LAST_AUTHOR_TAG.equalsIgnoreCase(qName)) {
			attribute.setLastAuthor(text);
		} else if (ABSTRACT_TAG.equalsIgnoreCase(qName)) {
			attribute.setAbstract(text);
		} else if (CREATED_DATE_TAG.equalsIgnoreCase(qName)) {
			attribute.setCreationDate(text);
		} else if (EDIT_COUNT_TAG.equalsIgnoreCase(qName)) {
			attribute.setEditCount(text);
		} else if (EDIT_TIME_TAG.equalsIgnoreCase(qName)) {
			attribute.setEditTime(text);
		} else if (APPLICATION_TAG.equalsIgnoreCase(qName)) {
			attribute.setApplication(text);
		} else if (CATEGORY_TAG.equalsIgnoreCase(qName)) {
			attribute.setCategory(text);
		} else if (TEMPLATE_TAG.equalsIgnoreCase(qName)) {
			attribute.setTemplate(text);
		} else if (COMPANY_TAG.equalsIgnoreCase(qName)) {
			attribute.setCompany(text);
		} else if (MANAGER_TAG.equalsIgnoreCase(qName)) {
			attribute.setManager(text);
		} else if (KEYWORD_TAG.equalsIgnoreCase(qName)) {
			keywords.add(text);
		} else if (KEYWORD_SET_TAG.equalsIgnoreCase(qName)) {
			// The list is copied into a new array of exactly its size, so later changes to the
			// list do not reach the attribute.
			attribute.setKeywords(keywords.toArray(new String[keywords.size()]));
		}
		// Collection is switched off after each end, so text that follows an element is not
		// gathered until the next start switches it on.
		setCollecting(false);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, METADATA_TAG);
		writeLocId(writer, LOC_ID);
		closeOpenTagWithNewline(writer, level);
		writeValue(writer, level + 1, TITLE_TAG, attribute.getTitle());
		writeValue(writer, level + 1, SUBJECT_TAG, attribute.getSubject());
		writeValue(writer, level + 1, CREATOR_TAG, attribute.getCreator());
		writeValue(writer, level + 1, AUTHOR_TAG, attribute.getAuthor());
		writeValue(writer, level + 1, LAST_AUTHOR_TAG, attribute.getLastAuthor());
		writeValue(writer, level + 1, ABSTRACT_TAG, attribute.getAbstract());
		writeValue(writer, level + 1, CREATED_DATE_TAG, attribute.getCreationDate());
		writeValue(writer, level + 1, EDIT_COUNT_TAG, attribute.getEditCount());
		writeValue(writer, level + 1, EDIT_TIME_TAG, attribute.getEditTime());
		writeValue(writer, level + 1, APPLICATION_TAG, attribute.getApplication());
		writeValue(writer, level + 1, CATEGORY_TAG, attribute.getCategory());
		writeValue(writer, level + 1, TEMPLATE_TAG, attribute.getTemplate());
		writeValue(writer, level + 1, COMPANY_TAG, attribute.getCompany());
		writeValue(writer, level + 1, MANAGER_TAG, attribute.getManager());
		// Keywords are written only when the array is non-null and non-empty; otherwise no
		// keyword-set element appears.
		String[] words = attribute.getKeywords();
		if (words != null && words.length > 0) {
			writeElementStart(writer, level + 1, KEYWORD_SET_TAG);
			closeOpenTagWithNewline(writer, level + 1);
			for (String word : words) {
				writeValue(writer, level + 2, KEYWORD_TAG, word);
			}
			writeElementEnd(writer, level + 1);
		}
		writeElementEnd(writer, level);
	}

	/**
	 * Null and empty values produce no element, so an empty string that was read in is not written
	 * out again.
	 */
	private void writeValue(Writer writer, int level, String tag, String value) throws IOException {
		if (value != null && value.length() > 0) {
			writeElementStart(writer, level, tag);
			writeText(writer, value);
			writeElementEnd(writer, level);
		}
	}
}
