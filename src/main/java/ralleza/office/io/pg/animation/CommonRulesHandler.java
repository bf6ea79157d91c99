/*
 * Parses the presentation's common rules section into the PGDocument and its PageProperties, and
 * writes the section back out. startElement handles the simple items itself: measure unit and
 * display ratio by switching text collection on so endElement can parse their text, last view from
 * an attribute, and text style identifiers into the document's style-name table. Nested page
 * setting, page format, colour scheme, paragraph style, play settings and header/footer elements
 * are each given to a dedicated handler pushed on the manager. writeIndent rebuilds the section in
 * a fixed order from the same document state, writing optional children only when the properties
 * hold the matching key or the matching list is non-empty, while play settings are always written.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.MeasureUnits;
import ralleza.office.dom.page.PageProperties;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.Page;
import ralleza.office.dom.page.PageTemplate;
import ralleza.office.dom.page.ThemeColors;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.ParagraphStyleHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *
 * 公用处理规则
 */
public class CommonRulesHandler extends XmlNodeHandler implements XmlWritable {

	/**
	 * Each tag constant is paired with the locID value written for that element in writeIndent.
	 */
	public static final String TAG_COMMON_RULES = "演:公用处理规则";

	public static final String LOC_ID_COMMON_RULES = "p0000";

	public static final String TAG_MEASURE_UNIT = "演:度量单位";

	public static final String LOC_ID_MEASURE_UNIT = "p0055";

	public static final String TAG_PAGE_SETTING_SET = "演:页面设置集";

	public static final String LOC_ID_PAGE_SETTING_SET = "p0001";

	public static final String TAG_PAGE_FORMAT_SET = "演:页面版式集";

	public static final String LOC_ID_PAGE_FORMAT_SET = "p0017";

	public static final String TAG_COLOR_CONFIG_SET = "演:配色方案集";

	public static final String LOC_ID_COLOR_CONFIG_SET = "p0007";

	public static final String TAG_TEXT_STYLE_SET = "演:文本式样集";

	public static final String LOC_ID_TEXT_STYLE_SET = "p0131";

	public static final String TAG_TEXT_STYLE = "演:文本式样";

	public static final String LOC_ID_TEXT_STYLE = "p0132";

	/**
	 * attrList value written on the text style element; ATTR_TYPE serves both as an attrList value
	 * and, prefixed, as the attribute name.
	 */
	public static final String ATTR_NAME_LIST = "标识符 名称";

	public static final String TAG_LAST_VIEW = "演:最后视图";

	public static final String LOC_ID_LAST_VIEW = "p0136";

	public static final String ATTR_TYPE = "类型";

	public static final String TAG_DISPLAY_RATIO = "演:显示比例";

	public static final String LOC_ID_DISPLAY_RATIO = "p0020";

	public static final String TAG_PROJECTION_SETTING = "演:放映设置";

	public static final String LOC_ID_PROJECTION_SETTING = "p0021";

	public static final String ATTR_TYPE_PREFIXED = "演:" + ATTR_TYPE;

	/**
	 * Shared with every child handler created here, so all parsed data ends up in this one
	 * document.
	 */
	private PGDocument document;

	/**
	 * Fetched once in the constructor; both parsing and writing read and change this same
	 * properties object.
	 */
	private PageProperties pgDocAttribute;

	public CommonRulesHandler(PGDocument pgDocument) {
		this.document = pgDocument;
		this.pgDocAttribute = document.getPGDocAttribute();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs) throws SAXException {
		// Text collection is switched off at every start tag and on only for measure unit and
		// display ratio, whose collected text endElement then parses.
		this.setCollecting(false);
		if (this.getElementName().equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName);
			}
		}
		else if (TAG_MEASURE_UNIT.equals(qName)) {
			this.setCollecting(true);
		}
		else if (TAG_PAGE_SETTING_SET.equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName + "不处理");
			}
		}
		else if (TAG_COLOR_CONFIG_SET.equals(qName)) {
			// 不处理
		}
		else if (TAG_PAGE_FORMAT_SET.equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName + "不处理");
			}
		}
		else if (TAG_TEXT_STYLE_SET.equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName + "不处理");
			}
		}
		else if (TAG_TEXT_STYLE.equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qName + "不处理");
			}
			// Identifier and name are stored as a two-slot array under TAG_TEXT_STYLE; a missing
			// attribute leaves its slot null, which writeIndent checks before writing.
			String[] s = new String[2];
			String value = attrs.getValue("演:标识符");
			if (value != null)
				s[0] = value;
			value = attrs.getValue("演:名称");
			if (value != null)
				s[1] = value;
			document.addStyleName(TAG_TEXT_STYLE, s);
		}
		else if ("演:段落式样".equals(qName)) {
			// Child handler pattern: link the parent, set the element name so the child recognises
			// its own start tag, push it on the manager so the following events go to it, then
			// forward this start event, which arrived here.
			ParagraphStyleHandler paragraphHandler;
			paragraphHandler = new ParagraphStyleHandler(null, document);
			// Marked as not word processing, the same setting writeIndent uses when writing these
			// styles.
			paragraphHandler.setWordProcessing(false);
			paragraphHandler.setParent(this);
			paragraphHandler.setElementName(qName);
			getManager().pushHandler(paragraphHandler);
			paragraphHandler.startElement(namespaceURI, localName, qName, attrs);
			// The style is registered with the document right after its start tag has been
			// forwarded to the child handler.
			document.addTextStyle(paragraphHandler.getTextStyle());
		}
		else if (TAG_PROJECTION_SETTING.equals(qName)) {
			PlaySettingsHandler playHandler = new PlaySettingsHandler(document);
			playHandler.setParent(this);
			playHandler.setElementName(qName);
			getManager().pushHandler(playHandler);
			playHandler.startElement(namespaceURI, localName, qName, attrs);
		}
		else if ("演:页眉页脚集".equals(qName)) {
			HeaderFooterHandler footerHandler = new HeaderFooterHandler(pgDocAttribute);
			footerHandler.setParent(this);
			footerHandler.setElementName(qName);
			getManager().pushHandler(footerHandler);
			footerHandler.startElement(namespaceURI, localName, qName, attrs);
		}
		else if (TAG_LAST_VIEW.equals(qName)) {
			// Display mode is changed only when the prefixed type attribute is present.
			if (attrs.getValue(ATTR_TYPE_PREFIXED) != null)
				pgDocAttribute.setDisplayMode(attrs.getValue(ATTR_TYPE_PREFIXED));
		}
		else if (TAG_DISPLAY_RATIO.equals(qName)) {
			this.setCollecting(true);
		}
		else if ("演:页面设置".equals(qName)) {
			// Page settings, page formats and colour schemes are parsed with a null model; the
			// same classes take a model when writing.
			PageSettingSerializer pageSettingHandler = new PageSettingSerializer(null, document);
			pageSettingHandler.setParent(this);
			pageSettingHandler.setElementName(qName);
			getManager().pushHandler(pageSettingHandler);
			pageSettingHandler.startElement(namespaceURI, localName, qName, attrs);
		}
		else if ("演:页面版式".equals(qName)) {
			PageFormatSerializer pageFormatHandler = new PageFormatSerializer(null, document);
			pageFormatHandler.setParent(this);
			pageFormatHandler.setElementName(qName);
			getManager().pushHandler(pageFormatHandler);
			pageFormatHandler.startElement(namespaceURI, localName, qName, attrs);
		}
		else if ("演:配色方案".equals(qName)) {
			ColorConfigHandler colorHandler = new ColorConfigHandler(null, document);
			colorHandler.setParent(this);
			colorHandler.setElementName(qName);
			getManager().pushHandler(colorHandler);
			colorHandler.startElement(namespaceURI, localName, qName, attrs);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (TAG_MEASURE_UNIT.equals(qName)) {
			// The measure unit is parsed from the text collected since its start tag.
			pgDocAttribute.setMeasureUnit(MeasureUnits.parse(this.getCollectedText()));
		}
		else if (TAG_DISPLAY_RATIO.equals(qName)) {
			// Display ratio is parsed as a float then truncated to int, so "75.9" gives 75;
			// non-numeric text throws NumberFormatException.
			pgDocAttribute.setScale((int) Float.parseFloat(this.getCollectedText()));
		}
		// Every end tag is passed on to the base class after any parsing above.
		super.endElement(namespaceURI, localName, qName);
	}

	/**
	 * 保存公用处理规则
	 *
	 */
	@Override
	public void writeIndent(Writer writer, int levels) throws IOException {
		//<演:公用处理规则 uof:locID="p0000">
		writeElementStart(writer, levels, TAG_COMMON_RULES);
		// locID values are fixed constants rather than values kept from parsing.
		writeStringAttribute(writer, "uof:locID", LOC_ID_COMMON_RULES);
		//<演:度量单位 uof:locID="p0055">
		if (pgDocAttribute.containsKey(Integer.valueOf(1342181377))) {
			// Measure unit is written only when the properties contain its key; the value is
			// turned into text by concatenation with an empty string.
			writeElementStart(writer, levels + 1, TAG_MEASURE_UNIT);
			writeStringAttribute(writer, "uof:locID", LOC_ID_MEASURE_UNIT);
			writeText(writer, pgDocAttribute.getMeasureUnit() + "");
			writeElementEnd(writer, levels + 1);
		}
		//<演:页面设置集 uof:locID="p0001">
		if (!document.getPageSetings().isEmpty()) {
			// The page setting set is written only when the document has page settings; each entry
			// is written by a new serializer two levels deeper.
			writeElementStart(writer, levels + 1, TAG_PAGE_SETTING_SET);
			writeStringAttribute(writer, "uof:locID", LOC_ID_PAGE_SETTING_SET);
			closeOpenTagWithNewline(writer, levels);
			for (int i = 0; i < document.getPageSetings().size(); i++) {
				// Each entry is cast to Page, so every item in this list must be a Page or a
				// ClassCastException is thrown.
				new PageSettingSerializer((Page) document.getPageSetings().get(i), document).writeIndent(writer,
						levels + 2);
			}
			writeElementEnd(writer, levels + 1);
		}
		//<演:页面版式集 uof:locID="p0017">
		if (!document.getPageFormat().isEmpty()) {
			writeElementStart(writer, levels + 1, TAG_PAGE_FORMAT_SET);
			writeStringAttribute(writer, "uof:locID", LOC_ID_PAGE_FORMAT_SET);
			closeOpenTagWithNewline(writer, levels + 1);
			for (int i = 0; i < document.getPageFormat().size(); i++) {
				new PageFormatSerializer((PageTemplate) document.getPageFormat().get(i), document).writeIndent(writer,
						levels + 2);
			}
			writeElementEnd(writer, levels + 1);
		}
		//<演:配色方案集 uof:locID="p0007">
		if (!document.getColorConfigs().isEmpty()) {
			writeElementStart(writer, levels + 1, TAG_COLOR_CONFIG_SET);
			writeStringAttribute(writer, "uof:locID", LOC_ID_COLOR_CONFIG_SET);
			closeOpenTagWithNewline(writer, levels + 1);
			for (int i = 0; i < document.getColorConfigs().size(); i++) {
				new ColorConfigHandler((ThemeColors) document.getColorConfigs().get(i), document).writeIndent(writer,
						levels + 2);
			}
			writeElementEnd(writer, levels + 1);
		}
		//<演:文本式样集 uof:locID="p0131">
		if (!document.getTextStyles().isEmpty()) {
			writeElementStart(writer, levels + 1, TAG_TEXT_STYLE_SET);
			writeStringAttribute(writer, "uof:locID", LOC_ID_TEXT_STYLE_SET);
			//<演:文本式样 uof:locID="p0132" uof:attrList="标识符 名称">
			writeElementStart(writer, levels + 2, TAG_TEXT_STYLE);
			writeStringAttribute(writer, "uof:locID", LOC_ID_TEXT_STYLE);
			writeStringAttribute(writer, "uof:attrList", ATTR_NAME_LIST);
			// The one identifier/name pair stored while parsing is written on the single text
			// style element that wraps all styles.
			String[] s = document.getStyleName(TAG_TEXT_STYLE);
			if (s[0] != null)
				writeStringAttribute(writer, "演:标识符", s[0]);
			if (s[1] != null)
				writeStringAttribute(writer, "演:名称", s[1]);
			closeOpenTagWithNewline(writer, levels + 2);
			// Every paragraph style is written at levels + 3, inside that one text style element.
			for (int i = 0; i < document.getTextStyles().size(); i++) {
				ParagraphStyleHandler paragraphHandler;
				paragraphHandler = new ParagraphStyleHandler((NormalStyle) document.getTextStyles().get(i), document);
				paragraphHandler.setWordProcessing(false);
				paragraphHandler.writeIndent(writer, levels + 3);
			}
			//</演:文本式样>
			writeElementEnd(writer, levels + 2);
			//</演:文本式样集>
			writeElementEnd(writer, levels + 1);
		}
		//<演:最后视图 uof:locID="p0136" uof:attrList="类型" 演:类型="演示文稿" />
		if (this.pgDocAttribute.containsKey(Integer.valueOf(1342181378))) {
			// Last view is written only when the properties contain its key, with the display mode
			// as its type.
			writeElementStart(writer, levels + 1, TAG_LAST_VIEW);
			writeStringAttribute(writer, "uof:locID", LOC_ID_LAST_VIEW);
			writeStringAttribute(writer, "uof:attrList", ATTR_TYPE);
			writeStringAttribute(writer, ATTR_TYPE_PREFIXED, pgDocAttribute.getDisplayMode());
			writeElementEnd(writer, levels + 1);
		}

		//<演:显示比例 uof:locID="p0020">
		if (pgDocAttribute.containsKey(Integer.valueOf(1342181379))) {
			writeElementStart(writer, levels, TAG_DISPLAY_RATIO);
			writeStringAttribute(writer, "uof:locID", LOC_ID_DISPLAY_RATIO);
			writeText(writer, pgDocAttribute.getScale() + "");
			writeElementEnd(writer, levels + 1);
		}
		//	<演:放映设置 uof:locID="p0021">
		writeElementStart(writer, levels + 1, TAG_PROJECTION_SETTING);
		writeStringAttribute(writer, "uof:locID", LOC_ID_PROJECTION_SETTING);
		closeOpenTagWithNewline(writer, levels + 1);
		new PlaySettingsHandler(document).writeIndent(writer, levels + 2);
		writeElementEnd(writer, levels + 1);

		//<演:页眉页脚集>
		if (HeaderFooterHandler.hasSlideBlock(pgDocAttribute)
				|| !pgDocAttribute.getAuthor().equals("") || !pgDocAttribute.getTitle().equals("")) {
			// The header/footer set is written when a slide block exists or the author or title is
			// not the empty string.
			new HeaderFooterHandler(pgDocAttribute).writeIndent(writer, levels + 1);
		}
		// Closes the common rules element opened at the start of this method.
		writeElementEnd(writer, levels);
	}

}
