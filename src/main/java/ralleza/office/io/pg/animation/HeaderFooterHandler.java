/*
 * Loads the presentation header/footer set into a PageProperties object and writes it back out.
 * The set has two blocks, one for slides and one for handouts and notes, and the field state
 * records which block is open. endElement uses that state to send the shared footer text to the
 * right field. Flags are stored through setters whose names do not match the attributes, and
 * writeIndent reads the same getters back, so the mapping must be changed on both sides together.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.PageProperties;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 此类的使用说明；
 * 
 * 此类是页眉与页脚的处理类，针对演示文稿部件的处理；
 * 
 */
public class HeaderFooterHandler extends XmlNodeHandler implements XmlWritable {
	public static final String PAGE_FOOTER_SET_TAG = "演:页眉页脚集";
	public static final String PAGE_FOOTER_SET_LOC_ID = "p0140";

	public static final String SLIDE_FOOTER_TAG = "演:幻灯片页眉页脚";
	public static final String SLIDE_FOOTER_LOC_ID = "p0141";
	public static final String SLIDE_FOOTER_ATTRS = "是否显示日期和时间 是否显示页脚 是否自动更新日期和时间 是否显示幻灯片编号 标题幻灯片中不显示";
	public static final String DATE_TIME_TAG = "演:日期和时间字符串";
	public static final String DATE_TIME_LOC_ID = "p0161";
	public static final String FOOTER_TAG = "演:页脚";
	public static final String FOOTER_LOC_ID = "p0162";

	public static final String NOTES_FOOTER_TAG = "演:讲义和备注页眉页脚";
	public static final String NOTES_FOOTER_LOC_ID = "p0142";
	public static final String NOTES_FOOTER_ATTRS = "是否显示日期和时间 是否显示页脚 是否自动更新日期和时间 是否显示页眉 是否显示页码";
	public static final String SHOW_DATE_TIME_ATTR = "演:是否显示日期和时间";
	public static final String SHOW_FOOTER_ATTR = "演:是否显示页脚";
	public static final String AUTO_UPDATE_DATE_TIME_ATTR = "演:是否自动更新日期和时间";
	public static final String SHOW_SLIDE_NUMBER_ATTR = "演:是否显示幻灯片编号";
	public static final String TITLE_SLIDE_HIDDEN_ATTR = "演:标题幻灯片中不显示";
	public static final String SHOW_HEADER_ATTR = "演:是否显示页眉"; // 是否显示页眉
	public static final String SHOW_PAGE_NUMBER_ATTR = "演:是否显示页码";// 是否显示页码
	public static final String HEADER_TAG = "演:页眉";

	/**
	 * 0 before any block, 1 after a slide block starts, 2 after a notes block starts; nothing
	 * resets it when a block ends.
	 */
	private byte state = 0;
	/**
	 * Target object for all flags and texts; writeIndent also reads it and must not see null
	 * texts.
	 */
	private PageProperties settings;

	/**
	 * 构造方法，根据传递的页面设置对象进行构造
	 * 
	 * @param settings
	 *            页面设置对象
	 */
	public HeaderFooterHandler(PageProperties settings) {
		this.settings = settings;
	}

	/**
	 * 重写父类的同名方法，用来处理演示文稿部件里的页眉与页脚的节点
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is switched off at every start tag, so only the text elements below, which
		// switch it back on, gather characters.
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (getStrict()) {
				System.out.println(this.getClass().getSimpleName() + "开始节点"
						+ qName);
			}
		} else if (SLIDE_FOOTER_TAG.equals(qName)) {
			// Marks the slide block so that a later footer text is stored as the remark.
			state = 1;
			// Each flag is applied only when present. Boolean.parseBoolean returns true only for
			// "true" in any case, so a value such as "1" sets false.
			String value = attributes.getValue(SHOW_DATE_TIME_ATTR);
			if (value != null)
				settings.setVisible(Boolean.parseBoolean(value));
			value = attributes.getValue(SHOW_FOOTER_ATTR);
			if (value != null)
				settings.setEnabled(Boolean.parseBoolean(value));
			value = attributes.getValue(AUTO_UPDATE_DATE_TIME_ATTR);
			if (value != null)
				settings.setSelected(Boolean.parseBoolean(value));
			value = attributes.getValue(SHOW_SLIDE_NUMBER_ATTR);
			if (value != null)
				settings.setFixed(Boolean.parseBoolean(value));
			value = attributes.getValue(TITLE_SLIDE_HIDDEN_ATTR);
			if (value != null)
				settings.setHidden(Boolean.parseBoolean(value));// 标题隐藏

		} else if (DATE_TIME_TAG.equals(qName))
			super.setCollecting(true);
		else if (FOOTER_TAG.equals(qName))
			super.setCollecting(true);// 幻灯片页脚，多种数据，和下面的在endElement中适当获取
		else if (NOTES_FOOTER_TAG.equals(qName)) {
			// Notes flags are stored in unrelated fields: show footer in showGrid, show header in
			// snap, page number in autoFit, date/time in repeat, auto update in protected.
			state = 2;
			String value = attributes.getValue(SHOW_FOOTER_ATTR);
			if (value != null)
				settings.setShowGrid(Boolean.parseBoolean(value));
			value = attributes.getValue(SHOW_HEADER_ATTR);
			if (value != null)
				settings.setSnap(Boolean.parseBoolean(value));
			value = attributes.getValue(SHOW_PAGE_NUMBER_ATTR);
			if (value != null)
				settings.setAutoFit(Boolean.parseBoolean(value));
			value = attributes.getValue(SHOW_DATE_TIME_ATTR);
			if (value != null)
				settings.setRepeat(Boolean.parseBoolean(value));
			value = attributes.getValue(AUTO_UPDATE_DATE_TIME_ATTR);
			if (value != null)
				settings.setProtected(Boolean.parseBoolean(value));
		} else if (HEADER_TAG.equals(qName))
			super.setCollecting(true);
		else if (FOOTER_TAG.equals(qName))
			super.setCollecting(true);

	}

	/**
	 * 重写父类的同名方法，用来处理节点的结束
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The date-time string is stored in the note field only for the slide block, and the
		// writer emits it only in the slide block.
		if (DATE_TIME_TAG.equals(qName) && state == 1) {
			settings.setNote(getCollectedText());
		} else if (FOOTER_TAG.equals(qName) && state == 1) {
			settings.setRemark(getCollectedText());
		} else if (HEADER_TAG.equals(qName)) {
			settings.setAuthor(getCollectedText());
		} else if (FOOTER_TAG.equals(qName) && state == 2) {
			settings.setTitle(getCollectedText());
		}
		super.endElement(uri, localName, qName);
	}

	/** Whether the slide block has a non-empty text or a flag that differs from its default. */
	static boolean hasSlideBlock(PageProperties settings) {
		// The defaults implied are visible and enabled true, the other three flags false. For
		// example, empty texts with visible set to false still return true, so the block is
		// written.
		return !settings.getNote().equals("") || !settings.getRemark().equals("") || !settings.isVisible()
				|| !settings.isEnabled() || settings.isSelected() || settings.isFixed() || settings.isHidden();
	}

	/**
	 * 重写父类的同名方法，用来处理对象的输出
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// The set element is always written, even when both blocks are left out and it ends up
		// empty.
		writeElementStart(writer, indent, PAGE_FOOTER_SET_TAG);
		writeStringAttribute(writer, "uof:locID", PAGE_FOOTER_SET_LOC_ID);
		closeOpenTagWithNewline(writer, indent);

		// A block is written when one of its texts is non-empty or one of its flags differs from
		// its default; a null text throws here.
		if (hasSlideBlock(settings)) {
			writeElementStart(writer, indent + 1, SLIDE_FOOTER_TAG);
			writeStringAttribute(writer, "uof:locID", SLIDE_FOOTER_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", SLIDE_FOOTER_ATTRS);
			// Attributes follow the order of SLIDE_FOOTER_ATTRS, and each reads the getter that
			// startElement sets for it.
			writeBooleanAttribute(writer, SHOW_DATE_TIME_ATTR, settings
					.isVisible());
			writeBooleanAttribute(writer, SHOW_FOOTER_ATTR, settings
					.isEnabled());
			writeBooleanAttribute(writer, AUTO_UPDATE_DATE_TIME_ATTR, settings
					.isSelected());
			writeBooleanAttribute(writer, SHOW_SLIDE_NUMBER_ATTR, settings
					.isFixed());
			writeBooleanAttribute(writer, TITLE_SLIDE_HIDDEN_ATTR, settings
					.isHidden());
			closeOpenTagWithNewline(writer, indent + 1);

			writeElementStart(writer, indent + 2, DATE_TIME_TAG);
			writeText(writer, settings.getNote());
			writeElementEnd(writer, indent + 2);

			writeElementStart(writer, indent + 2, FOOTER_TAG);
			writeText(writer, settings.getRemark());
			writeElementEnd(writer, indent + 2);
			writeElementEnd(writer, indent + 1);
		}
		// Unlike the slide block, this test looks only at the texts. A notes block with changed
		// flags but empty header and footer text is not written, so those flags are lost.
		if (!settings.getAuthor().equals("") || !settings.getTitle().equals("")) {
			writeElementStart(writer, indent + 1, NOTES_FOOTER_TAG);
			writeStringAttribute(writer, "uof:locID", NOTES_FOOTER_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", NOTES_FOOTER_ATTRS);
			// Same field mapping as startElement: showGrid, snap, autoFit, repeat, protected.
			writeBooleanAttribute(writer, SHOW_FOOTER_ATTR, settings
					.isShowGrid());
			writeBooleanAttribute(writer, SHOW_HEADER_ATTR, settings.isSnap());
			writeBooleanAttribute(writer, SHOW_PAGE_NUMBER_ATTR, settings
					.isAutoFit());
			writeBooleanAttribute(writer, SHOW_DATE_TIME_ATTR, settings
					.isRepeat());
			writeBooleanAttribute(writer, AUTO_UPDATE_DATE_TIME_ATTR, settings
					.isProtected());
			closeOpenTagWithNewline(writer, indent + 1);

			writeElementStart(writer, indent + 2, HEADER_TAG);
			writeText(writer, settings.getAuthor());
			writeElementEnd(writer, indent + 2);

			writeElementStart(writer, indent + 2, FOOTER_TAG);
			writeText(writer, settings.getTitle());
			writeElementEnd(writer, indent + 2);
			writeElementEnd(writer, indent + 1);
		}
		writeElementEnd(writer, indent);
	}
}
