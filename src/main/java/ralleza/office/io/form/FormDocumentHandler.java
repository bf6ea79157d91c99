/*
 * Maps the form document's common-rule XML block to and from the document model in both
 * directions. During a SAX parse, startElement dispatches on the qualified name and copies each
 * attribute that is present into the document's PageSettings, converting units, reading order,
 * layout, output style, colours, numbers and booleans on the way. Background and border subtrees
 * go to child handlers pushed on the manager, and onChildEnd copies their result back into
 * PageSettings. Text of external script and style elements is collected and appended to the
 * document's file lists in endElement. writeIndent emits the same elements and attribute names in
 * reverse, skipping any optional attribute or group whose PageSettings key is not marked set.
 */
package ralleza.office.io.form;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.form.PageSettings;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.uof.Border;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.CharBorderHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表单文档的处理器，处理表单文档根节点。
 */
public class FormDocumentHandler extends XmlNodeHandler implements FormControlAttributes, XmlWritable {
	/** 节点名称 - 公用处理规则 */
	public final static String ELEMENT_COMMON_RULE = "表单:公用处理规则";

	/** 规则标识符 - 公用处理规则 */
	public final static String COMMON_RULE_LOC_ID = "m0001";

	/** 节点名称 - 文档属性 */
	public final static String ELEMENT_DOCUMENT_ATTRIBUTE = "表单:文档属性";

	/** 规则标识符 - 文档属性 */
	public final static String DOCUMENT_ATTRIBUTE_LOC_ID = "m0001";

	/** 属性列表 - 文档属性 */
	public final static String DOCUMENT_ATTRIBUTE_ATTR_LIST = "属性";

	/** 属性名称 - 标识符 */
	public final static String ATTR_ID = "标识符";

	/**
	 * Attribute names of the document-attribute element; startElement reads them and writeIndent
	 * writes them back under the same names.
	 */
	public final static String ATTR_NAME = "表单:名称";

	public final static String ATTR_MEASURE_UNIT = "表单:度量单位";

	public final static String ATTR_READING_ORDER = "表单:阅读顺序";

	public final static String ATTR_STYLE = "表单:样式";

	public final static String ATTR_STYLE_CLASS = "表单:样式类";

	public final static String ATTR_TIP = "表单:提示信息";

	public final static String ATTR_WINDOW_SIZE = "表单:窗口大小";

	/** 节点名称 - 页面设置 */
	public final static String ELEMENT_PAGE_SETTINGS = "表单:页面设置";

	/** 规则标识符 - 页面设置 */
	public final static String PAGE_SETTINGS_LOC_ID = "m0001";

	/** 属性列表 - 页面设置 */
	public final static String PAGE_SETTINGS_ATTR_LIST = "属性";

	/** 属性名称 - 纸张方向 */
	public final static String ATTR_ORIENTATION = "表单:纸张方向";

	/** 节点名称 - 纸张 */
	public final static String ELEMENT_PAPER = "表单:纸张";

	/** 规则标识符 - 纸张 */
	public final static String PAPER_LOC_ID = "m0001";

	/** 属性列表 - 纸张 */
	public final static String PAPER_ATTR_LIST = "属性";

	/** 节点名称 - 页边距 */
	public final static String ELEMENT_MARGIN = "表单:页边距";

	/** 规则标识符 - 页边距 */
	public final static String MARGIN_LOC_ID = "m0001";

	/** 属性列表 - 页边距 */
	public final static String MARGIN_ATTR_LIST = "属性";

	/** 节点名称 - 背景 */
	public final static String ELEMENT_BACKGROUND = "表单:背景";

	/** 规则标识符 - 背景 */
	public final static String BACKGROUND_LOC_ID = "m0001";

	/** 节点名称 - 边框 */
	public final static String ELEMENT_BORDER = "表单:边框";

	/** 规则标识符 - 边框 */
	public final static String BORDER_LOC_ID = "m0001";

	/** 节点名称 - 默认样式 */
	public final static String ELEMENT_DEFAULT_STYLE = "表单:默认样式";

	/** 规则标识符 - 默认样式 */
	public final static String DEFAULT_STYLE_LOC_ID = "m0001";

	/** 属性列表 - 默认样式 */
	public final static String DEFAULT_STYLE_ATTR_LIST = "属性";

	/**
	 * Default-style colour attributes, parsed with Color2.parseColor on reading and turned back
	 * into text with toColorString on writing.
	 */
	public final static String ATTR_FONT_COLOR = "表单:字体颜色";

	public final static String ATTR_LINK_COLOR = "表单:链接颜色";

	public final static String ATTR_VISITED_LINK_COLOR = "表单:访问后链接";

	public final static String ATTR_ACTIVE_LINK_COLOR = "表单:访问时链接";

	/** 节点名称 - 文档设置 */
	public final static String ELEMENT_DOCUMENT_SETTINGS = "表单:文档设置";

	/** 规则标识符 - 文档设置 */
	public final static String DOCUMENT_SETTINGS_LOC_ID = "m0001";

	/** 节点名称 - HTML设置 */
	public final static String ELEMENT_HTML_SETTINGS = "表单:HTML设置";

	/** 规则标识符 - HTML设置 */
	public final static String HTML_SETTINGS_LOC_ID = "m0001";

	/** 属性列表 - HTML设置 */
	public final static String HTML_SETTINGS_ATTR_LIST = "属性";

	/**
	 * HTML-settings attributes: layout and output style pass through ValueConverter in both
	 * directions, while language is kept as a plain string.
	 */
	public final static String ATTR_LAYOUT = "表单:定位架构";

	public final static String ATTR_OUTPUT_STYLE = "表单:输出样式";

	public final static String ATTR_LANGUAGE = "表单:使用语言";

	/** 节点名称 - 导出设置 */
	public final static String ELEMENT_EXPORT_SETTINGS = "表单:导出设置";

	/** 规则标识符 - 导出设置 */
	public final static String EXPORT_SETTINGS_LOC_ID = "m0001";

	/** 属性列表 - 导出设置 */
	public final static String EXPORT_SETTINGS_ATTR_LIST = "属性";

	/**
	 * Read with Boolean.valueOf and written with writeBooleanAttribute.
	 */
	public final static String ATTR_GENERATE_REGION = "表单:生成域";

	/** 节点名称 - 外部脚本 */
	public final static String ELEMENT_EXTERNAL_SCRIPT = "表单:外部脚本";

	/** 规则标识符 - 外部脚本 */
	public final static String EXTERNAL_SCRIPT_LOC_ID = "m0001";

	/** 节点名称 - 外部样式 */
	public final static String ELEMENT_EXTERNAL_STYLE = "表单:外部样式";

	/** 规则标识符 - 外部样式 */
	public final static String EXTERNAL_STYLE_LOC_ID = "m0001";

	/** 节点名称 - 事件 */
	public final static String ELEMENT_EVENTS = "表单:事件";

	/** 规则标识符 - 事件 */
	public final static String EVENTS_LOC_ID = "m0001";

	/** 属性列表 - 事件 */
	public final static String EVENTS_ATTR_LIST = "属性";

	/**
	 * Event attributes, nineteen in all from here to onError; each is stored and written as a raw
	 * script string with no conversion.
	 */
	public final static String ATTR_ON_LOAD = "表单:onLoad";

	public final static String ATTR_ON_UNLOAD = "表单:onUnLoad";

	public final static String ATTR_ON_KEY_DOWN = "表单:onKeyDown";

	public final static String ATTR_ON_KEY_UP = "表单:onKeyUp";

	public final static String ATTR_ON_KEY_PRESS = "表单:onKeyPress";

	public final static String ATTR_ON_CLICK = "表单:onClick";

	public final static String ATTR_ON_DB_CLICK = "表单:ondbClick";

	public final static String ATTR_ON_MOUSE_DOWN = "表单:onMouseDown";

	public final static String ATTR_ON_MOUSE_MOVE = "表单:onMouseMove";

	public final static String ATTR_ON_MOUSE_OUT = "表单:onMouseOut";

	public final static String ATTR_ON_MOUSE_OVER = "表单:onMouseOver";

	public final static String ATTR_ON_MOUSE_UP = "表单:onMouseUp";

	public final static String ATTR_ON_BLUR = "表单:onBlur";

	public final static String ATTR_ON_CHANGE = "表单:onChange";

	public final static String ATTR_ON_FOCUS = "表单:onFocus";

	public final static String ATTR_ON_FOCUS_OUT = "表单:onFocusOut";

	public final static String ATTR_ON_RESIZE = "表单:onResize";

	public final static String ATTR_ON_SCROLL = "表单:onScroll";

	public final static String ATTR_ON_ERROR = "表单:onError";

	/**
	 * Model shared by every method: parsing writes into it and writeIndent reads from it, always
	 * reaching PageSettings through getFormDocumentAttribute.
	 */
	private FormDocument formDocument;

	/**
	 * The document is stored without a null check, so a null document makes the first startElement
	 * or writeIndent call throw NullPointerException.
	 */
	public FormDocumentHandler(FormDocument doc) {
		this.formDocument = doc;
	}

	@Override
	public void startElement(String uri, String name, String qname, Attributes attrs)
			throws SAXException {
		// Fetched before the dispatch so every branch writes to the same PageSettings object, even
		// for elements that set nothing.
		PageSettings fda = formDocument.getFormDocumentAttribute();
		// Collecting is switched off at every opening tag, so only the external script and
		// external style branches leave it on for endElement to read.
		super.setCollecting(false);
		// The handler's own root element carries no data; in strict mode it is only logged.
		if (this.getElementName().equals(qname)) {
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qname);
		} else if (ELEMENT_DOCUMENT_ATTRIBUTE.equals(qname)) {
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qname);
			// Each attribute is applied only when present, so a missing attribute leaves whatever
			// value PageSettings already held.
			String value = attrs.getValue(ATTR_ID);
			if (value != null)
				fda.setMainId(value);
			value = attrs.getValue(ATTR_NAME);
			if (value != null)
				fda.setDocumentName(value);
			value = attrs.getValue(ATTR_MEASURE_UNIT);
			// Measure unit and reading order go through ValueConverter here and through
			// measureUnitToString and readingOrderToString in writeIndent.
			if (value != null)
				fda.setMeasureUnit(ValueConverter.parseMeasureUnit(value));
			value = attrs.getValue(ATTR_READING_ORDER);
			if (value != null)
				fda.setReadingOrder(ValueConverter.parseReadingOrder(value));
			value = attrs.getValue(ATTR_STYLE);
			if (value != null)
				fda.setStyle(value);
			value = attrs.getValue(ATTR_STYLE_CLASS);
			if (value != null)
				fda.setStyleClass(value);
			value = attrs.getValue(ATTR_TIP);
			if (value != null)
				fda.setTip(value);
			value = attrs.getValue(ATTR_WINDOW_SIZE);
			if (value != null)
				fda.setSize(value);
		} else if (ELEMENT_PAGE_SETTINGS.equals(qname)) {
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qname);
			// Orientation is stored as the raw attribute text, and writeIndent writes it back
			// unchanged.
			String value = attrs.getValue(ATTR_ORIENTATION);
			if (value != null)
				fda.setOrientation(value);
		} else if (ELEMENT_PAPER.equals(qname)) {
			// Paper and margin attributes use literal uof-prefixed names rather than constants;
			// writeIndent uses the same literals, so both sides must change together.
			String value = attrs.getValue("uof:纸型");
			if (value != null)
				fda.setPaperSize(value);
			value = attrs.getValue("uof:宽度");
			// Float.valueOf turns "210.5" into 210.5f; text that is not a number throws
			// NumberFormatException, which is not caught here and leaves startElement.
			if (value != null)
				fda.setPaperWidth(Float.valueOf(value).floatValue());
			value = attrs.getValue("uof:高度");
			if (value != null)
				fda.setPaperHeight(Float.valueOf(value).floatValue());
		} else if (ELEMENT_MARGIN.equals(qname)) {
			// The four margins are parsed the same way, each independently, so one bad value stops
			// the attributes after it from being read.
			String value = attrs.getValue("uof:左");
			if (value != null)
				fda.setLeftMargin(Float.valueOf(value).floatValue());
			value = attrs.getValue("uof:右");
			if (value != null)
				fda.setRightMargin(Float.valueOf(value).floatValue());
			value = attrs.getValue("uof:上");
			if (value != null)
				fda.setTopMargin(Float.valueOf(value).floatValue());
			value = attrs.getValue("uof:下");
			if (value != null)
				fda.setBottomMargin(Float.valueOf(value).floatValue());
		} else if (ELEMENT_BACKGROUND.equals(qname)) {
			// The background subtree is handed to a FillSerializer with no fill yet; parent and
			// element name are set before it is pushed, and this same start event is forwarded so
			// it also sees its opening tag.
			FillSerializer handler = new FillSerializer(null, formDocument);
			handler.setParent(this);
			handler.setElementName(qname);
			this.getManager().pushHandler(handler);
			handler.startElement(uri, name, qname, attrs);
		} else if (ELEMENT_BORDER.equals(qname)) {
			// Border follows the same hand-off as background; its result is read back in
			// onChildEnd via getBorderSet.
			CharBorderHandler handler = new CharBorderHandler(null);
			handler.setParent(this);
			handler.setElementName(qname);
			this.getManager().pushHandler(handler);
			handler.startElement(uri, name, qname, attrs);
		} else if (ELEMENT_DEFAULT_STYLE.equals(qname)) {
			// Colours are parsed with Color2.parseColor only when the attribute is present.
			String value = attrs.getValue(ATTR_FONT_COLOR);
			if (value != null)
				fda.setFontColor(Color2.parseColor(value));
			value = attrs.getValue(ATTR_LINK_COLOR);
			if (value != null)
				fda.setLinkColor(Color2.parseColor(value));
			value = attrs.getValue(ATTR_VISITED_LINK_COLOR);
			if (value != null)
				fda.setVisitedLinkColor(Color2.parseColor(value));
			value = attrs.getValue(ATTR_ACTIVE_LINK_COLOR);
			if (value != null)
				fda.setActiveLinkColor(Color2.parseColor(value));
		} else if (ELEMENT_DOCUMENT_SETTINGS.equals(qname)) {
			// The document-settings container has no attributes of its own; its HTML and export
			// children are matched by their own branches.
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qname + "不处理");
		} else if (ELEMENT_HTML_SETTINGS.equals(qname)) {
			// Layout and output style are converted; language is stored as given.
			String value = attrs.getValue(ATTR_LAYOUT);
			if (value != null)
				fda.setLayout(ValueConverter.parseLayout(value));
			value = attrs.getValue(ATTR_OUTPUT_STYLE);
			if (value != null)
				fda.setOutputStyle(ValueConverter.parseOutputStyle(value));
			value = attrs.getValue(ATTR_LANGUAGE);
			if (value != null)
				fda.setLanguage(value);
		} else if (ELEMENT_EXPORT_SETTINGS.equals(qname)) {
			// Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" gives true
			// while "1" or "yes" gives false.
			String value = attrs.getValue(ATTR_GENERATE_REGION);
			if (value != null)
				fda.setGenerateRegion(Boolean.valueOf(value).booleanValue());
		} else if (ELEMENT_EXTERNAL_SCRIPT.equals(qname))
			super.setCollecting(true);
		else if (ELEMENT_EXTERNAL_STYLE.equals(qname))
			super.setCollecting(true);
		else if (ELEMENT_EVENTS.equals(qname)) {
			// Event attributes are copied one by one in the same order as the constants, each only
			// when present.
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始节点" + qname);
			String value = attrs.getValue(ATTR_ON_LOAD);
			if (value != null)
				fda.setOnLoad(value);
			value = attrs.getValue(ATTR_ON_UNLOAD);
			if (value != null)
				fda.setOnUnload(value);
			value = attrs.getValue(ATTR_ON_KEY_DOWN);
			if (value != null)
				fda.setOnKeyDown(value);
			value = attrs.getValue(ATTR_ON_KEY_UP);
			if (value != null)
				fda.setOnKeyUp(value);
			value = attrs.getValue(ATTR_ON_KEY_PRESS);
			if (value != null)
				fda.setOnKeyPress(value);
			value = attrs.getValue(ATTR_ON_CLICK);
			if (value != null)
				fda.setOnClick(value);
			value = attrs.getValue(ATTR_ON_DB_CLICK);
			if (value != null)
				fda.setOnDbClick(value);
			value = attrs.getValue(ATTR_ON_MOUSE_DOWN);
			if (value != null)
				fda.setOnMouseDown(value);
			value = attrs.getValue(ATTR_ON_MOUSE_MOVE);
			if (value != null)
				fda.setOnMouseMove(value);
			value = attrs.getValue(ATTR_ON_MOUSE_OUT);
			if (value != null)
				fda.setOnMouseOut(value);
			value = attrs.getValue(ATTR_ON_MOUSE_OVER);
			if (value != null)
				fda.setOnMouseOver(value);
			value = attrs.getValue(ATTR_ON_MOUSE_UP);
			if (value != null)
				fda.setOnMouseUp(value);
			value = attrs.getValue(ATTR_ON_BLUR);
			if (value != null)
				fda.setOnBlur(value);
			value = attrs.getValue(ATTR_ON_CHANGE);
			if (value != null)
				fda.setOnChange(value);
			value = attrs.getValue(ATTR_ON_FOCUS);
			if (value != null)
				fda.setOnFocus(value);
			value = attrs.getValue(ATTR_ON_FOCUS_OUT);
			if (value != null)
				fda.setOnFocusOut(value);
			value = attrs.getValue(ATTR_ON_RESIZE);
			if (value != null)
				fda.setOnResize(value);
			value = attrs.getValue(ATTR_ON_SCROLL);
			if (value != null)
				fda.setOnScroll(value);
			value = attrs.getValue(ATTR_ON_ERROR);
			if (value != null)
				fda.setOnError(value);
		}
	}

	@Override
	public void endElement(String uri, String name, String qname) throws SAXException {
		// Each external script or style element adds one entry, so several such elements produce a
		// list in document order.
		if (ELEMENT_EXTERNAL_SCRIPT.equals(qname))
			formDocument.addJSFile(this.getCollectedText());
		else if (ELEMENT_EXTERNAL_STYLE.equals(qname))
			formDocument.addCSSFile(this.getCollectedText());
		// The superclass runs last, after the collected text has been read.
		super.endElement(uri, name, qname);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// Called when a pushed child handler finishes; the child's type decides whether its fill
		// becomes the background or its border set becomes the border.
		if (child instanceof FillSerializer) {
			FillSerializer handler = (FillSerializer) child;
			formDocument.getFormDocumentAttribute().setBackground(handler.getFill());
		} else if (child instanceof CharBorderHandler) {
			CharBorderHandler handler = (CharBorderHandler) child;
			formDocument.getFormDocumentAttribute().setBorder(handler.getBorderSet());
		}
		// Superclass handling follows the copy, so the child's result is taken while the child is
		// still available.
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// Every section below reads from this one PageSettings instance.
		PageSettings fda = formDocument.getFormDocumentAttribute();
		// Root element at the base indent; all other elements nest one to three levels deeper.
		this.writeStartElement(out, indent, ELEMENT_COMMON_RULE); // 公用处理规则
		this.writeStringAttribute(out, "uof:locID", COMMON_RULE_LOC_ID);
		this.writeStartElement(out, indent + 1, ELEMENT_DOCUMENT_ATTRIBUTE); // 文档属性
		this.writeStringAttribute(out, "uof:locID", DOCUMENT_ATTRIBUTE_LOC_ID);
		this.writeStringAttribute(out, "uof:attrList", DOCUMENT_ATTRIBUTE_ATTR_LIST);
		// Identifier and name are written unconditionally, unlike every later attribute, which is
		// guarded by isAttributeSet.
		this.writeStringAttribute(out, ATTR_ID, fda.getMainId());
		this.writeStringAttribute(out, ATTR_NAME, fda.getDocumentName());
		// Keys are PageSettings integer constants boxed with Integer.valueOf before the lookup.
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.measureUnitKey))) {
			this.writeStringAttribute(out, ATTR_MEASURE_UNIT,
					ValueConverter.measureUnitToString(fda.getMeasureUnit()));
		}
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.readingOrderKey))) {
			this.writeStringAttribute(out, ATTR_READING_ORDER,
					ValueConverter.readingOrderToString(fda.getReadingOrder()));
		}
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.styleKey)))
			this.writeStringAttribute(out, ATTR_STYLE, fda.getStyle());
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.styleClassKey)))
			this.writeStringAttribute(out, ATTR_STYLE_CLASS, fda.getStyleClass());
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.tipKey)))
			this.writeStringAttribute(out, ATTR_TIP, fda.getTip());
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.sizeKey)))
			this.writeStringAttribute(out, ATTR_WINDOW_SIZE, fda.getSize());
		// Page settings is always written, even when it would hold no orientation, paper or
		// margin.
		this.writeStartElement(out, indent + 2, ELEMENT_PAGE_SETTINGS); // 页面设置
		this.writeStringAttribute(out, "uof:locID", PAGE_SETTINGS_LOC_ID);
		this.writeStringAttribute(out, "uof:attrList", PAGE_SETTINGS_ATTR_LIST);
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.landscapeKey)))
			this.writeStringAttribute(out, ATTR_ORIENTATION, fda.getOrientation());
		// The paper element appears when any one of size, width or height is set; with only width
		// set, it carries just uof:宽度.
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.paperSizeKey)) || fda.isAttributeSet(Integer.valueOf(PageSettings.paperWidthKey))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.paperHeightKey))) {
			this.writeStartElement(out, indent + 3, ELEMENT_PAPER); // 纸张
			this.writeStringAttribute(out, "uof:locID", PAPER_LOC_ID);
			this.writeStringAttribute(out, "uof:attrList", PAPER_ATTR_LIST);
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.paperSizeKey)))
				this.writeStringAttribute(out, "uof:纸型", fda.getPaperSize());
			// The float width and height are written through writeDoubleAttribute.
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.paperWidthKey)))
				this.writeDoubleAttribute(out, "uof:宽度", fda.getPaperWidth());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.paperHeightKey)))
				this.writeDoubleAttribute(out, "uof:高度", fda.getPaperHeight());
			this.writeEndElement(out, indent + 3);
		}
		// Margins follow the paper rule: any one set side opens the element, and only set sides
		// are written.
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.marginLeftKey)) || fda.isAttributeSet(Integer.valueOf(PageSettings.marginRightKey))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.marginTopKey)) || fda.isAttributeSet(Integer.valueOf(PageSettings.marginBottomKey))) {
			this.writeStartElement(out, indent + 3, ELEMENT_MARGIN); // 页边距
			this.writeStringAttribute(out, "uof:locID", MARGIN_LOC_ID);
			this.writeStringAttribute(out, "uof:attrList", MARGIN_ATTR_LIST);
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.marginLeftKey)))
				this.writeDoubleAttribute(out, "uof:左", fda.getLeftMargin());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.marginRightKey)))
				this.writeDoubleAttribute(out, "uof:右", fda.getRightMargin());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.marginTopKey)))
				this.writeDoubleAttribute(out, "uof:上", fda.getTopMargin());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.marginBottomKey)))
				this.writeDoubleAttribute(out, "uof:下", fda.getBottomMargin());
			this.writeEndElement(out, indent + 3);
		}
		// Page settings is closed here so background and border become its siblings inside the
		// document-attribute element.
		this.writeEndElement(out, indent + 2);
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.backgroundKey))) {
			this.writeStartElement(out, indent + 2, ELEMENT_BACKGROUND); // 背景
			this.writeStringAttribute(out, "uof:locID", BACKGROUND_LOC_ID);
			// The opening tag is finished before the delegate writes nested content, unlike
			// attribute-only elements that go straight to writeEndElement.
			this.finishStartElement(out, indent + 2);
			// A fresh FillSerializer holding the stored background writes the fill content at the
			// same indent.
			FillSerializer handler = new FillSerializer(fda.getBackground(), formDocument);
			handler.writeIndent(out, indent + 2);
			this.writeEndElement(out, indent + 2);
		}
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.borderKey))) {
			this.writeStartElement(out, indent + 2, ELEMENT_BORDER); // 边框
			this.writeStringAttribute(out, "uof:locID", BORDER_LOC_ID);
			this.finishStartElement(out, indent + 2);
			// The border is read with getPageBorder and written by a CharBorderHandler given the
			// border element name before it writes.
			Border border = fda.getPageBorder();
			CharBorderHandler handler = new CharBorderHandler(border);
			handler.setElementName(ELEMENT_BORDER);
			handler.writeIndent(out, indent + 2);
			this.writeEndElement(out, indent + 2);
		}
		// Closes the document-attribute element; the remaining groups sit directly under the root
		// at indent plus one.
		this.writeEndElement(out, indent + 1);
		// Default style is emitted only if at least one of its four colours is set.
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.fontColorKey)) || fda.isAttributeSet(Integer.valueOf(PageSettings.linkColorKey))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.visitedLinkColorKey)) || fda.isAttributeSet(Integer.valueOf(PageSettings.activeLinkColorKey))) {
			this.writeStartElement(out, indent + 1, ELEMENT_DEFAULT_STYLE); // 默认样式
			this.writeStringAttribute(out, "uof:locID", DEFAULT_STYLE_LOC_ID);
			this.writeStringAttribute(out, "uof:attrList", DEFAULT_STYLE_ATTR_LIST); // 属性列表
			// Each set colour is written as the text returned by toColorString.
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.fontColorKey)))
				this.writeStringAttribute(out, ATTR_FONT_COLOR, fda.getFontColor().toColorString());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.linkColorKey)))
				this.writeStringAttribute(out, ATTR_LINK_COLOR, fda.getLinkColor().toColorString());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.visitedLinkColorKey)))
				this.writeStringAttribute(out, ATTR_VISITED_LINK_COLOR, fda.getVisitedLinkColor().toColorString());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.activeLinkColorKey)))
				this.writeStringAttribute(out, ATTR_ACTIVE_LINK_COLOR, fda.getActiveLinkColor().toColorString());
			this.writeEndElement(out, indent + 1);
		}
		// Computed once and used both to decide whether the document-settings wrapper is needed
		// and whether the HTML child is written.
		boolean htmlSetting = fda.isAttributeSet(Integer.valueOf(PageSettings.layoutKey))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.outputStyleKey)) || fda.isAttributeSet(Integer.valueOf(PageSettings.languageKey));
		// The wrapper appears if either HTML settings or the generate-region flag is set; an
		// export-only document gets a wrapper holding just the export element.
		if (htmlSetting || fda.isAttributeSet(Integer.valueOf(PageSettings.generateRegionKey))) {
			this.writeStartElement(out, indent + 1, ELEMENT_DOCUMENT_SETTINGS); // 文档设置
			this.writeStringAttribute(out, "uof:locID", DOCUMENT_SETTINGS_LOC_ID);
			if (htmlSetting) {
				this.writeStartElement(out, indent + 2, ELEMENT_HTML_SETTINGS); // HTML设置
				this.writeStringAttribute(out, "uof:locID", HTML_SETTINGS_LOC_ID);
				this.writeStringAttribute(out, "uof:attrList", HTML_SETTINGS_ATTR_LIST);
				// Layout and output style are turned back into text with ValueConverter, mirroring
				// the parsing in startElement.
				if (fda.isAttributeSet(Integer.valueOf(PageSettings.layoutKey))) {
					String layout = ValueConverter.layoutToString(fda
							.getLayout());
					this.writeStringAttribute(out, ATTR_LAYOUT, layout);
				}
				if (fda.isAttributeSet(Integer.valueOf(PageSettings.outputStyleKey))) {
					String outputStyle = ValueConverter.outputStyleToString(fda
							.getOutputStyle());
					this.writeStringAttribute(out, ATTR_OUTPUT_STYLE, outputStyle);
				}
				if (fda.isAttributeSet(Integer.valueOf(PageSettings.languageKey)))
					this.writeStringAttribute(out, ATTR_LANGUAGE, fda.getLanguage());
				this.writeEndElement(out, indent + 2);
			}
			// Export settings has a single attribute, so its key alone decides whether the element
			// is written.
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.generateRegionKey))) {
				this.writeStartElement(out, indent + 2, ELEMENT_EXPORT_SETTINGS); // 导出设置
				this.writeStringAttribute(out, "uof:locID", EXPORT_SETTINGS_LOC_ID);
				this.writeStringAttribute(out, "uof:attrList", EXPORT_SETTINGS_ATTR_LIST);
				this.writeBooleanAttribute(out, ATTR_GENERATE_REGION, fda.isGenerateRegion());
				this.writeEndElement(out, indent + 2); // 导出设置
			}
			this.writeEndElement(out, indent + 1);
		}
		// A null list writes nothing; otherwise each entry becomes its own external-script
		// element, in list order, with the entry as text.
		if (formDocument.getJSFiles() != null) {
			for (int i = 0; i < formDocument.getJSFiles().size(); i++) {
				this.writeStartElement(out, indent + 1, ELEMENT_EXTERNAL_SCRIPT); // 外部脚本
				this.writeStringAttribute(out, "uof:locID", EXTERNAL_SCRIPT_LOC_ID);
				this.writeText(out, formDocument.getJSFiles().get(i));
				this.writeEndElement(out, indent + 1);
			}
		}
		// External styles follow the same one-element-per-entry rule as scripts.
		if (formDocument.getCSSFiles() != null) {
			for (int i = 0; i < formDocument.getCSSFiles().size(); i++) {
				this.writeStartElement(out, indent + 1, ELEMENT_EXTERNAL_STYLE); // 外部样式
				this.writeStringAttribute(out, "uof:locID", EXTERNAL_STYLE_LOC_ID);
				this.writeText(out, formDocument.getCSSFiles().get(i));
				this.writeEndElement(out, indent + 1);
			}
		}
		// The events element is written if any one of the nineteen event keys is set; each key is
		// then tested again so only set events become attributes.
		if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_LOAD_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_UNLOAD_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_KEY_DOWN_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_KEY_UP_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_KEY_PRESS_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_CLICK_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_DB_CLICK_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_DOWN_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_MOVE_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_OUT_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_OVER_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_UP_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_BLUR_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_CHANGE_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_FOCUS_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_FOCUS_OUT_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.ON_RESIZE_KEY)) || fda.isAttributeSet(Integer.valueOf(PageSettings.ON_SCROLL_KEY))
				|| fda.isAttributeSet(Integer.valueOf(PageSettings.onErrorKey))) {
			// Event attributes are written in the same order as startElement reads them.
			this.writeStartElement(out, indent + 1, ELEMENT_EVENTS); // 事件
			this.writeStringAttribute(out, "uof:locID", EVENTS_LOC_ID);
			this.writeStringAttribute(out, "uof:attrList", EVENTS_ATTR_LIST);
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_LOAD_KEY)))
				this.writeStringAttribute(out, ATTR_ON_LOAD, fda.getOnLoad());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_UNLOAD_KEY)))
				this.writeStringAttribute(out, ATTR_ON_UNLOAD, fda.getOnUnload());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_KEY_DOWN_KEY)))
				this.writeStringAttribute(out, ATTR_ON_KEY_DOWN, fda.getOnKeyDown());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_KEY_UP_KEY)))
				this.writeStringAttribute(out, ATTR_ON_KEY_UP, fda.getOnKeyUp());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_KEY_PRESS_KEY)))
				this.writeStringAttribute(out, ATTR_ON_KEY_PRESS, fda.getOnKeyPress());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_CLICK_KEY)))
				this.writeStringAttribute(out, ATTR_ON_CLICK, fda.getOnClick());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_DB_CLICK_KEY)))
				this.writeStringAttribute(out, ATTR_ON_DB_CLICK, fda.getOnDbClick());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_DOWN_KEY)))
				this.writeStringAttribute(out, ATTR_ON_MOUSE_DOWN, fda.getOnMouseDown());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_MOVE_KEY)))
				this.writeStringAttribute(out, ATTR_ON_MOUSE_MOVE, fda.getOnMouseMove());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_OUT_KEY)))
				this.writeStringAttribute(out, ATTR_ON_MOUSE_OUT, fda.getOnMouseOut());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_OVER_KEY)))
				this.writeStringAttribute(out, ATTR_ON_MOUSE_OVER, fda.getOnMouseOver());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_MOUSE_UP_KEY)))
				this.writeStringAttribute(out, ATTR_ON_MOUSE_UP, fda.getOnMouseUp());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_BLUR_KEY)))
				this.writeStringAttribute(out, ATTR_ON_BLUR, fda.getOnBlur());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_CHANGE_KEY)))
				this.writeStringAttribute(out, ATTR_ON_CHANGE, fda.getOnChange());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_FOCUS_KEY)))
				this.writeStringAttribute(out, ATTR_ON_FOCUS, fda.getOnFocus());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_FOCUS_OUT_KEY)))
				this.writeStringAttribute(out, ATTR_ON_FOCUS_OUT, fda.getOnFocusOut());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_RESIZE_KEY)))
				this.writeStringAttribute(out, ATTR_ON_RESIZE, fda.getOnResize());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.ON_SCROLL_KEY)))
				this.writeStringAttribute(out, ATTR_ON_SCROLL, fda.getOnScroll());
			if (fda.isAttributeSet(Integer.valueOf(PageSettings.onErrorKey)))
				this.writeStringAttribute(out, ATTR_ON_ERROR, fda.getOnError());
			this.writeEndElement(out, indent + 1);
		}
		// Closes the root element opened at the start, at the base indent.
		this.writeEndElement(out, indent); // 公用处理规则
	}
}
