/*
 * Reads the paper type, width, height and orientation attributes into a PageSetup supplied by the
 * enclosing page setup handler. It writes them back as one element, with each attribute included
 * only when the PageSetup holds its key.
 */
package ralleza.office.io.edf.content;

import ralleza.office.dom.ValueConverter;
import office.dom.edf.PageSetup;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PaperElement extends XmlNodeHandler implements XmlWritable {

	public static final String paperTag = "版:纸张";
	private static final String paperLocId = "f0009";
	private static final String paperAttrList = "纸型 高度 宽度 方向";	
	public static final String paperTypeTag = "版:纸型";
	public static final String paperHeightTag = "版:高度";
	public static final String paperWidthTag = "版:宽度";
	public static final String paperOrientationTag = "版:方向";
	
	private PageSetup paper;
	
	public PaperElement(PageSetup paper){
		this.paper = paper;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.setCollecting(false);
		if (getElementName().equals(qName)) {
			/** 进入当前的节点 */
			if(this.getStrict()==true)
				System.out.println(this.getClass().getSimpleName()+"开始解析纸张属性");
			String strValue = attributes.getValue(paperTypeTag);
			if (strValue != null) {
				paper.setPaperSize(strValue);
				
			}
			strValue = attributes.getValue(paperWidthTag);
			if (strValue != null) {
				paper.setWidth(Float.valueOf(strValue).floatValue());
				
			}
			
			strValue = attributes.getValue(paperHeightTag);
			if (strValue != null) {
				paper.setHeight(Float.valueOf(strValue).floatValue());
				
			}
			// Orientation is stored as a boolean through setVisible, true only when
			// ValueConverter.toOrientation returns 1.
			strValue = attributes.getValue(paperOrientationTag);
			if (strValue != null) {
				paper.setVisible(ValueConverter.toOrientation(strValue) == 1);
				
			}
			
			// The 档-prefixed attributes are read after the 版-prefixed ones, so when both forms
			// appear the 档 value wins; for example, 版:宽度=100 with 档:宽度=120 leaves the width at
			// 120.0f.
			strValue = attributes.getValue("档:纸型");
			if (strValue != null) {
				paper.setPaperSize(strValue);
				
			}
			strValue = attributes.getValue("档:宽度");
			if (strValue != null) {
				paper.setWidth(Float.valueOf(strValue).floatValue());
				
			}
			
			strValue = attributes.getValue("档:高度");
			if (strValue != null) {
				paper.setHeight(Float.valueOf(strValue).floatValue());
				
			}
			strValue = attributes.getValue("档:方向");
			if (strValue != null) {
				paper.setVisible(ValueConverter.toOrientation(strValue) == 1);
				
			}
		}

	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, paperTag);
		writeStringAttribute(writer, "uof:locID", paperLocId);
		writeStringAttribute(writer, "uof:attrList", paperAttrList);
		// Paper size is trimmed of surrounding whitespace on output.
		if(paper.containsKey(1074003980))
			writeStringAttribute(writer, paperTypeTag, paper.getPaperSize().trim());//纸型为String类型因此不需要换算
		// Width and height are multiplied by getScale() on output, while parsing stores them
		// unscaled; with a scale of 2, a width of 10 is written as "20.0" by String.valueOf.
		if(paper.containsKey(1074003970))
			writeStringAttribute(writer, paperWidthTag, String.valueOf(paper.getWidth()*getScale()));
		if(paper.containsKey(1074003971))
			writeStringAttribute(writer, paperHeightTag, String.valueOf(paper.getHeight()*getScale()));
		// Orientation is written from getOrientation as a string, without conversion.
		if(paper.containsKey(1074003986))
			writeStringAttribute(writer, paperOrientationTag, paper.getOrientation());
		writeElementEnd(writer, depth);

	}
}
