/*
 * Reads and writes the axis elements of one chart. Writing emits two axis elements, a category
 * axis from the model's data set and a value axis from its tick set. Each has tick-type
 * attributes, a font, a border line, a number-format element and nested scale and alignment
 * elements written by ScaleHandler and AlignmentHandler. Reading picks the target property set
 * from the subtype attribute of each axis start tag and keeps it in currentScale. Child elements
 * then fill that set, either directly from attributes or by pushing a child handler onto the
 * manager, and the border line is copied back in onChildEnd.
 */
package ralleza.office.io.chart;

import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.CategoryAxis;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.ChartPropertySet;
import ralleza.office.dom.ss.chart.ChartTickFormat;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.LineStyle;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.office.io.uof2.BorderLine;
import ralleza.office.io.uof2.ParagraphWriter;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AxisHandler extends XmlPart {
/**
 * Chart model whose data and tick property sets hold the two axes; its marker's border line is
 * used for both axes on write.
 */
private ChartModel chartAxes;
/**
 * Supplies the fallback fonts looked up by name and is passed to the ParagraphWriter that handles
 * the font element.
 */
private SSDocument document;
	public AxisHandler(ChartModel chartAxes, SSDocument document) {
		this.chartAxes = chartAxes;
		this.document = document;
		
	}
	public static final String AXIS_TAG = "图表:坐标轴_E791";
	private static final String PRIMARY_TYPE_TAG = "主类型_E792";
	
	private static final String CATEGORY_TYPE_TAG = "子类型_E793";
	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		// The category axis is written first, then the value axis; reading tells them apart by the
		// subtype attribute, not by this order.
		CategoryAxis categoryAxis = chartAxes.getData();
		writeStartTag(writer, indent, AXIS_TAG);
		writeAttribute(writer, PRIMARY_TYPE_TAG, "primary");
		writeAttribute(writer, CATEGORY_TYPE_TAG, "category");
		
		writeScale(writer,indent, categoryAxis);
		writeEndTag(writer,indent);
		

		ChartTickFormat valueAxis = chartAxes.getTick();
		writeStartTag(writer, indent, AXIS_TAG);
		writeAttribute(writer, PRIMARY_TYPE_TAG, "primary");
		writeAttribute(writer, CATEGORY_TYPE_TAG, "value");
		writeScale(writer,indent, valueAxis);
		writeEndTag(writer,indent);
	}
	
	private static final String MAIN_SCALE_TYPE_TAG = "主刻度类型_E737";
	private static final String SUB_SCALE_TYPE_TAG = "次刻度类型_E738";
	private static final String SCALE_LINE_FLAG_TAG = "刻度线标志_E739";
	private static final String FONT_TAG = "图表:字体_E70B";
	private static final String BORDER_LINE_TAG = "图表:边框线_4226";
	private static final String VALUE_TAG = "图表:数值_E70D";
	private static final String LINKED_TO_SOURCE_TAG = "是否链接到源_E73E";
	private static final String FORMAT_CODE_TAG = "格式码_E73F";
	private static final String CATEGORY_NAME_TAG = "分类名称_E740";
	
	/**
	 * Adds the attributes and body of one axis to a start tag the caller has opened; the caller
	 * also writes the end tag. Alignment gives the major tick type, vertical alignment the minor
	 * one and orientation the tick-label flag. An IOException is caught and printed here, so a
	 * failed write is not reported to writeIndent's caller.
	 */
	private void writeScale(Writer  writer, int indent,ChartPropertySet scale){
		try{
			String marjorIndent =  ChartValues.majorTickTypeToString(scale.getAlignment());
			if(marjorIndent != null){
				writeAttribute(writer, MAIN_SCALE_TYPE_TAG, marjorIndent);
			}
			String subScaleType = ChartValues.minorTickTypeToString(scale.getVerticalAlignment());
			// the axis content is only written when a minor tick type is present
			if(subScaleType != null){
				writeAttribute(writer, SUB_SCALE_TYPE_TAG, subScaleType);
				String scaleLine = ChartValues.tickMarkLabelToString(scale.getOrientation());
				if(scaleLine != null){
					writeAttribute(writer,SCALE_LINE_FLAG_TAG, scaleLine);
				}
				closeStartTag(writer, indent);
			
			
			// The font element is written by a ParagraphWriter over a fresh CharFormat; a missing
			// main or Asian font falls back to a fixed name looked up in the document.
			CharFormat charFormat = new CharFormat(new DefaultAttributeMap());
			if (scale.getFont() == null) {
				charFormat.createContext().setFont(
						document.getFontByName("Times New Roman"));
			} else {
				charFormat.createContext().setFont(scale.getFont());
			}
			if (scale.getAsianFont() == null) {
				charFormat.createContext().setAsianFont(
						document.getFontByName("宋体"));
			} else {
				charFormat.createContext().setAsianFont(scale.getAsianFont());
			}
			charFormat.createContext().setColor(scale.getColor());
			charFormat.createContext().setFontSize(scale.getSize());
			charFormat.setBold(scale.isBold());
			charFormat.setItalic(scale.isItalic());
			ParagraphWriter paragraphWriter = new ParagraphWriter(charFormat,
					document);
			paragraphWriter.setTagName(FONT_TAG);
			paragraphWriter.writeIndent(writer, indent+1);
			
			
			// Both axes take their border line from the chart marker, not from the scale, so each
			// axis writes the same line.
			BorderLine borderLine = new BorderLine(chartAxes.getMarker().getBorderLine());
			borderLine.setTagName(BORDER_LINE_TAG);
			borderLine.writeIndent(writer, indent+1);			
			
			writeStartTag(writer, indent+1, VALUE_TAG);
		// The linked-to-source flag is kept in the set's underline flag, the format code in its
		// underline style and the category name in its text. String.valueOf of a boolean gives
		// "true" or "false", so this attribute is written whenever this branch runs.
		String linkedToSource = String.valueOf(scale.isUnderline());
			if(linkedToSource != null){
				writeAttribute(writer,LINKED_TO_SOURCE_TAG, linkedToSource);
			}
			String formatCode = ChartValues.formatCodeToString(scale.getUnderlineStyle());
			if(formatCode != null){
				writeAttribute(writer,FORMAT_CODE_TAG, formatCode);
			}
			String categoryName = scale.getText();
			if(categoryName != null){
				writeAttribute(writer,CATEGORY_NAME_TAG, categoryName);
			}
			closeEmptyTag(writer, indent+1);
			
			// The scale and alignment children write from the same property set, one indent level
			// deeper.
			ScaleHandler scaleHandler = new ScaleHandler(scale);
			scaleHandler.setTagName(ScaleHandler.SCALE_TAG);
			scaleHandler.writeIndent(writer, indent+1);
			
			AlignmentHandler alignmentHandler = new AlignmentHandler(scale);
			alignmentHandler.setTagName(AlignmentHandler.ALIGNMENT_TAG);
			alignmentHandler.writeIndent(writer, indent+1);
			
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Property set of the axis being read; it is null until an axis start tag names a known
	 * subtype. Every child branch below returns early while it is null, so children of an
	 * unrecognised axis are ignored.
	 */
	private ChartPropertySet currentScale;
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(getTagName().equalsIgnoreCase(qName)){
			if(isDebug()){
				System.out.println(getClass().getSimpleName()+"开始节点"+ qName);
			}
			// Reset first so the previous axis never receives the children of an axis with a
			// missing or unknown subtype. For example, "value" selects the tick set, "Category"
			// matches case-insensitively and selects the data set, and "series" leaves it null.
			currentScale = null;
			// the primary type is read but not used
			String primaryType = null;
			if((primaryType = attributes.getValue(PRIMARY_TYPE_TAG))!=null){
				
			}
			String  subType = null;
			if((subType = attributes.getValue(CATEGORY_TYPE_TAG))!=null){
				if(subType.equalsIgnoreCase("value")){
					currentScale = chartAxes.getTick();
				}else if(subType.equalsIgnoreCase("category")){
					currentScale = chartAxes.getData();
				}
			}
			if(currentScale == null){
				return;
			}
			
			String mainScaleType = null;
			if((mainScaleType= attributes.getValue(MAIN_SCALE_TYPE_TAG))!=null){
				currentScale.setAlignment(ChartValues.parseMajorTickType(mainScaleType));
			}
			String subScaleType =null;
			if((subScaleType = attributes.getValue(SUB_SCALE_TYPE_TAG))!=null){
				currentScale.setVerticalAlignment(ChartValues.parseMinorTickType(subScaleType));
			}
			String scaleLineFlag = null;
			if((scaleLineFlag= attributes.getValue(SCALE_LINE_FLAG_TAG))!=null){
				currentScale.setOrientation(ChartValues.parseTickMarkLabel(scaleLineFlag));
			}
		}else if(FONT_TAG.equalsIgnoreCase(qName)){
			if(currentScale == null){
				return;
			}
			// The ParagraphWriter is pushed so it receives the following events, and its
			// startElement is called directly because this event already arrived here. The font
			// values are copied as soon as that call returns, with the same fallback fonts as on
			// write when none was set.
			CharFormat charFormat = new CharFormat(new DefaultAttributeMap());
			ParagraphWriter paragraphWriter = new ParagraphWriter(charFormat, document);
			paragraphWriter.setParent(this);
			paragraphWriter.setTagName(qName);
			getManager().pushHandler(paragraphWriter);
			paragraphWriter.startElement(uri, localName, qName, attributes);
			FontAttributes fontAttributes = charFormat.createContext();
			if (fontAttributes.getFont() != null) {
				currentScale.setFont(fontAttributes.getFont());
			} else {
				currentScale.setFont(document.getFontByName("Times New Roman"));
			}
			if (fontAttributes.getAsianFont() != null) {
				currentScale.setAsianFont(fontAttributes.getAsianFont());
			} else {
				currentScale.setAsianFont(document.getFontByName("宋体"));
			}
			currentScale.setColor(fontAttributes.getColor());
			currentScale.setSize(fontAttributes.getFontSize());
			currentScale.setBold(charFormat.isBold());
			currentScale.setItalic(charFormat.isItalic());
		}else if(BORDER_LINE_TAG.equalsIgnoreCase(qName)){
			if(currentScale == null){
				return;
			}
			// Pushed like the font writer; its line style reaches currentScale only in onChildEnd.
			BorderLine borderLine = new BorderLine();
			borderLine.setParent(this);
			borderLine.setTagName(qName);
			getManager().pushHandler(borderLine);
			borderLine.startElement(uri, localName, qName, attributes);
		}else if(VALUE_TAG.equalsIgnoreCase(qName)){
			if(currentScale == null){
				return;
			}
			// Mirrors writeScale: the link flag goes to underline, the format code to underline
			// style and the name to text. Boolean.valueOf treats anything but "true", in any case,
			// as false.
			String linkedToSource = null;
			if((linkedToSource= attributes.getValue(LINKED_TO_SOURCE_TAG))!=null){
				currentScale.setUnderline(Boolean.valueOf(linkedToSource));
			}
			String formatCode = null;
			if((formatCode= attributes.getValue(FORMAT_CODE_TAG))!=null){
				currentScale.setUnderlineStyle( ChartValues.parseFormatCode(formatCode));
			}
			String categoryName = null;
			if((categoryName= attributes.getValue(CATEGORY_NAME_TAG))!=null){
				currentScale.setText(categoryName);
			}
		}else if(ScaleHandler.SCALE_TAG.equalsIgnoreCase(qName)){
			if(currentScale == null){
				return;
			}
			// The scale and alignment children write into currentScale directly, so nothing needs
			// copying when they end.
			ScaleHandler scaleHandler = new ScaleHandler(currentScale);
			scaleHandler.setParent(this);
			scaleHandler.setTagName(qName);
			getManager().pushHandler(scaleHandler);
			scaleHandler.startElement(uri, localName, qName, attributes);
		}else if(AlignmentHandler.ALIGNMENT_TAG.equalsIgnoreCase(qName)){
			if(currentScale == null){
				return;
			}
			AlignmentHandler alignmentHandler = new AlignmentHandler(currentScale);
			alignmentHandler.setParent(this);
			alignmentHandler.setTagName(qName);
			getManager().pushHandler(alignmentHandler);
			alignmentHandler.startElement(uri, localName, qName, attributes);
		}else{
			// Unrecognised element names are only printed and otherwise ignored.
			System.out.println(getClass() + ":" +qName);
		}
	}
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		// A BorderLine child is only pushed while currentScale is set, so its line style can be
		// stored here as the set's fill.
		if (child instanceof BorderLine) {
			LineStyle outLineStyle = ((BorderLine) child).getLineAttribute();
			currentScale.setFill(outLineStyle);
			
		}
		super.onChildEnd(child);		
	}
}
