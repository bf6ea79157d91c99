/*
 * Reads and writes the page setup of a presentation: identifier and name, four margins, paper type
 * and size, paper orientation and page number format. During parsing, the handler's own element
 * creates a Page and adds it to the document when none was given. The nested elements then write
 * into that page's PageFormat2, two of them through collected text handled in endElement.
 * writeIndent emits the same structure from the PageFormat2, writing each part only when
 * hasAttribute reports the matching key set.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.Page;
import ralleza.office.dom.page.PageFormat2;
import ralleza.office.dom.page.PGDocument;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PageSettingSerializer extends XmlNodeHandler implements
		AnimationAttributeNames {
	public static final String pageSettingTag = "演:页面设置";
	public static final String pageSettingLocId = "p0002";
	public static final String pageSettingAttrList = "标识符 名称";

	public static final String marginTag = "演:页边距";
	public static final String marginLocId = "p0004";
	public static final String marginAttrList = "左 上 右 下";

	public static final String paperTag = "演:纸张";
	public static final String paperLocId = "p0003";
	public static final String paperAttrList = "宽度 高度 纸型";

	public static final String paperDirectionTag = "演:纸张方向";
	public static final String paperDirectionLocId = "p0005";

	public static final String pageNumberFormatTag = "演:页码格式";
	public static final String pageNumberFormatLocId = "p0006";

	/**
	 * Only used to register a Page created during parsing.
	 */
	private PGDocument document;

	private Page pageSetting;
	/**
	 * Null when the constructor got no Page, until the root element is seen; every nested branch
	 * and writeIndent dereference it.
	 */
	private PageFormat2 pageSettingProperties;

	public PageSettingSerializer(Page pageSetting, PGDocument document) {
		this.pageSetting = pageSetting;
		this.document = document;
		if (pageSetting != null)
		    pageSettingProperties = pageSetting.getPageFormat();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collection is switched off at every start tag and switched back on only by the
		// orientation and page number branches, so only their text content is gathered.
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			if (pageSetting == null) {
				pageSetting = new Page();
				pageSettingProperties = pageSetting.getPageFormat();
				document.addPageSeting(pageSetting);
			}

			String s = attributes.getValue("演:标识符");
			if (s != null) {
				pageSettingProperties.setIdentifier(s);
			}

			s = attributes.getValue("演:名称");
			if (s != null) {
				pageSettingProperties.setName(s);
			}
		} else if (marginTag.equalsIgnoreCase(qName)) {
			String s = attributes.getValue("uof:左");
			// Each side is stored as the margin of that side; writeIndent writes them back under
			// their own names.
			if (s != null) {
				// Float.valueOf throws NumberFormatException on text that is not a number, and it
				// propagates out of startElement.
				pageSettingProperties.setLeftMargin(Float.valueOf(s));
			}

			s = attributes.getValue("uof:右");
			if (s != null) {
				pageSettingProperties.setRightMargin(Float.valueOf(s));
			}

			s = attributes.getValue("uof:上");
			if (s != null) {
				pageSettingProperties.setTopMargin(Float.valueOf(s));
			}
			
			s = attributes.getValue("uof:下");
			if (s != null) {
				pageSettingProperties.setBottomMargin(Float.valueOf(s));
			}
		} else if (paperTag.equalsIgnoreCase(qName)) {
			// Paper type goes into the paper size, width into paper width and height into paper height, and is
			// read back from those fields on write.
			String s = attributes.getValue("uof:纸型");
			if (s != null) {
				// The paper type is kept as a string; width and height are parsed as floats like
				// the margins.
				pageSettingProperties.setPaperSize(s);
			}

			s = attributes.getValue("uof:宽度");
			if (s != null) {
				pageSettingProperties.setPaperWidth(Float.valueOf(s));
			}
			
			s = attributes.getValue("uof:高度");
			if (s != null) {
				pageSettingProperties.setPaperHeight(Float.valueOf(s));
			}
		} else if (paperDirectionTag.equals(qName)) {
			// The orientation is text content, not an attribute, so it is gathered here and
			// applied in endElement.
			super.setCollecting(true);
		} else if (pageNumberFormatTag.equals(qName)) { 
			super.setCollecting(true);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (paperDirectionTag.equals(qName)) {
			// Only the exact text landscape sets the flag; portrait, empty text or any other value
			// stores false. Example: Landscape gives false because equals is case-sensitive.
			pageSettingProperties.setVisible("landscape".equals(getCollectedText()));
		} else if (pageNumberFormatTag.equals(qName)) { 
			// The page number format text is stored in the note field as collected.
			pageSettingProperties.setNote(getCollectedText());
		} 
		super.endElement(uri, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// Needs pageSettingProperties to be set; the root element and its attribute list are
		// always written, the rest only when marked present.
		writeElementStart(writer, indent, pageSettingTag);
		writeStringAttribute(writer, "uof:locID", pageSettingLocId);
		writeStringAttribute(writer, "uof:attrList", pageSettingAttrList);

		if (pageSettingProperties.hasAttribute(1074003968)) {
			writeStringAttribute(writer, "演:标识符", pageSettingProperties.getIdentifier());
		}
		
		if (pageSettingProperties.hasAttribute(1074003969)) {
			writeStringAttribute(writer, "演:名称", pageSettingProperties.getName());
		}

		// 写入页边距
		if (pageSettingProperties.hasAttribute(1074003983) || 
                pageSettingProperties.hasAttribute(1074003982) || 
                pageSettingProperties.hasAttribute(1074003981) || 
                pageSettingProperties.hasAttribute(1074003980)) {
			// Once any one of the four margin keys is set, all four margins are written, taking
			// whatever the getters return for sides never set.
			writeElementStart(writer, indent + 1, marginTag);
			writeStringAttribute(writer, "uof:locID", marginLocId);
			writeStringAttribute(writer, "uof:attrList", marginAttrList);
			
			writeDoubleAttribute(writer, "uof:左", pageSettingProperties.getLeftMargin());
			
			writeDoubleAttribute(writer, "uof:右", pageSettingProperties.getRightMargin());
			
			writeDoubleAttribute(writer, "uof:上", pageSettingProperties.getTopMargin());
			
			writeDoubleAttribute(writer, "uof:下", pageSettingProperties.getBottomMargin());
			
			writeElementEnd(writer, indent + 1);
		}

		// 写入纸张
		if (pageSettingProperties.hasAttribute(1074003984) || 
                pageSettingProperties.hasAttribute(1074003985) ||
                pageSettingProperties.hasAttribute(1074003986)) {
			// Unlike the margins, each paper attribute is guarded by its own key, so a paper
			// element may carry only one of them.
			writeElementStart(writer, indent + 1, paperTag);
			writeStringAttribute(writer, "uof:locID", paperLocId);
			writeStringAttribute(writer, "uof:attrList", paperAttrList);
			
			if (pageSettingProperties.hasAttribute(1074003984)) {
				// 写入纸张的类型
				writeStringAttribute(writer, "uof:纸型", pageSettingProperties.getPaperSize());
			}
			
			if (pageSettingProperties.hasAttribute(1074003985)) {
				// 写入纸张的宽度
				writeDoubleAttribute(writer, "uof:宽度", pageSettingProperties.getPaperWidth());
			}
			
			if (pageSettingProperties.hasAttribute(1074003986)) {
				// 写入纸张的高度
				writeDoubleAttribute(writer, "uof:高度", pageSettingProperties.getPaperHeight());
			}
			
			writeElementEnd(writer, indent + 1);
		}

		// 写入纸张的方向
		if (pageSettingProperties.hasAttribute(1074003987)) {
			// Orientation is written as text content, landscape when the flag is true and portrait
			// otherwise, which endElement reads back into the same flag.
			writeElementStart(writer, indent + 1, paperDirectionTag);
			writeStringAttribute(writer, "uof:locID", paperDirectionLocId);

			// The landscape flag is kept in the visible field.
			writeText(writer, pageSettingProperties.isVisible() ? "landscape" : "portrait");

			writeElementEnd(writer, indent + 1);
		}
		
		// 写入页码格式
		if (pageSettingProperties.hasAttribute(1074003989)) {
			writeElementStart(writer, indent + 1, pageNumberFormatTag);
			writeStringAttribute(writer, "uof:locID", pageNumberFormatLocId);

			// The note text becomes the element's content, matching what endElement stores.
			writeText(writer, pageSettingProperties.getNote());

			writeElementEnd(writer, indent + 1);
		}
		
		writeElementEnd(writer, indent);
	}
}
