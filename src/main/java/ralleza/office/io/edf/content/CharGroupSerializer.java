/*
 * Reads and writes one character-group element of a page. When parsing, the group's start tag
 * picks a slice of the page text by start value and length and sets the group's start position,
 * reusing the last x or y when an attribute is absent. Each glyph-transform child becomes a run,
 * and the location-info child's collected text becomes the X positions at its end tag. When
 * writing, the start value is the page's current text length, and the group's text is then
 * appended to the page. Groups must therefore be written in text order for the start values to
 * line up with the page text.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.EDFPage;
import office.dom.edf.EdfTextShape;
import office.dom.edf.PathIndex;
import office.dom.edf.TextElement;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 字符组元素的Handler
 */
public class CharGroupSerializer extends XmlNodeHandler implements ElementNames {
	/**
	 * 字符组文本名字空间
	 */
	public static final String CHAR_GROUP_NAMESPACE_TEXT = "版:字符组";

	/**
	 * 字符组标识符
	 */
	private static final String LOC_ID_CHAR_GROUP = "f0041";

	/**
	 * 默认属性
	 */
	private static final String CHAR_GROUP_ATTR_LIST = "起始值 文本长度 水平位置 垂直位置";

	/**
	 * 起始值的名字空间。
	 * 
	 */
	private static final String START_VALUE_ATTR = "版:起始值";

	/**
	 * 文本长度的名字空间。
	 * 
	 */
	private static final String TEXT_LENGTH_ATTR = "版:文本长度";

	// 字符组相对水平的位置
	/**
	 * 水平位置的名字空间。
	 * 
	 */
	private static final String HORIZONTAL_POS_ATTR = "版:水平位置";

	/**
	 * 字符组相对垂直的位置
	 * 
	 */
	private static final String VERTICAL_POS_ATTR = "版:垂直位置";

	/**
	 * 定位信息标识符
	 */
	private static final String LOC_ID_LOCATION = "f0062";

	/**
	 * 字符定位名字空间
	 */
	public static final String LOCATION_INFO_TAG = "版:定位信息";

	/**
	 * The group being filled on read or written out; startElement creates it when the constructor
	 * was given null.
	 */
	private EdfTextShape style;
	/**
	 * The page whose text is sliced on read and extended on write.
	 */
	private EDFPage charGroup;

	public CharGroupSerializer(EdfTextShape style, EDFPage charGroup, TextElement text) {
		this.style = style;
		this.charGroup = charGroup;
	}

	/**
	 * 开始一个元素的处理。 创建了一个字符集字符的对象，并复制了属性等级信息。
	 * @param uri 命名空间的uri
	 * @param localName 元素的本地名称（不带前缀），如果工作不进行命名空间处理，则为空字符串
	 * @param name 元素的限定名
	 * @param attributes 与此元素相关联的属性，无属性，则为空
	 * @exception SAXException 任意 SAX 异常，可能是一个包装另一个异常的 SAX 异常
	 */
	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// Text collection stays off except inside the location-info element, whose text endElement
		// turns into numbers.
		super.setCollecting(false);
		if (getElementName().equals(name)) {
			if (getStrict()) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + name + "'");
			}
			if (style == null) {
				style = new EdfTextShape();
			}

			// 开始值

			String startValue_str = attributes.getValue(START_VALUE_ATTR);
			String textLenght_str = attributes.getValue(TEXT_LENGTH_ATTR);
			charGroup.getText();

			// Both attributes are needed to take a slice; if either is missing, the style keeps
			// whatever text it had. Non-numeric values make Integer.valueOf throw
			// NumberFormatException. For start 4 and length 3, getTextSlice(4, 3) is called.
			if (startValue_str != null && textLenght_str != null) {
				int startvalue = Integer.valueOf(startValue_str);
				int textlenght = Integer.valueOf(textLenght_str);

				style.setText(charGroup.getTextSlice(startvalue, textlenght));
			}

			String horizontal_str = attributes.getValue(HORIZONTAL_POS_ATTR);
			if (horizontal_str != null) {
				style.setStartX(Float.valueOf(horizontal_str));
				// Remembered so that a later group on this handler that omits the attribute reuses
				// it.
				x = Float.valueOf(horizontal_str);
			} else {
				// 如果xml文件中没有指定字符水平位置,则使用上次的水平位置
				style.setStartX(x);
			}

			String vertical_str = attributes.getValue(VERTICAL_POS_ATTR);
			if (vertical_str != null) {
				style.setStartY(Float.valueOf(vertical_str));
				y = Float.valueOf(vertical_str);
			} else {
				// 如果xml文件中没有指定字符垂直位置,则使用上次的垂直位置
				style.setStartY(y);
			}

			// 处理字符定位元素和形状变换元素
		} else if (LOCATION_INFO_TAG.equals(name)) {

			super.setCollecting(true);

		} else if ("版:字形变换".equals(name)) {
			LayoutTransformHandler transfromHandler = new LayoutTransformHandler(null);

			transfromHandler.setElementName(name);
			transfromHandler.setParent(this);
			transfromHandler.startElement(uri, localName, name, attributes);

			style.addRun(transfromHandler.getTransform());
		}

	}

	/**
	 * 字符组以字符定位结束，读取定位信息
	 * @param uri 命名空间的URI
	 * @param localName 元素的本地名称（不带前缀），如果工作不进行命名空间处理，则为空字符串
	 * @param name 元素的限定名
	 * @exception SAXException 任意 SAX 异常，可能是一个包装另一个异常的 SAX 异常
	 */
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if (LOCATION_INFO_TAG.equals(name)) {
			// The collected location info is a list of numbers that StringTool turns into the X
			// positions.
			float[] pos = StringTool.getFloatArray(getCollectedText());
			style.setXPositions(pos);

			// Start Y is reset to 0 when there are no Y positions. When Y positions exist but
			// their count differs from the X count, start Y takes the first Y. Example: 5 X values
			// and 3 Y values give startY = Y[0], while 5 and 5 leave startY as set from the
			// attribute.
			if (style.getYPositions() == null || style.getYPositions().length < 1) {
				style.setStartY(0);
			} else {
				if (style.getYPositions().length != pos.length) {
					style.setStartY(style.getYPositions()[0]);
				}
			}

		}
		super.endElement(uri, localName, name);
	}

	/**
	 * 上次读取的字符组水平位置和垂直位置
	 * 
	 */
	private float x;
	private float y;

	/**
	 * 将UOF文件以XML格式写入文件流
	 * @param out 输出流
	 * @param indent 缩进量
	 * @exception IOException 异常则抛出一个 IOException
	 */
	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// 写入檔头標記
		writeElementStart(out, indent, CHAR_GROUP_NAMESPACE_TEXT);
		writeStringAttribute(out, "uof:locID", LOC_ID_CHAR_GROUP);
		writeStringAttribute(out, "uof:attrList", CHAR_GROUP_ATTR_LIST);

		// 起始值：定为字符组前面文字的长度
		writeLongAttribute(out, START_VALUE_ATTR, charGroup.getTextLength());
		// Pairs with the start value, which is the page text length before this group's text is
		// appended. Page text "ab" and group text "cde" give start value 2 and length 3, and the
		// page text then grows to 5, so the next group starts at 5.
		writeLongAttribute(out, TEXT_LENGTH_ATTR, style.getText().length());

		// 输入字符组字符
		charGroup.appendText(style.getText());

		// 写字符组水平位置
		if (style.getXPositions() != null && style.getXPositions().length > 0 && style.getXPositions()[0] != 0) {
			// Written only when the first X is non-zero; on read, a missing attribute falls back
			// to the last x this handler saw, not to 0.
			writeDoubleAttribute(out, HORIZONTAL_POS_ATTR, style.getXPositions()[0]);
		}

		// 写字符组垂直位置
		if (style.getYPositions() != null && style.getYPositions().length > 0 && style.getYPositions()[0] != 0) {
			// Same rule as the horizontal position: a zero first Y writes no attribute.
			writeDoubleAttribute(out, VERTICAL_POS_ATTR, style.getYPositions()[0]);
		}

		// 写定位信息标签
		float[] pos = style.getXPositions();
		if (pos != null && pos.length > 0) {
			// 定位信息的标签
			writeElementStart(out, indent + 1, LOCATION_INFO_TAG);
			writeStringAttribute(out, "uof:locID", LOC_ID_LOCATION);

			// 按比例换算定位信息的数据
			for (int i = 0; i < pos.length; i++) {
				// Each position is multiplied by getScale() before writing, so with scale 2, {1.5,
				// 3} becomes {3, 6}. The horizontal and vertical attributes above were written
				// from the first entries before this scaling.
				pos[i] *= getScale();
			}

			// 将存储定位信息的数组以空格作为间隔写入到xml文件中
			writeText(out, StringTool.floatArrayToStr(pos));

			writeElementEnd(out, indent + 1);// 关闭定位信息元素标签
		}
		List runs = style.getRuns();
		if (runs != null) {
			for (int i = 0; i < runs.size(); i++) {
				// Every run must be a PathIndex, or the cast throws; each is written by a
				// LayoutTransformHandler two levels deeper than the group.
				LayoutTransformHandler h = new LayoutTransformHandler((PathIndex) runs.get(i));
				h.writeIndent(out, indent + 2);
			}
		}

		writeElementEnd(out, indent);
	}

	/**
	 * @return 返回 style。
	 */
	public EdfTextShape getStyle() {
		return style;
	}

	/**
	 * @param x 要设置的 x。
	 */
	public void setX(float x) {
		// Seeds the fallback horizontal position used when a group has no horizontal attribute.
		this.x = x;
	}

	/**
	 * @param y 要设置的 y。
	 */
	public void setY(float y) {
		this.y = y;
	}
}
