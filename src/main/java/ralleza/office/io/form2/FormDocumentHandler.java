/*
 * Maps the form document's page-level settings between SAX parsing and XML output. While parsing,
 * startElement dispatches on each element's qualified name and copies recognized attributes into
 * the PageSettings held by the FormDocument. It hands background and border elements to nested
 * FillSerializer and CharBorderHandler handlers, whose results onChildEnd stores. It turns on text
 * collection for external script and style elements so endElement can add their text to the
 * document. writeElement goes the other way, emitting the same element and attribute names from
 * the current settings, mostly only for keys the settings report as set, and both directions share
 * the one FormDocument given to the constructor.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.PageSettings;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.uof.Border;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.form.FormControlAttributes;
import ralleza.office.io.uof.CharBorderHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The element and attribute names below are shared by startElement and writeElement, so renaming
 * one constant changes both what is recognized on input and what is written on output.
 */
public class FormDocumentHandler extends XmlPart implements FormControlAttributes, ralleza.office.io.form.XmlWritable {

	/**
	 * Root element that writeElement opens first and closes last; startElement never tests this
	 * constant but recognizes its own root through getElementName, so reading relies on the
	 * element name set on this handler rather than on RULE_KEY.
	 */
	public static final String RULE_KEY = "规则:电子表单_B66E";

	/**
	 * On output this element encloses PAGE_SETUP, BACKGROUND and BORDER; on input only its own
	 * attributes are taken here, and its children are matched by their own names.
	 */
	public static final String DOC_PROPERTIES = "表单:文档属性";

	/**
	 * The constants from here through WINDOW_SIZE are the attributes of DOC_PROPERTIES, each
	 * copied into the settings only when present.
	 */
	public static final String IDENTIFIER2 = "标识符";

	public static final String NAME3 = "表单:名称";

	public static final String MEASURE_UNIT = "表单:度量单位";

	public static final String READING_ORDER = "表单:阅读顺序";

	public static final String STYLE = "表单:样式";

	public static final String STYLE_CLASS = "表单:样式类";

	public static final String TIP_INFO = "表单:提示信息";

	public static final String WINDOW_SIZE = "表单:窗口大小";

	/**
	 * PAGE_SETUP carries only PAPER_ORIENTATION; the PAPER and PAGE_MARGIN elements inside it use
	 * uof-prefixed attribute names written as literals, not constants.
	 */
	public static final String PAGE_SETUP = "表单:页面设置";

	public static final String PAPER_ORIENTATION = "表单:纸张方向";

	public static final String PAPER = "表单:纸张";

	public static final String PAGE_MARGIN = "表单:页边距";

	public static final String BACKGROUND = "表单:背景";

	public static final String BORDER = "表单:边框";

	/**
	 * DEFAULT_STYLE carries the four color attributes that follow, parsed with Color2.parse and
	 * written back with toColorString.
	 */
	public static final String DEFAULT_STYLE = "表单:默认样式";

	public static final String FONT_COLOR = "表单:字体颜色";

	public static final String LINK_COLOR = "表单:链接颜色";

	public static final String VISITED_LINK = "表单:访问后链接";

	public static final String ACCESS_LINK = "表单:访问时链接";

	/**
	 * DOC_SETTINGS has no attributes of its own; on output it wraps HTML_SETTINGS and
	 * EXPORT_SETTINGS.
	 */
	public static final String DOC_SETTINGS = "表单:文档设置";

	public static final String HTML_SETTINGS = "表单:HTML设置";

	public static final String POSITION_FRAME = "表单:定位架构";

	public static final String OUTPUT_STYLE = "表单:输出样式";

	public static final String LANGUAGE = "表单:使用语言";

	public static final String EXPORT_SETTINGS = "表单:导出设置";

	public static final String GENERATION_SCOPE = "表单:生成域";

	/**
	 * EXTERNAL_SCRIPT and EXTERNAL_STYLE hold their value as element text, one element per entry,
	 * not as attributes.
	 */
	public static final String EXTERNAL_SCRIPT = "表单:外部脚本";

	public static final String EXTERNAL_STYLE = "表单:外部样式";

	/**
	 * EVENTS holds the nineteen handler attributes that follow, each stored as a plain string
	 * without parsing.
	 */
	public static final String EVENTS = "表单:事件";

	public static final String ON_LOAD = "表单:onLoad";

	public static final String ON_UNLOAD = "表单:onUnLoad";

	public static final String ON_KEY_DOWN = "表单:onKeyDown";

	public static final String ON_KEY_UP = "表单:onKeyUp";

	public static final String ON_KEY_PRESS = "表单:onKeyPress";

	public static final String ON_CLICK = "表单:onClick";

	public static final String ON_DB_CLICK = "表单:ondbClick";

	public static final String ON_MOUSE_DOWN = "表单:onMouseDown";

	public static final String ON_MOUSE_MOVE = "表单:onMouseMove";

	public static final String ON_MOUSE_OUT = "表单:onMouseOut";

	public static final String ON_MOUSE_OVER = "表单:onMouseOver";

	public static final String ON_MOUSE_UP = "表单:onMouseUp";

	public static final String ON_BLUR = "表单:onBlur";

	public static final String ON_CHANGE = "表单:onChange";

	public static final String ON_FOCUS = "表单:onFocus";

	public static final String ON_FOCUS_OUT = "表单:onFocusOut";

	public static final String ON_RESIZE = "表单:onResize";

	public static final String ON_SCROLL = "表单:onScroll";

	public static final String ON_ERROR = "表单:onError";

	/**
	 * Target of parsing and source of output; the page settings are fetched from it with
	 * getFormDocumentAttribute on each call rather than cached in this handler.
	 */
	private FormDocument document;

	/**
	 * The document is kept without a null check; with a null document the first startElement
	 * fails, since it dereferences the document before any test.
	 */
	public FormDocumentHandler(FormDocument document) {
		super();
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Fetched before dispatching, so every element, even one that matches no branch, calls
		// getFormDocumentAttribute.
		PageSettings pageSettings = document.getFormDocumentAttribute();
		// Text collection is switched off at the start of every element and switched back on only
		// in the EXTERNAL_SCRIPT and EXTERNAL_STYLE branches, so only those two elements leave it
		// enabled.
		super.setCollectText(false);
		// Dispatch compares only the qualified name, never the nesting, so an element such as
		// PAPER is handled the same wherever it appears, and names that match no branch are
		// ignored.
		if (getElementName().equals(qName)) {
			// Debug output only; the root element itself sets nothing in the settings.
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
		}

		else if (DOC_PROPERTIES.equals(qName)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// Each attribute is copied only when present, so an absent attribute leaves whatever
			// value the settings already held.
			String id = attributes.getValue(IDENTIFIER2);
			if (id != null)
				pageSettings.setMainId(id);
			String docName = attributes.getValue(NAME3);
			if (docName != null)
				pageSettings.setDocumentName(docName);
			// ValueConverter turns the measure unit text into its stored form, and writeElement
			// turns it back with formatMeasureUnit; reading order follows the same pattern.
			String measureUnit = attributes.getValue(MEASURE_UNIT);
			if (measureUnit != null)
				pageSettings.setMeasureUnit(ValueConverter.parseMeasureUnit(measureUnit));
			String readingOrder = attributes.getValue(READING_ORDER);
			if (readingOrder != null)
				pageSettings.setReadingOrder(ValueConverter
						.parseReadingOrder(readingOrder));
			String style = attributes.getValue(STYLE);
			if (style != null)
				pageSettings.setStyle(style);
			String styleClass = attributes.getValue(STYLE_CLASS);
			if (styleClass != null)
				pageSettings.setStyleClass(styleClass);
			String tip = attributes.getValue(TIP_INFO);
			if (tip != null)
				pageSettings.setTip(tip);
			String windowSize = attributes.getValue(WINDOW_SIZE);
			if (windowSize != null)
				pageSettings.setSize(windowSize);
		}

		else if (PAGE_SETUP.equals(qName)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			String orientation = attributes.getValue(PAPER_ORIENTATION);
			if (orientation != null)
				pageSettings.setOrientation(orientation);
		}

		else if (PAPER.equals(qName)) {
			// The PAPER attribute names are literal strings, and writeElement spells them the same
			// way.
			String paperType = attributes.getValue("uof:纸型");
			if (paperType != null)
				pageSettings.setPaperSize(paperType);
			// Float.valueOf throws NumberFormatException on text that is not a decimal number;
			// that exception is unchecked, so it leaves startElement as is rather than as a
			// SAXException.
			String paperWidth = attributes.getValue("uof:宽度");
			// Paper width and height are kept in the settings' paper width and height fields;
			// writeElement reads them back from the same getters, so both sides must change
			// together.
			if (paperWidth != null)
				pageSettings.setPaperWidth(Float.valueOf(paperWidth)
						.floatValue());
			String paperHeight = attributes.getValue("uof:高度");
			if (paperHeight != null)
				pageSettings
						.setPaperHeight(Float.valueOf(paperHeight).floatValue());
		}

		else if (PAGE_MARGIN.equals(qName)) {
			// The four margins are independent; for example, a margin element with only a left
			// attribute of 2.5 sets the left margin to 2.5f and leaves right, top and bottom
			// untouched.
			String left = attributes.getValue("uof:左");
			if (left != null)
				pageSettings.setLeftMargin(Float.valueOf(left).floatValue());
			String right = attributes.getValue("uof:右");
			if (right != null)
				pageSettings.setRightMargin(Float.valueOf(right).floatValue());
			String top = attributes.getValue("uof:上");
			if (top != null)
				pageSettings.setTopMargin(Float.valueOf(top).floatValue());
			String bottom = attributes.getValue("uof:下");
			if (bottom != null)
				pageSettings.setBottomMargin(Float.valueOf(bottom).floatValue());
		}

		else if (BACKGROUND.equals(qName)) {
			// The fill serializer gets a null fill and this handler as parent, is pushed on the
			// handler stack, and receives this same start event so it sees its own opening
			// element; its parsed fill reaches the settings later through onChildEnd.
			FillSerializer fillSerializer = new FillSerializer(null, document);
			fillSerializer.setParent(this);
			fillSerializer.setElementName(qName);
			getHandlerStack().push(fillSerializer);
			fillSerializer.startElement(uri, localName, qName, attributes);
		} else if (BORDER.equals(qName)) {
			// Same hand-off as the background, with a CharBorderHandler built without a border;
			// onChildEnd stores its border set as the page border.
			CharBorderHandler charBorder = new CharBorderHandler(null);
			charBorder.setParent(this);
			charBorder.setElementName(qName);
			getHandlerStack().push(charBorder);
			charBorder.startElement(uri, localName, qName, attributes);
		}

		else if (DEFAULT_STYLE.equals(qName)) {
			// Color2.parse converts each color string; writeElement writes it back with
			// toColorString.
			String fontColor = attributes.getValue(FONT_COLOR);
			if (fontColor != null)
				pageSettings.setFontColor(Color2.parse(fontColor));
			String linkColor = attributes.getValue(LINK_COLOR);
			if (linkColor != null)
				pageSettings.setLinkColor(Color2.parse(linkColor));
			String visitedLink = attributes.getValue(VISITED_LINK);
			if (visitedLink != null)
				pageSettings
						.setVisitedLinkColor(Color2.parse(visitedLink));
			String accessLink = attributes.getValue(ACCESS_LINK);
			if (accessLink != null)
				pageSettings.setActiveLinkColor(Color2.parse(accessLink));
		}

		else if (DOC_SETTINGS.equals(qName)) {
			// Nothing is stored for this wrapper; its HTML_SETTINGS and EXPORT_SETTINGS children
			// are handled by their own branches.
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName + "不处理");
			}
		}

		else if (HTML_SETTINGS.equals(qName)) {
			// Layout and output style go through ValueConverter parsers, matched on output by
			// formatLayout and formatOutputStyle; the language is kept as given.
			String position = attributes.getValue(POSITION_FRAME);
			if (position != null)
				pageSettings.setLayout(
						ValueConverter.parseLayout(position));
			String outputStyle = attributes.getValue(OUTPUT_STYLE);
			if (outputStyle != null)
				pageSettings.setOutputStyle(ValueConverter
						.parseOutputStyle(outputStyle));
			String language = attributes.getValue(LANGUAGE);
			if (language != null)
				pageSettings.setLanguage(language);
		}

		else if (EXPORT_SETTINGS.equals(qName)) {
			// Boolean.valueOf yields true only for "true" in any letter case; for example "TRUE"
			// gives true while "yes" or "1" gives false.
			String generationScope = attributes.getValue(GENERATION_SCOPE);
			if (generationScope != null)
				pageSettings.setGenerateRegion(Boolean.valueOf(
						generationScope).booleanValue());
		}

		// the element text is collected and stored in endElement
		else if (EXTERNAL_SCRIPT.equals(qName)) {
			super.setCollectText(true);
		} else if (EXTERNAL_STYLE.equals(qName)) {
			super.setCollectText(true);
		}

		else if (EVENTS.equals(qName)) {
			if (isDebug()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// Every event attribute is stored as its raw string, in the same order writeElement
			// emits them.
			String onLoad = attributes.getValue(ON_LOAD);
			if (onLoad != null)
				pageSettings.setOnLoad(onLoad);
			String onUnLoad = attributes.getValue(ON_UNLOAD);
			if (onUnLoad != null)
				pageSettings.setOnUnLoad(onUnLoad);
			String onKeyDown = attributes.getValue(ON_KEY_DOWN);
			if (onKeyDown != null)
				pageSettings.setOnKeyDown(onKeyDown);
			String onKeyUp = attributes.getValue(ON_KEY_UP);
			if (onKeyUp != null)
				pageSettings.setOnKeyUp(onKeyUp);
			String onKeyPress = attributes.getValue(ON_KEY_PRESS);
			if (onKeyPress != null)
				pageSettings.setOnKeyPress(onKeyPress);
			String onClick = attributes.getValue(ON_CLICK);
			if (onClick != null)
				pageSettings.setOnClick(onClick);
			String onDbClick = attributes.getValue(ON_DB_CLICK);
			if (onDbClick != null)
				pageSettings.setOnDbClick(onDbClick);
			String onMouseDown = attributes.getValue(ON_MOUSE_DOWN);
			if (onMouseDown != null)
				pageSettings.setOnMouseDown(onMouseDown);
			String onMouseMove = attributes.getValue(ON_MOUSE_MOVE);
			if (onMouseMove != null)
				pageSettings.setOnMouseMove(onMouseMove);
			String onMouseOut = attributes.getValue(ON_MOUSE_OUT);
			if (onMouseOut != null)
				pageSettings.setOnMouseOut(onMouseOut);
			String onMouseOver = attributes.getValue(ON_MOUSE_OVER);
			if (onMouseOver != null)
				pageSettings.setOnMouseOver(onMouseOver);
			String onMouseUp = attributes.getValue(ON_MOUSE_UP);
			if (onMouseUp != null)
				pageSettings.setOnMouseUp(onMouseUp);
			String onBlur = attributes.getValue(ON_BLUR);
			if (onBlur != null)
				pageSettings.setOnBlur(onBlur);
			String onChange = attributes.getValue(ON_CHANGE);
			if (onChange != null)
				pageSettings.setOnChange(onChange);
			String onFocus = attributes.getValue(ON_FOCUS);
			if (onFocus != null)
				pageSettings.setOnFocus(onFocus);
			String onFocusOut = attributes.getValue(ON_FOCUS_OUT);
			if (onFocusOut != null)
				pageSettings.setOnFocusOut(onFocusOut);
			String onResize = attributes.getValue(ON_RESIZE);
			if (onResize != null)
				pageSettings.setOnResize(onResize);
			String onScroll = attributes.getValue(ON_SCROLL);
			if (onScroll != null)
				pageSettings.setOnScroll(onScroll);
			String onError = attributes.getValue(ON_ERROR);
			if (onError != null)
				pageSettings.setOnError(onError);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Each closing script or style element makes one add call with its collected text, so
		// repeated elements give several entries; the text is read before super.endElement runs.
		if (EXTERNAL_SCRIPT.equals(qName)) {
			document.addJSFile(getCollectedText());
		} else if (EXTERNAL_STYLE.equals(qName)) {
			document.addCSSFile(getCollectedText());
		}
		// Delegated last for every element, including the two above.
		super.endElement(uri, localName, qName);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Only FillSerializer and CharBorderHandler children are recognized; any other child
		// changes no settings before the call reaches super.onChildEnd.
		if (child instanceof FillSerializer) {
			FillSerializer fillSerializer = (FillSerializer) child;
			document.getFormDocumentAttribute().setBackground(
					fillSerializer.getFill());
		} else if (child instanceof CharBorderHandler) {
			CharBorderHandler charBorder = (CharBorderHandler) child;
			document.getFormDocumentAttribute().setBorder(
					charBorder.getBorderSet());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeElement(Writer out, int indent) throws IOException {
		// The output order is fixed: root, document properties with page setup, background and
		// border inside, then default style, document settings, external scripts, external styles,
		// events, and the closing root tag.
		PageSettings pageSettings = document.getFormDocumentAttribute();
		writeElementStart(out, indent, RULE_KEY);

		writeElementStart(out, indent + 1, DOC_PROPERTIES);
		// The identifier and name are written without an isSet check, unlike every other attribute
		// of DOC_PROPERTIES.
		writeStringAttribute(out, IDENTIFIER2, pageSettings.getMainId());
		writeStringAttribute(out, NAME3, pageSettings
				.getDocumentName());
		// Attributes guarded by isSet are written only when the settings report that key as set;
		// each key constant is boxed with Integer.valueOf for the lookup.
		if (pageSettings.isSet(Integer.valueOf(PageSettings.measureUnitKey)))
			writeStringAttribute(out, MEASURE_UNIT, ValueConverter
					.formatMeasureUnit(pageSettings.getMeasureUnit()));
		if (pageSettings.isSet(Integer.valueOf(PageSettings.readingOrderKey)))
			writeStringAttribute(out, READING_ORDER, ValueConverter
					.formatReadingOrder(pageSettings.getReadingOrder()));
		if (pageSettings.isSet(Integer.valueOf(PageSettings.styleKey)))
			writeStringAttribute(out, STYLE, pageSettings.getStyle());
		if (pageSettings.isSet(Integer.valueOf(PageSettings.styleClassKey)))
			writeStringAttribute(out, STYLE_CLASS, pageSettings
					.getStyleClass());
		if (pageSettings.isSet(Integer.valueOf(PageSettings.tipKey)))
			writeStringAttribute(out, TIP_INFO, pageSettings.getTip());
		if (pageSettings.isSet(Integer.valueOf(PageSettings.sizeKey)))
			writeStringAttribute(out, WINDOW_SIZE, pageSettings.getSize());

		// PAGE_SETUP is always written, one level deeper, even when no orientation, paper or
		// margin key is set.
		writeElementStart(out, indent + 2, PAGE_SETUP);
		if (pageSettings.isSet(Integer.valueOf(PageSettings.landscapeKey)))
			writeStringAttribute(out, PAPER_ORIENTATION, pageSettings
					.getOrientation());
		// PAPER is emitted when any one of its three keys is set, and then only the set attributes
		// are added; for example, with only the width set, the element carries just a width
		// attribute.
		if (pageSettings.isSet(Integer.valueOf(PageSettings.paperSizeKey)) || pageSettings.isSet(Integer.valueOf(PageSettings.paperWidthKey))|| pageSettings.isSet(Integer.valueOf(PageSettings.paperHeightKey))) {
			writeElementStart(out, indent + 3 , PAPER);
			if (pageSettings.isSet(Integer.valueOf(PageSettings.paperSizeKey)))
				writeStringAttribute(out, "uof:纸型", pageSettings.getPaperSize());
			// The float from getPaperWidth widens to double for writeDoubleAttribute; the height
			// and the margins below do the same.
			if (pageSettings.isSet(Integer.valueOf(PageSettings.paperWidthKey)))
				writeDoubleAttribute(out, "uof:宽度", pageSettings.getPaperWidth());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.paperHeightKey)))
				writeDoubleAttribute(out, "uof:高度", pageSettings.getPaperHeight());
			writeElementEnd(out, indent + 3);
		}
		// Same rule as PAPER, over the four margin keys.
		if (pageSettings.isSet(Integer.valueOf(PageSettings.marginLeftKey)) || pageSettings.isSet(Integer.valueOf(PageSettings.marginRightKey))|| pageSettings.isSet(Integer.valueOf(PageSettings.marginTopKey)) || pageSettings.isSet(Integer.valueOf(PageSettings.marginBottomKey))) {
			writeElementStart(out, indent + 3, PAGE_MARGIN);
			if (pageSettings.isSet(Integer.valueOf(PageSettings.marginLeftKey)))
				writeDoubleAttribute(out, "uof:左", pageSettings.getLeftMargin());// 左
			if (pageSettings.isSet(Integer.valueOf(PageSettings.marginRightKey)))
				writeDoubleAttribute(out, "uof:右", pageSettings.getRightMargin());// 右
			if (pageSettings.isSet(Integer.valueOf(PageSettings.marginTopKey)))
				writeDoubleAttribute(out, "uof:上", pageSettings.getTopMargin());// 上
			if (pageSettings.isSet(Integer.valueOf(PageSettings.marginBottomKey)))
				writeDoubleAttribute(out, "uof:下", pageSettings.getBottomMargin());// 下
			writeElementEnd(out, indent + 3);
		}
		// Closes PAGE_SETUP before background and border, so those two are written as its siblings
		// inside DOC_PROPERTIES.
		writeElementEnd(out, indent + 2);
		if (pageSettings.isSet(Integer.valueOf(PageSettings.backgroundKey))) {
			writeElementStart(out, indent + 2, BACKGROUND);
			// The opening tag is ended before the fill is written at the same indent.
			this.writeStartTagEnd(out, indent + 2);
			// A new serializer built from the stored background and the document writes the fill;
			// no element name is set on it here, unlike the border handler below.
			FillSerializer fillSerializer = new FillSerializer(pageSettings
					.getBackground(), document);// 背景
			fillSerializer.writeElement(out, indent + 2);
			writeElementEnd(out, indent + 2);
		}

		if (pageSettings.isSet(Integer.valueOf(PageSettings.borderKey))) {
			writeElementStart(out, indent + 2, BORDER);
			this.writeStartTagEnd(out, indent + 2);
			Border bd = pageSettings.getPageBorder();
			CharBorderHandler charBorder = new CharBorderHandler(bd);
			// The border handler is given BORDER as its element name before it writes.
			charBorder.setElementName(BORDER);
			charBorder.writeElement(out, indent + 2);
			writeElementEnd(out, indent + 2);
		}
		// Closes DOC_PROPERTIES.
		writeElementEnd(out, indent + 1);

		// DEFAULT_STYLE appears only when at least one of the four colors is set, and then holds
		// only the set ones.
		if (pageSettings.isSet(Integer.valueOf(PageSettings.fontColorKey)) || pageSettings.isSet(Integer.valueOf(PageSettings.linkColorKey)) || pageSettings.isSet(Integer.valueOf(PageSettings.visitedLinkColorKey)) || pageSettings.isSet(Integer.valueOf(PageSettings.activeLinkColorKey))) {
			writeElementStart(out, indent+1, DEFAULT_STYLE);
			if (pageSettings.isSet(Integer.valueOf(PageSettings.fontColorKey)))
				writeStringAttribute(out, FONT_COLOR, pageSettings.getFontColor().toColorString());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.linkColorKey)))
				writeStringAttribute(out, LINK_COLOR, pageSettings.getLinkColor().toColorString());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.visitedLinkColorKey)))
				writeStringAttribute(out, VISITED_LINK, pageSettings.getVisitedLinkColor().toColorString());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.activeLinkColorKey)))
				writeStringAttribute(out, ACCESS_LINK, pageSettings.getActiveLinkColor().toColorString());
			writeElementEnd(out, indent+1);
		}
		// Computed once because it decides both whether DOC_SETTINGS is opened and whether
		// HTML_SETTINGS is written inside it; for example, with only the generation scope set,
		// DOC_SETTINGS holds just EXPORT_SETTINGS.
		boolean hasHtmlSettings = pageSettings.isSet(Integer.valueOf(PageSettings.layoutKey))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.outputStyleKey))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.languageKey));
		if (hasHtmlSettings || pageSettings.isSet(Integer.valueOf(PageSettings.generateRegionKey))) {// 文档设置
			writeElementStart(out, indent+1, DOC_SETTINGS);
			if (hasHtmlSettings) {
				writeElementStart(out, indent+2, HTML_SETTINGS);
				if (pageSettings.isSet(Integer.valueOf(PageSettings.layoutKey)))
					writeStringAttribute(out, POSITION_FRAME, ValueConverter.formatLayout(pageSettings
							.getLayout()));
				if (pageSettings.isSet(Integer.valueOf(PageSettings.outputStyleKey)))
					writeStringAttribute(out, OUTPUT_STYLE,ValueConverter.formatOutputStyle(pageSettings
							.getOutputStyle()));
				if (pageSettings.isSet(Integer.valueOf(PageSettings.languageKey)))
					writeStringAttribute(out, LANGUAGE, pageSettings.getLanguage());

				writeElementEnd(out, indent+2);
			}
			if (pageSettings.isSet(Integer.valueOf(PageSettings.generateRegionKey))) {// 导出属性
				writeElementStart(out, indent+2, EXPORT_SETTINGS);

				// Written with writeBooleanAttribute, the counterpart of the Boolean.valueOf
				// parsing in startElement.
				writeBooleanAttribute(out, GENERATION_SCOPE, pageSettings.isGenerateRegion());

				writeElementEnd(out, indent+2);
			}
			writeElementEnd(out, indent+1);
		}
		// A null or empty list writes nothing; otherwise one EXTERNAL_SCRIPT element per entry, in
		// list order, with the entry as its text.
		if (document.getJSFiles() != null) {
			for (int i = 0; i < document.getJSFiles().size(); i++) {
				writeElementStart(out, indent+1, EXTERNAL_SCRIPT);
				writeText(out, document.getJSFiles().get(i));
				writeElementEnd(out, indent+1);
			}
		}

		// Same as the scripts, for the CSS list.
		if (document.getCSSFiles() != null) {
			for (int i = 0; i < document.getCSSFiles().size(); i++) {
				writeElementStart(out, indent+1, EXTERNAL_STYLE);
				writeText(out, document.getCSSFiles().get(i));
				writeElementEnd(out, indent+1);
			}
		}
		// EVENTS is written only when at least one of the nineteen event keys is set, and then
		// each set key adds one attribute in the same order startElement reads them.
		if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_LOAD_KEY)) 
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_UNLOAD_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_KEY_DOWN_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_KEY_UP_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_KEY_PRESS_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_CLICK_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_DB_CLICK_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_DOWN_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_MOVE_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_OUT_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_OVER_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_UP_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_BLUR_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_CHANGE_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_FOCUS_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_FOCUS_OUT_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_RESIZE_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.ON_SCROLL_KEY))
				|| pageSettings.isSet(Integer.valueOf(PageSettings.onErrorKey))
				) {
			writeElementStart(out, indent+1, EVENTS);
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_LOAD_KEY)))
				writeStringAttribute(out, ON_LOAD, pageSettings.getOnLoad());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_UNLOAD_KEY)))
				writeStringAttribute(out, ON_UNLOAD, pageSettings.getOnUnLoad());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_KEY_DOWN_KEY)))
				writeStringAttribute(out, ON_KEY_DOWN, pageSettings.getOnKeyDown());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_KEY_UP_KEY)))
				writeStringAttribute(out, ON_KEY_UP, pageSettings.getOnKeyUp());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_KEY_PRESS_KEY)))
				writeStringAttribute(out, ON_KEY_PRESS, pageSettings.getOnKeyPress());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_CLICK_KEY)))
				writeStringAttribute(out, ON_CLICK, pageSettings.getOnClick());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_DB_CLICK_KEY)))
				writeStringAttribute(out, ON_DB_CLICK, pageSettings.getOnDbClick());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_DOWN_KEY)))
				writeStringAttribute(out, ON_MOUSE_DOWN, pageSettings.getOnMouseDown());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_MOVE_KEY)))
				writeStringAttribute(out, ON_MOUSE_MOVE, pageSettings.getOnMouseMove());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_OUT_KEY)))
				writeStringAttribute(out, ON_MOUSE_OUT, pageSettings.getOnMouseOut());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_OVER_KEY)))
				writeStringAttribute(out, ON_MOUSE_OVER, pageSettings.getOnMouseOver());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_MOUSE_UP_KEY)))
				writeStringAttribute(out, ON_MOUSE_UP, pageSettings.getOnMouseUp());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_BLUR_KEY)))
				writeStringAttribute(out, ON_BLUR, pageSettings.getOnBlur());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_CHANGE_KEY)))
				writeStringAttribute(out, ON_CHANGE, pageSettings.getOnChange());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_FOCUS_KEY)))
				writeStringAttribute(out, ON_FOCUS, pageSettings.getOnFocus());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_FOCUS_OUT_KEY)))
				writeStringAttribute(out, ON_FOCUS_OUT, pageSettings.getOnFocusOut());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_RESIZE_KEY)))
				writeStringAttribute(out, ON_RESIZE, pageSettings.getOnResize());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.ON_SCROLL_KEY)))
				writeStringAttribute(out, ON_SCROLL, pageSettings.getOnScroll());
			if (pageSettings.isSet(Integer.valueOf(PageSettings.onErrorKey)))
				writeStringAttribute(out, ON_ERROR, pageSettings.getOnError());
			writeElementEnd(out, indent+1);
		}

		// Closes the root element opened at the start with RULE_KEY.
		writeElementEnd(out, indent);
	}

}
