/*
 * Reads and writes a cell's alignment settings as a 表:对齐格式 element, storing them in a
 * StyleProperties map. While parsing, startElement turns text collection on only for the five
 * text-valued children. endElement turns that collected text into the matching property. The two
 * boolean children are read from their 表:值 attribute at the start tag instead. write emits the
 * children in a fixed order: horizontal, vertical and text direction are always written, and the
 * other four only when their key is in the map.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.dom.spreadsheet.StyleProperties;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlignmentSerializer extends XmlNodeHandler implements ElementIo {

	/**
	 * Property map supplied by the caller, so parsed values land directly in the owner's style and
	 * writing reads from the same object.
	 */
	private StyleProperties alignment;
	
	public AlignmentSerializer(StyleProperties alignment) {
		this.alignment = alignment;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Collection is reset at every start tag, so text from the container or from the
		// attribute-only children is never gathered into a value.
		super.setCollecting(false);
		if (getElementName().equalsIgnoreCase(qName)) {
			if (this.getStrict()) System.out.println(this.getClass().getSimpleName() + "开始解析");
		}
		else if ("表:水平对齐方式".equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if ("表:垂直对齐方式".equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if ("表:缩进".equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if ("表:文字方向".equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if ("表:文字旋转角度".equalsIgnoreCase(qName)) {
			super.setCollecting(true);
		}
		else if ("表:自动换行".equalsIgnoreCase(qName)) {
			// Boolean.valueOf gives false for a missing attribute or anything other than a
			// case-insensitive "true", so an absent 表:值 sets the flag to false.
			alignment.setWrapText(Boolean.valueOf(attributes.getValue("表:值")));
		}
		else if ("表:缩小字体填充".equalsIgnoreCase(qName)) {
			alignment.setShrinkToFit(Boolean.valueOf(attributes.getValue("表:值")));
		}
	}
	
	@Override
	public void endElement(String uri, String localName,
			String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if ("表:水平对齐方式".equalsIgnoreCase(qName)) {
			alignment.setHorizontalAlignment(AlignmentTool.parseHorizontalAlignment(getCollectedText()));
		}
		else if ("表:垂直对齐方式".equalsIgnoreCase(qName)) {
			alignment.setVerticalAlignment(AlignmentTool.parseVerticalAlignment(getCollectedText()));
		}
		else if ("表:缩进".equalsIgnoreCase(qName)) {
			// Integer.valueOf throws NumberFormatException on blank or non-numeric text; "2", for
			// example, gives an indent of 2.
			alignment.setIndent(Integer.valueOf(getCollectedText()));
		}
		else if ("表:文字方向".equalsIgnoreCase(qName)) {
			alignment.setTextDirection((int)AlignmentTool.parseTextDirection(getCollectedText()));
		}
		else if ("表:文字旋转角度".equalsIgnoreCase(qName)) {
			alignment.setRotation(Integer.valueOf(getCollectedText()));
		}
	}

	@Override
	public void write(Writer writer, int depth) throws IOException {
		writeElementStart(writer, depth, "表:对齐格式");
		writeStringAttribute(writer, "uof:locID", "s0114");
		writeElementStart(writer, depth + 1, "表:水平对齐方式");
		writeStringAttribute(writer, "uof:locID", "s0115");
		writeText(writer, AlignmentTool.horizontalAlignmentName((int)alignment.getHorizontalAlignment()));
		writeElementEnd(writer, depth + 1);
		writeElementStart(writer, depth + 1, "表:垂直对齐方式");
		writeStringAttribute(writer, "uof:locID", "s0116");
		writeText(writer, AlignmentTool.verticalAlignmentName(alignment.getVerticalAlignment()));
		writeElementEnd(writer, depth + 1);
		
		// Optional children are written only when their key exists in the map, so values never set
		// or parsed are left out instead of being written as defaults.
		if (alignment.containsKey(Integer.valueOf(1610809359))) {
			writeElementStart(writer, depth + 1, "表:缩进");
			writeStringAttribute(writer, "uof:locID", "s0117");
			writeText(writer, String.valueOf(alignment.getIndent()));
			writeElementEnd(writer, depth + 1);
		}
		
		writeElementStart(writer, depth + 1, "表:文字方向");
		writeStringAttribute(writer, "uof:locID", "s0118");
		writeText(writer, AlignmentTool.textDirectionName(alignment.getTextDirection()));
		writeElementEnd(writer, depth + 1);
		
		if (alignment.containsKey(Integer.valueOf(1610809361))) {
			writeElementStart(writer, depth + 1, "表:文字旋转角度");
			writeStringAttribute(writer, "uof:locID", "s0119");
			writeText(writer, String.valueOf(alignment.getRotation()));
			writeElementEnd(writer, depth + 1);
		}
		
		// Boolean children carry their value in 表:值, matching how startElement reads them; wrap
		// text on is written as 表:值="true".
		if (alignment.containsKey(Integer.valueOf(1610809356))) {
			writeElementStart(writer, depth + 1, "表:自动换行");
			writeStringAttribute(writer, "uof:locID", "s0120");
			writeStringAttribute(writer, "表:值", String.valueOf(alignment.isWrapText()));
			writeElementEnd(writer, depth + 1);
		}
		
		if (alignment.containsKey(Integer.valueOf(1610809357))) {
			writeElementStart(writer, depth + 1, "表:缩小字体填充");
			writeStringAttribute(writer, "uof:locID", "s0121");
			writeStringAttribute(writer, "表:值", String.valueOf(alignment.isShrinkToFit()));
			writeElementEnd(writer, depth + 1);
		}
		writeElementEnd(writer, depth);
	}

}
