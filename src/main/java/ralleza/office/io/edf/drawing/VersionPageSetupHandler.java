/*
 * Reads and writes the page setup stored on one EDFPage, using the 版 tag forms for the page setup,
 * paper and border elements. Crop and rotation come from attributes of the main tag, and the paper
 * child is delegated to a 版-style PaperHandler. Margins are read directly from the border tag. All
 * values go into the page's PageSetup, which is fetched once in the constructor. Writing mirrors
 * reading and tracks whether any child was written, so the main tag ends either with an end tag or
 * self-closed.
 */
package ralleza.office.io.edf.drawing;

import office.dom.edf.EDFPage;
import office.dom.edf.PageSetup;
import ralleza.util.StringTool;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VersionPageSetupHandler extends XmlPart {
	/**
	 * Taken from page.getPageAttributes() once in the constructor; every read and write in this
	 * handler goes through this object.
	 */
	private PageSetup pageSettings;
	private EDFPage page;

	public static final String versionPageSetupTag = "版:页面设置_FE08";
	public static final String identifierTag="标识符_FDA4";
	public static final String nameTag="名称_FDA5";
	
	public static final String topCropTag = "顶部裁减_FD0C";
	public static final String bottomCropTag = "底部裁剪_FD0D";
	public static final String leftCropTag = "左侧裁剪_FD0E";
	public static final String rightCropTag = "右侧裁剪_FD0F";
	public static final String rotationTag = "旋转角度_FDA0";
	
	public static final String leftMarginTag="左_C608";
	public static final String topMarginTag="上_C609";
	public static final String rightMarginTag="右_C60A";
	public static final String bottomMarginTag="下_C60B";

	public static final String versionPaperTag = "版:纸张_FDA1";
	public static final String versionBorderTag = "版:边距_FDA3";

	public VersionPageSetupHandler(EDFPage page) {
		this.page = page;
		// A null page throws NullPointerException here, before any parsing or writing.
		pageSettings = page.getPageAttributes();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getTagName().equals(qName)) {
			if (isDebugEnabled()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}

			// 顶部裁减_FD0C
			String top = attributes.getValue(topCropTag);
			if (top != null) {
				pageSettings.setCropTop(Float.valueOf(top).floatValue());
			}
			// 底部裁剪_FD0D
			String bottom = attributes.getValue(bottomCropTag);
			if (bottom != null) {
				pageSettings.setCropBottom(Float.valueOf(bottom).floatValue());
			}
			// 左侧裁剪_FD0E
			String left = attributes.getValue("左侧裁剪_FD0E");
			if (left != null) {
				pageSettings.setCropLeft(Float.valueOf(left).floatValue());
			}
			// 右侧裁剪_FD0F
			String right = attributes.getValue("右侧裁剪_FD0F");
			if (right != null) {
				pageSettings.setCropRight(Float.valueOf(right).floatValue());
			}
			// 旋转角度_FDA0
			String rotation = attributes.getValue("旋转角度_FDA0");
			if (rotation != null) {
				pageSettings.setRotation(Float.valueOf(rotation).floatValue());
			}
		}
		// 纸张
		else if (versionPaperTag.equals(qName)) {
			PaperHandler paper = new PaperHandler(pageSettings);
			// False selects the 版:纸张_FDA1 form, which is the tag this branch matched.
			paper.setRuleStyle(false);
			paper.setParent(this);
			paper.setElementName(qName);
			getManager().addHandler(paper);
			paper.startElement(uri, localName, qName, attributes);
		}
		// 边距
		else if (versionBorderTag.equals(qName)) {
			// 上
			String top = attributes.getValue(topMarginTag);
			if (top != null) {
				pageSettings.setLeftMargin(Float.valueOf(top).floatValue());
			}
			// 下_C60B
			String bottom = attributes.getValue(bottomMarginTag);
			if (bottom != null) {
				pageSettings.setTopMargin(Float.valueOf(bottom).floatValue());
			}
			// 左
			String left = attributes.getValue(leftMarginTag);
			if (left != null) {
				pageSettings.setBottomMargin(Float.valueOf(left).floatValue());
			}
			// 右
			String right = attributes.getValue(rightMarginTag);
			if (right != null) {
				pageSettings.setRightMargin(Float.valueOf(right).floatValue());
			}
		}
	}

	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		this.writeElementStart(writer, indent, (versionPageSetupTag));
		// Only the identifier is written on the main tag, and no name attribute; the identifier
		// comes from the page, not the setup.
		writeStringAttribute(writer, identifierTag, this.page.getIdentifier());
		
		// Set when a child is written; it decides at the end between an end tag and a self-closing
		// tag.
		boolean hasContent=false;

		if (pageSettings.hasAttribute(1074003969)) {
			writeStringAttribute(writer, rotationTag, StringTool.getStrValue(pageSettings.getRotation()));
		}
		if (pageSettings.hasAttribute(1074003974)) {
			writeStringAttribute(writer, topCropTag, StringTool.getStrValue(pageSettings.getCropTop()));
		}
		if (pageSettings.hasAttribute(1074003975)) {
			writeStringAttribute(writer, bottomCropTag, StringTool.getStrValue(pageSettings.getCropBottom()));
		}
		if (pageSettings.hasAttribute(1074003972)) {
			writeStringAttribute(writer, leftCropTag, StringTool.getStrValue(pageSettings.getCropLeft()));
		}
		if (pageSettings.hasAttribute(1074003973)) {
			writeStringAttribute(writer, rightCropTag, StringTool.getStrValue(pageSettings.getCropRight()));
		}
		// 纸张
		if (this.pageSettings.hasAttribute(1074003980) || this.pageSettings.hasAttribute(1074003970) || this.pageSettings.hasAttribute(1074003971) || this.pageSettings.hasAttribute(1074003986) || enabled) {
			hasContent=true;
			this.closeOpenTagWithNewline(writer, indent);
			// This PaperHandler keeps its default ruleStyle of false, so it writes 版:纸张_FDA1. It
			// runs when any of the four paper flags is set or enabled is true.
			PaperHandler paper = new PaperHandler(pageSettings);
			paper.setParent(this);
			paper.writeElement(writer, indent + 1);
		}
		// 边距
		if (this.pageSettings.hasAttribute(1074003978) || this.pageSettings.hasAttribute(1074003979) || this.pageSettings.hasAttribute(1074003976) || this.pageSettings.hasAttribute(
				1074003977)) {
			hasContent=true;
			// Unlike paper, the border has no enabled fallback: it is written only when at least
			// one margin flag is set.
			writeElementStart(writer, indent + 1, versionBorderTag);
			
			// 上
			if (this.pageSettings.hasAttribute(1074003978)) {
				writeStringAttribute(writer, topMarginTag, StringTool.getStrValue(this.pageSettings.getLeftMargin()));
			}
			// 下_C60B
			if (this.pageSettings.hasAttribute(1074003979)) {
				writeStringAttribute(writer, bottomMarginTag, StringTool.getStrValue(this.pageSettings.getTopMargin()));
			}
			// 左
			if (this.pageSettings.hasAttribute(1074003976)) {
				writeStringAttribute(writer, leftMarginTag, StringTool.getStrValue(this.pageSettings.getBottomMargin()));
			}
			// 右
			if (this.pageSettings.hasAttribute(1074003977)) {
				writeStringAttribute(writer, rightMarginTag, StringTool.getStrValue(this.pageSettings.getRightMargin()));
			}
			
			// The border carries only attributes, so it is self-closed at indent + 1.
			this.writeSelfClose(writer, indent + 1);
		}		
		// With no child written, for example a page that has only a rotation set, the element
		// self-closes; otherwise it gets an end tag.
		if(hasContent)
			writeElementEnd(writer, indent);
		else
			writeSelfClose(writer,indent);
	}
}
