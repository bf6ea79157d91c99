/*
 * Parses and writes UOF layout positioning into a StyleProperties, one axis at a time. While
 * parsing, a 字:水平 or 字:垂直 element stores its axis in currentTag and sets that axis's relative-to
 * value; a following 字:绝对 or 字:相对 element then sets the absolute flag, distance and, for relative,
 * the reference point on that axis. The axis element must therefore come before its absolute or
 * relative child. writeIndent writes each axis only when its values differ from defaults, which
 * depend on the concrete type of the position object.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.StyleProperties;
import ralleza.office.dom.UofConverter;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * UOF版式定位<br>
 *
 */
public class PositionHandler extends XmlPart implements WpXmlConstants {

	/**
	 * 版式定位 水平 元素
	 */
	public static final String HORIZONTAL_TAG2 = "字:水平";
	/**
	 * 版式定位 水平 相对于 属性
	 */
	public static final String RELATIVE_TO_ATTR = "字:相对于";
	/**
	 * t0176
	 */
	public static final String HORIZONTAL_LOC_ID = "t0176";
	/**
	 * 相对于
	 */
	public static final String RELATIVE_TO_VALUE = "相对于";

	public static final String ABSOLUTE_TAG2 = "字:绝对";
	/**
	 * t0177
	 */
	public static final String ABSOLUTE_LOC_ID = "t0177";

	public static final String RELATIVE_TAG2 = "字:相对";

	public static final String REFERENCE_POINT_TAG = "字:参考点";
	/**
	 * t0178
	 */
	public static final String REFERENCE_POINT_LOC_ID = "t0178";
	/**
	 * 参考点 值
	 */
	public static final String REFERENCE_POINT_VALUE = "参考点 值";

	public static final String VERTICAL_TAG2 = "字:垂直";
	/**
	 * t0179
	 */
	public static final String VERTICAL_LOC_ID = "t0179";

	public static final String RELATIVE_LOC_ID = "t0180";
	/**
	 * 实际的值
	 */
	public static final String VALUE_LOC_ID = "t0181";
	private StyleProperties position = null;
	/**
	 * Last axis element seen; it is never cleared, so an absolute or relative element applies to
	 * the most recent axis and is ignored if no axis has been seen yet.
	 */
	private String currentTag;

	public PositionHandler(StyleProperties position) {
		super();
		this.position = position;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 不收集文本
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if(getStrict()){
				System.out.println(this.getClass().getSimpleName()
						+ "开始解析" + qName);
			}
		}
		// 水平 元素
		else if (HORIZONTAL_TAG2.equals(qName)) {
			currentTag = qName;
			// The cast assumes the position passed in is a FloatObjectAttributes; any other
			// StyleProperties here throws ClassCastException.
			FloatObjectAttributes resource = (FloatObjectAttributes) this.position;
			// The horizontal relative-to value is set while inheritable is off, and the flag is
			// set back to true afterwards whatever it was before.
			resource.setInheritable(false);
			String relativeToValue = attributes.getValue(RELATIVE_TO_ATTR);
			if (relativeToValue != null) {
				this.position.setHorizontalRelativeTo(UofConverter.parseHorizontalRelativeTo(relativeToValue));
			}
			resource.setInheritable(true);
		}
		// 垂直 元素
		else if (VERTICAL_TAG2.equals(qName)) {
			currentTag = qName;
			String relativeToValue = attributes.getValue(RELATIVE_TO_ATTR);
			if (relativeToValue != null) {
				this.position.setVerticalRelativeTo(UofConverter.parseVerticalRelativeTo(relativeToValue));
			}
		}

		// 绝对 元素进行开始
		else if (ABSOLUTE_TAG2.equalsIgnoreCase(qName)) {
			// The value is parsed with Float.valueOf, so "12.5" becomes 12.5f and non-numeric text
			// throws NumberFormatException out of startElement.
			String value = attributes.getValue("字:值");

			// 水平
			if (HORIZONTAL_TAG2.equalsIgnoreCase(currentTag)) {
				// The absolute flag is set even without 字:值, which leaves the earlier distance in
				// place.
				this.position.setHorizontalAbsolute(true);
				if (value != null) {
					this.position.setHorizontalDistance(Float.valueOf(value).floatValue());
				}
			}
			// 垂直
			else if (VERTICAL_TAG2.equalsIgnoreCase(currentTag)) {
				this.position.setVerticalAbsolute(true);
				if (value != null) {
					this.position.setVerticalDistance(Float.valueOf(value).floatValue());
				}
			}
		}

		// 相对 元素进行开始
		else if (RELATIVE_TAG2.equalsIgnoreCase(qName)) {

			// The reference point is read from an attribute whose name is the REFERENCE_POINT_TAG
			// string.
			String referencePoint = attributes
					.getValue(REFERENCE_POINT_TAG);

			// 水平
			if (HORIZONTAL_TAG2.equalsIgnoreCase(currentTag)) {
				// A relative child clears the absolute flag, so the last absolute or relative
				// element for an axis decides which one writeIndent writes.
				this.position.setHorizontalAbsolute(false);
				if (referencePoint != null) {
					this.position.setHorizontalReference(AlignmentTool.parseHorizontalReference(referencePoint));
				}
				String value = attributes.getValue("字:值");
				if (value != null) {
					this.position.setHorizontalDistance(Float.valueOf(value).floatValue());
				}
			}

			// 垂直
			else if (VERTICAL_TAG2.equalsIgnoreCase(currentTag)) {
				this.position.setVerticalAbsolute(false);
				if (referencePoint != null) {
					this.position.setVerticalReference(AlignmentTool.parseVerticalReference(referencePoint));
				}
				String value = attributes.getValue("字:值");
				if (value != null) {
					this.position.setVerticalDistance(Float.valueOf(value).floatValue());
				}
			}
		}
	}

	@Override
	public void writeIndent(Writer out, int indent) throws IOException {
		// relativeTo is the horizontal relative-to value treated as the default, and
		// absoluteValueDefaultH is the horizontal distance treated as the default; both are -1 and
		// -100000 unless the object is a ParagraphFormat or FloatObjectAttributes, which use 3 and
		// 0.
		int relativeTo = -1;
		float absoluteValueDefaultH = -100000.f;
		if (position instanceof ParagraphFormat) {
			relativeTo = 3;
			absoluteValueDefaultH=0.f;
		}else if(position instanceof FloatObjectAttributes){
			relativeTo = 3;
			absoluteValueDefaultH=0.f;
		}
		// Example: a FloatObjectAttributes with distance 0 and relative-to 3 writes no horizontal
		// element, while relative-to 1 with distance 0 still writes one.
		if (position.getHorizontalDistance() != 0.0f
				|| position.getHorizontalRelativeTo()!= relativeTo) {
			writeElementStart(out, indent + 1, HORIZONTAL_TAG2);
			writeStringAttribute(out, RELATIVE_TO_ATTR, UofConverter.formatHorizontalRelativeTo((int)position.getHorizontalRelativeTo()));

			// The stored absolute flag picks the child element, as parsing set it.
			if (position.isHorizontalAbsolute()) {
				writeElementStart(out, indent + 2, ABSOLUTE_TAG2);

				writeDoubleAttribute(out, "字:值", position.getHorizontalDistance());
				writeElementEnd(out, indent + 2);
			} else {
				writeElementStart(out, indent + 2, RELATIVE_TAG2);

				writeStringAttribute(out, REFERENCE_POINT_TAG, AlignmentTool.formatHorizontalReference((int)position.getVerticalRelativeTo()));
				// In the relative case 字:值 is left out when it equals the default; for a
				// FloatObjectAttributes with relative-to 1 and distance 0 no value is written,
				// while other types write it unless the distance is exactly -100000.
				if (absoluteValueDefaultH != position.getHorizontalDistance()) {
					writeDoubleAttribute(out, "字:值", position.getHorizontalDistance());
				}
				writeElementEnd(out, indent + 2);
			}

			writeElementEnd(out, indent + 1);
		}
		// The vertical element depends only on a non-zero vertical distance; with distance 0
		// nothing vertical is written, whatever the other vertical fields hold.
		if (position.getVerticalDistance() != 0.0f) {
			writeElementStart(out, indent + 1, VERTICAL_TAG2);
			writeStringAttribute(out, RELATIVE_TO_ATTR, UofConverter.formatVerticalRelativeTo((int)position.getHorizontalReference()));

			if (position.isVerticalAbsolute()) {
				writeElementStart(out, indent + 2, ABSOLUTE_TAG2);

				writeDoubleAttribute(out, "字:值", position.getVerticalDistance());
				writeElementEnd(out, indent + 2);
			} else {
				writeElementStart(out, indent + 2, RELATIVE_TAG2);
				writeStringAttribute(out, REFERENCE_POINT_TAG, AlignmentTool.formatHorizontalReference((int)this.position.getVerticalReference()));
				// Unlike the horizontal relative branch, the vertical value is always written
				// here.
				writeDoubleAttribute(out, "字:值", position.getVerticalDistance());
				writeElementEnd(out, indent + 2);
			}

			writeElementEnd(out, indent + 1);
		}
	}

}
