/*
 * Reads and writes the chart area of a chart. Parsing sends each nested fill, border or font tag
 * to a new child handler registered with the manager. Fill and border results are copied into the
 * ChartPlotFormat in onChildEnd, while the font child writes into that same format itself. Writing
 * emits the area tag and then a font section through CellFontHandler, a border through
 * BorderHandler and a fill through FillSerializer, each only when the format holds it.
 */
package ralleza.office.io.c.a.style;

import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartPlotFormat;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.spreadsheet.ElementIo;
import ralleza.office.io.uof.BorderHandler;
import ralleza.office.io.uof.FillSerializer;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 读写表:图表区元素（字体、边框、填充）</p>
 *
 */
public class ChartAreaHandler extends XmlNodeHandler implements ElementIo {
	
	/**
	 * Used only when writing; parsing matches against the configured element name instead.
	 */
	public static final String CHART_AREA_TAG = "表:图表区";
	
	public static final String CHART_AREA_LOC_ID = "s0056";
	
	/**
	 * Shared with the CellFontHandler child, which is why onChildEnd has no font branch.
	 */
	private ChartPlotFormat chartProps;
	
	private SSDocument document;
	
	public ChartAreaHandler(ChartPlotFormat chartProps) {
		this.chartProps = chartProps;
	}

	public ChartAreaHandler(ChartPlotFormat chartProps, SSDocument document) {
		this.chartProps = chartProps;
		this.document = document;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// The area's own start tag only logs in strict mode; its attributes are not read.
		if (getElementName().equalsIgnoreCase(qName)) {
			if(getStrict()){
				System.out.println(getClass().getSimpleName()+"开始节点"+qName);
			}			
		} else if (qName.equalsIgnoreCase("表:填充")) {
			// Children are built with a null value for parsing, and their result is pulled back in
			// onChildEnd.
			FillSerializer fillHandler = new FillSerializer(null, document);
			fillHandler.setParent(this);
			fillHandler.setElementName(qName);
			this.getManager().addChild(fillHandler);
			fillHandler.startElement(uri, localName, qName, attributes);
		} else if (qName.equalsIgnoreCase("表:边框")) {
			BorderHandler borderHandler = new BorderHandler();
			borderHandler.setParent(this);
			borderHandler.setElementName(qName);
			this.getManager().addChild(borderHandler);
			borderHandler.startElement(uri, localName, qName, attributes);
		} else if (qName.equalsIgnoreCase("表:字体")) {
			// The font child receives the same format object, so bold, italic and font values land
			// in chartProps as they are parsed.
			CellFontHandler cellFontHandler = new CellFontHandler(chartProps, document);
			cellFontHandler.setParent(this);
			cellFontHandler.setElementName(qName);
			this.getManager().addChild(cellFontHandler);
			cellFontHandler.startElement(uri, localName, qName, attributes);
		}
	}
	
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof FillSerializer) {
			FillSerializer fillHandler = (FillSerializer) child;
			this.chartProps.setFill(fillHandler.getFill());
		} else if (child instanceof BorderHandler) {
			BorderHandler borderHandler = (BorderHandler) child;
			this.chartProps.setBorder(borderHandler.getBorder());
		}
		super.onChildEnd(child);
	}

	@Override
	public void writeContent(Writer writer, int level) throws IOException {
		writeElementStart(writer, level, CHART_AREA_TAG);	// 表:图表区
		writeStringAttribute(writer, "uof:locID", CHART_AREA_LOC_ID);
		if (chartProps != null) {
			// The range's ends match the first and last keys CellFontHandler.writeContent tests,
			// so the 表:字体 wrapper appears only when that content has something to write.
			if (chartProps.hasAttributeInRange(806354950, 806354955)) {	// 表:字体 (属性: 式样引用)
				writeElementStart(writer, level + 1, "表:字体");
				writeStringAttribute(writer, "uof:locID", "s0059");
				writeStringAttribute(writer, "uof:attrList", "式样引用");		
				closeOpenTagWithNewline(writer, level + 1);		
				// Font content sits one level inside the wrapper and two levels inside the area
				// tag.
				new CellFontHandler(chartProps, document).writeContent(writer, level + 2);
				
				writeElementEnd(writer, level);
			}
			// Skipped when no border is set or when validateValue accepts it under its key.
			if (chartProps.getBorderLine() != null && !chartProps.validateValue(806354956, chartProps.getBorderLine())) {	// 表:边框
				closeOpenTagWithNewline(writer, level);
				BorderHandler borderHandler = new BorderHandler(chartProps.getBorderLine());
				borderHandler.setElementName("表:边框");
				borderHandler.setLocId("s0057");
				borderHandler.writeContent(writer, level + 1);
			}
			// Here FillSerializer gets the stored fill, the reverse of its null start during
			// parsing.
			if (chartProps.getFill() != null && !chartProps.validateValue(806354957, chartProps.getFill())) {	// 表:填充
				writeElementStart(writer, level + 1, "表:填充");
				writeStringAttribute(writer, "uof:locID", "s0058");
				closeOpenTagWithNewline(writer, level + 1);
				new FillSerializer(chartProps.getFill(), document).writeContent(writer, level + 2);
				writeElementEnd(writer, level +1);
			}			
		}
		writeElementEnd(writer, level);
	
	}

}
