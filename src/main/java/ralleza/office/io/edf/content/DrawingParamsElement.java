/*
 * Reads and writes one 版:绘制参数 element that describes a named drawing definition stored among the
 * document's resources. When parsing, the start of 版:绘制参数 sets up the DefinitionElement held in
 * `drawing`, creating and registering one if none was supplied. It then copies the element's
 * attributes into that definition's ObjectProperties. The later child elements 版:端点 and 版:虚线 write
 * into the same `drawing`, so the parent start tag must arrive first. writeIndent works the other
 * way, turning the properties back into attributes and child elements, each guarded by an
 * attribute id the definition reports as set.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.ValueConverter;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.FloatTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DrawingParamsElement extends XmlNodeHandler implements
		ElementNames {
	/**
	 * startElement matches this with endsWith rather than equals, so any qName ending in these
	 * characters is treated as the parameters element.
	 */
	public static final String ELEMENT_NAME = "版:绘制参数";

	public static final String LOC_ID = "f0036" ;

	// 定义“绘制参数”元素下的属性 uof:attrList
	public static final String ATTR_LIST = "标识符 颜色 填充颜色 勾边颜色 结合点 线宽 线型" ;

	public static final String IDENTIFIER = "版:标识符";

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
	 * Null when built by DrawingParamsSetElement during parsing, until startElement for 版:绘制参数
	 * creates it; writeIndent dereferences it without a check.
	 */
	private DefinitionElement drawing;

	private EDFDocument document;

	public DrawingParamsElement(DefinitionElement drawing, EDFDocument edf) {
		this.drawing = drawing;
		this.document = edf;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 版:绘制参数
		if (qName.endsWith(ELEMENT_NAME)) {
			if (this.getStrict())
				System.out.println(this.getClass().getSimpleName()
						+ "--开始解析绘制参数");

			// 定义“绘制参数”元素下的属性 版:标识符
			String value = attributes.getValue(IDENTIFIER);
			// With no definition supplied, a new one is named and id'd by the 版:标识符 value, which
			// may be null. It is added to the container returned for NamedNode.class, so
			// DrawingParamsSetElement can find it later when writing.
			if (this.drawing == null) {
				this.drawing = new DefinitionElement(value, null);
				this.drawing.setId(value);
				UOFResourceCollection resContainer = document
						.getResourceContainer(NamedNode.class);
				// The first definition in a document may find no container yet, so one is created
				// on demand.
				if (resContainer == null)
					resContainer = document.createResourceContainer();
				resContainer.addElement(this.drawing);
			}

			// 定义“绘制参数”元素下的属性 版:颜色
			value = attributes.getValue(COLOR);
			if (value != null)
				this.drawing.getProperties().setForeColor(
						Color2.parseColor(value));

			// 定义“绘制参数”元素下的属性 版:填充颜色
			value = attributes.getValue(FILL_COLOR);
			// One fill value sets both a solid fill and the back color; writeIndent emits 版:填充颜色
			// from the back color only.
			if (value != null) {
				this.drawing.getProperties().setFillStyle(
						new Fill.SolidFill(
								Color2.parseColor(value)));
				this.drawing.getProperties().setBackColor(
						Color2.parseColor(value));
			}

			// 定义“绘制参数”元素下的属性 版:勾边颜色
			value = attributes.getValue(STROKE_COLOR);
			// Because this runs after 版:颜色, a stroke color replaces it when both are present. For
			// example, 颜色="#ff0000" with 勾边颜色="#0000ff" leaves the foreground blue.
			if (value != null)
				this.drawing.getProperties().setForeColor(
						Color2.parseColor(value));

			// 定义“绘制参数”元素下的属性 版:结合点
			value = attributes.getValue(JOIN);
			if (value != null)
				this.drawing.getProperties().setLineConnect(
						EdfValueConverter.parseJoinStyle(value));

			// 定义“绘制参数”元素下的属性 版:线宽
			value = attributes.getValue(LINE_WIDTH);
			// Float.parseFloat throws NumberFormatException on a non-numeric width, which aborts
			// parsing of this element.
			if (value != null)
				this.drawing
						.getProperties()
						.setLineWidth(
								Float.parseFloat(value));

			// 定义“绘制参数”元素下的属性 版:线型
			value = attributes.getValue(LINE_TYPE);
			if (value != null) {
				// Drops the first and last character, so "<4 2>" becomes "4 2", which is then
				// split on spaces into the dash array. A value shorter than two characters makes
				// substring throw.
				String temp = value.substring(1, value.length() - 1); // 去除<>
				this.drawing.getProperties().setDashStyle(
						FloatTool.parseArray(temp, " "));
			}
		} else if (qName.equals(END_POINTS)) {
			// 版:端点
			// 定义“端点”元素下的属性 版:前端端点
			String value = attributes.getValue(START_CAP);
			// The parsed value is cast to int, so any fractional part is truncated.
			if (value != null)
				this.drawing
						.getProperties()
						.setLineCap((int) ValueConverter.parse(value));

			// 定义“端点”元素下的属性 版:后端端点
			value = attributes.getValue(END_CAP);
			if (value != null)
				this.drawing.getProperties().setLineMode((int) ValueConverter.parse(value));

		} else if (qName.equals(DASH)) {
			String value = attributes.getValue(DASH_QUADRANT);
			if (value != null)
				this.drawing.getProperties().setDashOffset(ValueConverter.parse(value));
			// Turns on text collection in XmlNodeHandler so the dash element's character content
			// is gathered.
			super.setCollecting(true); //必须采集
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		this.writeElementStart(writer, level, DrawingParamsElement.ELEMENT_NAME);
		this.writeStringAttribute(writer, "uof:locID",
				DrawingParamsElement.LOC_ID);
		this.writeStringAttribute(writer, "uof:attrList",
				DrawingParamsElement.ATTR_LIST);

		// The identifier is written unconditionally; every other attribute below depends on a
		// hasAttribute check against the definition.
		this.writeStringAttribute(writer, DrawingParamsElement.IDENTIFIER,
				this.drawing.getIdentifier());

		ObjectProperties prop = this.drawing.getProperties();

		if (this.drawing.hasAttribute(1073938438))
			this.writeStringAttribute(writer, DrawingParamsElement.COLOR, prop.getForeColor()
					.toHexString());

		if (this.drawing.hasAttribute(1073938437))
			this.writeStringAttribute(writer, DrawingParamsElement.FILL_COLOR, prop.getBackColor()
					.toHexString());

		if (this.drawing.hasAttribute(1073938444))
			this.writeStringAttribute(writer, DrawingParamsElement.LINE_WIDTH, StringTool.getStrValue(
					prop.getLineWidth() * getScale(), 2));

		if (this.drawing.hasAttribute(1073938448))
			this.writeStringAttribute(writer, DrawingParamsElement.LINE_TYPE, StringTool.floatArrayToStr(
					prop.getDashStyle(), true));

		if (this.drawing.hasAttribute(1073938445))
			this.writeStringAttribute(writer, DrawingParamsElement.JOIN, EdfValueConverter
					.toJoinStyle(prop.getLineConnect()));

		// The end-point child is written if either id is set, and it then always carries both
		// caps, using whatever getLineCap and getLineMode return for the unset one.
		if (this.drawing.hasAttribute(1073938447)
				|| this.drawing.hasAttribute(1073938455)) {
			this.writeElementStart(writer, level + 1, DrawingParamsElement.END_POINTS);
			this.writeStringAttribute(writer, "uof:locID",
					DrawingParamsElement.END_POINTS_LOC_ID);
			this.writeStringAttribute(writer, "uof:attrList",
					DrawingParamsElement.END_POINTS_ATTR_LIST);
			this.writeStringAttribute(writer, DrawingParamsElement.START_CAP, ValueConverter.format(prop
					.getLineCap()));
			this.writeStringAttribute(writer, DrawingParamsElement.END_CAP, ValueConverter.format(prop
					.getLineMode()));
			this.writeElementEnd(writer, level + 1);
		}
		// Uses the same id as the 版:线型 attribute but also needs a non-null dash array. The dash
		// array becomes the element text, and the offset attribute is written only when its own id
		// is set.
		if (this.drawing.hasAttribute(1073938448) && prop.getDashStyle() != null) {
			this.writeElementStart(writer, level + 1,
					DrawingParamsElement.DASH);
			this.writeStringAttribute(writer,
					"uof:locID", DrawingParamsElement.DASH_LOC_ID);
			this.writeStringAttribute(writer,
					"uof:attrList", DrawingParamsElement.DASH_ATTR_LIST);
			if (this.drawing.hasAttribute(1073938456))
				this.writeStringAttribute(writer, DrawingParamsElement.DASH_QUADRANT, StringTool
						.getStrValue(prop.getDashOffset(), 0));
			this.writeText(writer, StringTool.floatArrayToStr(prop
					.getDashStyle(), true));
			this.writeElementEnd(writer, level + 1);
		}
		this.writeElementEnd(writer, level);
	}

}
