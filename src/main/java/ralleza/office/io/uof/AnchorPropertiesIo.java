/*
 * Reads and writes the anchor-properties element of a floating object, mapping its children onto
 * one FloatObjectAttributes object passed in by the caller and shared with the nested
 * PositionHandler. On writing, each child element (size, position, wrap, margins, lock, protect,
 * overlap, display mode) is emitted only when the attribute map holds the key that guards it, so
 * an empty map yields just the outer element. On reading, children that carry attributes are
 * applied in startElement. Children that carry text switch on text collection there, and their
 * text is parsed in endElement once it is complete.
 */
package ralleza.office.io.uof;

import ralleza.office.dom.AttributeValues;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.wp.xml.WpXmlConstants;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 锚点属性读写器。
 */
public class AnchorPropertiesIo extends XmlNodeHandler 
		implements WpXmlConstants {
	/** 锚点属性的节点名称 */
	public static final String ANCHOR_ELEMENT = "字:锚点属性";
	/** 锚点属性的locID */
	public static final String ANCHOR_LOC_ID = "t0111";
	/** 显示模式的节点名称 */
	public static final String DISPLAY_MODE_ELEMENT = "字:显示模式";
	/** 显示模式的LOCID */
	public static final String DISPLAY_MODE_LOC_ID = "t0216";
	/** 锁定属性节点 */
	public static final String LOCK_ELEMENT = "字:锁定";
	/** 锁定属性节点LocID */
	public static final String LOCK_LOC_ID = "t0117";
	/** 保护属性节点 */
	public static final String PROTECT_ELEMENT = "字:保护";
	/** 保护属性节点LocID */
	public static final String PROTECT_LOC_ID = "t0118";
	/** 锚点允许重叠属性节点 */
	public static final String ALLOW_OVERLAP_ELEMENT = "字:允许重叠";
	/** 锚点允许重叠属性节点LocID */
	public static final String ALLOW_OVERLAP_LOC_ID = "t0119";
	/** 绕排属性节点 */
	public static final String WRAP_ELEMENT = "字:绕排";
	/** 绕排属性节点LocID */
	public static final String WRAP_LOC_ID = "t0115";
	/** 绕排属性节点属性 */
	public static final String WRAP_ATTR_LIST = "绕排方式 绕排文字 绕排顶点";
	/** 绕排方式属性 */
	public static final String WRAP_TYPE_ATTR = "字:绕排方式";
	/** 绕排文字属性 */
	public static final String WRAP_TEXT_ATTR = "字:环绕文字";
	/** 绕排顶点属性 */
	public static final String WRAP_VERTEX_ATTR = "字:绕排顶点";
	/** 位置节点 */
	public static final String POSITION_ELEMENT = "字:位置";
	
	/** 相应的位置定义 */
	private FloatObjectAttributes anchorAttrs = null;

	/**
	 * 锚点属性读写器的构造函数
	 * 
	 * @param anchorAttrs
	 *            用于读写的数据
	 */
	public AnchorPropertiesIo(FloatObjectAttributes anchorAttrs, UofDocument doc) {
		// Parsed values go straight into this object, so passing the owning graphic's frame
		// attributes makes them visible to that graphic with no copy step.
		this.anchorAttrs = anchorAttrs;
	}

	/**
	 * 写入锚点属性
	 * 
	 * @param writer
	 *            用于写入的writer
	 * @param indent
	 *            缩进
	 */
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// level is raised before each child block and lowered after it, so every child lands at
		// indent+1 and the outer element closes at the original indent.
		int level = indent;
		writeElementStart(writer, level, ANCHOR_ELEMENT);
		writeStringAttribute(writer, "uof:locID", ANCHOR_LOC_ID);
		// Width is written only when the map contains its guarding key; the value becomes element
		// text through StringTool.getStrValue and is read back with Float.valueOf in endElement.
		if (anchorAttrs.containsKey(Integer.valueOf(537001985))) {
			level++;
			writeElementStart(writer, level, "字:宽度");
			writeStringAttribute(writer, "uof:locID", "t0112");
			writeText(writer, StringTool.getStrValue(anchorAttrs.getWidth()));
			writeElementEnd(writer, level);
			level--;
		}
		if (anchorAttrs.containsKey(Integer.valueOf(537001986))) {
			level++;
			writeElementStart(writer, level, "字:高度");
			writeStringAttribute(writer, "uof:locID", "t0113");
			writeText(writer, StringTool.getStrValue(anchorAttrs.getHeight()));
			writeElementEnd(writer, level);
			level--;
		}

		// 位置属性
		if (anchorAttrs
				.containsKey(Integer.valueOf(537001989))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537002008))
				|| anchorAttrs.containsKey(Integer.valueOf(537001992))
				|| anchorAttrs.containsKey(Integer.valueOf(537002009))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001987))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001990))) {
			// Any one of the six guarded keys opens the position element; the whole attribute
			// object then goes to PositionHandler, which writes its content one level below the
			// position element.
			level++;
			writeElementStart(writer, level, POSITION_ELEMENT);
			writeStringAttribute(writer, "uof:locID", "t0114");// t0114
			closeOpenTagWithNewline(writer, level);

			PositionHandler positionHandler = new PositionHandler(anchorAttrs);
			positionHandler.setParent(this);
			positionHandler.writeIndent(writer, level + 1);
			writeElementEnd(writer, level);
			level--;
		}

		// The wrap element opens when any of its three keys is present, but each attribute is
		// added only for its own key; e.g. a map holding only the wrap-type key yields a wrap
		// element with just 字:绕排方式, while attrList still names all three.
		if (anchorAttrs.containsKey(Integer.valueOf(537001993))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001994))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001995))) {
			level++;
			writeElementStart(writer, level, WRAP_ELEMENT);
			writeStringAttribute(writer, "uof:locID", WRAP_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", WRAP_ATTR_LIST);
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001993))) {
				writeStringAttribute(writer, WRAP_TYPE_ATTR, AttributeValues.wrapTypeToString(anchorAttrs
						.getWrapType()));
			}
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001994))) {
				writeStringAttribute(writer, WRAP_TEXT_ATTR, AttributeValues.wrapSideToString(anchorAttrs
						.getTextWrapSide()));
			}
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001995))) {
				// The polygon vertices become one string through StringTool.floatArrayToStr, and
				// reading turns the same attribute back into an array with
				// StringTool.getFloatArray.
				writeStringAttribute(writer, WRAP_VERTEX_ATTR, StringTool.floatArrayToStr(anchorAttrs
						.getWrapPolygon(), true));
			}
			writeElementEnd(writer, level);
			level--;
		}

		if (anchorAttrs
				.containsKey(Integer.valueOf(537001996))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001999))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001998))
				|| anchorAttrs
						.containsKey(Integer.valueOf(537001997))) {
			// Margins follow the wrap pattern: any of four keys opens the element and each side is
			// written only if its own key is present, in the order top, left, right, bottom given
			// by attrList.
			level++;
			writeElementStart(writer, level, "字:边距");
			writeStringAttribute(writer, "uof:locID", "t0116");
			writeStringAttribute(writer, "uof:attrList", "上 左 右 下");
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001996))) {
				writeStringAttribute(writer, "字:上", StringTool.getStrValue(anchorAttrs.getWrapMarginTop()));
			}
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001997))) {
				writeStringAttribute(writer, "字:左", StringTool.getStrValue(anchorAttrs.getWrapMarginLeft()));
			}
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001998))) {
				writeStringAttribute(writer, "字:右", StringTool.getStrValue(anchorAttrs.getWrapMarginRight()));
			}
			if (anchorAttrs
					.containsKey(Integer.valueOf(537001999))) {
				writeStringAttribute(writer, "字:下", StringTool.getStrValue(anchorAttrs.getWrapMarginBottom()));
			}
			writeElementEnd(writer, level);
			level--;
		}
		// Lock, protect and allow-overlap share one shape: an element with a single boolean 字:值
		// attribute, written only when its key is set.
		if (anchorAttrs.containsKey(Integer.valueOf(537002000))) {
			level++;
			writeElementStart(writer, level, LOCK_ELEMENT);
			writeStringAttribute(writer, "uof:locID", LOCK_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeBooleanAttribute(writer, "字:值", anchorAttrs.isLocked());
			writeElementEnd(writer, level);
			level--;
		}
		if (anchorAttrs.containsKey(Integer.valueOf(537002001))) {
			level++;
			writeElementStart(writer, level, PROTECT_ELEMENT);
			writeStringAttribute(writer, "uof:locID", PROTECT_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeBooleanAttribute(writer, "字:值", anchorAttrs.isProtected());
			writeElementEnd(writer, level);
			level--;
		}
		if (anchorAttrs
				.containsKey(Integer.valueOf(537002002))) {
			level++;
			writeElementStart(writer, level, ALLOW_OVERLAP_ELEMENT);
			writeStringAttribute(writer, "uof:locID", ALLOW_OVERLAP_LOC_ID);
			writeStringAttribute(writer, "uof:attrList", "值");
			writeBooleanAttribute(writer, "字:值", anchorAttrs.isAllowOverlap());
			writeElementEnd(writer, level);
			level--;
		}
		if (anchorAttrs.containsKey(Integer.valueOf(537002012))) {
			level++;
			writeElementStart(writer, level, DISPLAY_MODE_ELEMENT);
			writeStringAttribute(writer, "uof:locID", DISPLAY_MODE_LOC_ID);
			// The display-mode element carries the spacing integer as text, which endElement
			// parses back with Integer.valueOf.
			writeText(writer, String.valueOf(anchorAttrs.getSpacing()));
			writeElementEnd(writer, level);
			level--;
		}

		writeElementEnd(writer, indent);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attr) throws SAXException {
		// Collection is reset on every start tag so that text from an earlier child cannot leak
		// into the next one; only width, height and display mode turn it back on.
		setCollecting(false);
		// The parent sets this handler's element name through setElementName, so this branch
		// matches the opening tag forwarded to it right after the push.
		if (getElementName().equalsIgnoreCase(qName)) {
			if (getStrict() == true) {
				System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
			}
		} else if ("字:宽度".equalsIgnoreCase(qName)) {
			// 当前需要合并的文本处于收集文本状态
			setCollecting(true);
		} else if ("字:高度".equalsIgnoreCase(qName)) {
			setCollecting(true);
		} else if (POSITION_ELEMENT.equalsIgnoreCase(qName)) {
			// Reading a position element sets anchor mode 2, replacing any mode the enclosing
			// graphic anchor parsed from its 字:类型 attribute earlier in the same parse.
			anchorAttrs.setAnchorMode(2);
			PositionHandler positionHandler = new PositionHandler(anchorAttrs);
			positionHandler.setParent(this);
			positionHandler.setElementName(qName);
			// The position handler is pushed on the manager and then given this same start event,
			// so its own opening tag is the first element it sees.
			getManager().pushHandler(positionHandler);
			positionHandler.startElement(uri, localName, qName, attr);
		} else if (WRAP_ELEMENT.equalsIgnoreCase(qName)) {
			// Each wrap attribute is optional; an absent one leaves the existing field unchanged
			// instead of resetting it.
			String wrapTypeStr = attr.getValue(WRAP_TYPE_ATTR);
			if (wrapTypeStr != null) {
				anchorAttrs.setWrapType(AttributeValues.parseWrapType(wrapTypeStr));
			}
			String wrapSide = attr.getValue(WRAP_TEXT_ATTR);
			if (wrapSide != null) {
				anchorAttrs.setTextWrapSide(AttributeValues.parseWrapSide(wrapSide));
			}
			String vertexStr = attr.getValue(WRAP_VERTEX_ATTR);
			if (vertexStr != null) {
				anchorAttrs.setWrapPolygon(StringTool.getFloatArray(vertexStr));
			}
		} else if ("字:边距".equalsIgnoreCase(qName)) {
			// Margin values must be decimal numbers; for any other text Float.valueOf throws
			// NumberFormatException, which leaves this method.
			String temp = attr.getValue("字:上");
			if (temp != null) {
				anchorAttrs.setWrapMarginTop(Float.valueOf(temp).floatValue());
			}
			temp = attr.getValue("字:左");
			if (temp != null) {
				anchorAttrs.setWrapMarginLeft(Float.valueOf(temp).floatValue());
			}
			temp = attr.getValue("字:右");
			if (temp != null) {
				anchorAttrs.setWrapMarginRight(Float.valueOf(temp).floatValue());
			}
			temp = attr.getValue("字:下");
			if (temp != null) {
				anchorAttrs.setWrapMarginBottom(Float.valueOf(temp).floatValue());
			}
		} else if (LOCK_ELEMENT.equalsIgnoreCase(qName)) {
			// Boolean.valueOf yields true only for "true" in any letter case, so a missing 字:值
			// (null) or any other text gives false.
			anchorAttrs.setLocked(Boolean.valueOf(attr.getValue("字:值")).booleanValue());
		} else if (PROTECT_ELEMENT.equalsIgnoreCase(qName)) {
			anchorAttrs.setProtected(Boolean.valueOf(attr.getValue("字:值")).booleanValue());
		} else if (ALLOW_OVERLAP_ELEMENT.equalsIgnoreCase(qName)) {
			anchorAttrs.setAllowOverlap(Boolean.valueOf(attr.getValue("字:值")).booleanValue());
		} else if (DISPLAY_MODE_ELEMENT.equals(qName)) {
			// 当前需要合并的文本处于收集文本状态
			setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if ("字:宽度".equalsIgnoreCase(qName)) {
			// Width and height text is parsed as a float; empty or non-numeric text makes
			// Float.valueOf throw NumberFormatException.
			anchorAttrs.setWidth(Float.valueOf(getCollectedText()).floatValue());
		} else if ("字:高度".equalsIgnoreCase(qName)) {
			anchorAttrs.setHeight(Float.valueOf(getCollectedText()).floatValue());
		} else if (DISPLAY_MODE_ELEMENT.equals(qName)) {
			anchorAttrs.setSpacing(Integer.valueOf(getCollectedText()).intValue());
		}
	}
}
