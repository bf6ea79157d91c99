/*
 * Reads and writes a paper element against a given PageSetup, using either the 版 or the 规则 tag
 * form. Parsing stores the length as height, plus the width, the paper type and a flag taken from
 * the direction attribute. Writing emits type, width, length and direction only where their
 * attribute flags are set, all in one self-closing tag. The owner picks the tag form with
 * setRuleStyle before calling writeElement.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.dom.ValueConverter;
import office.dom.edf.PageSetup;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PaperHandler extends XmlPart {
	private PageSetup paper;
	public static final String versionPaperTag="版:纸张_FDA1";
	public static final String rulePaperTag = "规则:纸张_FDA1";
	public static final String lengthTag="长_C604";
	public static final String widthTag="宽_C605";
	public static final String paperTypeTag="纸型_C60C";
	public static final String directionTag = "方向_FDA2";
	/**
	 * False by default, which selects 版:纸张_FDA1; PageSetupHandler sets it true to get 规则:纸张_FDA1.
	 */
	private boolean ruleStyle=false;
	public PaperHandler(PageSetup paper) {
		this.paper = paper;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getTagName().equals(qName)) {
			if (isDebugEnabled()) {
				System.out.println(getClass().getSimpleName() + "开始解析" + qName);
			}
			//长_C604
			String len = attributes.getValue(lengthTag);
			if (len != null) {
				// The 长 attribute is stored as height. Non-numeric text makes Float.valueOf throw
				// NumberFormatException.
				paper.setHeight(Float.valueOf(len).floatValue());
			}
			//宽_C605
			String width = attributes.getValue(widthTag);
			if (width != null) {
				paper.setWidth(Float.valueOf(width).floatValue());
			}
			//纸型_C60C
			String type = attributes.getValue(paperTypeTag);
			if (type != null) {
				paper.setPaperSize(type);
			}
			//方向_FDA2
			String o = attributes.getValue(directionTag);
			if (o != null) {
				paper.setVisible(ValueConverter.toOrientation(o) == 1);
			}
		}
	}
	
	@Override
	public void writeElement(Writer writer, int indent) throws IOException {
		if(!isRuleStyle()){
			writeElementStart(writer, indent, versionPaperTag);
		}else{
			writeElementStart(writer, indent, rulePaperTag);
		}
		if (paper.hasAttribute(1074003980)){
			// Surrounding spaces are removed, so " A4 " is written as "A4".
			writeStringAttribute(writer, paperTypeTag, paper.getPaperSize().trim());
		}
		if (paper.hasAttribute(1074003970)){
			// Width and length are multiplied by getScale() when written, while startElement
			// stores values exactly as read. Width goes through String.valueOf, so 210f at scale
			// 1.0 writes "210.0".
			writeStringAttribute(writer, widthTag, String.valueOf(paper.getWidth() * super.getScale()));
		}
		if (paper.hasAttribute(1074003971)){
			writeDoubleAttribute(writer, lengthTag, paper.getHeight() * super.getScale());
		}
		if (paper.hasAttribute(1074003986)){
			writeStringAttribute(writer, directionTag, paper.getOrientation());
		}
		// No child elements are ever written here, so the tag is always self-closed.
		writeSelfClose(writer,indent);
	}

	public boolean isRuleStyle() {
		return ruleStyle;
	}

	public void setRuleStyle(boolean ruleStyle) {
		this.ruleStyle = ruleStyle;
	}	

}
