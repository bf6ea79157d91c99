/*
 * Parses and writes one page setup resource: crop and rotation attributes on its own tag, a paper
 * child delegated to PaperHandler, and margin attributes read straight from the border child.
 * Parsing fills the PageSetup held by a PageSetupElement, creating that element and adding it to
 * the document's resource container when none was supplied. Writing emits the identifier, a
 * non-empty name, and each crop or rotation value whose attribute flag is set. It then writes the
 * paper and border children only when one of their flags is set or enabled is true, and ends with
 * the closing tag.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.dom.NamedNode;
import ralleza.office.io.XmlPart;
import ralleza.util.StringTool;
import office.dom.edf.EDFDocument;
import office.dom.edf.PageSetup;
import office.dom.edf.PageSetupElement;
import ralleza.office.dom.uof.UOFResourceCollection;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSetupHandler extends XmlPart {
	private EDFDocument document;
	/**
	 * The resource being read into or written; on the parsing path it stays null until the page
	 * setup tag arrives.
	 */
	private PageSetupElement pageSetup;
	/**
	 * The PageSetup inside pageSetup, fetched again before each use so it follows an element
	 * created during parsing.
	 */
	private PageSetup paperSetting;

	public static final String pageSetupTag = "规则:页面设置_FD0B";
	public static final String topCropTag = "顶部裁减_FD0C";
	public static final String bottomCropTag = "底部裁剪_FD0D";
	public static final String leftCropTag = "左侧裁剪_FD0E";
	public static final String rightCropTag = "右侧裁剪_FD0F";
	public static final String rotationTag = "旋转角度_FDA0";
	public static final String identifierTag="标识符_FDA4";
	public static final String nameTag="名称_FDA5";
	public static final String leftMarginTag="左_C608";
	public static final String topMarginTag="上_C609";
	public static final String rightMarginTag="右_C60A";
	public static final String bottomMarginTag="下_C60B";
	
	public static final String paperTag = "规则:纸张_FDA1";
	public static final String borderTag = "规则:边距_FDA3";

	public PageSetupHandler(EDFDocument document, PageSetupElement pageSetup) {
		this.document = document;
		this.pageSetup = pageSetup;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getTagName().equals(qName)) {
			if (isDebugEnabled()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
			//标识符_FDA4
			String identifier=attributes.getValue(identifierTag);
			// Only when no element was passed in. The identifier serves as both the identifier and
			// the name. A resource container is created if the document has none for NamedNode.
			if(pageSetup==null){
				pageSetup=new PageSetupElement(identifier, null);
				pageSetup.setName(identifier);
				// Looked up by NamedNode.class; if no container exists, a new one is created, and
				// the element is added in both cases.
				UOFResourceCollection c = document.getResourceContainer(NamedNode.class);
				if (c == null) {
					c = document.createResourceContainer();
				}
				c.addElement(pageSetup);
			}
			//名称_FDA5
			String name=attributes.getValue(nameTag);
			// A 名称_FDA5 value replaces the name. Without it, a newly created element keeps its
			// identifier as its name, and a supplied element keeps whatever name it had.
			if(name!=null){
				pageSetup.setName(name);
			}
			paperSetting = pageSetup.getPageSetup();
			
			//顶部裁减_FD0C
			String top = attributes.getValue(topCropTag);
			if (top != null) {
				// Float.valueOf throws NumberFormatException on text such as "1.5cm", and that
				// exception leaves startElement. Text such as "12.5" stores 12.5f.
				paperSetting.setCropTop(Float.valueOf(top).floatValue());
			}
			//底部裁剪_FD0D
			String bottom = attributes.getValue(bottomCropTag);
			if (bottom != null) {
				paperSetting.setCropBottom(Float.valueOf(bottom).floatValue());
			}
			//左侧裁剪_FD0E
			String left = attributes.getValue(leftCropTag);
			if (left != null) {
				paperSetting.setCropLeft(Float.valueOf(left).floatValue());
			}
			//右侧裁剪_FD0F
			String right = attributes.getValue(rightCropTag);
			if (right != null) {
				paperSetting.setCropRight(Float.valueOf(right).floatValue());
			}
			//旋转角度_FDA0
			String rotation = attributes.getValue(rotationTag);
			if (rotation != null) {
				paperSetting.setRotation(Float.valueOf(rotation).floatValue());
			}
		} else if (paperTag.equals(qName)) {
			// The paper handler writes straight into this element's PageSetup. If pageSetup is
			// still null, because the page setup tag has not been seen, this throws
			// NullPointerException.
			PaperHandler paper = new PaperHandler(pageSetup.getPageSetup());
			paper.setParent(this);
			paper.setElementName(qName);
			getManager().addHandler(paper);
			paper.startElement(uri, localName, qName, attributes);
		} else if (borderTag.equals(qName)) {
			// Margins are read directly from the border tag's attributes into the same PageSetup;
			// no child handler is registered for this element.
			paperSetting = pageSetup.getPageSetup();
			
			//上
			String top = attributes.getValue(topMarginTag);
			if (top != null) {
				paperSetting.setLeftMargin(Float.valueOf(top).floatValue());
			}
			//下_C60B
			String bottom = attributes.getValue(bottomMarginTag);
			if (bottom != null) {
				paperSetting.setTopMargin(Float.valueOf(bottom).floatValue());
			}
			//左
			String left = attributes.getValue(leftMarginTag);
			if (left != null) {
				paperSetting.setBottomMargin(Float.valueOf(left).floatValue());
			}
			//右
			String right = attributes.getValue(rightMarginTag);
			if (right != null) {
				paperSetting.setRightMargin(Float.valueOf(right).floatValue());
			}
		}
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, PageSetupHandler.pageSetupTag);
		// The identifier is always written; the name only when it is neither null nor "". When the
		// name is omitted, reading the file back names a new element after its identifier.
		writeStringAttribute(writer, identifierTag, pageSetup.getIdentifier());
		if(pageSetup.getName()!=null && !"".equals(pageSetup.getName())){
			writeStringAttribute(writer, nameTag, pageSetup.getName());
		}

		paperSetting = pageSetup.getPageSetup();
		// Each crop or rotation value is written only when paperSetting.hasAttribute reports its
		// flag; a value without its flag is left out.
		if (paperSetting.hasAttribute(1074003969)) {
			writeStringAttribute(writer, rotationTag, StringTool.getStrValue(paperSetting.getRotation()));
		}
		if (paperSetting.hasAttribute(1074003974)) {
			writeStringAttribute(writer, topCropTag, StringTool.getStrValue(paperSetting.getCropTop()));
		}
		if (paperSetting.hasAttribute(1074003975)) {
			writeStringAttribute(writer, bottomCropTag, StringTool.getStrValue(paperSetting.getCropBottom()));
		}
		if (paperSetting.hasAttribute(1074003972)) {
			writeStringAttribute(writer, leftCropTag, StringTool.getStrValue(paperSetting.getCropLeft()));
		}
		if (paperSetting.hasAttribute(1074003973)) {
			writeStringAttribute(writer, rightCropTag, StringTool.getStrValue(paperSetting.getCropRight()));
		}

		// The start tag is closed with a newline before any child, so the end tag follows on its
		// own line even when neither child is written.
		this.closeOpenTagWithNewline(writer, indent);
		//纸张
		if (paperSetting.hasAttribute(1074003980) || paperSetting.hasAttribute(1074003970) || paperSetting.hasAttribute(1074003971) || paperSetting.hasAttribute(1074003986) || enabled) {
			// setRuleStyle(true) makes PaperHandler emit the 规则:纸张_FDA1 tag, which the paperTag
			// branch of startElement matches on reading.
			PaperHandler paper = new PaperHandler(this.pageSetup.getPageSetup());
			paper.setRuleStyle(true);
			paper.setParent(this);
			paper.writeElement(writer, indent + 1);
		}
		//边距
		if (this.paperSetting.hasAttribute(1074003978) || this.paperSetting.hasAttribute(1074003976) || this.paperSetting.hasAttribute(1074003979) || this.paperSetting.hasAttribute(1074003977) || enabled) {
			// The border is written inline rather than through a handler, opened at indent + 1 and
			// closed with writeElementEnd at the same indent.
			writeElementStart(writer, indent + 1, PageSetupHandler.borderTag);
			//上
			if (this.paperSetting.hasAttribute(1074003978)) {
				writeStringAttribute(writer, topMarginTag, StringTool.getStrValue(this.paperSetting.getLeftMargin()));
			}
			//下_C60B
			if (this.paperSetting.hasAttribute(1074003979)) {
				writeStringAttribute(writer, bottomMarginTag, StringTool.getStrValue(this.paperSetting.getTopMargin()));
			}
			//左
			if (this.paperSetting.hasAttribute(1074003976)) {
				writeStringAttribute(writer, leftMarginTag, StringTool.getStrValue(this.paperSetting.getBottomMargin()));
			}
			//右
			if (this.paperSetting.hasAttribute(1074003977)) {
				writeStringAttribute(writer, rightMarginTag, StringTool.getStrValue(this.paperSetting.getRightMargin()));
			}
			this.writeElementEnd(writer, indent + 1);
		}

		writeElementEnd(writer, indent);
	}

}
