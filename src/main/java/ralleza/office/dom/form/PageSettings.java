/*
 * Holds page-level settings for a form as attribute values stored under int keys in the inherited
 * node list, each with a default, a label and typed accessors. Getters return the default when
 * nothing is stored and otherwise cast or convert the stored object. Each setter has its own test
 * for when to pass the default to updateValue and when to store its argument with putValue; the
 * paper width and height snap to the default within 0.1. validateValue and hasAttribute tell
 * callers which keys this class claims and which values equal a default. The alias methods at the
 * end give other writers alternative names for the same settings.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.Dimensions;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.R;
import ralleza.office.graphics.Color2;

/**
 * Page-level settings for a form. The Dimensions visibility is the landscape flag.
 */
public class PageSettings extends ControlEvents implements Dimensions {
	public PageSettings(DomNodeList nodeList) {
		super(nodeList);
	}

	public final static int generateRegionKey = 807403645;
	public final static boolean generateRegionDefault = false;
	public final static String generateRegionLabel = "生成域";

	public boolean isGenerateRegion() {
		Object value = getAttribute(generateRegionKey);
		if (value == null)
			return generateRegionDefault;
		else
			return (Boolean) value;
	}

	public void setGenerateRegion(boolean visible) {
		if (generateRegionDefault == visible)
			this.updateValue(generateRegionKey, generateRegionDefault);
		else
			this.putValue(generateRegionKey, visible);
	}

	public final static int paperSizeKey = 807403646;
	/**
	 * With nothing stored the paper size reads as "A4".
	 */
	public final static String paperSizeDefault = "A4";
	public final static String paperSizeLabel = "纸型";

	/**
	 * The paper size name. With nothing stored it is
	 * "A4".
	 */
	@Override
	public String getPaperSize() {
		Object title = getAttribute(paperSizeKey);
		if (title == null)
			return paperSizeDefault;
		else
			return title.toString();
	}

	@Override
	public void setPaperSize(String title) {
		// Only null restores "A4" through updateValue; an explicit "A4" is stored through putValue
		// like any other name.
		if (title == null)
			this.updateValue(paperSizeKey, paperSizeDefault);
		else
			this.putValue(paperSizeKey, title);
	}

	public final static int paperWidthKey = 807403647;
	public final static float paperWidthDefault = 595.3f;
	public final static String paperWidthLabel = "纸张宽度";

	@Override
	public float getPaperWidth() {
		// The stored value must be a Float; an Integer or Double under this key makes the cast
		// throw ClassCastException, unlike getPaperSize, which accepts any object.
		Object width = getAttribute(paperWidthKey);
		if (width == null)
			return paperWidthDefault;
		else
			return ((Float) width).floatValue();
	}

	@Override
	public void setPaperWidth(float width) {
		// Widths within 0.1 of the default collapse to the exact default. For example, 595.35 is
		// stored as 595.3f, so the equals check in validateValue still matches it.
		if (Math.abs(width - paperWidthDefault) < 0.1)
			this.updateValue(paperWidthKey, paperWidthDefault);
		else
			this.putValue(paperWidthKey, width);
	}

	public final static int paperHeightKey = 807403648;
	public final static float paperHeightDefault = 841.9f;
	public final static String paperHeightLabel = "纸张高度";

	@Override
	public float getPaperHeight() {
		Object height = getAttribute(paperHeightKey);
		if (height == null)
			return paperHeightDefault;
		else
			return ((Float) height).floatValue();
	}

	@Override
	public void setPaperHeight(float height) {
		// Uses the same 0.1 snap as the width, measured from the other side. For example, 842.0
		// minus 841.9f is about 0.09998, so 842 is stored as the exact default.
		if (Math.abs(paperHeightDefault - height) < 0.1)
			this.updateValue(paperHeightKey, paperHeightDefault);
		else
			this.putValue(paperHeightKey, height);
	}

	/**
	 * The key constants are declared in a different order from the accessors between them; each
	 * accessor pairs with its key by name, so getBottomMargin below reads marginBottomKey.
	 */
	public final static int marginLeftKey = 807403649;
	public final static float marginLeftDefault = 90f;
	public final static String marginLeftLabel = "左边距";

	@Override
	public float getBottomMargin() {
		// A stored margin must be a Float; with nothing stored the bottom margin reads as 72.
		Object margin = getAttribute(marginBottomKey);
		if (margin == null)
			return marginBottomDefault;
		else
			return ((Float) margin).floatValue();
	}

	@Override
	public void setBottomMargin(float margin) {
		if (Math.abs(margin - marginBottomDefault) < 0f)
			this.updateValue(marginBottomKey, marginBottomDefault);
		else
			this.putValue(marginBottomKey, margin);
	}

	public final static int marginRightKey = 807403650;
	public final static float marginRightDefault = 90f;
	public final static String marginRightLabel = "右边距";

	@Override
	public float getLeftMargin() {
		// With nothing stored the left margin reads as 90, the same as the right.
		Object margin = getAttribute(marginLeftKey);
		if (margin == null)
			return marginLeftDefault;
		else
			return ((Float) margin).floatValue();
	}

	@Override
	public void setLeftMargin(float margin) {
		if (Math.abs(margin - marginLeftDefault) < 0f)
			this.updateValue(marginLeftKey, marginLeftDefault);
		else
			this.putValue(marginLeftKey, margin);
	}

	public final static int marginTopKey = 807403651;
	public final static float marginTopDefault = 72f;
	public final static String marginTopLabel = "上边距";

	@Override
	public float getRightMargin() {
		Object margin = getAttribute(marginRightKey);
		if (margin == null)
			return marginRightDefault;
		else
			return ((Float) margin).floatValue();
	}

	@Override
	public void setRightMargin(float margin) {
		if (Math.abs(margin - marginRightDefault) < 0f)
			this.updateValue(marginRightKey, marginRightDefault);
		else
			this.putValue(marginRightKey, margin);
	}

	/**
	 * The four margin keys run from 807403649 to 807403652 in left, right, top, bottom order, all
	 * inside the range that hasAttribute claims.
	 */
	public final static int marginBottomKey = 807403652;
	public final static float marginBottomDefault = 72f;
	public final static String marginBottomLabel = "下边距";

	@Override
	public float getTopMargin() {
		Object margin = getAttribute(marginTopKey);
		if (margin == null)
			return marginTopDefault;
		else
			return ((Float) margin).floatValue();
	}

	@Override
	public void setTopMargin(float margin) {
		if (Math.abs(margin - marginTopDefault) < 0f)
			this.updateValue(marginTopKey, marginTopDefault);
		else
			this.putValue(marginTopKey, margin);
	}

	public final static int landscapeKey = 807403653;
	public final static boolean landscapeDefault = false;
	/**
	 * This label has no key of its own; the orientation text is derived from the landscape flag.
	 */
	public final static String orientationLabel = "纸张方向";

	public String getOrientation() {
		// The flag is read through isVisible, so a stored true gives "landscape" and both a stored
		// false and an absent value give "portrait".
		if (!isVisible())
			return "portrait";
		else
			return "landscape";
	}

	/** "landscape" in any letter case sets the landscape flag; any other text clears it. */
	public void setOrientation(String orientation) {
		// equalsIgnoreCase is called on the literal, so a null argument returns false and also
		// selects portrait.
		setVisible("landscape".equalsIgnoreCase(orientation));
	}

	public final static int documentNameKey = 807403654;
	public final static String documentNameDefault = "";
	public final static String documentNameLabel = "文档名称";

	public String getDocumentName() {
		Object obj = getAttribute(documentNameKey);
		if (obj == null)
			return documentNameDefault;
		else
			return obj.toString();
	}

	public void setDocumentName(String name) {
		// As with the other text settings here, only null means the default; an empty name is
		// stored through putValue.
		if (name == null)
			this.updateValue(documentNameKey, documentNameDefault);
		else
			this.putValue(documentNameKey, name);
	}

	/**
	 * Has a key, default and label but no accessors and no case in validateValue, so validateValue
	 * returns false for it unless the superclass accepts it.
	 */
	public final static int externalScriptKey = 807403655;
	public final static String externalScriptDefault = "";
	public final static String externalScriptLabel = "外部脚本";

	public final static int outputStyleKey = 807403656;
	public final static byte outputStyleDefault = 0;
	public final static String outputStyleLabel = "输出样式";

	public byte getOutputStyle() {
		Object obj = getAttribute(outputStyleKey);
		if (obj == null)
			return outputStyleDefault;
		else
			return (Byte) obj;
	}

	public void setOutputStyle(byte style) {
		if (outputStyleDefault == style)
			this.updateValue(outputStyleKey, outputStyleDefault);
		else
			this.putValue(outputStyleKey, style);
	}

	public final static int layoutKey = 807403657;
	public final static byte layoutDefault = 1;
	public final static String layoutLabel = "定位架构";

	/**
	 * With nothing stored the layout reads as 1, while the output style and reading order read as
	 * 0 and the measure unit as 9.
	 */
	public byte getLayout() {
		Object obj = getAttribute(layoutKey);
		if (obj == null)
			return layoutDefault;
		else
			return (Byte) obj;
	}

	public void setLayout(byte style) {
		if (layoutDefault == style)
			this.updateValue(layoutKey, layoutDefault);
		else
			this.putValue(layoutKey, style);
	}

	/**
	 * 活动链接颜色
	 */
	public final static int activeLinkColorKey = 807403658;
	/**
	 * The same object as linkColorDefault, so both link colours start out equal.
	 */
	public final static Color2 activeLinkColorDefault = Color2.DEFAULT_LINK;
	public final static String activeLinkColorLabel = "活动链接颜色";

	public Color2 getActiveLinkColor() {
		Object obj = getAttribute(activeLinkColorKey);
		if (obj == null)
			return activeLinkColorDefault;
		else
			return (Color2) obj;
	}

	public void setActiveLinkColor(Color2 color) {
		// equals is called on the argument, so a null colour throws NullPointerException; passing
		// the default is how the setting is cleared.
		if (color.equals(activeLinkColorDefault))
			this.updateValue(activeLinkColorKey, activeLinkColorDefault);
		else
			this.putValue(activeLinkColorKey, color);
	}

	/**
	 * 背景图片
	 */
	public final static int backgroundImageKey = 807403659;
	public final static String backgroundImageDefault = "";
	public final static String backgroundImageLabel = "背景图片";

	public String getBackgroundImage() {
		Object obj = getAttribute(backgroundImageKey);
		if (obj == null)
			return backgroundImageDefault;
		else
			return obj.toString();
	}

	public void setBackgroundImage(String image) {
		if (image == null)
			this.updateValue(backgroundImageKey, backgroundImageDefault);
		else
			this.putValue(backgroundImageKey, image);
	}

	/**
	 * 背景图片属性
	 */
	public final static int backgroundImageAttrKey = 807403660;
	public final static String backgroundImageAttrDefault = "";
	public final static String backgroundImageAttrLabel = "背景图片属性";

	public String getBackgroundImageAttr() {
		Object obj = getAttribute(backgroundImageAttrKey);
		if (obj == null)
			return backgroundImageAttrDefault;
		else
			return obj.toString();
	}

	public void setBackgroundImageAttr(String attr) {
		if (attr == null)
			this.updateValue(backgroundImageAttrKey, backgroundImageAttrDefault);
		else
			this.putValue(backgroundImageAttrKey, attr);
	}

	/**
	 * 阅读顺序
	 */
	public final static int readingOrderKey = 807403661;
	public final static byte readingOrderDefault = 0;
	public final static String readingOrderLabel = "阅读顺序";

	public byte getReadingOrder() {
		Object obj = getAttribute(readingOrderKey);
		if (null == obj)
			return readingOrderDefault;
		else
			return (Byte) obj;
	}

	public void setReadingOrder(byte type) {
		if (readingOrderDefault == type)
			this.updateValue(readingOrderKey, readingOrderDefault);
		else
			this.putValue(readingOrderKey, type);
	}

	/**
	 * 使用语言
	 */
	public final static int languageKey = 807403662;
	public final static String languageDefault = "";
	public final static String languageLabel = "使用语言";

	public String getLanguage() {
		Object obj = getAttribute(languageKey);
		if (obj == null)
			return languageDefault;
		else
			return obj.toString();
	}

	public void setLanguage(String language) {
		if (language == null)
			this.updateValue(languageKey, languageDefault);
		else
			this.putValue(languageKey, language);
	}

	/**
	 * 链接颜色
	 */
	public final static int linkColorKey = 807403663;
	public final static Color2 linkColorDefault = Color2.DEFAULT_LINK;
	public final static String linkColorLabel = "链接颜色";

	public Color2 getLinkColor() {
		Object obj = getAttribute(linkColorKey);
		if (obj == null)
			return linkColorDefault;
		else
			return (Color2) obj;
	}

	public void setLinkColor(Color2 color) {
		if (color.equals(linkColorDefault))
			this.updateValue(linkColorKey, linkColorDefault);
		else
			this.putValue(linkColorKey, color);
	}

	/**
	 * 已访问链接颜色
	 */
	public final static int visitedLinkColorKey = 807403664;
	/**
	 * Parsed once when the class loads, so every PageSettings shares this instance as its default.
	 */
	public final static Color2 visitedLinkColorDefault = Color2
			.parse("#800080");
	public final static String visitedLinkColorLabel = "已访问链接颜色";

	public Color2 getVisitedLinkColor() {
		Object obj = getAttribute(visitedLinkColorKey);
		if (obj == null)
			return visitedLinkColorDefault;
		else
			return (Color2) obj;
	}

	public void setVisitedLinkColor(Color2 color) {
		if (color.equals(visitedLinkColorDefault))
			this.updateValue(visitedLinkColorKey, visitedLinkColorDefault);
		else
			this.putValue(visitedLinkColorKey, color);
	}

	/**
	 * 字体颜色
	 */
	public final static int fontColorKey = 807403665;
	public final static Color2 fontColorDefault = Color2.DEFAULT_TEXT;
	public final static String fontColorLabel = "字体颜色";

	public Color2 getFontColor() {
		Object obj = getAttribute(fontColorKey);
		if (obj == null)
			return fontColorDefault;
		else
			return (Color2) obj;
	}

	public void setFontColor(Color2 color) {
		if (color.equals(fontColorDefault))
			this.updateValue(fontColorKey, fontColorDefault);
		else
			this.putValue(fontColorKey, color);
	}

	/**
	 * 提示信息
	 */
	public final static int tipKey = 807403666;
	public final static String tipDefault = "";
	public final static String tipLabel = "提示信息";

	public String getTip() {
		Object obj = getAttribute(tipKey);
		if (obj == null)
			return tipDefault;
		else
			return obj.toString();
	}

	public void setTip(String tip) {
		if (tip == null)
			this.updateValue(tipKey, tipDefault);
		else
			this.putValue(tipKey, tip);
	}

	/**
	 * 主体标识符
	 */
	public final static int mainIdKey = 807403667;
	public final static String mainIdDefault = "";
	public final static String mainIdLabel = "主体标识符";

	public String getMainId() {
		Object obj = getAttribute(mainIdKey);
		if (obj == null)
			return mainIdDefault;
		else
			return obj.toString();
	}

	public void setMainId(String mainId) {
		if (mainId == null)
			this.updateValue(mainIdKey, mainIdDefault);
		else
			this.putValue(mainIdKey, mainId);
	}

	/**
	 * 样式
	 */
	public final static int styleKey = 807403668;
	public final static String styleDefault = "";
	public final static String styleLabel = "样式";

	public String getStyle() {
		Object obj = getAttribute(styleKey);
		if (obj == null)
			return styleDefault;
		else
			return (String) obj;
	}

	public void setStyle(String b) {
		if (b == null)
			this.updateValue(styleKey, styleDefault);
		else
			this.putValue(styleKey, b);
	}

	/**
	 * 样式类
	 */
	public final static int styleClassKey = 807403669;
	public final static String styleClassDefault = "";
	public final static String styleClassLabel = "样式类";

	public String getStyleClass() {
		Object obj = getAttribute(styleClassKey);
		if (obj == null)
			return styleClassDefault;
		else
			return (String) obj;
	}

	public void setStyleClass(String b) {
		if (b == null)
			this.updateValue(styleClassKey, styleClassDefault);
		else
			this.putValue(styleClassKey, b);
	}

	public final static int onErrorKey = 807403670;
	public final static String onErrorDefault = "";
	public final static String onErrorLabel = "OnError";

	public String getOnError() {
		Object obj = getAttribute(onErrorKey);
		if (obj == null)
			return onErrorDefault;
		else
			return (String) obj;
	}

	public void setOnError(String b) {
		if (b == null)
			this.updateValue(onErrorKey, onErrorDefault);
		else
			this.putValue(onErrorKey, b);
	}

	public final static int measureUnitKey = 807403671;
	public final static byte measureUnitDefault = 9;
	public final static String measureUnitLabel = "度量单位";

	public byte getMeasureUnit() {
		Object unit = getAttribute(measureUnitKey);
		if (unit == null)
			return measureUnitDefault;
		else
			return (Byte) unit;
	}

	public void setMeasureUnit(byte unit) {
		if (measureUnitDefault == unit)
			this.updateValue(measureUnitKey, measureUnitDefault);
		else
			this.putValue(measureUnitKey, unit);
	}

	/**
	 * 背景
	 */
	public static final int backgroundKey = 807403672;
	/**
	 * Built once at class load; getBackground returns this shared instance whenever no fill is
	 * stored.
	 */
	public static final Fill backgroundDefault = Fill
			.createSolid(Color2.DEFAULT_BACKGROUND);
	public static final String backgroundLabel = "背景";

	public Fill getBackground() {
		Object obj = getAttribute(backgroundKey);
		if (obj == null)
			return backgroundDefault;
		else
			return (Fill) obj;
	}

	public void setBackground(Fill fill) {
		// The test runs on the default's equals, so the argument itself is never dereferenced
		// here.
		if (backgroundDefault.equals(fill))
			this.updateValue(backgroundKey, backgroundDefault);
		else
			this.putValue(backgroundKey, fill);
	}

	/**
	 * 边框
	 */
	public static final int borderKey = 807403673;
	/**
	 * The default is null, so getPageBorder returns null when no border is stored.
	 */
	public static final Border borderDefault = null;
	public static final String borderLabel = "边框";

	public Border getPageBorder() {
		Object obj = getAttribute(borderKey);
		if (obj == null)
			return borderDefault;
		else
			return (Border) obj;
	}

	public void setBorder(Border b) {
		// Compares by reference with null: only null goes through updateValue, and every non-null
		// border is stored through putValue.
		if (b == borderDefault)
			this.updateValue(borderKey, borderDefault);
		else
			this.putValue(borderKey, b);
	}

	public final static int sizeKey = 807403681;
	/**
	 * The size is kept as one string; nothing here splits it into numbers.
	 */
	public final static String sizeDefault = "800|600";

	public String getSize() {
		Object obj = getAttribute(sizeKey);
		if (obj == null)
			return sizeDefault;
		else
			return obj.toString();
	}

	public void setSize(String size) {
		if (size == null)
			this.updateValue(sizeKey, sizeDefault);
		else
			this.putValue(sizeKey, size);
	}

	@Override
	public R duplicate() {
		// Builds a fresh instance over a copy of the node list; clone delegates here.
		return new PageSettings(getAttributes().copy());
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public Object getDefaultValue(Object value) {
		return null;
	}

	@Override
	public boolean validateValue(Object entry, Object value) {
		// The superclass has the first say; only keys it rejects reach the switch, where entry
		// must print as a decimal int or parseInt throws NumberFormatException.
		if (super.validateValue(entry, value))
			return true;
		switch (Integer.parseInt(entry.toString())) {
		case generateRegionKey:
			// Primitive defaults are autoboxed for equals, so a match needs the same wrapper type:
			// Boolean here, Float for sizes and margins, and Byte for the byte settings. For
			// example, an Integer 0 never equals the Byte 0 default of the output style.
			return value.equals(generateRegionDefault);
		case paperSizeKey:
			return value.equals(paperSizeDefault);
		case paperWidthKey:
			return value.equals(paperWidthDefault);
		case paperHeightKey:
			return value.equals(paperHeightDefault);
		case marginLeftKey:
			return value.equals(marginLeftDefault);
		case marginRightKey:
			return value.equals(marginRightDefault);
		case marginTopKey:
			return value.equals(marginTopDefault);
		case marginBottomKey:
			return value.equals(marginBottomDefault);
		case landscapeKey:
			return value.equals(landscapeDefault);
		case documentNameKey:
			return value.equals(documentNameDefault);
		case outputStyleKey:
			return value.equals(outputStyleDefault);
		case layoutKey:
			return value.equals(layoutDefault);
		case activeLinkColorKey:
			return value.equals(activeLinkColorDefault);
		case linkColorKey:
			return value.equals(linkColorDefault);
		case visitedLinkColorKey:
			return value.equals(visitedLinkColorDefault);
		case fontColorKey:
			return value.equals(fontColorDefault);
		case tipKey:
			return value.equals(tipDefault);
		case mainIdKey:
			return value.equals(mainIdDefault);
		case styleKey:
			return value.equals(styleDefault);
		case styleClassKey:
			return value.equals(styleClassDefault);
		case onErrorKey:
			return value.equals(onErrorDefault);
		case measureUnitKey:
			return value.equals(measureUnitDefault);
		case backgroundKey:
			return value.equals(backgroundDefault);
		case borderKey:
			return value.equals(borderDefault);
		case sizeKey:
			return value.equals(sizeDefault);
		case backgroundImageAttrKey:
			return value.equals(backgroundImageAttrDefault);
		case backgroundImageKey:
			return value.equals(backgroundImageDefault);
		case languageKey:
			return value.equals(languageDefault);
		case readingOrderKey:
			return value.equals(readingOrderDefault);
		// Keys without a case, externalScriptKey among them, return false.
		default:
			return false;
		}
	}

	@Override
	public boolean hasAttribute(Object entry) {
		// Claims every key from 807403520 to 807403685 inclusive, which covers all keys declared
		// here, 807403645 to 807403681, with room below and above them. For example, 807403681
		// gives true and 807403686 gives false. entry is cast to Integer, so a Long or String key
		// throws ClassCastException and a null key throws NullPointerException on unboxing.
		if ((Integer) entry >= 807403520
				&& (Integer) entry <= 807403685)
			return true;
		return false;
	}

	@Override
	public boolean isVisible() {
		// Reads the landscape key, so any Dimensions caller asking for visibility gets the
		// orientation; an absent value means false, that is portrait.
		Object obj = getAttribute(landscapeKey);
		if (obj == null)
			return landscapeDefault;
		else
			return (Boolean) obj;
	}

	@Override
	public void setVisible(boolean b) {
		// Clearing writes the default false through updateValue, and only true is stored with
		// putValue; setOrientation relies on this pair.
		if (false == b)
			this.updateValue(landscapeKey, landscapeDefault);
		else
			this.putValue(landscapeKey, b);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns a new instance from duplicate; this body never throws the declared
		// CloneNotSupportedException.
		return duplicate();
	}

	// Names the form writers and the HTML writer use for the settings above: the page width and
	// height are the paper width and height, the layout mode is the layout, the display mode the
	// output style, the direction the reading order and the length unit the measure unit.

	public float getPageWidth() {
		return getPaperWidth();
	}

	public float getPageHeight() {
		return getPaperHeight();
	}

	public float getLeft() {
		return getLeftMargin();
	}

	public float getTop() {
		return getTopMargin();
	}

	public float getRight() {
		return getRightMargin();
	}

	public float getBottom() {
		return getBottomMargin();
	}

	public void setPageLayout(byte layout) {
		// setPageLayout and setLayoutMode both forward to setLayout, so either name writes the
		// same layout key and the same default rule.
		setLayout(layout);
	}

	public byte getLayoutMode() {
		return getLayout();
	}

	public void setLayoutMode(byte layout) {
		setLayout(layout);
	}

	public byte getDisplayMode() {
		// The display mode is the output style, so it reads as 0 when nothing is stored.
		return getOutputStyle();
	}

	public void setDisplayMode(byte style) {
		setOutputStyle(style);
	}

	public byte getDirection() {
		return getReadingOrder();
	}

	public byte getLengthUnit() {
		// The length unit is the measure unit and reads as 9 when nothing is stored.
		return getMeasureUnit();
	}

	public void setLengthUnit(byte unit) {
		setMeasureUnit(unit);
	}

	public Color2 getTextColor() {
		return getFontColor();
	}

	public String getLang() {
		return getLanguage();
	}

	public String getId() {
		// Returns the main identifier text, which is empty when nothing is stored.
		return getMainId();
	}

	public Fill getBackgroundFill() {
		return getBackground();
	}

	public String getBackgroundProperties() {
		// Returns the background image attribute text, not the image itself.
		return getBackgroundImageAttr();
	}

	public String getOnUnLoad() {
		// Forwards to the inherited getOnUnload, so both spellings read the same script.
		return getOnUnload();
	}

	public void setOnUnLoad(String script) {
		setOnUnload(script);
	}
}
