/*
 * Reads one 版:绘制参数 element and its 版:端点 and 版:虚线 children into the properties of a
 * DefinitionElement, and writes such an element back out. On reading, the start tag that matches
 * the handler's own element name creates the DefinitionElement from its 标识符. It then adds it to
 * the document's resource container, creating the container when none exists. The endpoint and
 * dash children update that same object, so they must arrive after it. On writing, each attribute
 * or child is emitted only when the element reports the matching key through hasAttribute.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.UnitConverter;
import ralleza.office.dom.fill.Fill;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ObjectProperties;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlPart;
import ralleza.util.FloatTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 版:绘制参数元素文本处理器
 */
public class DrawParamHandler extends XmlPart {
	/**
	 * Null until startElement creates it, unless a caller passes one in; the child-element
	 * branches and writeElement dereference it without a check.
	 */
	private DefinitionElement drawParam;
	private EDFDocument document;// 当前Document
	public final static String tagDrawParam = "版:绘制参数_FE74";// 标签名
	public final static String attrColor = "颜色_FDE6";
	public final static String attrFillColor = "填充颜色_FDE7";
	public final static String attrStrokeColor = "勾边颜色_FDE8";
	public final static String attrJoinPoint = "结合点_FDE9";
	public final static String attrLineWidth = "线宽_FDEA";
	public final static String attrLineType = "线型_FDEB";
	public final static String attrIdentifier = "标识符_FE75";
	public final static String attrFrontEndpoint = "前端端点_FDED";
	public final static String attrBackEndpoint = "后端端点_FDEE";
	public final static String attrDashOffset = "虚线象限_FDF0";
	public final static String tagEndpoints = "版:端点_FDEC";
	public final static String tagDashLine = "版:虚线_FDEF";

	/**
	 * With this constructor drawParam starts null and is created by startElement; writeElement
	 * needs it to be set first.
	 */
	public DrawParamHandler(EDFDocument document) {
		this.document = document;
		
	}

	public DrawParamHandler(DefinitionElement drawParam, EDFDocument document) {
		this.drawParam = drawParam;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collecting is switched off for every start tag and switched back on only for 版:虚线, so
		// only that element is collected.
		super.setCollecting(false);// 设置为不建立缓存
		// 开始解析绘制参数元素
		if (this.getElementName().equals(qName)) {
			if (this.getStrict()) {
				System.out.println(this.getClass().getSimpleName()
						+ "开始解析绘制参数" + qName);
			}
			String identifier = attributes.getValue(attrIdentifier);// 标识符
			// A caller-supplied element is reused as is; only a null one is created and
			// registered, so a repeated start tag does not add a second copy to the container.
			if (drawParam == null) {// 如果尚未初始化则初始化
				drawParam = new DefinitionElement(identifier, null);
				drawParam.setName(identifier);
				// 将当前绘制参数写入到document中。
				UOFResourceCollection container = document
						.getResourceContainer(NamedNode.class);
				if (container == null) {// 如果尚未建立资源容器，则建立
					container = document.createResourceContainer();
				}
				container.addElement(drawParam);
			}
			String attrValue = null;
			attrValue = attributes.getValue(attrColor);// 颜色
			if (attrValue != null) {
				drawParam.getProperties().setForeColor(
						Color2.parseColor(attrValue));
			}
			attrValue = attributes.getValue(attrFillColor);// 填充颜色
			if (attrValue != null) {
				// Fill colour sets both a solid fill and the back colour; writeElement reads the
				// back colour when it writes 填充颜色.
				drawParam.getProperties().setFillStyle(
						new Fill.SolidFill(Color2.parseColor(attrValue)));
				drawParam.getProperties()
						.setBackColor(Color2.parseColor(attrValue));
			}
			attrValue = attributes.getValue(attrStrokeColor);// 勾边颜色
			// 勾边颜色 is read after 颜色 and sets the same fore colour, so when both are present the
			// stroke colour is the one kept.
			if (attrValue != null) {
				drawParam.getProperties().setForeColor(
						Color2.parseColor(attrValue));
			}
			attrValue = attributes.getValue(attrJoinPoint);// 结合点
			if (attrValue != null) {
				drawParam.getProperties().setLineConnect(
						EdfValueConverter.parseJoinStyle(attrValue));
			}
			attrValue = attributes.getValue(attrLineWidth);// 线宽
			if (attrValue != null) {
				// Float.parseFloat throws NumberFormatException on non-numeric text, and that
				// exception propagates out of startElement.
				drawParam.getProperties().setLineWidth(
						Float.parseFloat(attrValue));
			}
			attrValue = attributes.getValue(attrLineType);// 线型
			if (attrValue != null) {
				// Brackets around the list, where present, are dropped.
				if (attrValue.startsWith("["))
					attrValue = attrValue.substring(1,
						attrValue.length() - 1);
				// For "[4 2]", substring(1, 4) gives "4 2", which is split on spaces into {4, 2}.
				drawParam.getProperties().setDashStyle(
						FloatTool.parseArray(attrValue, " "));// 用空格分割数组
			}
		} else if (tagEndpoints.equals(qName)) {// 版:端点_FDEC
			// Assumes drawParam was already created by the enclosing 版:绘制参数 start tag.
			String attrValue = null;
			attrValue = attributes.getValue(attrFrontEndpoint);// 前端端点
			if (attrValue != null) {
				// The front endpoint is parsed as a distance and truncated to int for the line
				// cap, while the back endpoint is stored in the crop-left property.
				drawParam.getProperties().setLineCap(
						(int) UnitConverter.parseDistance(attrValue));
			}
			attrValue = attributes.getValue(attrBackEndpoint);// 后端端点
			if (attrValue != null) {
				drawParam.getProperties().setCropLeft(
						UnitConverter.parseDistance(attrValue));
			}
		} else if (tagDashLine.equals(qName)) {// 版:虚线_FDEF
			String attrValue = null;
			attrValue = attributes.getValue(attrDashOffset);// 虚线象限
			if (attrValue != null) {
				drawParam.getProperties().setDashOffset(
						UnitConverter.parseDistance(attrValue));
			}
			super.setCollecting(true);
		}
	}

	@Override
	public void writeElement(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, tagDrawParam);
		writeStringAttribute(writer, attrIdentifier, drawParam.getIdentifier());
		ObjectProperties properties = drawParam.getProperties();
		// Each block below writes its value only when the element reports the numeric key labelled
		// beside it.
		if (drawParam.hasAttribute(1073938438)) {// 颜色
			writeStringAttribute(writer, attrColor, properties.getForeColor()
					.toHexString());
		}
		if (drawParam.hasAttribute(1073938437)) {// 填充颜色
			writeStringAttribute(writer, attrFillColor, properties
					.getBackColor().toHexString());
		}
		if (drawParam.hasAttribute(1073938444)) {// 线宽
			// The width is multiplied by getScale() on writing but parsed without scaling on
			// reading, so a round trip keeps the value only when the scale is 1.
			writeStringAttribute(writer, attrLineWidth, StringTool
					.getStrValue(properties.getLineWidth() * getScale(), 2));
		}
		if (drawParam.hasAttribute(1073938448)) {// 线型
			writeStringAttribute(writer, attrLineType, StringTool
					.floatArrayToStr(properties.getDashStyle(), true));
		}
		if (drawParam.hasAttribute(1073938445)) {// 结合点
			writeStringAttribute(writer, attrJoinPoint, EdfValueConverter
					.toJoinStyle(properties.getLineConnect()));
		}
		// Either endpoint key opens 版:端点, and then both the front and back values are written,
		// even when only one key is set.
		if (drawParam.hasAttribute(1073938447)
				|| drawParam.hasAttribute(1073938455)) {// 版:端点
			writeElementStart(writer, level + 1, tagEndpoints);
			writeStringAttribute(writer, attrFrontEndpoint, UnitConverter
					.formatDistance(properties.getLineCap()));
			writeStringAttribute(writer, attrBackEndpoint, UnitConverter
					.formatDistance(properties.getCropLeft()));
			writeElementEnd(writer, level + 1);
		}
		if (drawParam.hasAttribute(1073938448)) {// 版:虚线
			// The dash child needs a non-null array as well as the 线型 key, and its text repeats
			// the same array that 线型 carries; the offset has its own key and is formatted with 0
			// as the precision argument.
			if (properties.getDashStyle() != null) {
				writeElementStart(writer, level + 1, tagDashLine);
				if (drawParam.hasAttribute(1073938456)) {// 虚线象限
					writeStringAttribute(writer, attrDashOffset, StringTool
							.getStrValue(properties.getDashOffset(), 0));
				}
				writeText(writer, StringTool.floatArrayToStr(properties
						.getDashStyle(), true));
				writeElementEnd(writer, level + 1);
			}
		}
		writeElementEnd(writer, level);// </版:绘制参数>
	}
}
