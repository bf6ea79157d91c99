/*
 * Parses and writes a glyph-transform element held in a PathIndex. The start tag's attributes
 * supply the start position, the character count, the glyph count (passed to reserve) and
 * comma-separated groups of space-separated adjustment floats. The element text supplies the index
 * list, which is read when the end tag arrives. Writing reverses this and joins adjustment groups
 * and indices with commas. startElement must see the element's own tag first, because that is
 * where a new PathIndex is created for endElement to fill, replacing any set through setTransform.
 */
package ralleza.office.io.edf.content;

import office.dom.edf.PathIndex;
import ralleza.office.io.XmlNodeHandler;
import ralleza.util.FloatTool;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LayoutTransformHandler extends XmlNodeHandler implements
		ElementNames {
	public static final String ELEMENT_NAME = "版:字形变换";
	public static final String LOC_ID = "f0061";
	public static final String ATTR_LIST = "起始位置 字符数 字形数 调整位置";
	public static final String ATTR_START_POSITION = "版:起始位置";
	public static final String ATTR_CHAR_COUNT = "版:字符数";
	public static final String ATTR_GLYPH_COUNT = "版:字形数";
	public static final String ATTR_ADJUST_POSITION = "版:调整位置";
	private PathIndex transform;

	public LayoutTransformHandler(PathIndex transform) {
		// the transform is created in startElement or supplied through setTransform
	}

	public PathIndex getTransform() {
		return transform;
	}

	public void setTransform(PathIndex transform) {
		this.transform = transform;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (getStrict())
			System.out.println("开始解析字形变换");
		if (getElementName().equals(qName)) {
			transform = new PathIndex();
			// 起始位置
			String str = attributes
					.getValue(ATTR_START_POSITION);
			if (str != null) {
				transform.setIndex(Integer.valueOf(str));
			}
			// 字符数
			str = attributes
					.getValue(ATTR_CHAR_COUNT);
			if (str != null) {
				transform.setCount(Integer.valueOf(str));
			}
			str = attributes
					.getValue(ATTR_GLYPH_COUNT);
			if (str != null) {
				transform.reserve(Integer.valueOf(str));
			}
			// 调整位置
			str = attributes.getValue(ATTR_ADJUST_POSITION);
			if (str != null) {
				// Example: "1.5 0,2 0" splits into the groups "1.5 0" and "2 0", and each group is
				// passed to FloatTool.parseArray with a space separator.
				String[] strs = str.split(",");
				List<float[]> value = new ArrayList<float[]>(1);
				for (int i = 0; i < strs.length; i++) {
					float[] point = FloatTool.parseArray(strs[i], " ");
					value.add(point);
				}
				transform.setFloatLists(value);
			}
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (getElementName().equals(qName)) {
			String str = this.getCollectedText();
			String[] strs = null;
			// The index text may be separated by commas or by spaces: "3,4,5" and "3 4 5" both
			// give indices 3, 4 and 5. Comma splitting is chosen only when a comma appears after
			// the first character.
			if (str.indexOf(",") > 0)
				strs = str.split(",");
			else
				strs = str.split(" ");
			List<Integer> indexes = new ArrayList<Integer>(strs.length);
			for (int i = 0; i < strs.length; i++) {
				int n = Integer.valueOf(strs[i]);
				indexes.add(n);
			}
			transform.setIndices(indexes);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		writeElementStart(out, indent, ELEMENT_NAME);
		writeStringAttribute(out, "uof:locID", LOC_ID);
		writeStringAttribute(out, "uof:attrList", ATTR_LIST);
		writeLongAttribute(out, ATTR_START_POSITION,
				transform.getIndex());
		// A character count or glyph count of 1 is left out, so that value produces no attribute.
		if (transform.getCount() != 1)
			writeLongAttribute(out, ATTR_CHAR_COUNT,
					transform.getCount());
		if (transform.size() != 1)
			writeLongAttribute(out, ATTR_GLYPH_COUNT,
					transform.size());
		List<float[]> floats = transform.getFloatLists();
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < floats.size(); i++) {
			str.append(StringTool.floatArrayToStr(floats.get(i)));
			if (i < floats.size() - 1)
				str.append(",");
		}
		writeStringAttribute(out, ATTR_ADJUST_POSITION, str.toString());
		// The buffer is emptied and reused for the index list, which is written as element text
		// joined with commas, for example 3,4,5.
		str.delete(0, str.length());
		List<Integer> indices = transform.getIndices();
		for (int i = 0; i < indices.size(); i++) {
			str.append(indices.get(i));
			if (i < indices.size() - 1)
				str.append(",");
		}
		writeText(out, str.toString());
		writeElementEnd(out, indent);
	}
}
