/*
 * Reads and writes a 版:绘制参数 element that carries a shape's own line and fill settings in a
 * caller-supplied ObjectProperties, with no identifier. Parsing fills `props` from the attributes
 * and the 版:端点 child. For 版:虚线, startElement records the offset and turns on text collection, and
 * endElement turns the collected text into the dash array. When writing, each value comes from
 * `props` if its attribute id is set. Otherwise, when the inherited `enabled` flag is true, a
 * fixed default is written in its place.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.ValueConverter;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfShape2;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import office.dom.edf.TextElement;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LineStyleElement extends XmlNodeHandler implements ElementNames {
	public static final String ELEMENT_NAME = "版:绘制参数";

	public static final String LOC_ID = "f0048" ;

	// 定义“绘制参数”元素下的属性 uof:attrList
	public static final String ATTR_LIST = "颜色 填充颜色 勾边颜色 结合点 线宽 线型" ;

	public static final String COLOR = "版:颜色";

	public static final String FILL_COLOR = "版:填充颜色";

	public static final String STROKE_COLOR = "版:勾边颜色";

	public static final String JOIN = "版:结合点";

	public static final String LINE_WIDTH = "版:线宽";

	public static final String LINE_TYPE = "版:线型";

	public static final String END_POINTS = "版:端点" ;

	public static final String END_POINTS_LOC_ID = "f0037";

	public static final String END_POINTS_ATTR_LIST = "前端端点 后端端点" ;

	public static final String START_CAP = "版:前端端点";

	public static final String END_CAP = "版:后端端点";

	public static final String DASH = "版:虚线";

	public static final String DASH_LOC_ID = "f0038" ;

	public static final String DASH_ATTR_LIST = "虚线象限";

	public static final String DASH_QUADRANT = "版:虚线象限";

	/**
	 * Set only by the three-argument constructor; it is used solely to test for TextElement when
	 * choosing a default back color.
	 */
	private EdfShape2 parent7 = null;

	private ObjectProperties props;

	public LineStyleElement(EDFDocument edf, ObjectProperties props) {

		this.props = props;
	}

	/**
	 * Pass the owning shape here when a text element without an explicit fill should take its back
	 * color from 版:颜色.
	 */
	public LineStyleElement(EDFDocument edf, EdfShape2 style7,
			ObjectProperties props) {
		this.parent7 = style7;
		this.props = props;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 版:绘制参数
		super.setCollecting(false);
		// getElementName() is compared with equals, unlike the endsWith test in
		// DrawingParamsElement, so the qName must match exactly.
		if (this.getElementName().equals(qName)) {
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName() + "开始解析'"
						+ qName + "'");
			// 定义“绘制参数”元素下的属性 版:颜色
			String value = attributes.getValue(COLOR);
			// For a TextElement with 颜色="#00ff00" and no 填充颜色, both foreground and back color
			// become green. If 填充颜色 is present, the block below sets the back color instead.
			if (value != null) {
				this.props.setForeColor(Color2.parseColor(value));
				// 加入缺省的填充颜色
				if (attributes.getValue(FILL_COLOR) == null
						&& parent7 instanceof TextElement) {
					this.props.setBackColor(Color2.parseColor(value));
				}
			}

			// 定义“绘制参数”元素下的属性 版:填充颜色
			value = attributes.getValue(FILL_COLOR);
			if (value != null) {
				this.props.setFillStyle(new Fill.SolidFill(Color2
						.parseColor(value)));
				this.props.setBackColor(Color2
						.parseColor(value));
			}

			// 定义“绘制参数”元素下的属性 版:勾边颜色
			value = attributes.getValue(STROKE_COLOR);
			// A stroke color overrides the foreground set from 版:颜色 because it is applied
			// afterwards.
			if (value != null) {
				this.props.setForeColor(Color2
						.parseColor(value));
			}

			// 定义“绘制参数”元素下的属性 版:结合点
			value = attributes.getValue(JOIN);
			if (value != null)
				this.props.setLineConnect(EdfValueConverter
						.parseJoinStyle(value));

			// 定义“绘制参数”元素下的属性 版:线宽
			value = attributes.getValue(LINE_WIDTH);
			if (value != null)
				this.props.setLineWidth(Float.parseFloat(value));

			// 定义“绘制参数”元素下的属性 版:线型
			value = attributes.getValue(LINE_TYPE);
			if (value != null)
				value = value.substring(1, value.length() - 1); // 去除<>
		} else if (qName.equals(END_POINTS)) {
			// 版:端点
			// 定义“端点”元素下的属性 版:前端端点
			String value = attributes.getValue(START_CAP);
			// The parsed value is cast to int, truncating any fraction.
			if (value != null)
				this.props.setLineCap((int) ValueConverter.parse(value));

			// 定义“端点”元素下的属性 版:后端端点
			value = attributes.getValue(END_CAP);
			if (value != null)
				this.props.setLineMode((int) ValueConverter.parse(value));

		} else if (qName.equals(DASH)) {
			String value = attributes.getValue(DASH_QUADRANT);
			if (value != null)
				this.props.setDashOffset(ValueConverter.parse(value));
			// Needed so that endElement can read the dash pattern from the element's text.
			super.setCollecting(true); //必须采集
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The dash array is set only here, from the text gathered since the 版:虚线 start. The text
		// is read before the event is passed on to XmlNodeHandler.endElement.
		if (qName.equals(DASH)) {
			float[] famps = StringTool.getFloatArray(this
					.getCollectedText());
			this.props.setDashStyle(famps);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		this.writeElementStart(writer, level, LineStyleElement.ELEMENT_NAME);
		this.writeStringAttribute(writer, "uof:locID",
				LineStyleElement.LOC_ID);
		this.writeStringAttribute(writer, "uof:attrList",
				LineStyleElement.ATTR_LIST);
		// Each branch below follows the same pattern: the real value when its id is set, otherwise
		// a literal default when `enabled` is true, otherwise nothing. The defaults are "#000000"
		// for color, "#ffffff" for fill, "0" for width and "round" for join.
		if (this.props.hasAttribute(1073938438))
			this.writeStringAttribute(writer, LineStyleElement.COLOR, this.props
					.getForeColor().toHexString());
		else if (enabled)
			this.writeStringAttribute(writer, LineStyleElement.COLOR,
					"#000000");
		if (this.props.hasAttribute(1073938437))
			this.writeStringAttribute(writer, LineStyleElement.FILL_COLOR, this.props
					.getBackColor().toHexString());
		else if (enabled)
			this.writeStringAttribute(writer, LineStyleElement.FILL_COLOR,
					"#ffffff");
		// Unlike DrawingParamsElement, the width is written unscaled, with precision 2.
		if (this.props.hasAttribute(1073938444))
			this.writeStringAttribute(writer, LineStyleElement.LINE_WIDTH, StringTool
					.getStrValue(this.props.getLineWidth(), 2));
		else if (enabled)
			this.writeStringAttribute(writer, LineStyleElement.LINE_WIDTH, "0" );
		if (this.props.hasAttribute(1073938448))
			this.writeStringAttribute(writer, LineStyleElement.LINE_TYPE, "dash" );
		else if (enabled)
			this.writeStringAttribute(writer, LineStyleElement.LINE_TYPE, "dash" );
		if (this.props.hasAttribute(1073938445))
			this.writeStringAttribute(writer, LineStyleElement.JOIN,
					EdfValueConverter.toJoinStyle(this.props.getLineConnect()));
		else if (enabled)
			this.writeStringAttribute(writer, LineStyleElement.JOIN, "round" );
		// With neither cap id set and `enabled` true, both caps default to "Round".
		if (this.props.hasAttribute(1073938447)
				|| this.props.hasAttribute(1073938455)) {
			this.writeElementStart(writer, level + 1, LineStyleElement.END_POINTS);
			this.writeStringAttribute(writer, "uof:locID",
					LineStyleElement.END_POINTS_LOC_ID);
			this.writeStringAttribute(writer,
					"uof:attrList", LineStyleElement.END_POINTS_ATTR_LIST);
			this.writeStringAttribute(writer, LineStyleElement.START_CAP,
					ValueConverter.format(this.props.getLineCap()));
			this.writeStringAttribute(writer, LineStyleElement.END_CAP,
					ValueConverter.format(this.props.getLineMode()));
			this.writeElementEnd(writer, level + 1);
		} else if (enabled) {
			this.writeElementStart(writer, level + 1, LineStyleElement.END_POINTS);
			this.writeStringAttribute(writer, "uof:locID",
					LineStyleElement.END_POINTS_LOC_ID);
			this.writeStringAttribute(writer,
					"uof:attrList", LineStyleElement.END_POINTS_ATTR_LIST);
			this.writeStringAttribute(writer, LineStyleElement.START_CAP,
					"Round");
			this.writeStringAttribute(writer, LineStyleElement.END_CAP,
					"Round" );
			this.writeElementEnd(writer, level + 1);
		}
		// The dash child depends on the offset id and a non-null array, whereas
		// DrawingParamsElement checks the line-type id. If the id is set but the array is null,
		// nothing is written and the default branch is not used.
		if (this.props.hasAttribute(1073938456)) {
			if (this.props.getDashStyle() != null) {
				this.writeElementStart(writer, level + 1, LineStyleElement.DASH);
				this.writeStringAttribute(writer,
						"uof:locID", LineStyleElement.DASH_LOC_ID);
				this.writeStringAttribute(writer,
						"uof:attrList", LineStyleElement.DASH_ATTR_LIST);
				if (this.props.hasAttribute(1073938456))
					this.writeStringAttribute(writer, LineStyleElement.DASH_QUADRANT,
							StringTool.getStrValue(
									this.props.getDashOffset(), 0));
				this.writeText(writer, StringTool.floatArrayToStr(this.props
						.getDashStyle(), true));
				this.writeElementEnd(writer, level + 1);
			}
		} else if (enabled) {
			// The default dash element carries the fixed pattern {10, 10} as its text.
			this.writeElementStart(writer, level + 1, LineStyleElement.DASH);
			this.writeStringAttribute(writer, "uof:locID",
					LineStyleElement.DASH_LOC_ID);
			this.writeStringAttribute(writer, "uof:attrList",
					LineStyleElement.DASH_ATTR_LIST);
			if (this.props.hasAttribute(1073938456))
				this.writeStringAttribute(writer, LineStyleElement.DASH_QUADRANT, "0");
			this.writeText(writer, StringTool.floatArrayToStr(new float[] {
				10, 10 }, true));   
			this.writeElementEnd(writer, level + 1);
		}

		this.writeElementEnd(writer, level);
	}

}
