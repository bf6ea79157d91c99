/*
 * Reads one animation effect element during SAX parsing into a PageInfo that is added to a
 * PathFill container, and writes such a PageInfo back out as the same element. The effect
 * attributes are kept in PageInfo fields whose names are unrelated: speed in name, direction in
 * label, spokes in caption, preset size in subtitle, colour in background, font in note, duration
 * in footer, preset angle in header, clockwise in landscape, preset transparency in paperName, and
 * the custom numbers in width and height. startElement and writeIndent must keep this mapping
 * identical, or values come back under the wrong attribute. The element kind comes from
 * ElementTypes.toKind on the tag and is turned back into a tag by toTagName when writing.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.Fill;
import ralleza.office.dom.page.PageInfo;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 动画处理
 */
public class AnimationHandler extends XmlNodeHandler implements XmlNames {

	/**
	 * Of the tag constants below, only TAG_TRANSPARENCY is read in this class; the tag actually
	 * handled is converted through ElementTypes rather than compared with these.
	 */
	public static final String TAG_BLINDS = "演:百叶窗";

	public static final String TAG_APPEAR = "演:出现";

	public static final String TAG_BOX = "演:盒状";

	public static final String TAG_STEPS = "演:阶梯状";

	public static final String TAG_WHEEL = "演:轮子";

	public static final String TAG_CHECKERBOARD = "演:棋盘";

	public static final String TAG_FLASH_ONCE = "演:闪烁一次";

	public static final String TAG_CROSS_EXPAND = "演:十字形扩展";

	public static final String TAG_RANDOM_EFFECTS = "演:随机效果";

	public static final String TAG_CIRCLE_EXPAND = "演:圆形扩展";

	public static final String TAG_WIPE = "演:擦除";

	public static final String TAG_FLY_IN = "演:飞入";

	public static final String TAG_CRAWL_IN = "演:缓慢进入";

	public static final String TAG_DIAMOND = "演:菱形";

	public static final String TAG_SPLIT = "演:劈裂";

	public static final String TAG_PEEK_IN = "演:切入";

	public static final String TAG_WEDGE = "演:扇形展开";

	public static final String TAG_RANDOM_BARS = "演:随机线条";

	public static final String TAG_DISSOLVE_IN = "演:向内溶解";

	public static final String TAG_OTHER = "演:其他";

	public static final String TAG_FLY_OUT = "演:飞出";

	public static final String TAG_CRAWL_OUT = "演:缓慢移出";

	public static final String TAG_PEEK_OUT = "演:切出";

	public static final String TAG_DISSOLVE_OUT = "演:向外溶解";

	public static final String TAG_DISAPPEAR = "演:消失";

	public static final String TAG_ZOOM = "演:缩放";

	public static final String TAG_CHANGE_LINE_COLOR = "演:更改线条颜色";

	public static final String TAG_CHANGE_FONT_STYLE = "演:更改字形";

	public static final String TAG_SPIN = "演:陀螺旋";

	public static final String TAG_CHANGE_FILL_COLOR = "演:更改填充颜色";

	public static final String TAG_CHANGE_FONT_SIZE = "演:更改字号";

	public static final String TAG_CHANGE_FONT_COLOR = "演:更改字体颜色";

	public static final String TAG_TRANSPARENCY = "演:透明";

	/**
	 * Attribute names; each one read in startElement is written back by writeIndent through the
	 * PageInfo field it was stored in.
	 */
	public static final String ATTR_SPEED = "演:速度";

	public static final String ATTR_DIRECTION = "演:方向";

	public static final String ATTR_SPOKES = "演:轮辐";

	public static final String ATTR_PRESET_SIZE = "演:预定义大小";

	public static final String ATTR_CUSTOM_SIZE = "演:自定义大小";

	public static final String ATTR_COLOR = "演:颜色";

	public static final String ATTR_FONT = "演:字形";

	public static final String ATTR_DURATION = "演:期间";

	public static final String ATTR_PRESET_ANGLE = "演:预定义角度";

	public static final String ATTR_CUSTOM_ANGLE = "演:自定义角度";

	public static final String ATTR_CLOCKWISE = "演:顺时针方向";

	public static final String ATTR_PRESET_TRANSPARENCY = "演:预定义透明度";

	public static final String ATTR_CUSTOM_TRANSPARENCY = "演:自定义透明度";

	/**
	 * Receives every PageInfo created in startElement through addPoint; only the first constructor
	 * sets it.
	 */
	private Fill.PathFill container;

	/**
	 * The effect being read or written; startElement replaces it with a new PageInfo for each
	 * start tag of this element, and writeIndent reads every field from it.
	 */
	private PageInfo animation;

	/**
	 * Constructor for reading: parsed effects are appended to the given container.
	 */
	public AnimationHandler(Fill.PathFill animationContainer,
			PGDocument document) {
		this.container = animationContainer;
	}

	/**
	 * Constructor for writing an existing effect with writeIndent.
	 */
	public AnimationHandler(PageInfo pageInfo, PGDocument document) {
		this.animation = pageInfo;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) throws SAXException {
		// Only the handler's own element is handled, because all of the effect's data is in that
		// element's attributes.
		if (this.getElementName().equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
			// The kind is derived from the tag name so that writeIndent can restore the same tag.
			animation = new PageInfo(ElementTypes.toKind(qName),
					attrs.getValue("uof:locID"), attrs
							.getValue("uof:attrList"));
			container.addPoint(animation);
			// Each attribute is optional and is copied only when present, so a missing attribute
			// leaves the PageInfo field at its default.
			String value = attrs.getValue(ATTR_SPEED);
			if (value != null)
				animation.setName(value);
			value = attrs.getValue(ATTR_DIRECTION);
			if (value != null)
				animation.setLabel(value);
			value = attrs.getValue(ATTR_SPOKES);
			if (value != null)
				animation.setCaption(value);
			value = attrs.getValue(ATTR_PRESET_SIZE);
			if (value != null)
				animation.setSubtitle(value);
			value = attrs.getValue(ATTR_CUSTOM_SIZE);
			// Custom size is parsed as a float; a non-numeric value makes Float.parseFloat throw
			// NumberFormatException out of startElement.
			if (value != null)
				animation.setWidth(Float.parseFloat(value));
			value = attrs.getValue(ATTR_COLOR);
			if (value != null)
				animation.setBackground(ralleza.office.graphics.Color2
						.parse(value));
			value = attrs.getValue(ATTR_FONT);
			if (value != null)
				animation.setNote(value);
			value = attrs.getValue(ATTR_DURATION);
			if (value != null)
				animation.setFooter(value);
			value = attrs.getValue(ATTR_PRESET_ANGLE);
			if (value != null)
				animation.setHeader(value);
			value = attrs.getValue(ATTR_CUSTOM_ANGLE);
			if (value != null)
				animation.setHeight(Float.parseFloat(value));
			value = attrs.getValue(ATTR_CLOCKWISE);
			// Boolean.parseBoolean gives true only for "true", ignoring case; any other text gives
			// false.
			if (value != null)
				animation.setLandscape(Boolean.parseBoolean(value));
			value = attrs.getValue(ATTR_PRESET_TRANSPARENCY);
			if (value != null)
				animation.setPaperName(value);
			value = attrs.getValue(ATTR_CUSTOM_TRANSPARENCY);
			// Custom transparency shares height with custom angle, so if both are present the
			// later one wins: an angle of 90 and a transparency of 50 leave height at 50.
			if (value != null)
				animation.setHeight(Float.parseFloat(value));
		}
	}

	@Override
	public void writeIndent(Writer writer, int levels) throws IOException {
		writeElementStart(writer, levels,
				ElementTypes.toTagName(animation.getKind()));
		// locID is always written, taken from the description; attrList only when a source is set.
		writeStringAttribute(writer, "uof:locID", animation
				.getDescription());
		if (animation.getSource() != null)
			writeStringAttribute(writer, "uof:attrList", animation.getSource());
		if (animation.getName() != null)
			writeStringAttribute(writer, ATTR_SPEED, animation.getName());
		if (animation.getLabel() != null)
			writeStringAttribute(writer, ATTR_DIRECTION, animation.getLabel());
		if (animation.getCaption() != null)
			writeStringAttribute(writer, ATTR_SPOKES, animation.getCaption());
		if (animation.getSubtitle() != null)
			writeStringAttribute(writer, ATTR_PRESET_SIZE, animation
					.getSubtitle());
		// A width of 0 counts as absent, so a custom size of exactly 0 is not written back.
		if (animation.getWidth() != 0)
			writeFloatAttribute(writer, ATTR_CUSTOM_SIZE, animation.getWidth());
		if (animation.getBackground() != null)
			writeStringAttribute(writer, ATTR_COLOR, animation
					.getBackground().toString());
		if (animation.getNote() != null)
			writeStringAttribute(writer, ATTR_FONT, animation.getNote());
		if (animation.getFooter() != null)
			writeStringAttribute(writer, ATTR_DURATION, animation.getFooter());
		if (animation.getHeader() != null)
			writeStringAttribute(writer, ATTR_PRESET_ANGLE, animation
					.getHeader());
		// Height backs both the custom angle and the custom transparency, so the element's tag
		// decides which one of the two attributes a nonzero height is written as.
		boolean transparency = TAG_TRANSPARENCY.equals(ElementTypes
				.toTagName(animation.getKind()));
		if (animation.getHeight() != 0 && !transparency)
			writeFloatAttribute(writer, ATTR_CUSTOM_ANGLE, animation.getHeight());
		// Clockwise is written only when true; a false value is left out.
		if (animation.isLandscape())
			writeBooleanAttribute(writer, ATTR_CLOCKWISE, animation
					.isLandscape());
		if (animation.getPaperName() != null)
			writeStringAttribute(writer, ATTR_PRESET_TRANSPARENCY, animation
					.getPaperName());
		if (animation.getHeight() != 0 && transparency)
			writeFloatAttribute(writer, ATTR_CUSTOM_TRANSPARENCY, animation
					.getHeight());
		writeElementEnd(writer, levels);
	}

}
