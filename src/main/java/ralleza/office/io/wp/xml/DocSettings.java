/*
 * Maps the 字:文档设置 element to and from the DocumentViewSettings of a WPDocument. Text-valued
 * children (view, zoom, default tab position, measure unit, and line-start and line-end
 * characters) are handled in two steps. startElement turns collecting on for them, and endElement
 * reads the collected text when the tag closes and stores it. The flag and position children are
 * read directly from their 字:值 or 字:位置 attribute in startElement. writeIndent writes view, zoom,
 * tab position and trailing mark position every time, and the other children only when their key
 * is present in the settings' attribute set.
 */
package ralleza.office.io.wp.xml;

import ralleza.office.io.form.XmlWritable;
import ralleza.office.dom.MeasureUnitTool;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.DocumentViewSettings;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**   
 * 文档设置
 */
public class DocSettings extends XmlNodeHandler implements XmlWritable {
	public static final String DOC_SETTINGS_TAG = "字:文档设置";

	public static final String DOC_SETTINGS_LOC_ID = "t0001";

	public static final String CURRENT_VIEW_TAG = "字:当前视图";

	public static final String CURRENT_VIEW_LOC_ID = "t0002";

	public static final String ZOOM_TAG = "字:缩放";

	public static final String ZOOM_LOC_ID = "t0003";

	public static final String DEFAULT_TAB_POS_TAG = "字:默认制表位位置";

	public static final String DEFAULT_TAB_POS_LOC_ID = "t0004";

	public static final String MODIFY_TAG = "字:修订";

	public static final String MODIFY_LOC_ID = "t0005";

	public static final String MEASURE_UNIT_TAG = "字:度量单位";

	public static final String MEASURE_UNIT_LOC_ID = "t0006";

	public static final String PUNCT_FORBID_TAG = "字:标点禁则";

	public static final String PUNCT_FORBID_LOC_ID = "t0007";

	public static final String LINE_START_CHAR_TAG = "字:行首字符";

	public static final String LINE_START_CHAR_LOC_ID = "t0008";

	public static final String LINE_END_CHAR_TAG = "字:行尾字符";

	public static final String LINE_END_CHAR_LOC_ID = "t0009";

	public static final String PUNCT_COMPRESS_TAG = "字:标点压缩";

	public static final String PUNCT_COMPRESS_LOC_ID = "t0212";

	public static final String CHAR_SPACING_TAG2 = "字:字距调整";

	public static final String CHAR_SPACING_LOC_ID = "t0213";

	public static final String FOOTNOTE_POS_TAG = "字:尾注位置";

	public static final String FOOTNOTE_POS_LOC_ID = "t0210";

	private WPDocument document;

	/**
	 * Taken from the document once, in the constructor; all reads and writes below go through this
	 * same settings object.
	 */
	private DocumentViewSettings docAttribute;

	public DocSettings(WPDocument document) {
		this.document = document;
		this.docAttribute = document.getWpDocAttribute();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The base handler's endElement runs first, and then the collected text for the closing
		// tag is read.
		super.endElement(uri, localName, qName);

		if (CURRENT_VIEW_TAG.equalsIgnoreCase(qName)) {
			docAttribute.setViewMode(AlignmentTool.parseViewMode(super
					.getCollectedText()));
		}

		else if (ZOOM_TAG.equalsIgnoreCase(qName)) {
			// Empty text stands for a zoom of 1.0, as written below. Float.valueOf throws
			// NumberFormatException on non-numeric text, and that exception is not caught here.
			String zoom = super.getCollectedText();
			docAttribute.setZoomLevel(zoom.trim().length() == 0 ? 1.0f : Float
					.valueOf(zoom).floatValue());
		}

		else if (DEFAULT_TAB_POS_TAG.equalsIgnoreCase(qName)) {
			// No empty-text default applies here, so Float.valueOf throws NumberFormatException on
			// empty or non-numeric text.
			docAttribute.setRulerOffset(Float.valueOf(super.getCollectedText())
					.floatValue());
		}

		else if (MEASURE_UNIT_TAG.equalsIgnoreCase(qName)) {
			docAttribute.setMeasureUnit(MeasureUnitTool
					.parseMeasureUnit(super.getCollectedText()));
		}

		// 行首字符
		else if (LINE_START_CHAR_TAG.equalsIgnoreCase(qName)) {
			docAttribute.setLeadingPunctuation(super.getCollectedText());
		}

		// 行尾字符
		else if (LINE_END_CHAR_TAG.equalsIgnoreCase(qName)) {
			docAttribute.setTrailingPunctuation(super.getCollectedText());
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is switched off on every start tag and switched back on only for the
		// text-valued children below, so the text of any other element is not gathered.
		super.setCollecting(false);

		if (super.getElementName().equalsIgnoreCase(qName)) {
			if (super.getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ super.getElementName() + "'");
			}
		}

		else if (CURRENT_VIEW_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}

		else if (ZOOM_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}

		else if (DEFAULT_TAB_POS_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}

		// 修订
		else if (MODIFY_TAG.equalsIgnoreCase(qName)) {
			// Boolean.valueOf gives true only for "true" in any letter case; a missing attribute
			// (null) or any other value gives false.
			String ret = attributes.getValue("字:值");

			docAttribute.setAutoSpacing(Boolean.valueOf(ret).booleanValue());

			// 开启修订时更新文档状态
			if (docAttribute.isAutoSpacing()) {
				// Status 4 is set only when the flag is true; a false value leaves the document
				// status as it was.
				document.setDocStatus(4);
			}
		}

		else if (MEASURE_UNIT_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}

		// 标点禁则-行首字符
		else if (LINE_START_CHAR_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}

		// 标点禁则-行尾字符
		else if (LINE_END_CHAR_TAG.equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}

		// 标点压缩
		else if (PUNCT_COMPRESS_TAG.equalsIgnoreCase(qName)) {
			// Same Boolean.valueOf rule. The flag is stored with setShowBookmarks and written back
			// from isShowBookmarks under the same tag, so it round-trips.
			String showBookmarks = attributes.getValue("字:值");
			docAttribute
					.setShowBookmarks(Boolean.valueOf(showBookmarks)
							.booleanValue());
		}

		else if (CHAR_SPACING_TAG2.equalsIgnoreCase(qName)) {
			String ret = attributes.getValue("字:值");
			docAttribute.setShowTextBoundary(Boolean.valueOf(ret)
					.booleanValue());
		}

		else if (FOOTNOTE_POS_TAG.equalsIgnoreCase(qName)) {
			// A missing 字:位置 attribute passes null to parseTrailingMarkPosition.
			String ret = attributes.getValue("字:位置");
			docAttribute.setTrailingMarkPosition(AlignmentTool
					.parseTrailingMarkPosition(ret));
		}

	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {

		writeElementStart(writer, indent, DOC_SETTINGS_TAG);
		writeStringAttribute(writer, "uof:locID", DOC_SETTINGS_LOC_ID);

		// View, zoom and default tab position are written every time, each as its own child one
		// level deeper.
		writeElementStart(writer, indent + 1, CURRENT_VIEW_TAG);
		writeStringAttribute(writer, "uof:locID", CURRENT_VIEW_LOC_ID);
		writeText(writer, AlignmentTool.viewModeToString(docAttribute
				.getViewMode()));
		writeElementEnd(writer, indent + 1);

		writeElementStart(writer, indent + 1, ZOOM_TAG);
		writeStringAttribute(writer, "uof:locID", ZOOM_LOC_ID);
		// A zoom of exactly 1.0 is written as an empty element, and endElement reads empty text
		// back as 1.0, so the value survives a round trip. For example, 1.5 writes the text from
		// StringTool.getStrValue(1.5), while 1.0 writes nothing.
		if (docAttribute.getZoomLevel() != 1.0f) {
			writeText(writer, StringTool.getStrValue(docAttribute
					.getZoomLevel()));
		}
		writeElementEnd(writer, indent + 1);

		writeElementStart(writer, indent + 1, DEFAULT_TAB_POS_TAG);
		writeStringAttribute(writer, "uof:locID", DEFAULT_TAB_POS_LOC_ID);
		// 21 is written as the literal "21", not as String.valueOf(21f), which would give "21.0".
		// Other values use String.valueOf, so 12.5f writes "12.5".
		if (docAttribute.getRulerOffset() != 21f) {
			writeText(writer, String.valueOf(docAttribute.getRulerOffset()));
		} else {
			writeText(writer, "21");
		}
		writeElementEnd(writer, indent + 1);

		// The optional children from here on are each written only when hasAttribute reports their
		// key as set.
		if (docAttribute
				.hasAttribute(Integer.valueOf(268959749))) {
			writeElementStart(writer, indent + 1, MODIFY_TAG);
			writeStringAttribute(writer, "uof:locID", MODIFY_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");

			writeStringAttribute(writer, "字:值", String.valueOf(docAttribute
					.isAutoSpacing()));
			writeElementEnd(writer, indent + 1);
		}
		if (docAttribute.hasAttribute(Integer
				.valueOf(268959745))) {
			writeElementStart(writer, indent + 1, MEASURE_UNIT_TAG);
			writeStringAttribute(writer, "uof:locID", MEASURE_UNIT_LOC_ID);

			writeText(writer, MeasureUnitTool.measureUnitToString(docAttribute
					.getMeasureUnit()));
			writeElementEnd(writer, indent + 1);
		}
		// The 标点禁则 wrapper opens when at least one of the two character keys is set, and each
		// inner child at indent + 2 is written only for its own key, so the wrapper always has at
		// least one child.
		if (docAttribute.hasAttribute(Integer
				.valueOf(268959750))
				|| docAttribute.hasAttribute(Integer
						.valueOf(268959751))) {
			writeElementStart(writer, indent + 1, PUNCT_FORBID_TAG);
			writeStringAttribute(writer, "uof:locID", PUNCT_FORBID_LOC_ID);

			if (docAttribute.hasAttribute(Integer
					.valueOf(268959750))) {
				writeElementStart(writer, indent + 2, LINE_START_CHAR_TAG);
				writeStringAttribute(writer, "uof:locID",
						LINE_START_CHAR_LOC_ID);
				writeText(writer, docAttribute.getLeadingPunctuation());
				writeElementEnd(writer, indent + 2);
			}
			if (docAttribute.hasAttribute(Integer
					.valueOf(268959751))) {
				writeElementStart(writer, indent + 2, LINE_END_CHAR_TAG);
				writeStringAttribute(writer, "uof:locID",
						LINE_END_CHAR_LOC_ID);
				writeText(writer, docAttribute.getTrailingPunctuation());
				writeElementEnd(writer, indent + 2);
			}
			writeElementEnd(writer, indent + 1);
		}

		// Punctuation compression and character spacing are each written when their key is set.
		if (docAttribute.hasAttribute(Integer
				.valueOf(268959763))) {

			writeElementStart(writer, indent + 1, PUNCT_COMPRESS_TAG);
			writeStringAttribute(writer, "uof:locID", PUNCT_COMPRESS_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeStringAttribute(writer, "字:值", docAttribute.isShowBookmarks());
			writeElementEnd(writer, indent + 1);

		}
		if (docAttribute.hasAttribute(Integer
				.valueOf(268959764))) {
			writeElementStart(writer, indent + 1, CHAR_SPACING_TAG2);
			writeStringAttribute(writer, "uof:locID", CHAR_SPACING_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeStringAttribute(writer, "字:值", docAttribute
					.isShowTextBoundary());
			writeElementEnd(writer, indent + 1);
		}

		// The trailing mark position is written every time, whether or not a 尾注位置 element was
		// read; the value is cast to int before conversion.
		writeElementStart(writer, indent + 1, FOOTNOTE_POS_TAG);
		writeStringAttribute(writer, "uof:locID", FOOTNOTE_POS_LOC_ID);
		writeStringAttribute(writer, "uof:attrList", "位置");
		writeStringAttribute(writer, "字:位置", AlignmentTool
				.trailingMarkPositionToString((int) docAttribute.getTrailingMarkPosition()));
		writeElementEnd(writer, indent + 1);

		writeElementEnd(writer, indent);
	}
}
