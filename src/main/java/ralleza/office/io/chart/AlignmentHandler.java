/*
 * Reads and writes a chart alignment element with three text children for text direction, rotation
 * angle and offset, all bound to one ChartPropertySet handed in by the parent. Writing maps the
 * set's tick mark, rank and position to those children. Reading turns on text collection at each
 * child's start tag and stores the collected text back into the same three properties when that
 * child ends, so writeIndent and endElement map the same fields in opposite directions.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.ss.chart.ChartPropertySet;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlignmentHandler extends XmlPart {
	public static final String ALIGNMENT_TAG ="图表:对齐_E730";
	private static final String TEXT_DIRECTION_TAG = "图表:文字排列方向_E703";
	private static final String TEXT_ROTATION_TAG = "图表:文字旋转角度_E704";
	private static final String OFFSET_TAG = "图表:偏移量_E732";
	public AlignmentHandler(ChartPropertySet scale) {
		this.scale2 = scale;
	}
	private ChartPropertySet scale2;

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, ALIGNMENT_TAG);
		closeStartTag(writer, indent);
		writeStartTag(writer, indent+1, TEXT_DIRECTION_TAG);
		// The direction comes from the tick mark through ChartValues; when no string maps, the
		// element is still written, only empty.
		String direction = ChartValues.textDirectionToString(scale2.getTickMark());
		if(direction != null){
			writeText(writer, direction);
		}
		writeEndTag(writer, indent+1);
		writeStartTag(writer, indent+1, TEXT_ROTATION_TAG);
		String angle = String.valueOf(scale2.getRank());
		if(angle != null){
			writeText(writer, angle);
		}
		writeEndTag(writer, indent+1);
		writeStartTag(writer, indent+1, OFFSET_TAG);
		String offset = String.valueOf(scale2.getPosition());
		if(offset != null){
			writeText(writer, offset);
		}
		writeEndTag(writer, indent+1);
		writeEndTag(writer, indent);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(qName.equalsIgnoreCase(TEXT_DIRECTION_TAG)){
			scale2.setTickMark(ChartValues.parseTextDirection(getCollectedText()));
		}else if(qName.equalsIgnoreCase(TEXT_ROTATION_TAG)){
			// Integer.valueOf throws NumberFormatException on empty or non-numeric text, so "45"
			// is stored as 45 while "45.0" fails out of endElement.
			scale2.setRank(Integer.valueOf(getCollectedText()));
		}else if(qName.equalsIgnoreCase(OFFSET_TAG)){
			scale2.setPosition(Integer.valueOf(getCollectedText()));
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The element's own start tag only logs; each of the three children enables text
		// collection so endElement can read its text.
		if(getTagName().equalsIgnoreCase(qName)){
			if(isDebug()){
				System.out.println(getClass().getSimpleName()+"开始节点"+ qName);
			}
		}else if(qName.equalsIgnoreCase(TEXT_DIRECTION_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(TEXT_ROTATION_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(OFFSET_TAG)){
			super.setCollectText(true);
		}
	}
}
