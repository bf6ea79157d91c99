/*
 * Builds a CharStyle from a style element and registers it in the UofDocument's resource
 * collection. Identifier, name, type, alias, base and next-style references come from attributes
 * on the parser's own start tag. Child elements w:name, w:basedOn and a nested w:rPr refine the
 * style afterwards; w:rPr is handled by a RunPropertiesHandler pushed on the handler stack.
 * writeXml goes the other way, emitting w:name, w:aliases, w:basedOn and w:next according to the
 * style's flags, then run properties.
 */
package ralleza.office.io.wp.docx;

import ralleza.office.dom.TypeValues;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.dom.wordprocessing.CharStyle;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.wp.xml.WpXmlConstants;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StyleParser extends XmlPart implements WpXmlConstants {
	public static final String nameTag = "w:name";
	public static final String aliasesTag = "w:aliases";
	public static final String qFormatTag = "w:qFormat";
	public static final String rsidTag = "w:rsid";
	public static final String valAttr = "w:val";
	public static final String uiPriorityTag = "w:uiPriority";
	public static final String semiHiddenTag = "w:semiHidden";
	public static final String unhideWhenUsedTag = "w:unhideWhenUsed";

	// <w:basedOn w:val="Normal"/>
	public static final String basedOnTag = "w:basedOn";
	public static final String nextTag = "w:next";
	public static final String linkTag = "w:link";

	// 句式样集
	public static final String styleSetTag = "式样:句式样集_990F";

	// 句式样--句式样集的子节点
	public static final String styleTag = "式样:句式样_9910";
	// 标识
	public static final String identifierAttr = "标识符_4100";
	// 名称
	public static final String nameAttr = "名称_4101";
	// 类型
	public static final String typeAttr = "类型_4102";
	// 别名
	public static final String aliasAttr = "别名_4103";

	// 基式样引用
	public static final String basedOnRefAttr = "基式样引用_4104";
	// 后继式样
	public static final String nextRefAttr = "后继式样引用_4105";

	private UofDocument document = null;
	/**
	 * The style being filled. If none is given, the own start tag creates an empty one.
	 */
	private CharStyle style = null;

	public StyleParser(CharStyle characterStyle, UofDocument document) {
		this.style = characterStyle;
		this.document = document;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (getTagName().equals(name)) {
			if (isDebug()) {
				System.out.println(getClass().getSimpleName() + "开始解析'"
						+ getTagName() + "'");
			}
			if (style == null) {
				style = new CharStyle(null, null);
			}
			// 标识
			String identifierId = attributes.getValue(identifierAttr);
			if (identifierId != null) {
				style.setIdentifier(identifierId);
			}
			// 名称
			String nameId = attributes.getValue(nameAttr);
			if (nameId != null) {
				style.setName(nameId);
			}

			// 类型
			String typeId = attributes.getValue(typeAttr);
			if (typeId != null) {
				style.setStyleType(TypeValues.parseStyleType(typeId));
			}
			// 别名
			String aliasId = attributes.getValue(aliasAttr);
			if (aliasId != null) {
				// 别名设置
				style.setAlias(aliasId);
			}
			// 基式样引用
			String basedOnRefId = attributes.getValue(basedOnRefAttr);
			// References are resolved at once through getStyleByRef, so the result depends on
			// which styles the document holds when this tag is read.
			if (basedOnRefId != null) {
				style.setBasedOn(this.document.getStyleByRef(basedOnRefId));
			}
			// 句后继式样引用
			String nextRefId = attributes.getValue(nextRefAttr);
			if (nextRefId != null) {
				// A next-style id equal to this style's own id is linked directly, without a
				// document lookup.
				if (nextRefId.equals(style.getStyleId())) {// 后继式样为本身

					style.setNextStyle(style);
				} else {
					style.setNextStyle(this.document.getStyleByRef(nextRefId));
				}
			}

			// 使用常量信息标记句式样资源的类
			UOFResourceCollection styleResource = this.document
					.getResourceContainer(NamedNode.class);
			// The container found under the NamedNode class key is created when absent. The style
			// is added on every start of this tag, so a repeated start adds it again.
			if (styleResource == null) {
				styleResource = this.document.createResourceContainer();
			}
			styleResource.addElement(this.style);
		} // end if

		// 句式样名称
		else if (nameTag.equalsIgnoreCase(name)) {
			// A later w:name child overwrites any name set from the start-tag attribute. w:basedOn
			// below likewise replaces a base set there.
			String nameId = attributes.getValue(valAttr);
			if (nameId != null) {
				// 设置样式的名称
				style.setName(nameId);
			}

		} // end 句式样名称
			// 基式样
		else if (basedOnTag.equalsIgnoreCase(name)) {
			String basedOnId = attributes.getValue(valAttr);
			if (basedOnId != null) {
				// 基式样引用
				style.setBasedOn(this.document.getStyleByRef(basedOnId));
			}
		} // end 基式样

		// 内联式样
		else if (RunPropertiesHandler.runPropertiesTag
				.equalsIgnoreCase(name)) {
			// Nested run properties are delegated. The child handler is pushed and then given this
			// start event. Its tag name is set to the w:rPr element's own tag.
			CharFormat runStyle = this.style.createProperties();
			RunPropertiesHandler subPart = new RunPropertiesHandler(runStyle,
					this.document);
			subPart.setParent(this);
			subPart.setTagName(name);
			getHandlerStack().push(subPart);
			subPart.startElement(uri, localName, name, attributes);
		}// end 内联式样
	}

	@Override
	public void finishChild(XmlNodeHandler childNode) {
		// Only a StyleParser child is popped from the stack here. The base finishChild then
		// receives this parser rather than the child.
		if (childNode instanceof StyleParser) {
			getHandlerStack().pop();
			if (isDebug()) {
				System.out.println(childNode.getClass().getSimpleName()
						+ "结束解析'" + childNode.getTagName() + "'");
			}
		}
		super.finishChild(this);
	}

	@Override
	public void writeXml(Writer streamWriter, int tabCount) throws IOException {
		// Each element is written only when style.hasFlag reports the flag tested. w:basedOn and
		// w:next write the referenced style's id, so the matching reference must be set.
		if (this.style.hasFlag(268435459)) {
			writeStartTag(streamWriter, tabCount, nameTag);
			writeAttribute(streamWriter, valAttr, this.style.getName());
			writeEndTag(streamWriter, tabCount);
		}

		if (style.hasFlag(268435460)) {
			writeStartTag(streamWriter, tabCount, aliasesTag);
			writeAttribute(streamWriter, valAttr, this.style.getAliases());
			writeEndTag(streamWriter, tabCount);
		}

		if (style.hasFlag(268435457)) {
			writeStartTag(streamWriter, tabCount, basedOnTag);
			writeAttribute(streamWriter, valAttr, this.style.getBasedOn().getStyleId());
			writeEndTag(streamWriter, tabCount);
		}

		if (style.hasFlag(268435458)) {
			writeStartTag(streamWriter, tabCount, nextTag);
			writeAttribute(streamWriter, valAttr, this.style.getNextStyle().getStyleId());
			writeEndTag(streamWriter, tabCount);
		}

		// Run properties are written by a RunPropertiesHandler over a new properties object,
		// marked suppressed and one level deeper than the elements above.
		CharFormat runStyle = style.createProperties();
		RunPropertiesHandler runProperties = new RunPropertiesHandler(
				runStyle, this.document);
		runProperties.setSuppressed(true);
		runProperties.writeXml(streamWriter, tabCount + 1);
	}

}
