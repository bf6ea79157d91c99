/*
 * Reads and writes the scale element of one chart axis, with ten child elements bound to fields of
 * a shared ChartPropertySet. Writing emits the children in a fixed order: minimum, maximum, major
 * and minor unit, cross point, display unit, log scale, reverse order and the two category counts.
 * Their values come from rotation, spacing, x, y, left margin, strikethrough with cap style,
 * shadow, outline, count and depth. Reading turns on text collection at each child's start tag and
 * parses the collected text when it ends. The display unit is the exception: it is read entirely
 * from its start-tag attributes.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.ss.chart.ChartPropertySet;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ScaleHandler extends XmlPart {
	public static final String SCALE_TAG = "图表:刻度_E71D";
	private static final String MIN_VALUE_TAG = "图表:最小值_E71E";
	private static final String MAX_VALUE_TAG = "图表:最大值_E720";
	private static final String MAIN_UNIT_TAG = "图表:主单位_E721";
	private static final String SUB_UNIT_TAG = "图表:次单位_E722";
	private static final String CROSS_POINT_TAG = "图表:交叉点_E723";
	private static final String DISPLAY_UNIT_TAG = "图表:显示单位_E724";
	private static final String DISPLAY_UNIT_TAG_ALIAS = "图表:显示单位_E724";
	private static final String LOG_SCALE_TAG = "图表:是否显示为对数刻度_E729";
	private static final String REVERSE_ORDER_TAG = "图表:是否次序反转_E72B";
	private static final String CROSS_POINT_TAG_ALIAS = "图表:交叉点_E723";
	private static final String CATEGORY_LABEL_COUNT_TAG = "图表:分类标签数_E72C";
	private static final String CATEGORY_TICK_COUNT_TAG = "图表:分类刻度数_E72D";
	private static final String SHOW_FLAG_TAG = "是否显示_E727";
	private static final String TYPE_TAG = "类型_E728";

	public ScaleHandler(ChartPropertySet scale) {
		this.scale3 = scale;
	}
	private ChartPropertySet scale3;

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeStartTag(writer, indent, SCALE_TAG);
		closeStartTag(writer, indent);
		writeStartTag(writer, indent+1, MIN_VALUE_TAG);
		
		// String.valueOf never returns null, so each of these end tags is written with the value
		// as text; a rotation of 0.0, for example, is written as "0.0".
		String minValue = String.valueOf(scale3.getRotation());
		if(minValue != null){
			writeText(writer, minValue);
			writeEndTag(writer, indent+1);
		}
		writeStartTag(writer, indent+1, MAX_VALUE_TAG);
		String maxValue = String.valueOf(scale3.getSpacing());
		if(maxValue != null){
			writeText(writer, maxValue);
			writeEndTag(writer, indent+1);
		}
		writeStartTag(writer, indent+1, MAIN_UNIT_TAG);
		String mainUnit = String.valueOf(scale3.getX());
		if(mainUnit != null){
				writeText(writer, mainUnit);
				writeEndTag(writer, indent+1);
		}
		writeStartTag(writer, indent+1, SUB_UNIT_TAG);
		String mainSubUnit = String.valueOf(scale3.getY());
		if(mainSubUnit != null){
			writeText(writer, mainSubUnit);
			writeEndTag(writer, indent+1);
		}
		
		writeStartTag(writer, indent+1, CROSS_POINT_TAG);
		String crosPoint = String.valueOf(scale3.getMarginLeft());
		if(crosPoint != null){
			writeText(writer, crosPoint);
			writeEndTag(writer, indent+1);
		}
		writeStartTag(writer, indent+1, DISPLAY_UNIT_TAG);
		// The show flag is written in both branches. The type attribute is added only when the
		// flag is true and the cap style maps to a string, so a hidden unit carries just the flag.
		boolean isShowDispalyUnit = scale3.isStrikethrough();
		String dispalyUnitType = 
			ChartValues.displayUnitToString(scale3.getCapStyle());
		if(isShowDispalyUnit && dispalyUnitType!= null){
			writeBooleanAttribute(writer, SHOW_FLAG_TAG, isShowDispalyUnit);
			writeAttribute(writer, TYPE_TAG, dispalyUnitType);
		}else{
			writeBooleanAttribute(writer, SHOW_FLAG_TAG, isShowDispalyUnit);
		}
		closeEmptyTag(writer, indent+1);

		writeStartTag(writer, indent+1, LOG_SCALE_TAG);
		// Booleans are written as "true" or "false", which Boolean.valueOf reads back when the end
		// tag arrives.
		String isLogScale = String.valueOf(scale3.isShadow());
		if(isLogScale != null){
			writeText(writer, isLogScale);
		}
		writeEndTag(writer, indent+1);
		writeStartTag(writer, indent+1, REVERSE_ORDER_TAG);
		String isReverseOrder = String.valueOf(scale3.isOutline());
		if(isReverseOrder != null){
			writeText(writer, isReverseOrder);
		}
		writeEndTag(writer, indent+1);
		writeStartTag(writer, indent+1, CATEGORY_LABEL_COUNT_TAG);
		int categoryLabelCount = scale3.getCount();
		// Every count is written, zero too, as reading parses the element's text with Integer.valueOf.
		writeInt(writer, categoryLabelCount);
		writeEndTag(writer, indent+1);
		
		writeStartTag(writer, indent+1, CATEGORY_TICK_COUNT_TAG);
		int categoryLabelTickCount = scale3.getDepth();
		writeInt(writer, categoryLabelTickCount);
		writeEndTag(writer, indent+1);
		writeEndTag(writer, indent);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Each numeric child is parsed with Float.parseFloat, so "1e3" is stored as 1000.0, while
		// empty or non-numeric text throws NumberFormatException out of endElement.
		if(qName.equalsIgnoreCase(MIN_VALUE_TAG)){
			scale3.setRotation(Float.parseFloat(getCollectedText()));
		}else if(qName.equalsIgnoreCase(MAX_VALUE_TAG)){
			scale3.setSpacing(Float.parseFloat(getCollectedText()));

		}else if(qName.equalsIgnoreCase(MAIN_UNIT_TAG)){
			scale3.setX(Float.parseFloat(getCollectedText()));
		}else if(qName.equalsIgnoreCase(SUB_UNIT_TAG)){
			scale3.setY(Float.parseFloat(getCollectedText()));
		}else if(qName.equalsIgnoreCase(CROSS_POINT_TAG)){
			scale3.setMarginLeft(Float.parseFloat(getCollectedText()));
		}else if(qName.equalsIgnoreCase(DISPLAY_UNIT_TAG)){
		    // The display unit element has no text; its show flag was stored from the start tag.
		}else if(qName.equalsIgnoreCase(LOG_SCALE_TAG)){
			scale3.setShadow(Boolean.valueOf(getCollectedText()));
		}else if(qName.equalsIgnoreCase(REVERSE_ORDER_TAG)){
			scale3.setOutline(Boolean.valueOf(getCollectedText()));
		}else if(qName.equalsIgnoreCase(CROSS_POINT_TAG_ALIAS)){
			// never reached: the same tag is handled above
			scale3.setIndex(Integer.valueOf(getCollectedText()));
		}else if(qName.equalsIgnoreCase(CATEGORY_LABEL_COUNT_TAG)){
			// Integer.valueOf accepts only whole numbers, so "5" stores 5 and "5.0" throws
			// NumberFormatException.
			scale3.setCount(Integer.valueOf(getCollectedText()));
		}else if(qName.equalsIgnoreCase(CATEGORY_TICK_COUNT_TAG)){
			scale3.setDepth(Integer.valueOf(getCollectedText()));
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(qName.equalsIgnoreCase(MIN_VALUE_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(MAX_VALUE_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(MAIN_UNIT_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(SUB_UNIT_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(CROSS_POINT_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(DISPLAY_UNIT_TAG)){
			// Boolean.valueOf of a missing attribute is false, so an absent show flag hides the
			// unit and the type attribute is not read.
			boolean isShowDispalyUnit = Boolean.valueOf(attributes.getValue( SHOW_FLAG_TAG));
			scale3.setStrikethrough(isShowDispalyUnit);
			if(isShowDispalyUnit){
				String dispalyUnitType = attributes.getValue(TYPE_TAG);
				scale3.setCapStyle(ChartValues.parseDisplayUnit(dispalyUnitType));
			}
		}else if(qName.equalsIgnoreCase(DISPLAY_UNIT_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(LOG_SCALE_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(REVERSE_ORDER_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(CATEGORY_LABEL_COUNT_TAG)){
			super.setCollectText(true);
		}else if(qName.equalsIgnoreCase(CATEGORY_TICK_COUNT_TAG)){
			super.setCollectText(true);
		}else{
			// Any other name is only printed, including the scale element's own tag when the
			// parent forwards its start event.
			System.out.println(getClass() + ":" +qName);
		}
	}

}
