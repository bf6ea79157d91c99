/*
 * Reads and writes the position of an object or paragraph on the target StyleProperties. When
 * reading, a horizontal or vertical element records its axis in currentAxis and sets its
 * relative-to value. The absolute or relative element nested inside it then sets that axis's
 * absolute flag, distance and reference point, so the axis element must come before its children.
 * writeIndent emits only the axis children, at level + 1 and deeper, and writes no position
 * element tag of its own.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.StyleProperties;
import ralleza.office.dom.ValueConverter;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.dom.wordprocessing.ParagraphFormat;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PositionHandler extends XmlPart {
	public static String positionTag = "字:位置_41C7";
	public static String horizontalTag = "uof:水平_4106";
	public static String verticalTag = "uof:垂直_410D";

	public static String horizontalRelativeAttr = "相对于_410C";
	public static String verticalRelativeAttr = "相对于_C647";

	public static String absoluteTag = "uof:绝对_4107";
	public static String valueAttr = "值_4108";

	public static String relativeTag = "uof:相对_4109";
	public static String horizontalRefAttr = "参考点_410A";
	public static String verticalRefAttr = "参考点_410B";

	public static String relativeValueAttr = "值_410B";

	/**
	 * Receives every parsed value and supplies every written one; it is fixed by the constructor.
	 */
	private StyleProperties target = null;

	public PositionHandler(StyleProperties target) {
		this.target = target;
	}

	/**
	 * Tag name of the last axis element started. Absolute and relative elements apply to this
	 * axis, and they are ignored while it is still null.
	 */
	private String currentAxis;

	@Override
	public void startElement(String prefix, String localName, String name,
			Attributes attr) throws SAXException {
		// Text is never collected here; all values come from attributes.
		super.setReadText(false);
		if (getElementName().equals(name)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + name);
			}
		} // 一级子元素
		else if (PositionHandler.horizontalTag.equals(name)) {
			currentAxis = name;
			// Here the target must be a FloatObjectAttributes. Updates are turned off only around the
			// alignment change.
			FloatObjectAttributes r = (FloatObjectAttributes) target;
			r.setInheritable(false);
			String str = attr
					.getValue(PositionHandler.horizontalRelativeAttr);
			if (str != null) {
				target.setHorizontalRelativeTo(ValueConverter.parseHorizontalRelative(str));
			}
			r.setInheritable(true);
		} else if (PositionHandler.verticalTag.equals(name)) {
			currentAxis = name;
			String str = attr.getValue(PositionHandler.verticalRelativeAttr);
			if (str != null) {
				target.setVerticalRelativeTo(ValueConverter.parseVerticalRelative(str));
			}
		} // 二级子元素
		else if (absoluteTag.equalsIgnoreCase(name)) {
			// The absolute flag is set even when the value attribute is missing, leaving the
			// distance unchanged. A non-numeric value makes Float.valueOf throw
			// NumberFormatException.
			String str = attr.getValue(valueAttr);
			if (PositionHandler.horizontalTag
					.equalsIgnoreCase(currentAxis)) {
				target.setHorizontalAbsolute(true);// 标识为绝对位置
				if (str != null) {
					target.setHorizontalDistance(Float.valueOf(str));
				}
			} else if (PositionHandler.verticalTag
					.equalsIgnoreCase(currentAxis)) {
				target.setVerticalAbsolute(true);
				if (str != null) {
					target.setVerticalDistance(Float.valueOf(str));
				}
			}
		} else if (relativeTag.equalsIgnoreCase(name)) {
			if (PositionHandler.horizontalTag
					.equalsIgnoreCase(currentAxis)) {
				// A relative element clears the absolute flag, so whichever of the absolute or
				// relative elements comes last for an axis decides how it is written back.
				target.setHorizontalAbsolute(false);
				String str = attr
						.getValue(PositionHandler.horizontalRefAttr);
				if (str != null) {
					target.setHorizontalReference(AlignmentTool.parseHorizontalReference(str));
				}
				// Both axes read their relative distance from the same attribute name.
				str = attr.getValue(PositionHandler.relativeValueAttr);
				if (str != null) {
					target.setHorizontalDistance(Float.valueOf(str));
				}
			} else if (PositionHandler.verticalTag
					.equalsIgnoreCase(currentAxis)) {
				target.setVerticalAbsolute(false);
				String str = attr.getValue(PositionHandler.verticalRefAttr);
				if (str != null) {
					target.setVerticalReference(AlignmentTool.parseVerticalReference(str));
				}
				str = attr.getValue(PositionHandler.relativeValueAttr);
				if (str != null) {
					target.setVerticalDistance(Float.valueOf(str));
				}
			}
		}
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		// ovrd is the distance at which the horizontal relative value attribute is left out: 0 for
		// paragraph formats and floating objects, and a far-off sentinel otherwise. For example, a
		// floating object at relative distance 0 gets no value attribute, while another target at
		// 0 does, since 0 differs from -100000.
		float ovrd = -100000.0F;
		int horiOver = -1;
		if (target instanceof ParagraphFormat) {
			horiOver = 3;
			ovrd = 0.0F;// 默认值为0
		} else if (target instanceof FloatObjectAttributes) {// 浮动式样
			horiOver = 3;
			ovrd = 0.0F;
		}
		if ((target.getHorizontalDistance() != 0.0F)
				|| (target.getHorizontalRelativeTo() == horiOver || target.getVerticalRelativeTo() != 1)) {
			writeStartTag(writer, level + 1, PositionHandler.horizontalTag);
			writeAttribute(writer, horizontalRelativeAttr,
					ValueConverter.horizontalRelativeToString((int) target.getHorizontalRelativeTo()));
			// Absolute versus relative is chosen from isHorizontalAbsolute, which reading
			// sets.
			if (target.isHorizontalAbsolute()) {
				writeStartTag(writer, level + 2, absoluteTag);
				writeAttribute(writer, valueAttr, target.getHorizontalDistance());
				writeEndTag(writer, level + 2);
			} else {
				writeStartTag(writer, level + 2, relativeTag);
				writeAttribute(writer, horizontalRefAttr, AlignmentTool.horizontalReferenceToString(target
						.getVerticalRelativeTo()));
				if (ovrd != target.getHorizontalDistance()) {
					writeAttribute(writer, relativeValueAttr, target.getHorizontalDistance());
				}

				writeEndTag(writer, level + 2);
			}
			writeEndTag(writer, level + 1);
		}
		// The vertical element is written only for a nonzero vertical distance or a vertical
		// reference other than 1. Its relative form always carries the distance, with no ovrd
		// test.
		if ((target.getVerticalDistance() != 0.0F)
				|| (target.getVerticalReference() != 1)) {
			writeStartTag(writer, level + 1, PositionHandler.verticalTag);
			writeAttribute(writer, PositionHandler.verticalRelativeAttr,
					ValueConverter.verticalRelativeToString((int) target.getHorizontalReference()));
			if (target.isVerticalAbsolute()) {
				writeStartTag(writer, level + 2, absoluteTag);
				writeAttribute(writer, valueAttr, target.getVerticalDistance());
				writeEndTag(writer, level + 2);
			} else {
				writeStartTag(writer, level + 2, relativeTag);
				writeAttribute(writer, verticalRefAttr, AlignmentTool.horizontalReferenceToString(target.getVerticalReference()));
				writeAttribute(writer, relativeValueAttr, target.getVerticalDistance());
				writeEndTag(writer, level + 2);
			}
			writeEndTag(writer, level + 1);
		}
	}
}
