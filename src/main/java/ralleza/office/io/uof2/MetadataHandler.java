/*
 * Maps the metadata part of a UOF package to and from the document's DocumentAttribute. Parsing is
 * split across two SAX callbacks. startElement turns on text collection and, for a custom entry,
 * creates a NamedValue and adds it to the attribute at once; endElement then takes the collected
 * text and stores it through the matching setter. documentAttribute is fetched only when the
 * metadata root starts, so endElement relies on the root having been seen before any child ends.
 * Writing rebuilds the part from the attribute, emitting each field only when it is flagged,
 * non-empty or positive.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.io.XmlPart;
import ralleza.office.util.XmlUtils;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MetadataHandler extends XmlPart {

	private UOFDocument document;

	/**
	 * Keyword texts gathered between a keyword-set start and its end; they reach the attribute
	 * only when the set element ends.
	 */
	private List<String> keywords = new ArrayList<String>();;

	/**
	 * Fetched from the document when the metadata root starts; every setter call in endElement
	 * goes through this field.
	 */
	private DocumentAttribute documentAttribute;

	/**
	 * The custom entry opened most recently; endElement writes its value into this same object,
	 * which is already in the attribute's list.
	 */
	private NamedValue customMetadata = null;

	/**
	 * Qualified tag names, suffix included; most start checks below ignore case while every end
	 * check is exact, so a value is stored only when the tag's case matches these constants.
	 */
	public final static String METADATA_TAG = "元:元数据_5200";
	public final static String TITLE_TAG = "元:标题_5201";
	public final static String SUBJECT_TAG = "元:主题_5202";
	public final static String CREATOR_TAG = "元:创建者_5203";
	public final static String AUTHOR_TAG = "元:作者_5204";
	public final static String LAST_AUTHOR_TAG = "元:最后作者_5205";
	public final static String ABSTRACT_TAG = "元:摘要_5206";
	public final static String CREATED_DATE_TAG = "元:创建日期_5207";
	public final static String EDIT_COUNT_TAG = "元:编辑次数_5208";
	public final static String EDIT_TIME_TAG = "元:编辑时间_5209";
	public final static String APPLICATION_TAG = "元:创建应用程序_520A";
	public final static String APP_VERSION_TAG = "元:创建应用程序版本号_521C";
	public final static String CATEGORY_TAG = "元:分类_520B";
	public final static String TEMPLATE_TAG = "元:文档模板_520C";
	public final static String KEYWORD_SET_TAG = "元:关键字集_520D";
	public final static String KEYWORD_TAG = "元:关键字_520E";
	public final static String CUSTOM_METADATA_SET_TAG = "元:用户自定义元数据集_520F";
	public final static String CUSTOM_METADATA_TAG = "元:用户自定义元数据_5210";
	/**
	 * Unprefixed attribute names, looked up in attrs by these exact names when a custom entry
	 * starts.
	 */
	public final static String NAME_ATTR = "名称_5211";
	public final static String TYPE_ATTR = "类型_5212";
	public final static String COMPANY_TAG = "元:公司名称_5213";
	public final static String MANAGER_TAG = "元:经理名称_5214";
	public final static String PAGES_TAG = "元:页数_5215";
	public final static String WORDS_TAG = "元:字数_5216";
	public final static String ENGLISH_CHARS_TAG = "元:英文字符数_5217";
	public final static String CHINESE_CHARS_TAG = "元:中文字符数_5218";
	public final static String LINES_TAG = "元:行数_5219";
	public final static String PARAGRAPHS_TAG = "元:段落数_521A";
	public final static String OBJECTS_TAG = "元:对象数_521B";

	public MetadataHandler(UOFDocument document) {
		this.document = document;
		this.setOpcPackage(this.document.getDataPackage());
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		// Collection is switched on for every start event, including the root and unrecognised
		// tags, so the per-tag setCollecting calls below leave the state as it is; endElement
		// decides which collected text is kept.
		this.setCollecting(true);
		//
		// 元数据
		//
		if (METADATA_TAG.equals(qName)) {
			if (this.isDebugEnabled())
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ qName + "'");
			//
			// 如果还没获取文档属性，则获取
			//
			if (documentAttribute == null)
				documentAttribute = document.getDocumentAttribute();
		}
		//
		// 标题
		//
		else if (TITLE_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 主题
		//
		else if (SUBJECT_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 创建者
		//
		else if (CREATOR_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 作者
		//
		else if (AUTHOR_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 最后作者
		//
		else if (LAST_AUTHOR_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 摘要
		//
		else if (ABSTRACT_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 创建日期
		//
		else if (CREATED_DATE_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 编辑次数
		//
		else if (EDIT_COUNT_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 编辑时间
		//
		else if (EDIT_TIME_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 创建应用程序
		//
		else if (APPLICATION_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 创建应用程序版本号
		//
		else if (APP_VERSION_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 分类
		//
		else if (CATEGORY_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 文档模板
		//
		else if (TEMPLATE_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 关键字集
		//
		else if ((KEYWORD_SET_TAG.equals(qName))) {
			// A fresh list per set means a later keyword set replaces the earlier keywords instead
			// of adding to them.
			keywords = new ArrayList<String>();
			super.setCollecting(true);
		}
		//
		// 用户自定义元数据
		//
		else if (CUSTOM_METADATA_TAG.equals(qName)) {
			setCollecting(true);
			String name = attrs.getValue(NAME_ATTR);
			//
			// 如果没扩展属性没设置名称，则使用默认的名称
			//
			if (name == null) {
				// The default name numbers entries from one past those already stored: with no
				// list it becomes 元数据1, and with two entries present the next unnamed one becomes
				// 元数据3.
				List<NamedValue> cmds = document.getDocumentAttribute()
						.getCustomMetadata();
				int c = 1;
				if (cmds != null) {
					c = cmds.size() + 1;
				}
				name = "元数据" + (c);
			}

			// A missing type attribute gives null, which is passed on to the NamedValue as is.
			String type = attrs.getValue(TYPE_ATTR);
			customMetadata = new NamedValue(name, type);
			// The entry is added before its text is known; its value is filled in when the element
			// ends.
			document.getDocumentAttribute().addCustomMetadata(customMetadata);
		}
		//
		// 公司名称
		//
		else if (COMPANY_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 经理名称
		//
		else if (MANAGER_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 页数
		//
		else if (PAGES_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 字数
		//
		else if (WORDS_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 英文字符数
		//
		else if (ENGLISH_CHARS_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 中文字符数
		//
		else if (CHINESE_CHARS_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 行数
		//
		else if (LINES_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 段落数
		//
		else if (PARAGRAPHS_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		//
		// 对象数
		//
		else if (OBJECTS_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		//
		// 标题
		//
		if (TITLE_TAG.equals(qName)) {
			// Empty or missing text leaves the attribute's current value as it was instead of
			// clearing it; each text field below follows the same rule.
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setTitle(this.getCollectedText());
			}
		}
		//
		// 主题
		//
		else if (SUBJECT_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setSubject(this.getCollectedText());
			}
		}
		//
		// 创建者
		//
		else if (CREATOR_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setCreator(this.getCollectedText());
			}
		}
		//
		// 作者
		//
		else if (AUTHOR_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setAuthor(this.getCollectedText());
			}
		}
		//
		// 最后作者
		//
		else if (LAST_AUTHOR_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setLastAuthor(this.getCollectedText());
			}
		}
		//
		// 摘要
		//
		else if (ABSTRACT_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setAbstract(this.getCollectedText());

			}
		}
		//
		// 创建日期
		//
		else if (CREATED_DATE_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setCreatedDate(this.getCollectedText());
			}
		}
		//
		// 编辑次数
		//
		else if (EDIT_COUNT_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				// Edit count and edit time are stored as text, while the counts further down are
				// parsed as integers.
				documentAttribute.setEditCount(this.getCollectedText());
			}
		}
		//
		// 编辑时间
		//
		else if (EDIT_TIME_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setEditTime(this.getCollectedText());
			}
		}
		//
		// 创建应用程序
		//
		else if (APPLICATION_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setApplication(this.getCollectedText());
			}
		}
		//
		// 创建应用程序版本号
		//
		else if (APP_VERSION_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setAppVersion(this.getCollectedText());
			}
		}
		//
		// 分类
		//
		else if (CATEGORY_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setCategory(this.getCollectedText());
			}
		}
		//
		// 文档模板
		//
		else if (TEMPLATE_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setTemplate(this.getCollectedText());
			}
		}
		//
		// 关键字
		//
		else if ((KEYWORD_TAG.equals(qName))) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				// Only non-empty keyword texts are kept, so a keyword element without text adds
				// nothing to the list.
				keywords.add(this.getCollectedText());
			}
		}
		//
		// 关键字集
		//
		else if (KEYWORD_SET_TAG.equals(qName)) {
			// An empty set yields a zero-length array, which writeIndent treats the same as having
			// no keywords.
			String[] kw = new String[keywords.size()];
			keywords.toArray(kw);
			documentAttribute.setKeywords(kw);
		}
		//
		// 公司名称
		//
		else if (COMPANY_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setCompany(this.getCollectedText());
			}
		}
		//
		// 经理名称
		//
		else if (MANAGER_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setManager(this.getCollectedText());
			}

		}
		//
		// 页数
		//
		else if (PAGES_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				// Count values are parsed as decimal ints; text such as 1.5 or a number with
				// surrounding spaces makes the parse throw NumberFormatException out of this
				// callback.
				documentAttribute.setPageCount(Integer.valueOf(
						this.getCollectedText()).intValue());
			}
		}
		//
		// 字数
		//
		else if (WORDS_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setWordCount(Integer.valueOf(
						this.getCollectedText()).intValue());
			}
		}
		//
		// 英文字符数
		//
		else if (ENGLISH_CHARS_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setEnglishChars(Integer.valueOf(
						this.getCollectedText()).intValue());
			}
		}
		//
		// 中文字符数
		//
		else if (CHINESE_CHARS_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setChineseChars(Integer.valueOf(
						this.getCollectedText()).intValue());
			}

		}
		//
		// 行数
		//
		else if (LINES_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setLineCount(Integer.valueOf(
						this.getCollectedText()).intValue());
			}
		}
		//
		// 段落数
		//
		else if (PARAGRAPHS_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				// The same rule holds whether the count is parsed with Integer.valueOf or
				// Integer.parseInt.
				documentAttribute.setParagraphCount(Integer
						.parseInt(getCollectedText()));
			}
		}
		//
		// 对象数
		//
		else if (OBJECTS_TAG.equals(qName)) {
			if (StringTool.isNotEmpty(this.getCollectedText())) {
				documentAttribute.setObjectCount(Integer.parseInt(this
						.getCollectedText()));
			}
		}
		//
		// 用户自定义元数据
		//
		else if (CUSTOM_METADATA_TAG.equals(qName)) {
			// Unlike the fields above, the custom value is set even when the collected text is
			// empty.
			if (customMetadata != null)
				customMetadata.setValue(this.getCollectedText());
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {

		// The children are written in the order of the checks below, which fixes their order in
		// the output.
		writer.write(XmlUtils.createDefaultXmlDeclaration());
		super.writeElementStart(writer, indent, METADATA_TAG);
		super.writeStringAttribute(writer, "xmlns:元",
				"http://schemas.uof.org/cn/2009/metadata");
		super.writeStringAttribute(writer, "xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		super.writeStringAttribute(writer, "xsi:schemaLocation",
				"http://schemas.uof.org/cn/2009/metadata D:/uof/uof2_schema/元数据.xsd");
		super.closeOpenTag(writer, indent);

		//
		// 导出文档属性
		//
		DocumentAttribute docAttr = document.getDocumentAttribute();
		// Each text field is written only when hasFlag reports its key; the keys are passed as
		// Integer objects and the getter's value is then written as element text.
		if (docAttr.hasFlag(Integer.valueOf(537067522))) { // 标题
			super.writeElementStart(writer, indent + 1, TITLE_TAG);
			super.writeText(writer, docAttr.getTitle());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067534))) { // 主题
			super.writeElementStart(writer, indent + 1, SUBJECT_TAG);
			super.writeText(writer, docAttr.getSubject());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067528))) { // 创建者
			super.writeElementStart(writer, indent + 1, CREATOR_TAG);
			super.writeText(writer, docAttr.getCreator());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067524))) { // 作者
			super.writeElementStart(writer, indent + 1, AUTHOR_TAG);
			super.writeText(writer, docAttr.getAuthor());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067525))) { // 最后作者
			super.writeElementStart(writer, indent + 1, LAST_AUTHOR_TAG);
			super.writeText(writer, docAttr.getLastAuthor());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067526))) { // 摘要
			super.writeElementStart(writer, indent + 1, ABSTRACT_TAG);
			super.writeText(writer, docAttr.getAbstract());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067529))) { // 创建日期
			super.writeElementStart(writer, indent + 1, CREATED_DATE_TAG);
			super.writeText(writer, docAttr.getCreatedDate());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067532))) { // 编辑次数
			super.writeElementStart(writer, indent + 1, EDIT_COUNT_TAG);
			super.writeText(writer, docAttr.getEditCount());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067533))) { // 编辑时间
			super.writeElementStart(writer, indent + 1, EDIT_TIME_TAG);
			super.writeText(writer, docAttr.getEditTime());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067530))) { // 创建应用程序
			super.writeElementStart(writer, indent + 1, APPLICATION_TAG);
			super.writeText(writer, docAttr.getApplication());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067531))) { // 创建应用程序版本号
			super.writeElementStart(writer, indent + 1, APP_VERSION_TAG);
			super.writeText(writer, docAttr.getAppVersion());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067527))) { // 分类
			super.writeElementStart(writer, indent + 1, CATEGORY_TAG);
			super.writeText(writer, docAttr.getCategory());
			super.writeElementEnd(writer, indent + 1);
		}
		if (docAttr.hasFlag(Integer.valueOf(537067535))) { // 文档模板
			super.writeElementStart(writer, indent + 1, TEMPLATE_TAG);
			super.writeText(writer, docAttr.getTemplate());
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 关键字
		//
		String[] keywords = docAttr.getKeywords();
		// A null or empty array writes no set element; null or empty entries inside are skipped,
		// so a set can come out with no keyword children when every entry is empty.
		if (keywords != null && keywords.length > 0) {
			super.writeElementStart(writer, indent + 1, KEYWORD_SET_TAG);
			for (int i = 0; i < keywords.length; i++) {
				String keyword = keywords[i];
				if (keyword == null || "".equals(keyword))
					continue;
				super.writeElementStart(writer, indent + 2, KEYWORD_TAG);
				super.closeOpenTag(writer, indent + 2);
				super.writeText(writer, keyword);
				super.writeElementEnd(writer, indent + 2);
			}
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 用户自定义元数据集
		//
		List<NamedValue> values = docAttr.getCustomMetadata();
		// For each entry, the name and type attributes are written only when non-empty, and the
		// type attribute takes its value from getRef().
		if (values != null && values.size() > 0) {
			super.writeElementStart(writer, indent + 1,
					CUSTOM_METADATA_SET_TAG);
			for (int i = 0; i < values.size(); i++) {
				super.writeElementStart(writer, indent + 2, CUSTOM_METADATA_TAG);
				NamedValue md = values.get(i);
				String name = md.getName();
				if (name != null && !"".equals(name)) {
					super.writeStringAttribute(writer, NAME_ATTR, name);
				}
				String type = md.getRef();
				if (type != null && !"".equals(type)) {
					super.writeStringAttribute(writer, TYPE_ATTR, type);
				}
				super.writeText(writer, md.getValue());
				super.closeOpenTag(writer, indent + 2);
				super.writeElementEnd(writer, indent + 2);
			}
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 公司名称
		//
		if (docAttr.getCompany() != null && !"".equals(docAttr.getCompany())) {
			super.writeElementStart(writer, indent + 1, COMPANY_TAG);
			super.writeText(writer, docAttr.getCompany());
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 经理名称
		//
		if (docAttr.getManager() != null && !"".equals(docAttr.getManager())) {
			super.writeElementStart(writer, indent + 1, MANAGER_TAG);
			super.writeText(writer, docAttr.getManager());
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 字数
		//
		if (docAttr.getWordCount() > 0) {
			super.writeElementStart(writer, indent + 1, WORDS_TAG);
			super.writeLong(writer, docAttr.getWordCount());
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 英文字符数
		//
		if (docAttr.getEnglishChars() > 0) {
			super.writeElementStart(writer, indent + 1, ENGLISH_CHARS_TAG);
			super.writeLong(writer, docAttr.getEnglishChars());
			super.writeElementEnd(writer, indent + 1);
		}
		//
		// 中文字符数
		//
		if (docAttr.getChineseChars() > 0) {
			super.writeElementStart(writer, indent + 1, CHINESE_CHARS_TAG);
			super.writeLong(writer, docAttr.getChineseChars());
			super.writeElementEnd(writer, indent + 1);
		}
		// Page, line and paragraph counts are written only when the root's exported flag is false;
		// the word, character and object counts above and below are written either way.
		if (!this.getRoot().getExported()) {
			//
			// 页数
			//
			if (docAttr.getPageCount() > 0) {
				super.writeElementStart(writer, indent + 1, PAGES_TAG);
				super.writeLong(writer, docAttr.getPageCount());
				super.writeElementEnd(writer, indent + 1);
			}
			//
			// 行数
			//
			if (docAttr.getLineCount() > 0) {
				super.writeElementStart(writer, indent + 1, LINES_TAG);
				super.writeLong(writer, docAttr.getLineCount());
				super.writeElementEnd(writer, indent + 1);
			}
			//
			// 段落数
			//
			if (docAttr.getParagraphCount() > 0) {
				super.writeElementStart(writer, indent + 1, PARAGRAPHS_TAG);
				super.writeLong(writer, docAttr.getParagraphCount());
				super.writeElementEnd(writer, indent + 1);
			}
		}
		//
		// 对象数
		//
		if (docAttr.getObjectCount() > 0) {
			super.writeElementStart(writer, indent + 1, OBJECTS_TAG);
			super.writeLong(writer, docAttr.getObjectCount());
			super.writeElementEnd(writer, indent + 1);
		}
		// The root is closed at the caller's indent, matching the start tag written at the top.
		super.writeElementEnd(writer, indent);
	}

}
