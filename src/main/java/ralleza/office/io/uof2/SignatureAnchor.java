/*
 * Reads and writes the placement settings of an anchored float object, held in the
 * FloatObjectAttributes map of an ObjectContainer. Parsing fills that map from the anchor's
 * attributes and from its position, size, wrap, margin, lock and overlap children, with a
 * PositionHandler taking the position details. Writing emits the child elements in a fixed order,
 * most of them only for keys present in the map. Before writing, the map must come either from a
 * non-null container given at construction or from a parsed start tag.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.ValueConverter;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.ObjectContainer;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SignatureAnchor extends XmlPart {

	/** 锚点元素名 */
	public static final String anchorTag = "uof:签名锚点_XXXX";
	/** 标识符属性名 */
	public static final String identifierAttr = "标识符_C62C";
	/** 随动方式属性名 */
	public static final String followModeAttr = "随动方式_C62F";
	/** 是否显示缩略图属性名 */
	public static final String thumbnailAttr = "是否显示缩略图_C630";
	/** 长属性名 */
	public static final String heightAttr = "长_C604";
	/** 宽属性名 */
	public static final String widthAttr = "宽_C605";
	/** 绕排方式属性名 */
	public static final String wrapModeAttr = "绕排方式_C623";
	/** 环绕文字属性名 */
	public static final String wrapTextAttr = "环绕文字_C624";
	/** 版:绕排顶点属性名 */
	public static final String wrapTopAttr = "版:绕排顶点_C625";
	/** 类型属性名 */
	public static final String placeholderTypeAttr = "类型_C627";
	/** 左属性名 */
	public static final String leftAttr = "左_C608";
	/** 上属性名 */
	public static final String topAttr = "上_C609";
	/** 右属性名 */
	public static final String rightAttr = "右_C60A";
	/** 下属性名 */
	public static final String bottomAttr = "下_C60B";
	/** 内容属性名 */
	public static final String contentAttr = "内容_C641";
	/** 位置属性名 */
	public static final String positionAttr = "位置_C642";
	/** 大小属性名 */
	public static final String sizeAttr = "大小_C643";
	/** 类型属性名 */
	public static final String anchorTypeAttr = "类型_C62D";

	/** 位置元素名 */
	public static final String positionTag = "uof:位置_C620";
	/** 大小元素名 */
	public static final String sizeTag = "uof:大小_C621";
	/** 绕排元素名 */
	public static final String wrapTag = "uof:绕排_C622";
	/** 占位符元素名 */
	public static final String placeholderTag = "uof:占位符_C626";
	/** 边距元素名 */
	public static final String borderTag = "uof:边距_C628";
	/** 是否锁定元素名 */
	public static final String lockTag = "uof:是否锁定_C629";
	/** 保护元素名 */
	public static final String protectTag = "uof:保护_C62A";
	/** 重叠元素名 */
	public static final String overlapTag = "uof:是否允许重叠_C62B";

	/** 对象容器 */
	private ObjectContainer container;

	/** 所属文档 */
	private UofDocument document;

	/** 浮动对象属性 */
	private FloatObjectAttributes anchor;

	/**
	 * @return the container
	 */
	public ObjectContainer getContainer() {
		return container;
	}

	/**
	 * The attribute map is taken only from a non-null container; otherwise anchor stays null until
	 * the anchor start tag is parsed.
	 */
	public SignatureAnchor(ObjectContainer container, UofDocument document) {
		super();
		this.container = container;
		if (container != null)
			this.anchor = container.getFloatAttributes();
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Either the configured element name or uof:锚点_C644 opens the anchor, and the match is
		// case-sensitive.
		if (getElementName().equals(qName) || "uof:锚点_C644".equals(qName)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析"
						+ qName);
			}
			// The container is created only when none was supplied, and anchor is then re-read
			// from whichever container is in use.
			if (container == null)
				container = new ObjectContainer();
			anchor = container.getFloatAttributes();
			anchor.setInheritable(false);
			String barCode = attributes.getValue(identifierAttr);
			if (barCode != null)
				anchor.setDescription(barCode);
			barCode = attributes.getValue(followModeAttr);
			if (barCode != null)
				anchor.setSpacing(ValueConverter.parseFollowMode(barCode));
			barCode = attributes.getValue(thumbnailAttr);
			// Boolean.valueOf gives true only for "true" in any letter case, so any other text
			// stores false; lock and overlap are read the same way.
			if (barCode != null)
				anchor.setInTable(Boolean.valueOf(barCode).booleanValue());

		} else if (positionTag.equals(qName)) {
			// Only the anchor type is stored here; the PositionHandler handles the rest of the
			// position element.
			String type = attributes.getValue(anchorTypeAttr);
			if (type != null)
				anchor.setAnchorMode(ValueConverter.parseAnchorType(type));
			PositionHandler position = new PositionHandler(anchor);
			position.setParent(this);
			position.setElementName(qName);
			getHandlerStack().push(position);
			position.startElement(uri, localName, qName, attributes);
		} else if (sizeTag.equals(qName)) {
			// Width, height and the margins below are parsed with Float.valueOf, so a non-numeric
			// value throws NumberFormatException out of startElement.
			String floatValue = attributes.getValue(widthAttr);
			if (floatValue != null)
				anchor.setWidth(Float.valueOf(floatValue).floatValue());
			floatValue = attributes.getValue(heightAttr);
			if (floatValue != null)
				anchor.setHeight(Float.valueOf(floatValue).floatValue());
		} else if (wrapTag.equals(qName)) {
			String wrap = attributes.getValue(wrapModeAttr);
			if (wrap != null)
				anchor.setWrapMode(ValueConverter.parseWrapMode(wrap));
			wrap = attributes.getValue(wrapTextAttr);
			if (wrap != null)
				anchor.setTextWrapSide(ValueConverter.parseWrapText(wrap));
			wrap = attributes.getValue(wrapTopAttr);
			if (wrap != null)
				anchor.setWrapPolygon(StringTool.getFloatArray(wrap));
		} else if (borderTag.equals(qName)) {
			String wrap = attributes.getValue(topAttr);
			if (wrap != null)
				anchor.setWrapMarginTop(Float.valueOf(wrap).floatValue());
			wrap = attributes.getValue(leftAttr);
			if (wrap != null)
				anchor.setWrapMarginLeft(Float.valueOf(wrap).floatValue());
			wrap = attributes.getValue(bottomAttr);
			if (wrap != null)
				anchor.setWrapMarginBottom(Float.valueOf(wrap).floatValue());
			wrap = attributes.getValue(rightAttr);
			if (wrap != null)
				anchor.setWrapMarginRight(Float.valueOf(wrap).floatValue());
		} else if (lockTag.equals(qName)) {
			// Lock and overlap carry their value as element text, so collection is turned on here
			// and the text is read in endElement.
			super.setCollectText(true);
		} else if (overlapTag.equals(qName)) {
			super.setCollectText(true);
		}
	}

	@Override
	public void endElement(String namespace, String localName, String qName)
			throws SAXException {
		super.endElement(namespace, localName, qName);
		if (lockTag.equals(qName)) {
			anchor.setLocked(Boolean.valueOf(getCollectedText()).booleanValue());
		} else if (overlapTag.equals(qName)) {
			anchor.setAllowOverlap(Boolean.valueOf(getCollectedText()).booleanValue());
		}
	}

	/**
	 * Example: with no entry under 537002004, a horizontal distance of 0.05 and a vertical
	 * distance of -0.3 give abs 0.3 > 0.1, so the mode becomes 2. A horizontal of 0.05 and a
	 * vertical of 0.08 leave the mode as parsed.
	 */
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// 位置解析结束后，若未设定定位且存在偏移，则将锚点类型设为 2
		if(child instanceof PositionHandler && !container.getFloatAttributes().containsKey(Integer.valueOf(537002004))
				&& (Math.abs(container.getFloatAttributes().getHorizontalDistance())>0.1 || Math.abs(container.getFloatAttributes().getVerticalDistance())>0.1)){
			container.getFloatAttributes().setAnchorMode(2);
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeIndent(Writer writer, int level) throws IOException {
		// <uof:签名锚点_XXXX uof:标识符_C62C=""
		// uof:随动方式_C62F="是否随动使用文件的定位方式属性" uof:是否显示缩略图_C630="">
		// 添加属性名和xml文件开始标记
		writeElementStart(writer, level, anchorTag);

		// 标识符属性保存,默认为null
		String nodeTmp = anchor.getDescription();
		// No attribute is written for an empty or null description, a follow-mode spacing of 2, or
		// a false thumbnail flag.
		if (nodeTmp != null && !"".equals(nodeTmp)) {
			writeStringAttribute(writer, identifierAttr, nodeTmp);
		}
		// 随动方式保存
		if (2 != anchor.getSpacing())
			writeStringAttribute(writer, followModeAttr, ValueConverter.followModeToString(anchor
					.getSpacing()));
		// 是否显示缩略图保存
		if (false != anchor.isInTable()) {
			writeStringAttribute(writer, thumbnailAttr, String.valueOf(anchor
					.isInTable()));
		}
		closeOpenTagWithNewline(writer, level);
		// 写位置元素
		// <uof:位置_C620
		writeElementStart(writer, level + 1, positionTag);
		// Modes 1 and 2 map to the fixed strings "as-char" and "textbox", and every other mode
		// goes through ValueConverter. The type attribute is always written.
		if (1 == anchor.getAnchorMode()) {
			writeStringAttribute(writer, anchorTypeAttr, "as-char");
		} else if (2 == anchor.getAnchorMode()) {
			writeStringAttribute(writer, anchorTypeAttr, "textbox");
		} else
			writeStringAttribute(writer, anchorTypeAttr, ValueConverter.anchorTypeToString(anchor.getAnchorMode()));
		closeOpenTagWithNewline(writer, level + 1);
		// A new PositionHandler over the same map writes the position details two levels below the
		// anchor.
		PositionHandler position = new PositionHandler(anchor);
		position.setParent(this);
		position.writeIndent(writer, level+2);
		//写结束标记
		writeElementEnd(writer, level+1);
		
		//大小
		writeElementStart(writer, level+1, sizeTag);
		// Size is written unconditionally, height before width.
		writeDoubleAttribute(writer, heightAttr, anchor.getHeight());
		writeDoubleAttribute(writer, widthAttr, anchor.getWidth());
		writeElementEnd(writer, level+1);
		
		//绕排
		writeElementStart(writer, level+1, wrapTag);
		// isEmpty records whether any wrap attribute went into the open tag. With none, the
		// element is self-closed.
		boolean isEmpty = true;
		//绕排
		if(anchor.containsKey(Integer.valueOf(537001993))){
			writeStringAttribute(writer, wrapModeAttr, ValueConverter.wrapModeToString(anchor
					.getWrapMode()));
			isEmpty = false;
		}
		//如果是环绕方式
		if (anchor.containsKey(Integer.valueOf(537001994))) {
			writeStringAttribute(writer, wrapTextAttr, ValueConverter.wrapTextToString(anchor.getTextWrapSide()));
			isEmpty = false;
		}
		// 绕排顶点
		if (anchor.containsKey(Integer.valueOf(537001995))) {
			writeStringAttribute(writer, wrapTopAttr, StringTool.floatArrayToStr(anchor
					.getWrapPolygon(), true));
			isEmpty = false;
		}
		if (!isEmpty) {
			writeElementEnd(writer, level + 1);
		} else {
			writeSelfClose(writer, level + 1);
		}
		// 占位符
		if (anchor.containsKey(Integer.valueOf(537002007))) {
			writeElementStart(writer, level + 1, placeholderTag);
			writeStringAttribute(writer, placeholderTypeAttr, ElementTypes
					.placeholderTypeToString(anchor.getPlaceholderType()));
			writeElementEnd(writer, level + 1);

		}
		// 边距
		isEmpty = true;
		// Margins are written left, right, top, bottom, each only if its key is present. They are
		// parsed in top, left, bottom, right order.
		writeElementStart(writer, level + 1, borderTag);
		if (anchor.containsKey(Integer.valueOf(537001997))) {
			writeDoubleAttribute(writer, leftAttr, anchor.getWrapMarginLeft());
			isEmpty = false;
		}
		if (anchor.containsKey(Integer.valueOf(537001998))) {
			writeDoubleAttribute(writer, rightAttr, anchor.getWrapMarginRight());
			isEmpty = false;
		}
		if (anchor.containsKey(Integer.valueOf(537001996))) {
			writeDoubleAttribute(writer, topAttr, anchor.getWrapMarginTop());
			isEmpty = false;
		}
		if (anchor.containsKey(Integer.valueOf(537001999))) {
			writeDoubleAttribute(writer, bottomAttr, anchor.getWrapMarginBottom());
			isEmpty = false;
		}

		// The empty and non-empty branches here and in the protection block match the
		// wrap block above.
		if (!isEmpty) {
			writeElementEnd(writer, level + 1);
		} else {
			writeSelfClose(writer, level + 1);
		}
		// 是否锁定
		if (anchor.containsKey(Integer.valueOf(537002000))) {
			// Lock and overlap are written as element text, the form endElement reads back.
			writeElementStart(writer, level + 1, lockTag);
			writeBoolean(writer, anchor.isLocked());
			writeElementEnd(writer, level + 1);
		}
		// 保护
		isEmpty = true;
		// Unlike lock and overlap, the protection element is always emitted, and it is self-closed
		// when none of its three keys is present.
		writeElementStart(writer, level + 1, protectTag);
		if (anchor.containsKey(Integer.valueOf(537002015))) {
			// Each protection flag is written under its own attribute name.
			writeBooleanAttribute(writer, contentAttr, anchor.isProtected());
			isEmpty = false;
		}
		if (anchor.containsKey(Integer.valueOf(537002013))) {
			writeBooleanAttribute(writer, positionAttr, anchor.isMoveWithText());
			isEmpty = false;
		}
		if (anchor.containsKey(Integer.valueOf(537002014))) {
			writeBooleanAttribute(writer, sizeAttr, anchor.isAnchorLocked());
			isEmpty = false;
		}
		if (!isEmpty) {
			writeElementEnd(writer, level + 1);
		} else {
			writeSelfClose(writer, level + 1);
		}
		// 是否允许重叠
		if (anchor.containsKey(Integer.valueOf(537002002))) {
			writeElementStart(writer, level + 1, overlapTag);
			writeBoolean(writer, anchor.isAllowOverlap());
			writeElementEnd(writer, level + 1);
		}

		writeElementEnd(writer, level);

	}
}
